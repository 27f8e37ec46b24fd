/*
 * Process-wide registry that builds and hands out the image pipeline's parts: memory and disk
 * caches, bitmap pool, fetcher, dispatcher and executor. init must run before getInstance, which
 * throws otherwise. Each getter prefers the component from ImageConfig and otherwise builds a
 * default, creating it on the first call and reusing it afterwards. Without a configured
 * ImageCache, the constructor derives memory and disk budgets that feed the default caches and
 * pool.
 */
package com.bytedance.sdk.component.image.request;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.bytedance.sdk.component.image.BitmapPool;
import com.bytedance.sdk.component.image.DiskCache;
import com.bytedance.sdk.component.image.Dispatcher;
import com.bytedance.sdk.component.image.Fetcher;
import com.bytedance.sdk.component.image.ImageCache;
import com.bytedance.sdk.component.image.ImageConfig;
import com.bytedance.sdk.component.image.MemoryCache;
import com.bytedance.sdk.component.image.core.DefaultDispatcher;
import com.bytedance.sdk.component.image.core.ThreadPool;
import com.bytedance.sdk.component.image.network.HttpImageFetcher;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

/**
 * ImageFactory
 */
public class ImageFactory {

    final private ImageConfig config;

    /**
     * Replaced on each init call; volatile so a thread calling getInstance sees the factory
     * published by init.
     */
    private static volatile ImageFactory instance;

    private MemoryCache memoryCache;

    private DiskCache diskCache;

    private Fetcher fetcher;

    private BitmapPool bitmapPool;

    private Dispatcher dispatcher;

    private ImageCache cache;

    private ExecutorService executor;

    /**
     * Concurrent map from a key to its list of requests, created once and always returned as the
     * same instance by getPendingRequests.
     */
    private Map<String, List<ImageRequest>> pendingRequests = new ConcurrentHashMap<>();

    public ImageFactory(Context context, ImageConfig config) {
        if (config == null) {
            throw new NullPointerException();
        }

        this.config = config;

        this.cache = config.getImageCache();

        // Without a supplied ImageCache, budgets are computed here; memory gets one sixteenth of
        // the heap limit, so a 256 MB heap yields 16 MB.
        if (cache == null) {
            //默认最大内存使用
            int maxMemory = (int) Runtime.getRuntime().maxMemory();
            //默认内存缓存大小
            int memorySize = maxMemory / 16;
            //默认disk cache size
            File root = Environment.getDataDirectory();
            StatFs statFs = new StatFs(root.getPath());
            long blockSize = statFs.getBlockSize();
            // Disk gets one sixteenth of the free space but at least 10 MiB: 32768 free blocks of
            // 4096 bytes is 134217728 bytes, a sixteenth is 8388608, below the floor, so diskSize
            // becomes 10485760. blockSize is a long, so the product is computed in long
            // arithmetic.
            long diskSize = Math.max(statFs.getAvailableBlocks() * blockSize / 16, 10 * 1024 * 1024L);
            File dir = new File(context.getFilesDir(), "image");
            cache = new ImageCache(memorySize, diskSize, dir);
        }
    }

    /**
     * Fails with a message instead of returning null when init has not run yet.
     */
    public static ImageFactory getInstance() {
        if (instance == null) {
            throw new NullPointerException("ImageFactory was not initialized!");
        }
        return instance;
    }

    public static synchronized void init(Context context, ImageConfig config) {
        instance = new ImageFactory(context, config);
        // Also installs the config's logger, so ImageLogger output begins only after init.
        ImageLogger.setDelegate(config.getLogger());
    }

    public MemoryCache getMemoryCache() {
        // A supplied memory cache is wrapped in WrappedMemoryCache just like the default, which is
        // a SizedMemoryCache sized by the computed memory budget.
        if (memoryCache == null) {
            MemoryCache memoryCache = config.getMemoryCache();
            if (memoryCache != null) {
                this.memoryCache = new Caches.WrappedMemoryCache(memoryCache);
            } else {
                int size = cache.getMemorySize();
                this.memoryCache = new Caches.WrappedMemoryCache(
                        new Caches.SizedMemoryCache(size, Integer.MAX_VALUE));
            }
        }
        return memoryCache;
    }

    public DiskCache getDiskCache() {
        if (diskCache == null) {
            DiskCache diskCache = config.getDiskCache();
            if (diskCache == null) {
                int size = cache.getMemorySize();
                this.diskCache = new Caches.SizedDiskCache(size, Integer.MAX_VALUE);
            } else {
                this.diskCache = diskCache;
            }
        }
        return diskCache;
    }

    public BitmapPool getBitmapPool() {
        if (bitmapPool == null) {
            BitmapPool bitmapPool = config.getBitmapPool();
            if (bitmapPool == null) {
                // The default pool gets the disk budget, the cache directory and the executor from
                // getExecutor, which is resolved first if needed.
                this.bitmapPool = new Pools.ThreadedBitmapPool(cache.getDiskSize(), cache.getCacheDir(),
                        getExecutor());
            } else {
                this.bitmapPool = bitmapPool;
            }
        }
        return bitmapPool;
    }

    public Fetcher getFetcher() {
        if (fetcher == null) {
            Fetcher fetcher = config.getFetcher();
            if (fetcher == null) {
                this.fetcher = new HttpImageFetcher();
            } else {
                this.fetcher = fetcher;
            }
        }
        return fetcher;
    }

    public Dispatcher getDispatcher() {
        if (dispatcher == null) {
            Dispatcher dispatcher = config.getDispatcher();
            if (dispatcher == null) {
                // Falls back to the shared DefaultDispatcher singleton rather than a new instance.
                this.dispatcher = DefaultDispatcher.getInstance();
            } else {
                this.dispatcher = dispatcher;
            }
        }
        return dispatcher;
    }

    public ExecutorService getExecutor() {
        if (executor == null) {
            ExecutorService executor = config.getExecutor();
            if (executor == null) {
                // ImageRequest.execute submits each RequestRunner to whatever executor this getter
                // returns.
                this.executor = ThreadPool.getDefault();
            } else {
                this.executor = executor;
            }
        }
        return executor;
    }

    public Map<String, List<ImageRequest>> getPendingRequests() {
        return pendingRequests;
    }


}
