package com.bytedance.sdk.component.image;

import com.bytedance.sdk.component.image.request.ImageRequest;

/**
 * Raw image bytes by cache key, kept in files.
 */
public interface BitmapPool extends ImageRequest.Store<String, byte[]> {
}
