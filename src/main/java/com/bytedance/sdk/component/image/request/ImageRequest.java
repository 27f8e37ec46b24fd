/*
 * One image load, built by ImageRequestBuilder and run as a queue of steps by RequestRunner on the
 * factory executor. The constructor copies the builder settings, fills in defaults and queues a
 * LoadStep; execute then submits the runner. Steps read the request's settings and can queue more
 * work with addStep. Results handed to the listener pass through DispatchingListener, which
 * delivers them on the chosen thread and, for bitmap results, into the target ImageView when its
 * tag still matches. fail runs a FailStep and empties the queue.
 */
package com.bytedance.sdk.component.image.request;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.bytedance.sdk.component.image.ImageListener;
import com.bytedance.sdk.component.image.ImageResult;
import com.bytedance.sdk.component.image.ImageThread;
import com.bytedance.sdk.component.image.Request;
import com.bytedance.sdk.component.image.RequestBuilder;
import com.bytedance.sdk.component.image.ResultType;
import com.bytedance.sdk.component.image.StepListener;
import com.bytedance.sdk.component.image.network.ContentLength;
import com.bytedance.sdk.component.image.step.FailStep;
import com.bytedance.sdk.component.image.step.LoadStep;
import com.bytedance.sdk.component.image.step.Step;

import java.lang.ref.WeakReference;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 请求
 */
public class ImageRequest implements Request {

    // 请求的图片
    private String url;
    // 请求的标识
    private String tag;
    // 请求的图片显示控件
    private WeakReference<ImageView> imageView;

    /**
     * Bound to the main looper, so posted runnables run on the UI thread whatever thread executes
     * the request.
     */
    private Handler handler;

    // 是否取消
    volatile boolean canceled;

    /**
     * Thread-safe FIFO of pending steps; the runner polls until it is empty, so steps added while
     * processing run in the same pass.
     */
    Queue<Step> steps = new LinkedBlockingQueue<>();

    private ResultType resultType;

    private boolean animated;

    private ImageThread thread;

    //请求key
    private String key;

    private ImageListener listener;

    private boolean cacheEnabled = true; // 是否可缓存

    private ContentLength contentLength;

    private boolean noTransform;

    StepListener callback;

    private CacheOptions options;

    private ImageView.ScaleType scaleType;

    private Bitmap.Config bitmapConfig;

    private int width;

    private int height;


    /**
     * Defaults: both caches on, BITMAP results, MAIN-thread callbacks. A LoadStep is always
     * queued first.
     */
    ImageRequest(ImageRequestBuilder builder, RequestRunner runner) {
        this.handler = new Handler(Looper.getMainLooper());
        this.url = builder.url;
        // The caller's listener is always wrapped, even when null, because the wrapper checks for
        // null before each callback.
        this.listener = new DispatchingListener(builder.listener);
        // Held weakly so a queued request does not keep the view alive; the referent is null when
        // the request was started with load instead of into.
        this.imageView = new WeakReference<>(builder.imageView);

        this.options = (builder.options == null) ? new CacheOptions(true, true)
                : builder.options;
        this.scaleType = builder.scaleType;
        this.bitmapConfig = builder.bitmapConfig;
        this.width = builder.width;
        this.height = builder.height;

        this.resultType = (builder.resultType == null) ? ResultType.BITMAP
                : builder.resultType;
        this.thread = (builder.thread == null) ? ImageThread.MAIN
                : builder.thread;

        this.callback = builder.callback;

        // imageView is assigned above, so setTag can already mark the view. With an empty key,
        // tag stays null.
        if (!TextUtils.isEmpty(builder.key)) {
            setTag(builder.key);
            this.key = builder.key;
        }

        animated = builder.animated;

        noTransform = builder.noTransform;
        steps.add(new LoadStep());
    }


    /**
     * Runs a FailStep on the request at once, then clears the queue so no remaining step runs;
     * RequestRunner uses code 1003 for cancellation and 2000 for exceptions.
     */
    static void fail(ImageRequest request, int errorCode, String msg, Throwable cause) {
        new FailStep(errorCode, msg, cause).process(request);
        request.steps.clear();
    }

    /**
     * Submits a RequestRunner and returns the request immediately. If ImageFactory was never
     * initialized, getInstance throws, the error is logged, and the request is returned without
     * ever running.
     */
    static Request execute(ImageRequest request) {
        try {
            ExecutorService executor = ImageFactory.getInstance().getExecutor();
            if (executor != null) {
                executor.submit(new RequestRunner(request));
            }
        } catch (Exception e) {
            Log.e("ImageRequest", e.getMessage());
            ImageLogger.logError(e.getMessage());
        }
        return request;
    }


    public boolean getNoTransform() {
        return noTransform;
    }

    public boolean getCacheEnabled() {
        return cacheEnabled;
    }

    public ContentLength getContentLength() {
        return contentLength;
    }

    public String getUrl() {
        return url;
    }

    public void setContentLength(ContentLength contentLength) {
        this.contentLength = contentLength;
    }

    public void setKey(String key) {
        this.key = key;
    }


    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    /**
     * 添加处理步骤
     *
     * @param step step
     * @return 添加结果
     */
    public boolean addStep(Step step) {
        return steps.add(step);
    }

    public CacheOptions getOptions() {
        return options;
    }

    /**
     * Stores the tag on the request and, while the view is alive, on the view under a fixed tag
     * id; onSuccess compares the two before setting a bitmap, so a view rebound to another request
     * ignores this result.
     */
    public void setTag(String tag) {
        if (imageView != null && imageView.get() != null)
            imageView.get().setTag(1094453505, tag);
        this.tag = tag;
    }


