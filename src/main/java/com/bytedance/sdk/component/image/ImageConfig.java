package com.bytedance.sdk.component.image;

import java.util.concurrent.ExecutorService;

/**
 * 图片库配置. Every part defaults to null, which makes ImageFactory use its own default; a config
 * overrides only the parts it supplies.
 */
public interface ImageConfig {

    default ImageCache getImageCache() {
        return null;
    }

    default MemoryCache getMemoryCache() {
        return null;
    }

    default DiskCache getDiskCache() {
        return null;
    }

    default BitmapPool getBitmapPool() {
        return null;
    }

    default Fetcher<byte[]> getFetcher() {
        return null;
    }

    default Dispatcher getDispatcher() {
        return null;
    }

    default ExecutorService getExecutor() {
        return null;
    }

    /**
     * A null logger keeps ImageLogger silent.
     */
    default Logger getLogger() {
        return null;
    }
}
