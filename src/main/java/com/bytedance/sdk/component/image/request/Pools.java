package com.bytedance.sdk.component.image.request;

import com.bytedance.base.common.utils.IoUtils;
import com.bytedance.sdk.component.image.BitmapPool;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.ExecutorService;

/**
 * 文件缓存实现
 */
public class Pools {

    /**
     * Raw bytes in files under the cache directory, one file per key, named by the key's MD5. Reads
     * run on the caller's thread; writes run on the executor, into a temporary file that is then
     * renamed, so a read never sees half a file. The files are indexed oldest first (those already
     * there are indexed on the executor at start), and once their total passes maxSize the least
     * recently used ones are deleted.
     */
    public static class ThreadedBitmapPool implements BitmapPool,
            ImageRequest.EntryListener<String, Long> {

        private final File dir;

        private final ExecutorService executor;

        // 文件名 -> 文件长度
        private final Caches.SizedStore<Long> files;

        public ThreadedBitmapPool(long maxSize, File dir, ExecutorService executor) {
            this.dir = dir;
            this.executor = executor;
            this.files = new Caches.SizedStore<Long>(maxSize, Integer.MAX_VALUE, this) {
                @Override
                long sizeOf(Long value) {
                    return value;
                }
            };
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    File[] existing = ThreadedBitmapPool.this.dir.listFiles();
                    if (existing == null) {
                        return;
                    }
                    Arrays.sort(existing, new Comparator<File>() {
                        @Override
                        public int compare(File a, File b) {
                            return Long.compare(a.lastModified(), b.lastModified());
                        }
                    });
                    for (File file : existing) {
                        files.put(file.getName(), file.length());
                    }
                }
            });
        }

        @Override
        public byte[] get(String key) {
            String name = nameOf(key);
            File file = new File(dir, name);
            if (!file.isFile()) {
                return null;
            }
            DataInputStream input = null;
            try {
                input = new DataInputStream(new FileInputStream(file));
                byte[] data = new byte[(int) file.length()];
                input.readFully(data);
                files.get(name);
                return data;
            } catch (IOException e) {
                ImageLogger.logWarn("ThreadedBitmapPool", "read failed: " + e.getMessage());
                return null;
            } finally {
                IoUtils.closeQuietly(input);
            }
        }

        /**
         * Returns at once; the file is written later on the executor.
         */
        @Override
        public boolean put(String key, final byte[] newValue) {
            final String name = nameOf(key);
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    write(name, newValue);
                }
            });
            return true;
        }

        private void write(String name, byte[] data) {
            File temp = new File(dir, name + ".tmp");
            FileOutputStream output = null;
            try {
                dir.mkdirs();
                output = new FileOutputStream(temp);
                output.write(data);
                output.close();
                if (temp.renameTo(new File(dir, name))) {
                    files.put(name, (long) data.length);
                }
            } catch (IOException e) {
                ImageLogger.logWarn("ThreadedBitmapPool", "write failed: " + e.getMessage());
            } finally {
                IoUtils.closeQuietly(output);
            }
        }

        @Override
        public void onAdded(String name, Long length) {
        }

        /**
         * An evicted entry's file is deleted.
         */
        @Override
        public void onRemoved(String name, Long length) {
            new File(dir, name).delete();
        }

        private static String nameOf(String key) {
            try {
                byte[] digest = MessageDigest.getInstance("MD5")
                        .digest(key.getBytes(StandardCharsets.UTF_8));
                return new BigInteger(1, digest).toString(16);
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
