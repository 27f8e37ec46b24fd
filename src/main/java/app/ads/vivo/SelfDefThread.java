/*
 * Fetches the self-defined config with a GET on its own thread, stores the parsed answer and its
 * entries in the shared AppConfig, then applies its rules.
 */
package app.ads.vivo;

import org.json.JSONObject;

import app.ads.log.AdLog;

/**
 * Reads the self-defined config, {"code":0,"data":[{"key":k,"value":v},...]}, into the AppConfig's
 * cfgJson, cfgArray and configMap (values as Strings) and applies its rules.
 */
public class SelfDefThread extends Thread {
    private final AppConfig appConfig;
    private final String url;

    public SelfDefThread(AppConfig appConfig, String url) {
        this.appConfig = appConfig;
        this.url = url;
    }

    @Override
    public void run() {
        if (url == null) {
            AdLog.error("selfdef: no url");
            return;
        }
        try {
            String answer = VersionThread.get(url);
            AdLog.info("selfdef answer: " + answer);
            appConfig.cfgJson = new JSONObject(answer);
            // cfgJson is already replaced when this throws on a missing data array, so cfgArray
            // keeps its earlier value.
            appConfig.cfgArray = appConfig.cfgJson.getJSONArray("data");
            for (int i = 0; i < appConfig.cfgArray.length(); i++) {
                JSONObject entry = appConfig.cfgArray.getJSONObject(i);
                // Entries stored before a failing entry stay in configMap, and applyControls is
                // then skipped.
                appConfig.configMap.put(entry.getString("key"), entry.getString("value"));
            }
            AppConfig.applyControls(appConfig);
        } catch (Exception e) {
            AdLog.error("selfdef failed: " + e);
        }
    }
}
