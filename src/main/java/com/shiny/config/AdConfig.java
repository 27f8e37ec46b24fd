/*
 * Typed reads of ConfigStore settings; getInt throws NumberFormatException on a missing or
 * non-numeric value.
 */
package com.shiny.config;

public class AdConfig {
    public static String getString(String key) {
        return ConfigStore.getValue(key);
    }

    public static int getInt(String key) {
        return Integer.parseInt(getString(key));
    }
}
