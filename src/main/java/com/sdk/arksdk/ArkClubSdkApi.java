/*
 * Public facade that game code calls into: each entry point logs its call and, except openDebug,
 * wraps the matching ArkSdk call in a Runnable posted to a Handler bound to the main Looper.
 * Because runMainThread always posts rather than running inline, these calls return before ArkSdk
 * does any work. Calls issued from one thread reach ArkSdk in the order they were made. The state
 * shared across calls is the lazily created singleton and its mainHandler. The Javadoc asks that
 * initAppliction run from attachBaseContext and initSdk from the main activity's onCreate, ahead
 * of the other calls.
 */
package com.sdk.arksdk;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.blankj.utilcode.util.LogUtils;
import com.sdk.arksdk.bean.ArkPayParam;
import com.sdk.arksdk.bean.ArkRoleInfo;
import com.sdk.arksdk.bean.UCOrientation;
import com.sdk.arksdk.listener.ArkAuthenticationListener;
import com.sdk.arksdk.listener.ArkInitListener;
import com.sdk.arksdk.listener.ArkLoginListener;
import com.sdk.arksdk.listener.ArkLogoutListener;
import com.sdk.arksdk.listener.ArkPayListener;

/**
 * SDK管理类，主要用来对外提供接口的方法
 * 接口方法会切换到主线程执行
 *
 */
public class ArkClubSdkApi {

    /**
     * Single shared instance, created on the first getInstance call and not reassigned afterwards.
     */
    private static ArkClubSdkApi instance;

    /**
     * Returns the singleton, creating it lazily; the second null check inside the class lock stops
     * two threads that both saw null from each building an instance.
     */
    public static ArkClubSdkApi getInstance() {
        if (instance == null) {
            synchronized (ArkClubSdkApi.class) {
                if (instance == null) {
                    instance = new ArkClubSdkApi();
                }
            }
        }
        return instance;
    }

    /**
     * Created along with the singleton and bound to the main Looper whatever thread constructs it,
     * so every Runnable posted through runMainThread executes on the UI thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

            }
        }
    };

    /**
     * 在游戏application中的attachBaseContext()方法中执行初始化
     * @param application
     * @param orientation 游戏屏幕方向
     */
    public void initAppliction(final Application application, final UCOrientation orientation){
        LogUtils.d("ArkClubSDK", "Execute function：initAppliction--->Application：" + application.getClass().getName());
        if (null == application) {
            throw new RuntimeException("No Appliction was obtained！");
        }
        // The Application and orientation are captured as finals and handed to ArkSdk.init later
        // on the main thread, so init may not have run yet when this method returns.
        runMainThread(new Runnable() {
            @Override
            public void run() {
                ArkSdk.getInstance().init(application,orientation);
            }
        });
    }

    /**
     * 开启/关闭日志
     * @param debug
     */
    public void openDebug(final Boolean debug) {
        LogUtils.d("ArkClubSDK", "Execute function：openDebug：" + debug);
        // Unlike the other entry points this is not posted: the logging flag changes on the
        // calling thread before the method returns.
        ArkSdk.getInstance().setLogEnabled(debug);
    }

    /**
     * sdk初始化，请在游戏MainActivity中的onCreate()方法内执行
     * @param activity
     */
    public void initSdk(final Activity activity,final ArkInitListener listener) {
        LogUtils.d("ArkClubSDK", "Execute function：create--->Activity：" + activity.getClass().getName());
        if (null == activity) {
            throw new RuntimeException("No MainActivity was obtained！");
        }
        // The listener may be null, as the test activity passes; it is handed on unchanged to
        // ArkSdk.initSdk once the posted Runnable runs.
        runMainThread(new Runnable() {
            @Override
            public void run() {
                ArkSdk.getInstance().initSdk(activity,listener);
            }
        });
    }

    /**
     * 游戏生命周期onResume，请在MainActivity中的onResume()方法中执行
     * @param activity
     */
    public void onResume(final Activity activity) {
        LogUtils.d("ArkClubSDK", "Execute function：onResume--->Activity：" + activity.getClass().getName());
        if (null == activity) {
            throw new RuntimeException("No MainActivity was obtained！");
        }
        // Lifecycle forwarding is posted as well, so ArkSdk sees the resume only after the
        // activity's own onResume has returned.
        runMainThread(new Runnable() {
            @Override
            public void run() {
                ArkSdk.getInstance().onActivityResume(activity);
            }
        });
    }

    /**
     * 游戏生命周期onStart，请在MainActivity中的onStart()方法中执行
     * @param activity
     */
    public void onStart(final Activity activity) {
        LogUtils.d("ArkClubSDK", "Execute function：onStart--->Activity：" + activity.getClass().getName());
        if (null == activity) {
            throw new RuntimeException("No MainActivity was obtained！");
        }
        runMainThread(new Runnable() {
            @Override
            public void run() {
                ArkSdk.getInstance().onActivityStart(activity);
            }
        });
    }

    /**
     * 游戏生命周期onPause，请在MainActivity中的onPause()方法中执行
     * @param activity
     */
    public void onPause(final Activity activity) {
        LogUtils.d("ArkClubSDK", "Execute function：onPause--->Activity：" + activity.getClass().getName());
        if (null == activity) {
            throw new RuntimeException("No MainActivity was obtained！");
        }
        runMainThread(new Runnable() {
            @Override
            public void run() {
                ArkSdk.getInstance().onActivityPause(activity);
            }
        });
    }

