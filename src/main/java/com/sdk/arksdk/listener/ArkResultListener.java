/*
 * A generic success-or-error callback with the same shape as ApiCallback, declared as an
 * interface.
 */
package com.sdk.arksdk.listener;

import com.sdk.arksdk.http.callback.ApiException;

public interface ArkResultListener<T> {
    void onSuccess(T data);

    void onError(ApiException exception);
}
