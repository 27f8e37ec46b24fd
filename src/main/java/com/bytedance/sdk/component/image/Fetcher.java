package com.bytedance.sdk.component.image;

import com.bytedance.sdk.component.image.network.FetchParams;
import com.bytedance.sdk.component.image.network.HttpResponse;

/**
 * 图片数据获取. A response with status code 0 or null data counts as a failed fetch.
 */
public interface Fetcher<T> {

    HttpResponse<T> call(FetchParams params);
}
