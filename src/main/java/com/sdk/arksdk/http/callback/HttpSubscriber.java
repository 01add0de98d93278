/*
 * Adapts an RxJava subscription to HttpResponse into an ApiCallback, optionally showing a progress
 * dialog for the request's life. onStart posts a show message to a LoadingHandler; onCompleted or
 * onError posts a dismiss and drops the handler, so the dialog is dismissed only once. onNext
 * treats code 0 as success and passes the data on. Any other code is logged, optionally shown as a
 * toast, and sent to onError as an ApiException carrying that code. If the user cancels the
 * dialog, LoadingHandler calls back onCancel, which unsubscribes so that no further results
 * arrive.
 */
package com.sdk.arksdk.http.callback;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.blankj.utilcode.util.LogUtils;
import com.sdk.arksdk.http.loading.HttpCallback;
import com.sdk.arksdk.http.loading.LoadingHandler;
import com.sdk.arksdk.http.response.HttpResponse;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import rx.Subscriber;

/**
 * @Description: 网络请求观察者
 */
public class HttpSubscriber<T> extends Subscriber<HttpResponse<T>> implements HttpCallback {

    private Context context;
    private LoadingHandler loadingHandler;
    private ApiCallback callback;
    /**
     * Defaults to true; only the constructor that takes showToast can turn the toast off.
     */
    private boolean showToast = true;

    public HttpSubscriber(ApiCallback callback, Context context, boolean showLoading) {
        this.callback = callback;
        this.context = context;
        // LoadingHandler binds to the Looper of the thread that builds this subscriber, so
        // construction must happen on a Looper thread such as main. Without showLoading the
        // handler stays null, and showLoading and hideLoading do nothing.
        if (showLoading) {
            this.loadingHandler = new LoadingHandler(context, this, "", true);
        }
    }

    public HttpSubscriber(ApiCallback callback, Context context, boolean showLoading, String message) {
        this.callback = callback;
        this.context = context;
        if (showLoading) {
            this.loadingHandler = new LoadingHandler(context, this, message, true);
        }
    }

    public HttpSubscriber(ApiCallback callback, Context context, boolean showLoading, boolean showToast) {
        this.callback = callback;
        this.context = context;
        this.showToast = showToast;
        if (showLoading) {
            this.loadingHandler = new LoadingHandler(context, this, "", true);
        }
    }

    /**
     * Shows the loading dialog with the default text.
     */
    public HttpSubscriber(ApiCallback callback, Context context) {
        this(callback, context, true);
    }

    private void showLoading() {
        if (loadingHandler != null) {
            loadingHandler.obtainMessage(LoadingHandler.MSG_SHOW_DIALOG).sendToTarget();
        }
    }

    private void hideLoading() {
        if (loadingHandler != null) {
            loadingHandler.obtainMessage(LoadingHandler.MSG_DISMISS_DIALOG).sendToTarget();
            // Clearing the handler makes a second hideLoading a no-op and stops any later
            // showLoading from reopening the dialog.
            loadingHandler = null;
        }
    }

    @Override
    public void onStart() {
        // The message is posted rather than handled directly, so the dialog is created on the
        // handler's Looper whichever thread subscribes.
        showLoading();
    }

    @Override
    public void onCompleted() {
        hideLoading();
    }

    @Override
    public void onError(Throwable e) {
        try {
            if (callback != null) {
                // Every transport failure, including timeouts and refused connections, reaches the
                // callback with code "-1" and the original exception.
                callback.onError(new ApiException("-1", e));
            }
            if (e instanceof SocketTimeoutException) {//判断超时异常
            }
            if (e instanceof ConnectException) {//判断连接异常
            }
            LogUtils.e("ArkClubSDK", "HttpError：ErrorMsg:" + e.getMessage());
        } catch (Exception ee) {
            LogUtils.e("ArkClubSDK", "HttpError：ErrorMsg:" + ee.getMessage());
            // This fallback error is sent only when already on the main thread.
            if (callback != null && Looper.getMainLooper() == Looper.myLooper()) {
                callback.onError(new ApiException("-1"));
            }
        }
        // Runs whether or not the callback threw. RxJava does not call onCompleted after onError,
        // so this is the only dismissal on failure.
        hideLoading();
    }

    @Override
    public void onNext(HttpResponse<T> resultEntity) {
        boolean delivered = false;
        try {
            // Code 0 is success. For example, code 1001 with message m is logged, m is shown as a
            // toast if enabled, and onError receives code "1001".
            if (resultEntity.getCode() == 0) {
                if (callback != null) {
                    delivered = true;
                    callback.onSuccess(resultEntity.getData());
                }
            } else {
                LogUtils.e("ArkClubSDK", "HttpError：ErrorCode:" + resultEntity.getCode() + "=====ErrorMsg:" + resultEntity.getMessage());
                if (callback != null) {
                    if (showToast) {
                        Toast.makeText(context, resultEntity.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    delivered = true;
                    callback.onError(new ApiException(resultEntity.getCode() + "", new Throwable(resultEntity.getMessage())));
                }
            }
        } catch (Exception e) {
            // A callback that throws has already had its result, so it gets no second one.
            if (callback != null && !delivered) {
                callback.onError(new ApiException("-1", e));
            }
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel() {
        // LoadingHandler's cancel listener calls this; unsubscribing stops any later onNext or
        // onError from reaching the callback.
        if (!isUnsubscribed()) {
            unsubscribe();
        }
    }
}
