/*
 * Both methods carry an int loginAction that names which kind of login produced the result.
 */
package com.sdk.arksdk.listener;

import com.sdk.arksdk.entity.ArkLoginUserInfo;

public interface ArkLoginListener {
    void loginSuccess(ArkLoginUserInfo userInfo, int loginAction);

    void loginError(String msg, int loginAction);
}
