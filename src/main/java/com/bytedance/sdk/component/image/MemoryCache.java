package com.bytedance.sdk.component.image;

import android.graphics.Bitmap;

import com.bytedance.sdk.component.image.request.ImageRequest;

/**
 * 内存缓存: decoded bitmaps by cache key.
 */
public interface MemoryCache extends ImageRequest.Store<String, Bitmap> {
}
