package com.bytedance.sdk.component.image;

/**
 * A submitted image request, as into() and load() return it.
 */
public interface Request {
}
