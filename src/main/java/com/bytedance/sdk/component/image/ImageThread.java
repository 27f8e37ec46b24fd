package com.bytedance.sdk.component.image;

/**
 * 回调线程
 */
public enum ImageThread {
    /** The main thread. */
    MAIN,
    /** The executor thread that ran the request. */
    BACKGROUND
}
