package app.ads.vivo;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import app.ads.log.AdLog;

/**
 * Asks the game center for this app version's switch, {"code":0,"data":{"switch":true}}, and sets
 * AppConfig.versionSwitch from it. A failed request leaves versionSwitch as it is.
 */
public class VersionThread extends Thread {
    private final String url;

    public VersionThread(AppConfig appConfig, String url) {
        this.url = url;
    }

    @Override
    public void run() {
        if (url == null) {
            AdLog.error("version: no url");
            return;
        }
        try {
            String answer = get(url);
            AdLog.info("version answer: " + answer);
            AppConfig.versionSwitch = new JSONObject(answer).getJSONObject("data").getBoolean("switch");
        } catch (Exception e) {
            AdLog.error("version failed: " + e);
        }
    }

    /**
     * The body of a GET of url.
     */
    static String get(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = conn.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            conn.disconnect();
        }
    }
}
