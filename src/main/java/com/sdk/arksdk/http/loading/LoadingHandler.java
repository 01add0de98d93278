/*
 * Shows and dismisses one ProgressDialog in response to MSG_SHOW_DIALOG and MSG_DISMISS_DIALOG
 * messages, handled on the Looper the handler was created on. A show message first closes any
 * current dialog, then builds a new one with the given message or the default text. When the
 * dialog is cancelable, cancelling it calls onCancel on the HttpCallback.
 */
package com.sdk.arksdk.http.loading;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.blankj.utilcode.util.StringUtils;

/**
 * @Description: LoadingHandler：处理Loading消息事件
 */
public class LoadingHandler extends Handler {

    public static final int MSG_SHOW_DIALOG = 0x01;
    public static final int MSG_DISMISS_DIALOG = 0x02;

    private ProgressDialog progressDialog;
    private Context context;
    private HttpCallback callback;
    private boolean cancelable;
    private String message;

    public LoadingHandler(Context context, HttpCallback callback, String message, boolean cancelable) {
        this.context = context;
        this.callback = callback;
        this.cancelable = cancelable;
        this.message = message;
    }

    private void showDialog() {
        // Closing first keeps at most one dialog per handler, so repeated show messages replace
        // the dialog rather than stack it.
        dismissDialog(); //防止dialog多层叠, 将前一个关闭

        // After dismissDialog, progressDialog is always null, so a null context is the only case
        // that skips building.
        if (progressDialog == null && context != null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(StringUtils.isEmpty(message) ? "加载中" : message);
            progressDialog.setCancelable(cancelable);
            progressDialog.setCanceledOnTouchOutside(false);

            if (cancelable) {
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // HttpSubscriber passes itself as the callback, so cancelling the dialog
                        // unsubscribes from the request.
                        callback.onCancel();
                    }
                });
            }

            // Only an Activity that is not finishing can host the dialog; with any other Context
            // the dialog is built but never shown.
            if (context instanceof Activity && !((Activity) context).isFinishing() && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    private void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages with any other code are ignored.
        switch (msg.what) {
            case MSG_SHOW_DIALOG:
                showDialog();
                break;
            case MSG_DISMISS_DIALOG:
                dismissDialog();
                break;
        }
    }
}
