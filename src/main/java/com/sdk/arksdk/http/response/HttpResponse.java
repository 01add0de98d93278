/*
 * A generic envelope filled by Gson: code and message describe the outcome, and data holds the
 * typed payload, which is null when the reply carries no data key.
 */
package com.sdk.arksdk.http.response;

/**
 * @Description: 服务器返回的统一结构，code为0表示成功
 */
public class HttpResponse<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
