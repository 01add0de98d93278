/*
 * Asks the MSA helper for the device OAID and reports the result to one Callback, either from init
 * when the helper refuses at once or later from OnSupport.
 */
package com.sdk.arksdk.utils;

import android.content.Context;

import com.bun.miitmdid.core.ErrorCode;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * 通过手机的OAID服务（MSA）获取oaid
 */
public class OaidSupplier implements IIdentifierListener {

    public interface Callback {
        void onSuccess(String oaid);

        void onFailure();
    }

    private final Callback callback;

    public OaidSupplier(Callback callback) {
        this.callback = callback;
    }

    public void init(Context context) {
        int code = MdidSdkHelper.InitSdk(context, true, this);
        // INIT_ERROR_RESULT_DELAY: 结果稍后由 OnSupport 回调
        if (code != ErrorCode.INIT_ERROR_RESULT_DELAY && code != 0) {
            // Any code other than 0 and the delayed-result code fails straight away; for those two
            // the answer is left to OnSupport.
            callback.onFailure();
        }
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        // Success needs both the support flag and a supplier; anything else calls onFailure.
        if (isSupport && supplier != null) {
            callback.onSuccess(supplier.getOAID());
        } else {
            callback.onFailure();
        }
    }
}
