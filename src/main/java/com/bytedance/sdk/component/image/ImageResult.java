package com.bytedance.sdk.component.image;

/**
 * 请求结果: a Bitmap for ResultType.BITMAP, otherwise the raw bytes.
 */
public class ImageResult {

    private final Object result;

    public ImageResult(Object result) {
        this.result = result;
    }

    public Object getResult() {
        return result;
    }
}