    /**
     * 游戏生命周期onStop，请在MainActivity中的onStop()方法中执行
     * @param activity
     */
    public void onStop(final Activity activity) {
        LogUtils.d("ArkClubSDK", "Execute function：onStop--->Activity：" + activity.getClass().getName());
        if (null == activity) {
            throw new RuntimeException("No MainActivity was obtained！");
        }
        runMainThread(new Runnable() {
            @Override
            public void run() {
                ArkSdk.getInstance().onActivityStop(activity);
            }
        });
    }

    /**
     * 登录
     */
    public void login() {
        LogUtils.d("ArkClubSDK", "Execute function：login");
        // Nothing is returned here; the listener set through addLoginListener is the way this API
        // offers for receiving the login outcome.
        runMainThread(new Runnable() {
            @Override
            public void run() {
                ArkSdk.getInstance().login();
            }
        });
    }

    /**
     * 设置监听登录事件
     * @param listener
     */
    public void addLoginListener(final ArkLoginListener listener) {
        LogUtils.d("ArkClubSDK", "Execute function：addLoginListener");
        // Registration is itself posted, so a login() called right after this on the same thread
        // still runs after the listener is in place, because the main queue runs posts in order.
        runMainThread(new Runnable() {
            @Override
            public void run() {
                ArkSdk.getInstance().setLoginListener(listener);
            }
        });
    }

    /**
     * 设置监听注销事件
     * @param listener
     */
    public void addLogoutListener(final ArkLogoutListener listener) {
        LogUtils.d("ArkClubSDK", "Execute function：addLogoutListener");
        runMainThread(new Runnable() {
            @Override
            public void run() {
                ArkSdk.getInstance().setLogoutListener(listener);
            }
        });
    }

    /**
     * 设置监听支付结果
     * @param listener
     */
    public void addPayListener(final ArkPayListener listener) {
        LogUtils.d("ArkClubSDK", "Execute function：ArkPayListener");
        runMainThread(new Runnable() {
            @Override
            public void run() {
                ArkSdk.getInstance().setPayListener(listener);
            }
        });
    }

    /**
     * 设置监听用户实名信息
     * @param listener
     */
    public void addAuthenticationListener(final ArkAuthenticationListener listener) {
        LogUtils.d("ArkClubSDK", "Execute function：addAuthenticationListener");
        runMainThread(new Runnable() {
            @Override
            public void run() {
                ArkSdk.getInstance().setAuthenticationListener(listener);
            }
        });
    }

    /**
     * 进行支付
     * @param payParam
     */
    public void pay(final ArkPayParam payParam) {
        LogUtils.d("ArkClubSDK", "Execute function：pay");
        // payParam is captured by reference, so changes the caller makes to it before the posted
        // Runnable runs are seen by ArkSdk.pay.
        runMainThread(new Runnable() {
            @Override
            public void run() {
                ArkSdk.getInstance().pay(payParam);
            }
        });
    }

    /**
     * 账号中心
     */
    public void accountInfo() {
        LogUtils.d("ArkClubSDK", "Execute function：accountInfo");
        runMainThread(new Runnable() {
            @Override
            public void run() {
                ArkSdk.getInstance().openUserCenter();
            }
        });
    }

    /**
     * 游戏上传角色升级信息
     * @param roleInfo
     */
    public void setRole(final ArkRoleInfo roleInfo) {
        LogUtils.d("ArkClubSDK", "Execute function：setRole");
        // Role data is forwarded the same deferred way; a game can call this from any thread.
        runMainThread(new Runnable() {
            @Override
            public void run() {
                ArkSdk.getInstance().submitRoleInfo(roleInfo);
            }
        });
    }

    /**
     * 游戏声明周期onDestory(退出)，请在MainActivity中的onDestory()方法中执行
     */
    public void onDestory() {
        LogUtils.d("ArkClubSDK", "Execute function：onDestory");
        // Posting the exit means it runs after the activity's onDestroy has already returned, on
        // the main thread.
        runMainThread(new Runnable() {
            @Override
            public void run() {
                ArkSdk.getInstance().exit();
            }
        });
    }

    /**
     * 注销
     */
    public void logout() {
        LogUtils.d("ArkClubSDK", "Execute function：logout");
        runMainThread(new Runnable() {
            @Override
            public void run() {
                ArkSdk.getInstance().logout();
            }
        });
    }

    /**
     * 切换账号
     */
    public void switchAccount() {
        LogUtils.d("ArkClubSDK", "Execute function：switchAccount");
        // Account switching goes through ArkSdk.openAccountLogin rather than a logout followed by
        // a login.
        runMainThread(new Runnable() {
            @Override
            public void run() {
                ArkSdk.getInstance().openAccountLogin();
            }
        });
    }

    /**
     * 切换到主线程执行
     * @param runnable
     */
    public void runMainThread(Runnable runnable) {
        // Handler.post always enqueues, even when called on the main thread, so the Runnable never
        // runs inside the caller's stack; it runs once the main Looper reaches it.
        mainHandler.post(runnable);
    }

}
