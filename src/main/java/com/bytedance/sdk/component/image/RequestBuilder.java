/*
 * A fluent description of one image request: the setters can be called in any order, and into() or
 * load() ends the chain.
 */
package com.bytedance.sdk.component.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 请求构造. Each setter returns the builder; into() and load() submit the request.
 */
public interface RequestBuilder {

    RequestBuilder url(String url);

    /**
     * LoadStep uses a non-empty key as the cache key, and otherwise falls back to the url.
     */
    RequestBuilder key(String key);

    RequestBuilder width(int width);

    RequestBuilder height(int height);

    RequestBuilder scaleType(ImageView.ScaleType scaleType);

    RequestBuilder bitmapConfig(Bitmap.Config config);

    /**
     * LoadStep looks in the memory cache only for BITMAP.
     */
    RequestBuilder resultType(ResultType resultType);

    RequestBuilder thread(ImageThread thread);

    RequestBuilder noTransform(boolean noTransform);

    RequestBuilder stepListener(StepListener callback);

    Request into(ImageView target);

    Request load(ImageListener listener);
}
