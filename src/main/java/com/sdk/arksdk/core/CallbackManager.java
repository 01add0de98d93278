/*
 * Holds one listener for each SDK event kind (init, login, logout, pay, authentication) on a
 * single shared instance and forwards each event to it. Setters store or replace a listener, and
 * each notify method calls the matching listener only when one is set; otherwise it drops the
 * event, so a listener must be set before its event fires. onLoginResult turns a raw login result
 * string into either a success carrying parsed user info or an error carrying the original text.
 * Init success reaches the listener at most once per process, guarded by a static flag.
 */
package com.sdk.arksdk.core;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.sdk.arksdk.entity.ArkLoginUserInfo;
import com.sdk.arksdk.listener.ArkAuthenticationListener;
import com.sdk.arksdk.listener.ArkInitListener;
import com.sdk.arksdk.listener.ArkLoginListener;
import com.sdk.arksdk.listener.ArkLogoutListener;
import com.sdk.arksdk.listener.ArkPayListener;

/**
 * @Description: 回调分发器，统一管理所有回调
 */
public class CallbackManager {

    // 用于判断是否已经回调过初始化成功
    private static boolean initialized = false;

    /**
     * The instance is created when InstanceHolder is first loaded, which the JVM does once and
     * thread-safely, so every caller shares the same listeners.
     */
    public static CallbackManager getInstance() {
        return InstanceHolder.instance;
    }

    private CallbackManager() {
    }

    private ArkInitListener initListener;
    private ArkLoginListener loginListener;
    private ArkPayListener payListener;
    private ArkLogoutListener logoutListener;
    private ArkAuthenticationListener authenticationListener;

    public void notifyInitFailed(String msg) {
        if (initListener != null) {
            initListener.initFailed(msg);
        }
    }

    public void notifyInitSuccess() {
        // The flag is set only when a listener exists, so a call made before setInitListener
        // leaves it false and a later call still reaches the listener.
        if (initListener != null) {
            // 确保初始化成功只回调一次
            synchronized (CallbackManager.class) {
                // The flag is static and never reset, so after the first success later calls
                // return early, even if a different listener has since been set.
                if (initialized) {
                    return;
                }
                initialized = true;

                // initSuccess runs while the class lock is held, so a concurrent second caller
                // waits until it returns and then sees the flag set.
                initListener.initSuccess();
            }
        }
    }

    /**
     * flag is passed through unchanged; onLoginResult supplies its result code here.
     */
    public void notifyLoginSuccess(ArkLoginUserInfo userInfo, int flag) {
        if (loginListener != null) {
            loginListener.loginSuccess(userInfo, flag);
        }
    }


    /**
     * 登录结果：能解析出带token的用户信息为成功，否则把结果当作错误信息
     */
    public void onLoginResult(String result, int code) {
        ArkLoginUserInfo userInfo = null;
        try {
            // Gson returns null for a null or empty result and throws on text that is not a JSON
            // object; both cases fall through to the error branch.
            userInfo = new Gson().fromJson(result, ArkLoginUserInfo.class);
        } catch (Exception e) {
            // 不是用户信息
        }
        // A parsed object without a token also counts as a failure. For example, a plain error
        // message goes to notifyLoginError unchanged, with the same code.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getToken())) {
            notifyLoginSuccess(userInfo, code);
        } else {
            notifyLoginError(result, code);
        }
    }

    public void notifyLoginError(String msg, int code) {
        if (loginListener != null) {
            loginListener.loginError(msg, code);
        }
    }

    public void notifyLogoutSuccess() {
        if (logoutListener != null) {
            logoutListener.logoutSuccess();
        }
    }

    public void notifyLogoutError(String msg) {
        if (logoutListener != null) {
            logoutListener.logoutError(msg);
        }
    }

    public void notifyPaySuccess() {
        if (payListener != null) {
            payListener.paySuccess();
        }
    }

    public void notifyPayFailed(String msg) {
        if (payListener != null) {
            payListener.payFailed(msg);
        }
    }

    public void notifyAuthenticationSuccess() {
        if (authenticationListener != null) {
            authenticationListener.authenticationSuccess();
        }
    }

    public void notifyForceAuthentication() {
        if (authenticationListener != null) {
            authenticationListener.forceAuthentication();
        }
    }

    /**
     * Each setter replaces the previous listener; passing null makes the matching notify methods
     * do nothing.
     */
    public void setInitListener(ArkInitListener initListener) {
        this.initListener = initListener;
    }

    public void setLoginListener(ArkLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public void setPayListener(ArkPayListener payListener) {
        this.payListener = payListener;
    }

    public void setLogoutListener(ArkLogoutListener logoutListener) {
        this.logoutListener = logoutListener;
    }

    public void setAuthenticationListener(ArkAuthenticationListener authenticationListener) {
        this.authenticationListener = authenticationListener;
    }

    private static class InstanceHolder {
        private static final CallbackManager instance = new CallbackManager();
    }
}
