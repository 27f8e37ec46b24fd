package com.bytedance.sdk.component.image.step;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.bytedance.sdk.component.image.ImageResult;
import com.bytedance.sdk.component.image.ResultType;
import com.bytedance.sdk.component.image.network.FetchParams;
import com.bytedance.sdk.component.image.network.HttpResponse;
import com.bytedance.sdk.component.image.request.ImageFactory;
import com.bytedance.sdk.component.image.request.ImageLogger;
import com.bytedance.sdk.component.image.request.ImageRequest;

/**
 * 加载步骤
 */
public class LoadStep implements Step {

    /** The fetch failed: status code 0 or no data. */
    public static final int CODE_FETCH_FAILED = 1001;

    /** The bytes did not decode to a bitmap. */
    public static final int CODE_DECODE_FAILED = 1002;

    @Override
    public String getName() {
        return "load";
    }

    /**
     * Looks up the memory cache (BITMAP results only), then the raw-bytes caches (DiskCache, then
     * BitmapPool), then fetches. Fetched bytes go to both raw-bytes caches if the options allow the
     * disk cache, bytes found in the pool go to the DiskCache likewise, and a decoded bitmap goes to
     * the memory cache if the options allow it. The cache key is the request's key, or its url.
     * Failures add a FailStep, which the runner runs next.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void process(ImageRequest request) {
        ImageFactory factory = ImageFactory.getInstance();
        String key = TextUtils.isEmpty(request.getKey()) ? request.getUrl() : request.getKey();
        ImageRequest.CacheOptions options = request.getOptions();
        boolean bitmap = request.getResultType() == ResultType.BITMAP;

        if (bitmap) {
            Bitmap cached = factory.getMemoryCache().get(key);
            if (cached != null) {
                request.getListener().onSuccess(new ImageResult(cached));
                return;
            }
        }

        byte[] data = factory.getDiskCache().get(key);
        if (data == null) {
            data = factory.getBitmapPool().get(key);
            if (data == null) {
                ImageLogger.logVerbose("fetch " + request.getUrl());
                HttpResponse<byte[]> response = factory.getFetcher().call(
                        new FetchParams(request.getUrl(), false, request.getCacheEnabled()));
                data = response.getData();
                if (response.getStatusCode() == 0 || data == null) {
                    request.addStep(new FailStep(CODE_FETCH_FAILED, response.getMessage(), null));
                    return;
                }
                if (options.diskCache) {
                    factory.getBitmapPool().put(key, data);
                }
            }
            if (options.diskCache) {
                factory.getDiskCache().put(key, data);
            }
        }

        if (!bitmap) {
            request.getListener().onSuccess(new ImageResult(data));
            return;
        }
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        if (request.getBitmapConfig() != null) {
            decodeOptions.inPreferredConfig = request.getBitmapConfig();
        }
        Bitmap decoded = BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
        if (decoded == null) {
            ImageLogger.logErrorTagged("LoadStep", "decode failed: " + key);
            request.addStep(new FailStep(CODE_DECODE_FAILED, "decode failed", null));
            return;
        }
        if (options.memoryCache) {
            factory.getMemoryCache().put(key, decoded);
        }
        request.getListener().onSuccess(new ImageResult(decoded));
    }
}
