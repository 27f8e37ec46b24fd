package com.shiny.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The app's settings, read once from the shipped heygame.properties. A system property of the same
 * name takes the place of a shipped value, so a run can point GAMECENTER_HOST at this machine.
 */
public class ConfigStore {
    private static final Properties values = new Properties();

    static {
        try (InputStream in = ConfigStore.class.getResourceAsStream("/heygame.properties")) {
            values.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("heygame.properties unreadable", e);
        }
    }

    public static String getValue(String key) {
        return System.getProperty(key, values.getProperty(key, ""));
    }

    /**
     * The value exactly as stored.
     */
    public static String getSecretValue(String key) {
        return getValue(key);
    }

    public static void setValue(String key, String value) {
        values.setProperty(key, value);
    }
}
