/*
 * Ad kinds passed to showBannerAd; BANNER there falls back to an insert.
 */
package com.shiny.config;

public enum AD_TYPE {
    BANNER,
    NATIVE_BANNER,
    NATIVE_BIG
}
