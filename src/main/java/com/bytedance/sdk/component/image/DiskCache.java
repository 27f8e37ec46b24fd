package com.bytedance.sdk.component.image;

import com.bytedance.sdk.component.image.request.ImageRequest;

/**
 * Raw image bytes by cache key, kept in memory.
 */
public interface DiskCache extends ImageRequest.Store<String, byte[]> {
}
