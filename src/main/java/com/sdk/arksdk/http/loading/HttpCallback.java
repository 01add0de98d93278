/*
 * A single-method interface, so an anonymous class or a lambda can supply the cancel action.
 */
package com.sdk.arksdk.http.loading;

/**
 * @Description: 加载框取消回调
 */
public interface HttpCallback {
    void onCancel();
}
