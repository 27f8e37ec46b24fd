/*
 * Sends a login request on its own thread: the data object is turned into JSON by Gson and posted
 * to the host stored under GAMECENTER_HOST plus the login path. The answer is only logged, and
 * nothing is returned to the caller.
 */
package app.ads.vivo;

import com.heygame.data.UrlData;
import com.shiny.config.ConfigStore;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.ads.log.AdLog;
import app.ads.util.JsonUtil;

/**
 * Posts the login JSON to the game center's login path and logs the answer.
 */
public class LoginThread extends Thread {
    private static final String LOGIN_PATH = "/gamecenter/user/login";

    private final UrlData data;

    public LoginThread(AppConfig appConfig, UrlData data) {
        this.data = data;
    }

    @Override
    public void run() {
        try {
            // A malformed host setting makes new URL throw, and the outer catch logs it.
            URL url = new URL(ConfigStore.getValue("GAMECENTER_HOST") + LOGIN_PATH);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            try {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(JsonUtil.toJson(data).getBytes(StandardCharsets.UTF_8));
                }
                // HttpURLConnection throws here on error statuses such as 404 or 500, so a refused
                // login ends in the catch below instead of a logged answer.
                try (InputStream in = conn.getInputStream()) {
                    AdLog.info("login answer: " + new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
            } finally {
                // Runs whether writing or reading failed or not, releasing the connection.
                conn.disconnect();
            }
        } catch (Exception e) {
            AdLog.error("login failed: " + e);
        }
    }
}