    /**
     * 返回本次请求的Listener
     *
     * @return 本次请求的Listener
     */
    public ImageListener getListener() {
        return listener;
    }

    /**
     * 返回请求的key
     *
     * @return String 请求的key
     */
    public String getKey() {
        return key;
    }

    /**
     * 返回请求的tag
     *
     * @return String tag值
     */
    public String getTag() {
        return tag;
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    /**
     * 返回解码时的Bitmap config
     *
     * @return 解码时的Bitmap config
     */
    public Bitmap.Config getBitmapConfig() {
        return bitmapConfig;
    }

    /**
     * 返回请求图片的目标宽度
     *
     * @return 图片的目标宽度
     */
    public int getWidth() {
        return width;
    }

    /**
     * 返回请求的图片的目标高度
     *
     * @return 请求图片的目标高度
     */
    public int getHeight() {
        return height;
    }

    /**
     * 返回请求的图片的展示类型
     *
     * @return 图片的展示类型
     */
    public ResultType getResultType() {
        return resultType;
    }

    /**
     * 返回请求结果图片是否支持动画
     *
     * @return the 请求结果图片是否支持动画
     */
    public boolean getAnimated() {
        return animated;
    }

    /**
     * Routes callbacks by the request's thread setting: with ImageThread.MAIN they are posted to
     * the main handler, otherwise they run on whichever thread invokes them.
     */
    private class DispatchingListener implements ImageListener {

        private ImageListener listener;

        public DispatchingListener(ImageListener listener) {
            this.listener = listener;
        }

        @Override
        public void onFailed(final int errorCode, final String msg, final Throwable cause) {
            if (thread == ImageThread.MAIN) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onFailed(errorCode, msg, cause);
                        }
                    }
                });
            } else {
                if (listener != null) {
                    listener.onFailed(errorCode, msg, cause);
                }
            }
        }

        @Override
        public void onSuccess(final ImageResult result) {
            final ImageView imageView = ImageRequest.this.imageView.get();
            // The bitmap is set only for BITMAP results while the view is alive and its tag equals
            // this request's tag; with no key the request tag is null, equals fails, and the view
            // is never set.
            if (imageView != null && resultType == ResultType.BITMAP) {
                Object viewTag = imageView.getTag(1094453505);
                if (viewTag != null && viewTag.equals(tag)) {
                    final Bitmap bitmap = (Bitmap) result.getResult();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Posted to the main thread because views may only be touched there,
                            // even when the listener runs on another thread.
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                }
            }
            // The listener call is independent of the view update, so it fires even when the view
            // was skipped.
            if (thread == ImageThread.MAIN) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onSuccess(result);
                        }
                    }
                });
            } else {
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }
        }
    }

    /**
     * Per-request switches for using the memory and disk caches, held in public mutable fields.
     */
    public static class CacheOptions {

        public boolean memoryCache;

        public boolean diskCache;

        public CacheOptions(boolean memoryCache, boolean diskCache) {
            this.memoryCache = memoryCache;
            this.diskCache = diskCache;
        }
    }

    /**
     * Minimal key-value store contract: get looks up a value, and put stores one and returns a
     * boolean result.
     */
    public interface Store<K, V> {
        V get(K key);

        boolean put(K key, V newValue);
    }

    /**
     * Callback contract that reports an entry being added with its new value or removed with its
     * old value.
     */
    public interface EntryListener<K, V> {
        void onAdded(K key, V newValue);

        void onRemoved(K key, V oldValue);
    }

    /**
     * Fluent builder in which each setter returns itself, while into and load end the chain by
     * building and executing the request immediately.
     */
    public static class ImageRequestBuilder implements RequestBuilder {

        private ImageListener listener;

        private ImageView imageView;

        private String url;

        private CacheOptions options;

        private ImageView.ScaleType scaleType;

        private Bitmap.Config bitmapConfig;

        private int width;

        private int height;

        private ResultType resultType;

        private String key;

        private boolean animated;

        private ImageThread thread;

        private StepListener callback;

        private boolean noTransform;

        public RequestBuilder bitmapConfig(Bitmap.Config config) {
            bitmapConfig = config;
            return this;
        }

        public RequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder height(int height) {
            this.height = height;
            return this;
        }

        public RequestBuilder key(String key) {
            this.key = key;
            return this;
        }

        public RequestBuilder noTransform(boolean v) {
            this.noTransform = v;
            return this;
        }

        public RequestBuilder scaleType(ImageView.ScaleType scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        /**
         * 加载到 ImageView
         *
         * @param target 显示目标
         * @return Request
         */
        public Request into(ImageView target) {
            // The listener field is set only by load, so a request started here normally has the
            // view as its only target.
            this.imageView = target;
            return ImageRequest.execute(new ImageRequest(this, null));
        }

        public Request load(ImageListener callback) {
            // Without into, imageView stays null, so only the listener receives the result.
            this.listener = callback;
            return ImageRequest.execute(new ImageRequest(this, null));
        }

        public RequestBuilder stepListener(StepListener callback) {
            this.callback = callback;
            return this;
        }

        public RequestBuilder resultType(ResultType resultType) {
            this.resultType = resultType;
            return this;
        }

        public RequestBuilder width(int width) {
            this.width = width;
            return this;
        }

        public RequestBuilder thread(ImageThread thread) {
            this.thread = thread;
            return this;
        }
    }
}
