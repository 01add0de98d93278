/*
 * Subclasses implement both methods, and activities hand an instance to HttpSubscriber together
 * with a context.
 */
package com.sdk.arksdk.http.callback;

/**
 * @Description: 网络请求结果回调
 */
public abstract class ApiCallback<T> {

    public abstract void onSuccess(T data);

    public abstract void onError(ApiException exception);
}
