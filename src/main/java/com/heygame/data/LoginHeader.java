package com.heygame.data;

/**
 * The login request's header: which app and platform, and the app's secret.
 */
public class LoginHeader {
    public String appId;
    public String platId;
    public String secret;

    public LoginHeader(String appId, String platId, String secret) {
        this.appId = appId;
        this.platId = platId;
        this.secret = secret;
    }
}
