/*
 * Immutable set of inputs for one fetch: the URL to load, whether response headers should be
 * collected, and a cacheable flag.
 */
package com.bytedance.sdk.component.image.network;

public class FetchParams {

    private String url;

    // 是否添加响应头
    private boolean withHeaders;

    // 请求是否可缓存
    private boolean cacheable;

    public FetchParams(String url, boolean withHeaders, boolean cacheable) {
        this.url = url;
        this.withHeaders = withHeaders;
        this.cacheable = cacheable;
    }

    public String getUrl() {
        return url;
    }

    /**
     * HttpImageFetcher reads this to decide whether to copy the response headers into its result.
     */
    public boolean getWithHeaders() {
        return withHeaders;
    }

    public boolean getCacheable() {
        return cacheable;
    }

}
