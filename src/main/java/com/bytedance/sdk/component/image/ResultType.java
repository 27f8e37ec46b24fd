package com.bytedance.sdk.component.image;

/**
 * 结果类型
 */
public enum ResultType {
    /** A Bitmap decoded with the request's bitmap config. */
    BITMAP,
    /** The image bytes as fetched, undecoded. */
    RAW
}
