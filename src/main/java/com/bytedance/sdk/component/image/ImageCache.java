/*
 * Immutable holder of three cache settings, fixed in the constructor and read back through getters
 * with no checking. A null directory or a negative size passes through unchanged.
 */
package com.bytedance.sdk.component.image;

import java.io.File;

/**
 * Cache sizes in bytes and the directory for cached files.
 */
public class ImageCache {

    private final int memorySize;

    private final long diskSize;

    private final File cacheDir;

    public ImageCache(int memorySize, long diskSize, File dir) {
        this.memorySize = memorySize;
        this.diskSize = diskSize;
        this.cacheDir = dir;
    }

    public int getMemorySize() {
        return memorySize;
    }

    public long getDiskSize() {
        return diskSize;
    }

    public File getCacheDir() {
        return cacheDir;
    }
}
