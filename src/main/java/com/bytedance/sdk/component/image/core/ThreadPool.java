package com.bytedance.sdk.component.image.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 默认线程池
 */
public class ThreadPool {

    private static volatile ExecutorService defaultPool;

    /**
     * Created on first use and shared: one thread per processor plus one.
     */
    public static ExecutorService getDefault() {
        if (defaultPool == null) {
            synchronized (ThreadPool.class) {
                if (defaultPool == null) {
                    defaultPool = Executors.newFixedThreadPool(
                            Runtime.getRuntime().availableProcessors() + 1);
                }
            }
        }
        return defaultPool;
    }
}
