/*
 * Generic result of a fetch: a status code, a payload of type T, a message, optional response
 * headers and an optional ContentLength that is set after construction.
 */
package com.bytedance.sdk.component.image.network;

import androidx.annotation.Nullable;

import java.util.Map;

public class HttpResponse<T> {

    private int statusCode;
    private T data;
    private String message;
    private ContentLength size;
    // 服务器响应头
    Map<String, String> headers;

    /**
     * Leaves headers null; the four-argument constructor is the one that stores collected headers.
     */
    public HttpResponse(int code, T data, @Nullable String message) {
        this.statusCode = code;
        this.data = data;
        this.message = message;
    }

    /**
     * Null unless setSize was called, because neither constructor sets it.
     */
    public ContentLength getSize() {
        return size;
    }

    public void setSize(ContentLength size) {
        this.size = size;
    }

    //HTTP 状态码
    public int getStatusCode() {
        return statusCode;
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public HttpResponse(int code, T data, String message, Map<String, String> headers) {
        this.statusCode = code;
        this.data = data;
        this.message = message;
        this.headers = headers;
    }
}
