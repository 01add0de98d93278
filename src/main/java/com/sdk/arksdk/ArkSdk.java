/*
 * Entry-point singleton that a game calls. init(Application) stores the orientation and loads the
 * asset configuration. initSdk(Activity) then stores the activity, registers the init listener and
 * starts the SDK through SdkManager. The two calls must come in that order, because initSdk throws
 * when init has not run. After that, the login, pay, user-center, logout and role-report calls and
 * the listener setters delegate to SdkManager and CallbackManager, and the lifecycle hooks forward
 * to AnalyticsHelper. The stored activity is the one each SDK screen is launched from.
 */
package com.sdk.arksdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.blankj.utilcode.util.LogUtils;
import com.reyun.tracking.sdk.Tracking;
import com.sdk.arksdk.config.Config;
import com.sdk.arksdk.bean.ArkPayParam;
import com.sdk.arksdk.bean.ArkRoleInfo;
import com.sdk.arksdk.bean.UCOrientation;
import com.sdk.arksdk.core.ArkApiManager;
import com.sdk.arksdk.core.CallbackManager;
import com.sdk.arksdk.core.SdkManager;
import com.sdk.arksdk.core.analytics.AnalyticsHelper;
import com.sdk.arksdk.listener.ArkAuthenticationListener;
import com.sdk.arksdk.listener.ArkInitListener;
import com.sdk.arksdk.listener.ArkLoginListener;
import com.sdk.arksdk.listener.ArkLogoutListener;
import com.sdk.arksdk.listener.ArkPayListener;
import com.sdk.arksdk.utils.SdkInitHelper;
import com.sdk.arksdk.utils.navigation.ActivityNavigator;

public class ArkSdk {

    /**
     * Created lazily by getInstance; the second null check inside the lock stops a thread that
     * waited on the lock from creating another object after the first thread has set it.
     */
    private static ArkSdk instance;
    private Activity activity;
    /**
     * Set by init and checked by initSdk and setLogEnabled.
     */
    private boolean appInitialized = false;
    /**
     * Set only after initSdk's checks pass, so a call that threw can be repeated.
     */
    private boolean sdkInitialized = false;

    private ArkSdk() {
    }

    public static ArkSdk getInstance() {
        if (instance == null) {
            synchronized (ArkSdk.class) {
                if (instance == null) {
                    instance = new ArkSdk();
                }
            }
        }
        return instance;
    }


    /**
     * Application 初始化
     */
    public void init(Application application, UCOrientation orientation) {
        // Only the first call does any work. The flag is set before loadConfig, so later calls
        // return even if that first call threw.
        if (appInitialized)
            return;
        appInitialized = true;
        // Stored first so that every SDK screen created later picks it up in
        // BaseActivity.onCreate.
        SdkManager.getInstance().setOrientation(orientation);
        // loadConfig either returns true or throws, so the API manager is initialised whenever it
        // returns.
        if (SdkManager.getInstance().loadConfig(application)) {
            ArkApiManager.getInstance().init(application);
        }
    }


    public void setLogEnabled(boolean enabled) {
        if (appInitialized) {
            LogUtils.getConfig().setLogSwitch(false);
        } else {
            LogUtils.getConfig().setLogSwitch(enabled);
        }
    }


    public void initSdk(Activity activity, ArkInitListener listener) {
        if (sdkInitialized)
            return;
        // Must be stored before SdkManager.init below, which builds its loading dialog on
        // getActivity().
        this.activity = activity;
        if (!appInitialized)
            throw new RuntimeException("请优先进行Application初始化");
        if (activity == null)
            throw new NullPointerException("初始化Activity为空");
        sdkInitialized = true;
        // Registered before startup so that the success or failure notification raised later by
        // SdkManager reaches this listener.
        CallbackManager.getInstance().setInitListener(listener);
        // Order matters. init shows the loading dialog. initOaid sets initStage, either at once on
        // API 28 and below or later from an OAID callback. onConfigReady then dismisses the dialog
        // and finishes startup only once initStage is no longer -1.
        SdkManager.getInstance().init();
        SdkManager.getInstance().initOaid();
        // Reset to 0 and 200 on each successful initSdk, before SdkInitHelper runs.
        Config.pollStart = 0;
        Config.pollLimit = 200;
        SdkInitHelper.init();
        SdkManager.getInstance().onConfigReady();
    }

    /**
     * Resume and pause go to analytics; the start and stop hooks below do nothing.
     */
    public void onActivityResume(Activity activity) {
        AnalyticsHelper.onResume(activity);
    }

    public void onActivityStart(Activity activity) {

    }

    public void setDebugMode(boolean isDebug) {
        Config.debugMode = isDebug;
    }


    public void onActivityPause(Activity activity) {
        AnalyticsHelper.onPause(activity);
    }

    public void onActivityStop(Activity activity) {

    }

    public Activity getActivity() {
        return activity;
    }



    public void login() {
        SdkManager.getInstance().checkLogin();
    }


    public void pay(ArkPayParam payParam) {
        SdkManager.getInstance().pay(payParam);
    }

    public void openUserCenter() {
        SdkManager.getInstance().openUserCenter();
    }


    /**
     * Removes the floating view before shutting down the tracking SDK.
     */
    public void exit() {
        SdkManager.getInstance().cleanUpFloatView();
        Tracking.exitSdk();
    }

    public Activity getCurrentActivity() {
        if (activity != null) {
            return activity;
        }
        return null;
    }

    /**
     * 跳转至登录界面
     */
    public void openAccountLogin() {
        SdkManager.getInstance().openLogin();
    }

    /**
     * 注销
     */
    public void logout() {
        SdkManager.getInstance().logout();
    }

    /**
     * 打开Activity
     *
     * @param targetActivityClass 目标Activity
     */
    public void openActivity(Class<?> targetActivityClass) {
        // Starts from the activity stored by initSdk, which is null until initSdk has run.
        startActivity(activity, targetActivityClass);
    }


    /**
     * 设置登录监听
     */
    public void setLoginListener(ArkLoginListener loginListener) {
        CallbackManager.getInstance().setLoginListener(loginListener);
    }


    public void setLogoutListener(ArkLogoutListener logoutListener) {
        CallbackManager.getInstance().setLogoutListener(logoutListener);
    }

    /**
     * 设置支付监听
     */
    public void setPayListener(ArkPayListener payListener) {
        CallbackManager.getInstance().setPayListener(payListener);
    }

    /**
     * 实名认证监听
     */
    public void setAuthenticationListener(ArkAuthenticationListener authenticationListener) {
        CallbackManager.getInstance().setAuthenticationListener(authenticationListener);
    }

    /**
     * 游戏角色信息上报
     */
    public void submitRoleInfo(ArkRoleInfo info) {
        SdkManager.getInstance().submitRoleInfo(info);
    }

    /**
     * Static so that SdkManager can launch screens without holding this object; both helpers
     * delegate to ActivityNavigator.
     */
    public static void startActivity(Activity activity, Class<?> targetActivityClass) {
        ActivityNavigator.getInstance().startActivity(activity, targetActivityClass);
    }

    public static void startActivityWithIntent(Activity activity, Class<?> targetActivityClass, Intent intent) {
        ActivityNavigator.getInstance().startActivityWithIntent(activity, targetActivityClass, intent);
    }

}
