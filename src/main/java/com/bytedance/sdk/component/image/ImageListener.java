package com.bytedance.sdk.component.image;

/**
 * 请求结果回调, called on the thread the request chose.
 */
public interface ImageListener {

    void onSuccess(ImageResult result);

    void onFailed(int errorCode, String msg, Throwable cause);
}
