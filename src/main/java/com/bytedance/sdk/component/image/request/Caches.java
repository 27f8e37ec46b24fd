package com.bytedance.sdk.component.image.request;

import android.graphics.Bitmap;

import com.bytedance.sdk.component.image.DiskCache;
import com.bytedance.sdk.component.image.MemoryCache;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 缓存实现
 */
public class Caches {

    /**
     * Serializes access to a memory cache, so a config's own cache need not be thread-safe.
     */
    public static class WrappedMemoryCache implements MemoryCache {

        private final MemoryCache cache;

        public WrappedMemoryCache(MemoryCache cache) {
            this.cache = cache;
        }

        @Override
        public synchronized Bitmap get(String key) {
            return cache.get(key);
        }

        @Override
        public synchronized boolean put(String key, Bitmap newValue) {
            return cache.put(key, newValue);
        }
    }

    /**
     * Decoded bitmaps, sized by their byte count.
     */
    public static class SizedMemoryCache extends SizedStore<Bitmap> implements MemoryCache {

        public SizedMemoryCache(long maxSize, int maxCount) {
            super(maxSize, maxCount, null);
        }

        @Override
        long sizeOf(Bitmap value) {
            return value.getByteCount();
        }
    }

    /**
     * Raw bytes in memory, sized by their length.
     */
    public static class SizedDiskCache extends SizedStore<byte[]> implements DiskCache {

        public SizedDiskCache(long maxSize, int maxCount) {
            super(maxSize, maxCount, null);
        }

        @Override
        long sizeOf(byte[] value) {
            return value.length;
        }
    }

    /**
     * Least-recently-used store bounded by the total size of its values and by their count. A value
     * larger than the whole size is refused. After each put the least recently used entries are
     * evicted until both bounds hold again; the listener, if any, hears of each entry added and each
     * one evicted (not of a value replaced under the same key).
     */
    abstract static class SizedStore<V> implements ImageRequest.Store<String, V> {

        private final LinkedHashMap<String, V> map = new LinkedHashMap<>(16, 0.75f, true);

        private final long maxSize;

        private final int maxCount;

        private final ImageRequest.EntryListener<String, V> listener;

        private long size;

        SizedStore(long maxSize, int maxCount, ImageRequest.EntryListener<String, V> listener) {
            this.maxSize = maxSize;
            this.maxCount = maxCount;
            this.listener = listener;
        }

        abstract long sizeOf(V value);

        @Override
        public synchronized V get(String key) {
            return map.get(key);
        }

        @Override
        public synchronized boolean put(String key, V newValue) {
            long valueSize = sizeOf(newValue);
            if (valueSize > maxSize) {
                return false;
            }
            V old = map.put(key, newValue);
            size += valueSize - (old == null ? 0 : sizeOf(old));
            if (listener != null) {
                listener.onAdded(key, newValue);
            }
            // 按访问顺序淘汰; the new entry is the last one, so it is never evicted.
            Iterator<Map.Entry<String, V>> it = map.entrySet().iterator();
            while (size > maxSize || map.size() > maxCount) {
                Map.Entry<String, V> eldest = it.next();
                it.remove();
                size -= sizeOf(eldest.getValue());
                if (listener != null) {
                    listener.onRemoved(eldest.getKey(), eldest.getValue());
                }
            }
            return true;
        }
    }
}
