/*
 * Pairs each login kind with an integer code, which getCode returns: 1 for a start-up login and 2
 * for an account-switch login.
 */
package com.sdk.arksdk.bean;

/**
 * 登录回调类型
 */
public enum ArkLoginCodeEnum {
    /** 启动登录 */
    UserStartUpLogin(1),
    /** 切换账号登录 */
    UserSwitchAccountLogin(2);

    private final int code;

    ArkLoginCodeEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
