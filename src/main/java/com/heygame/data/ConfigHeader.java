package com.heygame.data;

/**
 * The query of the config requests: app, platform and the app's version.
 */
public class ConfigHeader {
    public String appId;
    public String platId;
    public String version;

    public ConfigHeader(String appId, String platId) {
        this.appId = appId;
        this.platId = platId;
    }
}
