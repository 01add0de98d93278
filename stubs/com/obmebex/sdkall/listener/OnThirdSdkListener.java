// Stand-in for the sdkall aggregator host framework that loads the channel plug-in QYRequest (the host is not rebuilt):
// the game's listener as the host hands it to the channel.
package com.obmebex.sdkall.listener;

import com.obmebex.sdkall.entity.CallbackInfo;

public interface OnThirdSdkListener {
    void onInitSucces();

    void onInitFail(String msg, int code);

    void onLoginSuccess(CallbackInfo info);

    void onLoginFail(String msg, int code);

    void onLogoutSuccess();

    void onLogoutFail(String msg, int code);

    void onPaySuccess(String orderId);

    void onPayFail(String msg, int code);
}
