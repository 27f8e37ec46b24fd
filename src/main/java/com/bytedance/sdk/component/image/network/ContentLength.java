/*
 * Mutable holder for an image's byte length that a request can carry; the length stays 0 until
 * setLength is called.
 */
package com.bytedance.sdk.component.image.network;

/**
 * Image 的长度大小，设置到 Request 中
 */
public class ContentLength {

    private long length;

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }
}
