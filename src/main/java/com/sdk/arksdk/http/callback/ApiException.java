/*
 * Carries a string error code alongside the usual exception message and cause.
 */
package com.sdk.arksdk.http.callback;

/**
 * @Description: 请求错误：错误码和服务器（或网络）给出的信息
 */
public class ApiException extends Exception {

    private final String errorCode;

    public ApiException(String errorCode, Throwable cause) {
        // Copies the cause's message into this exception, or uses null when there is no cause, so
        // getMessage reads like the underlying failure.
        super(cause == null ? null : cause.getMessage(), cause);
        this.errorCode = errorCode;
    }

    /**
     * Without a cause, getMessage returns null and only the code identifies the error.
     */
    public ApiException(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
