package com.heygame.data;

/**
 * A request sent as JSON: header and body.
 */
public class UrlData {
    public LoginHeader header;
    public LoginBody body;
}
