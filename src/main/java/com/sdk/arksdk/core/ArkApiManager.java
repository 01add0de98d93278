/*
 * Turns SDK actions (payment orders, visitor and account login, logout, role and login reports,
 * activation, startup config, real-name checks, red-packet tasks) into signed HTTP calls through
 * one shared instance. Each method puts its parameters into a string map, signs the JSON of that
 * map with ArkSignUtils, and passes the app id, the signature and the map's values to a service
 * method that ApiClient subscribes to through an HttpSubscriber. Results go to CallbackManager,
 * UserInfo, Tracking, SdkManager or a caller's ArkResultListener. Per-operation in-progress flags
 * drop repeat calls until a callback clears them, and both login paths save the user before
 * reportLogin reads it back.
 */
package com.sdk.arksdk.core;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.reyun.tracking.sdk.Tracking;
import com.sdk.arksdk.ArkSdk;
import com.sdk.arksdk.config.Config;
import com.sdk.arksdk.bean.ArkLoginCodeEnum;
import com.sdk.arksdk.bean.ArkPayInfoStateBean;
import com.sdk.arksdk.bean.ArkPayParam;
import com.sdk.arksdk.bean.ArkRoleInfo;
import com.sdk.arksdk.core.analytics.AnalyticsHelper;
import com.sdk.arksdk.entity.ArkCreateOrderEntity;
import com.sdk.arksdk.entity.ArkLoginUserInfoEntity;
import com.sdk.arksdk.entity.ArkRedBindRoleEntity;
import com.sdk.arksdk.entity.ArkRedGiftListEntity;
import com.sdk.arksdk.entity.ArkRedRoleInfoEntity;
import com.sdk.arksdk.entity.RealEntity;
import com.sdk.arksdk.entity.SysInitEntity;
import com.sdk.arksdk.http.ApiClient;
import com.sdk.arksdk.http.callback.ApiCallback;
import com.sdk.arksdk.http.callback.ApiException;
import com.sdk.arksdk.http.callback.ApiRequestFactory;
import com.sdk.arksdk.http.callback.HttpSubscriber;
import com.sdk.arksdk.listener.ArkResultListener;
import com.sdk.arksdk.ui.activity.ArkAccountLoginActivity;
import com.sdk.arksdk.ui.activity.ArkPayActivity;
import com.sdk.arksdk.ui.activity.ArkRealNameActivity;
import com.sdk.arksdk.utils.DeviceIds;
import com.sdk.arksdk.utils.AppContextHolder;
import com.sdk.arksdk.utils.ArkSignUtils;
import com.sdk.arksdk.utils.tracking.TrackingManager;
import com.sdk.arksdk.utils.storage.ArkConfigKeys;
import com.sdk.arksdk.utils.storage.ArkSpStore;
import com.sdk.arksdk.utils.storage.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件请求创建通道类
 */
public class ArkApiManager {
    /**
     * 静态内部类单例模式
     */
    private static class SingletonHolder {
        /**
         * 单例对象
         */
        private static final ArkApiManager instance = new ArkApiManager();
    }

    /**
     * Private so the only instance is the one SingletonHolder builds; the in-progress flags below
     * live on that instance and are shared by every caller.
     */
    private ArkApiManager() {
    }

    /**
     * The holder class is initialized on first access, so the instance is created lazily and only
     * once per class loader.
     */
    public static ArkApiManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Each flag is set before a request is sent and cleared in both of its callbacks, so a second
     * call of the same operation while one is pending returns without doing anything;
     * accountLogin, reportLogin and the red-packet methods have no such flag.
     */
    private boolean payInProgress = false;
    private boolean logoutInProgress = false;
    private boolean roleReportInProgress = false;
    private boolean loginInProgress = false;
    private boolean activateInProgress = false;
    private boolean initInProgress = false;

    /**
     * 创建支付订单
     *
     * @param payParam 请求参数
     */
    public void createPayOrder(final ArkPayParam payParam) {
        // A pay request already in flight makes this call a no-op, and the caller gets no failure
        // callback for the dropped order.
        if (payInProgress) {
            return;
        }
        payInProgress = true;
        // Both product_price and amount get the same string form of the price, and every role
        // field comes from the ArkRoleInfo inside payParam, so that object must be non-null or
        // this method throws before any request.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", UserInfo.getUserId());
        map.put("cp_order_id", payParam.getCp_order_id());
        map.put("product_id", payParam.getProduct_id());
        map.put("product_name", payParam.getProduct_name());
        map.put("product_price", payParam.getProduct_price() + "");
        map.put("product_desc", payParam.getProduct_desc());
        map.put("product_count", payParam.getProduct_count());
        map.put("server_id", payParam.getArkRoleInfo().getServer_id());
        map.put("server_name", payParam.getArkRoleInfo().getServer_name());
        map.put("role_id", payParam.getArkRoleInfo().getRole_id());
        map.put("role_name", payParam.getArkRoleInfo().getRole_name());
        map.put("role_level", payParam.getArkRoleInfo().getRole_level());
        map.put("role_vip", payParam.getArkRoleInfo().getRole_vip());
        map.put("amount", payParam.getProduct_price() + "");
        map.put("ext", payParam.getExt());
        // The signature covers the JSON of the map as filled above, and the request then reads
        // every argument back out of the same map, so what is signed and what is sent match; a
        // field added to the request but not to the map would be sent unsigned.
        String sign = ArkSignUtils.sign(AppContextHolder.toJson(map));
        String appId = UserInfo.getAppId();
        // ApiClient subscribes the service call and the outcome arrives later in the ApiCallback
        // below, so this method returns before the order exists.
        ApiClient.getInstance().subscribe(ApiRequestFactory.getService().createOrder(appId, sign,
                map.get("user_id"), map.get("cp_order_id"),
                map.get("product_id"), map.get("product_name"),
                map.get("product_price"), map.get("product_desc"),
                map.get("product_count"), map.get("server_id"),
                map.get("server_name"), map.get("role_id"),
                map.get("role_name"), map.get("role_level"),
                map.get("role_vip"), map.get("amount"),
                map.get("ext")),
                new HttpSubscriber(new ApiCallback<ArkCreateOrderEntity>() {
                    @Override
                    public void onSuccess(ArkCreateOrderEntity data) {
                        // Cleared first so every exit from this callback, including the early
                        // return below, frees the flag for the next order.
                        payInProgress = false;
                        LogUtils.d("ArkClubSDK", "订单创建成功");
                        // The pay screen can open only when the server returned both an order
                        // number and a pay_type list; otherwise the player sees a toast and no pay
                        // callback reaches the game.
                        if (!TextUtils.isEmpty(data.getOrder_no()) && data.getPay_type() != null) {
                            // The order is reported to Tracking in CNY with the caller's price
                            // before the pay channels are checked, so it is reported even when no
                            // channel ends up enabled.
                            Tracking.setOrder(data.getOrder_no(), "CNY", payParam.getProduct_price());
                            //创建订单的对象，里面存放订单的基本信息，把对象转成json传递，在支付界面再解析对象
                            ArkPayInfoStateBean arkPayInfoStateBean = new ArkPayInfoStateBean();
                            // pay_type entries switch channels on: 1 sets the Ali flag and 3 the
                            // Wx flag, and any other value is ignored. For example [1, 3] enables
                            // both, [3] only Wx, and [2] neither, which leads to the toast in the
                            // else branch below.
                            for (int i : data.getPay_type()) {
                                if (i == 1) {
                                    arkPayInfoStateBean.setAli(true);
                                } else if (i == 3) {
                                    arkPayInfoStateBean.setWx(true);
                                }
                            }
                            arkPayInfoStateBean.setOrderOn(data.getOrder_no());
                            arkPayInfoStateBean.setPrice(payParam.getProduct_price());
                            arkPayInfoStateBean.setProduct_count(payParam.getProduct_count());
                            arkPayInfoStateBean.setProduct_id(payParam.getProduct_id());
                            arkPayInfoStateBean.setProduct_name(payParam.getProduct_name());
                            // At least one channel must be enabled to open the pay screen; the
                            // bean carries the order number, price, count, product id and name for
                            // it.
                            if (arkPayInfoStateBean.isAli() || arkPayInfoStateBean.isWx()) {
                                //把ArkPayInfoStateBean对象转成json传递
                                String json = new Gson().toJson(arkPayInfoStateBean, new TypeToken<ArkPayInfoStateBean>() {
                                }.getType());
                                // ArkPayActivity receives the order as the ArkPayOrderInfo extra
                                // and parses it back; an empty JSON is reported through
                                // notifyPayFailed instead of opening the screen.
                                if (TextUtils.isEmpty(json)) {
                                    CallbackManager.getInstance().notifyPayFailed("订单创建失败");
                                    return;
                                }
                                // The screen is started from ArkSdk's stored activity, the same
                                // one used for the toasts and for the subscriber.
                                ArkSdk.startActivityWithIntent(ArkSdk.getInstance().getActivity(),
                                        ArkPayActivity.class,
                                        new Intent(ArkSdk.getInstance().getActivity(), ArkPayActivity.class)
                                                .putExtra("ArkPayOrderInfo", json));
                            } else {
                                // The server gave an order but no channel this code recognizes, so
                                // the player only gets a toast and the game gets no pay callback.
                                Toast.makeText(ArkSdk.getInstance().getActivity(), "请联系客服开启支付通道！", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ArkSdk.getInstance().getActivity(), "支付订单生成错误，请重新支付！", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(ApiException exception) {
                        // A failed order request clears the flag and reports through
                        // notifyPayFailed, unlike the toast-only paths in onSuccess.
                        payInProgress = false;
                        CallbackManager.getInstance().notifyPayFailed("支付订单生成错误，请重新支付");
                        LogUtils.d("ArkClubSDK", "订单创建失败---->errorCode：" + exception.getErrorCode() + "------>msg：" + exception.getMessage());
                    }
                }, ArkSdk.getInstance().getActivity(), true));
    }

    /**
     * 登出
     */
    public void logout() {
        // Sends the stored user id and token; both callbacks only clear the flag and log, so
        // nothing local is cleared here and no listener hears the result.
        if (logoutInProgress) {
            return;
        }
        logoutInProgress = true;
        Map<String, String> map = new HashMap<>();
        map.put("user_id", UserInfo.getUserId());
        map.put("token", UserInfo.getToken());
        String sign = ArkSignUtils.sign(AppContextHolder.toJson(map));
        String appId = UserInfo.getAppId();
        ApiClient.getInstance().subscribe(ApiRequestFactory.getService().logout(appId, sign, map.get("user_id"), map.get("token")),
                new HttpSubscriber(new ApiCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        logoutInProgress = false;
                        LogUtils.d("ArkClubSDK", "退出成功");
                    }

                    @Override
                    public void onError(ApiException exception) {
                        logoutInProgress = false;
                        LogUtils.d("ArkClubSDK", "登出失败---->errorCode：" + exception.getErrorCode() + "------>msg：" + exception.getMessage());
                    }
                }, ArkSdk.getInstance().getActivity()));
    }

    /**
     * 角色上报
     *
     * @param arkRoleInfo 请求参数
     */
    public void reportRole(ArkRoleInfo arkRoleInfo) {
        // A report made while one is pending is dropped, not queued. Role reports use the keys uid
        // and level, unlike user_id and role_level in createPayOrder.
        if (roleReportInProgress) {
            return;
        }
        roleReportInProgress = true;
        Map<String, String> map = new HashMap<>();
        map.put("uid", UserInfo.getUserId());
        map.put("server_id", arkRoleInfo.getServer_id());
        map.put("server_name", arkRoleInfo.getServer_name());
        map.put("role_id", arkRoleInfo.getRole_id());
        map.put("role_name", arkRoleInfo.getRole_name());
        map.put("level", arkRoleInfo.getRole_level());
        String sign = ArkSignUtils.sign(AppContextHolder.toJson(map));
        String appId = UserInfo.getAppId();
        // reportGameRole receives the fields in the order uid, server, role, level; both callbacks
        // just clear the flag and log.
        ApiClient.getInstance().subscribe(ApiRequestFactory.getService().reportGameRole(appId, sign, map.get("uid"),
                map.get("server_id"), map.get("server_name"),
                map.get("role_id"), map.get("role_name"), map.get("level")),
                new HttpSubscriber(new ApiCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        roleReportInProgress = false;
                        LogUtils.d("ArkClubSDK", "角色上报成功");
                    }

                    @Override
                    public void onError(ApiException exception) {
                        roleReportInProgress = false;
                        LogUtils.d("ArkClubSDK", "角色上报失败---->errorCode：" + exception.getErrorCode() + "------>msg：" + exception.getMessage());
                    }
                }, ArkSdk.getInstance().getActivity(), false));
    }

    /**
     * 设备登录
     */
    public void deviceLogin() {
        // Visitor login: device details are collected through DeviceIds and sent to
        // registerVisitor, with device_type and user_type as fixed strings.
        if (loginInProgress) {
            return;
        }
        loginInProgress = true;
        Map<String, String> map = new HashMap<>();
        map.put("device_type", "1");
        map.put("device", DeviceIds.getDeviceModel());
        map.put("device_system", DeviceIds.getSystemVersion());
        map.put("device_no", DeviceIds.getDeviceNo(ArkSdk.getInstance().getActivity()));
        map.put("unique_id", DeviceIds.getUniqueId());
        map.put("mac", DeviceIds.getMacAddress(ArkSdk.getInstance().getActivity()));
        map.put("ip", DeviceIds.getIpAddress(ArkSdk.getInstance().getActivity()));
        map.put("ua", DeviceIds.getUserAgent(ArkSdk.getInstance().getActivity()));
        map.put("user_type", "2");
        String sign = ArkSignUtils.sign(AppContextHolder.toJson(map));
        String appId = UserInfo.getAppId();
        // unique_id is signed as part of the map and handed to registerVisitor as its last
        // argument, after user_type.
        ApiClient.getInstance().subscribe(ApiRequestFactory.getService().registerVisitor(appId, sign,
                map.get("device_type"), map.get("device"), map.get("device_system"), map.get("device_no"),
                map.get("mac"), map.get("ip"), map.get("ua"), map.get("user_type"), map.get("unique_id")),
                new HttpSubscriber(new ApiCallback<ArkLoginUserInfoEntity>() {
                    @Override
                    public void onSuccess(ArkLoginUserInfoEntity arkLoginUserInfoEntity) {
                        loginInProgress = false;
                        // The register event goes to Tracking only for a non-empty user id, but
                        // the user info is saved and the login steps below run either way.
                        if (arkLoginUserInfoEntity != null && !TextUtils.isEmpty(arkLoginUserInfoEntity.getUser_id())) {
                            Tracking.setRegisterWithAccountID(arkLoginUserInfoEntity.getUser_id());
                        }
                        // Saving must come before reportLogin, which reads the user id back from
                        // UserInfo rather than from this entity.
                        UserInfo.saveUserInfo(arkLoginUserInfoEntity);
                        ArkApiManager.getInstance().reportLogin();
                        LogUtils.d("ArkClubSDK", "登录成功");
                        // The game receives the entity as JSON; the error path sends a plain
                        // message with the same code, so a listener has to look at the first
                        // argument to tell success from failure.
                        CallbackManager.getInstance().onLoginResult(AppContextHolder.toJson(arkLoginUserInfoEntity), ArkLoginCodeEnum.UserStartUpLogin.getCode());
                        // TrackingManager gets getCurrentActivity while the other calls here use
                        // getActivity.
                        TrackingManager.getInstance().onUserLogin(ArkSdk.getInstance().getCurrentActivity());
                        SdkManager.getInstance().showFloatView();
                        // Runs on every successful visitor login, not only the first.
                        AnalyticsHelper.onWechatRegister();
                    }

                    @Override
                    public void onError(ApiException exception) {
                        LogUtils.d("ArkClubSDK", "登录失败");
                        CallbackManager.getInstance().onLoginResult("登录失败，请重试！", ArkLoginCodeEnum.UserStartUpLogin.getCode());
                        loginInProgress = false;
                    }
                }, ArkSdk.getInstance().getActivity()));
    }

    /**
     * 登录上报
     */
    public void reportLogin() {
        // Reads the id that the login callbacks just saved. There is no in-progress flag, so each
        // successful login sends one report, and Tracking is told of the login before the request,
        // so that fires even if the report fails.
        String uid = UserInfo.getUserId();
        Tracking.setLoginSuccessBusiness(uid);
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("device_type", "1");
        map.put("device", DeviceIds.getDeviceModel());
        map.put("device_system", DeviceIds.getSystemVersion());
        map.put("device_no", DeviceIds.getDeviceNo(ArkSdk.getInstance().getActivity()));
        map.put("mac", DeviceIds.getMacAddress(ArkSdk.getInstance().getActivity()));
        map.put("ip", DeviceIds.getIpAddress(ArkSdk.getInstance().getActivity()));
        map.put("ua", DeviceIds.getUserAgent(ArkSdk.getInstance().getActivity()));
        String sign = ArkSignUtils.sign(AppContextHolder.toJson(map));
        String appId = UserInfo.getAppId();
        ApiClient.getInstance().subscribe(ApiRequestFactory.getService().reportGameLogin(appId, sign,
                map.get("uid"), map.get("device_type"),
                map.get("device"), map.get("device_system"),
                map.get("device_no"), map.get("mac"),
                map.get("ip"), map.get("ua")),
                new HttpSubscriber(new ApiCallback<Object>() {
                    // The result is only logged; the game was already told the login succeeded,
                    // whether or not this report gets through.
                    @Override
                    public void onSuccess(Object data) {
                        LogUtils.d("ArkClubSDK", "登录上报成功");
                    }

                    @Override
                    public void onError(ApiException exception) {
                        LogUtils.d("ArkClubSDK", "登录上报失败---->errorCode：" + exception.getErrorCode() + "------>msg：" + exception.getMessage());
                    }
                }, ArkSdk.getInstance().getActivity(), false));
    }

    /**
     * 账号登录
     *
     * @param userName 账号
     * @param password 密码
     */
    public void accountLogin(final String userName, final String password) {
        // A progress handler is started here, and every ending below, whether success, failure or
        // the account-check redirect, stops it with stopHttpHandler.
        SdkManager.getInstance().createHttpHandler("登录中...");
        SdkManager.getInstance().sendStartMessage();
        // No in-progress flag guards account login, so each call sends its own requests.
        Map<String, String> map = new HashMap<>();
        map.put("username", userName);
        map.put("password", password);
        // This signature is over username and password and is kept in a local, so it still matches
        // the nested login below even after the map is cleared and refilled for the device check.
        String sign = ArkSignUtils.sign(AppContextHolder.toJson(map));
        final String appId = UserInfo.getAppId();
        // When real-name is required the device-account check is skipped and login goes straight
        // through; otherwise checkUser runs first.
        if (SdkManager.getInstance().isRealNameRequired()) {
            // 登录
            ApiClient.getInstance().subscribe(ApiRequestFactory.getService().login(appId, sign, userName, password),
                    new HttpSubscriber(new ApiCallback<ArkLoginUserInfoEntity>() {
                        @Override
                        public void onSuccess(ArkLoginUserInfoEntity arkLoginUserInfoEntity) {
                            SdkManager.getInstance().stopHttpHandler();
                            // As in deviceLogin, the user is saved before reportLogin so the
                            // report carries the new id.
                            UserInfo.saveUserInfo(arkLoginUserInfoEntity);
                            CallbackManager.getInstance().onLoginResult(AppContextHolder.toJson(arkLoginUserInfoEntity), ArkLoginCodeEnum.UserStartUpLogin.getCode());
                            SdkManager.getInstance().showFloatView();
                            ArkApiManager.getInstance().reportLogin();
                            LogUtils.d("ArkClubSDK", "登录成功");
                        }

                        @Override
                        public void onError(ApiException exception) {
                            SdkManager.getInstance().stopHttpHandler();
                            LogUtils.d("ArkClubSDK", "登录失败---->errorCode：" + exception.getErrorCode() + "------>msg：" + exception.getMessage());
                            // Failure passes the server's message straight to the game's login
                            // callback with the same code as success.
                            CallbackManager.getInstance().onLoginResult(exception.getMessage(), ArkLoginCodeEnum.UserStartUpLogin.getCode());
                        }
                    }, ArkSdk.getInstance().getActivity()));
        } else {
            // 判断当前设备账号
            map.clear();
            // The same map is reused for the device-account check and gets its own signature over
            // user_id and device_no.
            map.put("user_id", UserInfo.getUserId());
            map.put("device_no", DeviceIds.getDeviceNo(ArkSdk.getInstance().getActivity()));
            String checkUserSign = ArkSignUtils.sign(AppContextHolder.toJson(map));
            ApiClient.getInstance().subscribe(ApiRequestFactory.getService().checkUser(appId, checkUserSign, map.get("user_id"), map.get("device_no")),
                    new HttpSubscriber(new ApiCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            // Only the exact string true opens ArkAccountLoginActivity with
                            // isCheckCurAccount false, and then no login result is sent to the
                            // game; any other reply, including null, goes on to the normal login.
                            if ("true".equals(data)) {
                                SdkManager.getInstance().stopHttpHandler();
                                ArkSdk.startActivityWithIntent(ArkSdk.getInstance().getActivity(),
                                        ArkAccountLoginActivity.class,
                                        new Intent(ArkSdk.getInstance().getActivity(), ArkAccountLoginActivity.class)
                                                .putExtra("isCheckCurAccount", false));
                            } else {
                                // 登录
                                ApiClient.getInstance().subscribe(ApiRequestFactory.getService().login(appId, sign, userName, password),
                                        new HttpSubscriber(new ApiCallback<ArkLoginUserInfoEntity>() {
                                            @Override
                                            public void onSuccess(ArkLoginUserInfoEntity arkLoginUserInfoEntity) {
                                                SdkManager.getInstance().stopHttpHandler();
                                                // Same order as the direct branch: save, tell the
                                                // game, show the float view, then report the login.
                                                UserInfo.saveUserInfo(arkLoginUserInfoEntity);
                                                CallbackManager.getInstance().onLoginResult(AppContextHolder.toJson(arkLoginUserInfoEntity), ArkLoginCodeEnum.UserStartUpLogin.getCode());
                                                SdkManager.getInstance().showFloatView();
                                                ArkApiManager.getInstance().reportLogin();
                                                LogUtils.d("ArkClubSDK", "登录成功");
                                            }

                                            @Override
                                            public void onError(ApiException exception) {
                                                SdkManager.getInstance().stopHttpHandler();
                                                LogUtils.d("ArkClubSDK", "登录失败---->errorCode：" + exception.getErrorCode() + "------>msg：" + exception.getMessage());
                                                CallbackManager.getInstance().onLoginResult(exception.getMessage(), ArkLoginCodeEnum.UserStartUpLogin.getCode());
                                            }
                                        }, ArkSdk.getInstance().getActivity(), false));
                            }
                        }

                        @Override
                        public void onError(ApiException exception) {
                            SdkManager.getInstance().stopHttpHandler();
                            LogUtils.d("ArkClubSDK", "登录失败---->errorCode：" + exception.getErrorCode() + "------>msg：" + exception.getMessage());
                            CallbackManager.getInstance().onLoginResult(exception.getMessage(), ArkLoginCodeEnum.UserStartUpLogin.getCode());
                        }
                    }, ArkSdk.getInstance().getActivity(), false));
        }
    }

    /**
     * 激活
     */
    public void activate() {
        if (activateInProgress) {
            return;
        }
        activateInProgress = true;
        // When UserInfo reports the device as activated, the method returns before any request is
        // built.
        if (UserInfo.isActivated()) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("device_type", "1");
        map.put("device", DeviceIds.getDeviceModel());
        map.put("device_system", DeviceIds.getSystemVersion());
        map.put("device_no", DeviceIds.getDeviceNo(ArkSdk.getInstance().getActivity()));
        map.put("unique_id", DeviceIds.getUniqueId());
        map.put("mac", DeviceIds.getMacAddress(ArkSdk.getInstance().getActivity()));
        map.put("ip", DeviceIds.getIpAddress(ArkSdk.getInstance().getActivity()));
        map.put("ua", DeviceIds.getUserAgent(ArkSdk.getInstance().getActivity()));
        String sign = ArkSignUtils.sign(AppContextHolder.toJson(map));
        String appId = UserInfo.getAppId();
        // reportGameActive takes the same device fields as registerVisitor, without user_type.
        ApiClient.getInstance().subscribe(ApiRequestFactory.getService().reportGameActive(appId, sign, map.get("device_type"),
                map.get("device"), map.get("device_system"), map.get("device_no"), map.get("mac"),
                map.get("ip"), map.get("ua"), map.get("unique_id")),
                new HttpSubscriber(new ApiCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        activateInProgress = false;
                        // Writes the activated mark under KEY_ACTIVATED in the ACTIVATE_SP_NAME
                        // store; failures write nothing.
                        ArkSpStore.getInstance(ArkConfigKeys.ACTIVATE_SP_NAME).put(ArkConfigKeys.KEY_ACTIVATED, true);
                        LogUtils.d("ArkClubSDK", "激活成功");
                    }

                    @Override
                    public void onError(ApiException exception) {
                        activateInProgress = false;
                        // Error code 1002 is logged at error level with the configuration message;
                        // every other code is logged at debug level.
                        if ("1002".equals(exception.getErrorCode())) {
                            LogUtils.e("ArkClubSDK", "配置错误------>ArkGameID 和 ArkSign 配置错误");
                        } else {
                            LogUtils.d("ArkClubSDK", "激活失败---->errorCode：" + exception.getErrorCode() + "------>msg：" + exception.getMessage());
                        }
                    }
                }, ArkSdk.getInstance().getActivity(), false));
    }

    /**
     * 初始化
     */
    public void init(Application application) {
        // Unlike the other calls, this passes the given Application rather than ArkSdk's activity
        // to HttpSubscriber.
        if (initInProgress) {
            return;
        }
        initInProgress = true;
        // Both background paths are reset to empty before the request, so after a failed init they
        // stay empty rather than keeping earlier values.
        Config.landscapeBgPath = "";
        Config.portraitBgPath = "";
        Map<String, String> map = new HashMap<>();
        map.put("appId", UserInfo.getAppId());
        String sign = ArkSignUtils.sign(AppContextHolder.toJson(map));
        String appId = UserInfo.getAppId();
        // The app id goes to initSystem both as the first argument and as the signed appId field.
        ApiClient.getInstance().subscribe(ApiRequestFactory.getService().initSystem(appId, sign, map.get("appId")),
                new HttpSubscriber(new ApiCallback<SysInitEntity>() {
                    @Override
                    public void onSuccess(SysInitEntity entity) {
                        initInProgress = false;
                        LogUtils.d("ArkClubSDK", "初始化成功");
                        // Backslashes are stripped from a non-empty URL, so a\/bg.png becomes
                        // a/bg.png; an empty URL leaves its path empty.
                        if (!TextUtils.isEmpty(entity.getHorizontalUrl())) {
                            Config.landscapeBgPath = entity.getHorizontalUrl().replace("\\", "");
                        }
                        if (!TextUtils.isEmpty(entity.getVerticalUrl())) {
                            Config.portraitBgPath = entity.getVerticalUrl().replace("\\", "");
                        }
                    }

                    @Override
                    public void onError(ApiException exception) {
                        initInProgress = false;
                        LogUtils.d("ArkClubSDK", "初始化失败---->errorCode：" + exception.getErrorCode() + "------>msg：" + exception.getMessage());
                    }
                }, application, false));
    }

    private boolean realNameInProgress = false;
    /**
     * Counts attempts of checkRealName under error code -1; it starts at 1 and goes back to 1 on
     * success or after the last retry.
     */
    private int retryCount = 1;

    /**
     * Asks the server whether the player must be shown the real-name screen; if not, or once
     * retries run out, SdkManager's countdown timer is started when present.
     */
    public void checkRealName() {
        if (realNameInProgress) {
            return;
        }
        realNameInProgress = true;
        Map<String, String> map = new HashMap<>();
        map.put("appId", UserInfo.getAppId());
        map.put("uid", UserInfo.getUserId());
        String sign = ArkSignUtils.sign(AppContextHolder.toJson(map));
        String appId = UserInfo.getAppId();
        ApiClient.getInstance().subscribe(ApiRequestFactory.getService().checkRealName(appId, sign,
                map.get("appId"), map.get("uid")),
                new HttpSubscriber(new ApiCallback<RealEntity>() {
                    @Override
                    public void onSuccess(RealEntity data) {
                        realNameInProgress = false;
                        retryCount = 1;
                        // Only an isTan value of exactly 1 opens ArkRealNameActivity with
                        // EntranceClass 10005 and tells the game through
                        // notifyForceAuthentication; any other value or a null body starts the
                        // countdown timer instead.
                        if (data != null && "1".equals(data.getIsTan())) {//显示
                            ArkSdk.startActivityWithIntent(ArkSdk.getInstance().getActivity(), ArkRealNameActivity.class,
                                    new Intent(ArkSdk.getInstance().getActivity(), ArkRealNameActivity.class)
                                            .putExtra("EntranceClass", 10005));
                            CallbackManager.getInstance().notifyForceAuthentication();
                        } else {
                            // countDownTimer is read from SdkManager and started only when it has
                            // been created.
                            if (SdkManager.getInstance().countDownTimer != null) {
                                SdkManager.getInstance().countDownTimer.start();
                            }
                        }
                    }

                    @Override
                    public void onError(ApiException exception) {
                        // Cleared before the retry so the recursive call is not dropped by the
                        // guard at the top.
                        realNameInProgress = false;
                        // Only error code -1 retries. Trace: the first failure makes retryCount 2
                        // and retries, 3 and 4 retry too, and the fourth failure makes it 5, which
                        // fails the test, resets it to 1 and starts the timer, four requests in
                        // all. Other error codes neither retry nor start the timer.
                        if ("-1".equals(exception.getErrorCode())) {
                            retryCount++;
                            if (retryCount < 5) {
                                checkRealName();
                            } else {
                                retryCount = 1;
                                if (SdkManager.getInstance().countDownTimer != null) {
                                    SdkManager.getInstance().countDownTimer.start();
                                }
                            }
                        }
                    }
                }, ArkSdk.getInstance().getActivity(), false));
    }

    /**
     * 获取用户红包信息
     *
     * @param listener 请求回调
     */
    public void getRedRoleInfo(final ArkResultListener listener) {
        // Like the red-packet calls below, this signs the user fields, sends them and hands the
        // entity or exception to the listener unchanged; with a null listener the request still
        // goes out but nobody hears the result.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", UserInfo.getUserId());
        String sign = ArkSignUtils.sign(AppContextHolder.toJson(map));
        String appId = UserInfo.getAppId();
        ApiClient.getInstance().subscribe(ApiRequestFactory.getService().getRedRole(appId, sign, map.get("user_id")),
                new HttpSubscriber(new ApiCallback<ArkRedRoleInfoEntity>() {
                    @Override
                    public void onSuccess(ArkRedRoleInfoEntity data) {
                        if (listener != null) {
                            listener.onSuccess(data);
                        }
                    }

                    @Override
                    public void onError(ApiException exception) {
                        if (listener != null) {
                            listener.onError(exception);
                        }
                    }
                }, ArkSdk.getInstance().getActivity(), false));
    }

    /**
     * 获取领取红包记录列表
     *
     * @param roleId   角色id
     * @param listener 请求回调
     */
    public void getRedGiftList(String roleId, final ArkResultListener<ArkRedGiftListEntity> listener) {
        // Scoped to one role: the record list is fetched for the stored user and the given roleId.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", UserInfo.getUserId());
        map.put("role_id", roleId);
        String sign = ArkSignUtils.sign(AppContextHolder.toJson(map));
        String appId = UserInfo.getAppId();
        ApiClient.getInstance().subscribe(ApiRequestFactory.getService().getGiftList(appId, sign, map.get("user_id"), map.get("role_id")),
                new HttpSubscriber(new ApiCallback<ArkRedGiftListEntity>() {
                    @Override
                    public void onSuccess(ArkRedGiftListEntity data) {
                        if (listener != null) {
                            listener.onSuccess(data);
                        }
                    }

                    @Override
                    public void onError(ApiException apiException) {
                        if (listener != null) {
                            listener.onError(apiException);
                        }
                    }
                }, ArkSdk.getInstance().getActivity(), false));
    }

    /**
     * 获取角色绑定信息
     *
     * @param listener 请求回调
     */
    public void getRedBindRole(final ArkResultListener<ArkRedBindRoleEntity> listener) {
        // Only the stored user id is sent; the reply arrives typed as ArkRedBindRoleEntity.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", UserInfo.getUserId());
        String sign = ArkSignUtils.sign(AppContextHolder.toJson(map));
        String appId = UserInfo.getAppId();
        ApiClient.getInstance().subscribe(ApiRequestFactory.getService().bindRedRole(appId, sign, map.get("user_id")),
                new HttpSubscriber(new ApiCallback<ArkRedBindRoleEntity>() {
                    @Override
                    public void onSuccess(ArkRedBindRoleEntity data) {
                        if (listener != null) {
                            listener.onSuccess(data);
                        }
                    }

                    @Override
                    public void onError(ApiException apiException) {
                        if (listener != null) {
                            listener.onError(apiException);
                        }
                    }
                }, ArkSdk.getInstance().getActivity(), true));
    }

    /**
     * 实名认证
     *
     * @param accountName 支付宝账号
     * @param name        真实姓名
     * @param listener    请求回调
     */
    public void realNameAuth(String accountName, String name, final ArkResultListener listener) {
        // accountName goes out as user_ali_name and name as user_real_name to the bindAliAccount
        // service, and the listener gets the reply body as a plain Object.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", UserInfo.getUserId());
        map.put("user_ali_name", accountName);
        map.put("user_real_name", name);
        String sign = ArkSignUtils.sign(AppContextHolder.toJson(map));
        String appId = UserInfo.getAppId();
        ApiClient.getInstance().subscribe(ApiRequestFactory.getService().bindAliAccount(appId, sign, map.get("user_id"), map.get("user_ali_name"), map.get("user_real_name")),
                new HttpSubscriber(new ApiCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        if (listener != null) {
                            listener.onSuccess(data);
                        }
                    }

                    @Override
                    public void onError(ApiException apiException) {
                        if (listener != null) {
                            listener.onError(apiException);
                        }
                    }
                }, ArkSdk.getInstance().getActivity(), true));
    }

    /**
     * 提交红包兑奖申请
     *
     * @param roleId   角色id
     * @param roleName 角色名称
     * @param money    兑奖红包金额
     * @param listener 请求回调
     */
    public void submitRedMoney(String roleId, String roleName, String money, final ArkResultListener listener) {
        // money is passed on as the caller's string to the transferGift service, with no parsing
        // or range check here.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", UserInfo.getUserId());
        map.put("role_id", roleId);
        map.put("role_name", roleName);
        map.put("money", money);
        String sign = ArkSignUtils.sign(AppContextHolder.toJson(map));
        String appId = UserInfo.getAppId();
        ApiClient.getInstance().subscribe(ApiRequestFactory.getService().transferGift(appId, sign, map.get("user_id"), map.get("role_id"), map.get("role_name"), map.get("money")),
                new HttpSubscriber(new ApiCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        if (listener != null) {
                            listener.onSuccess(data);
                        }
                    }

                    @Override
                    public void onError(ApiException apiException) {
                        if (listener != null) {
                            listener.onError(apiException);
                        }
                    }
                }, ArkSdk.getInstance().getActivity(), true));
    }

    /**
     * 完成任务 绑定任务角色
     *
     * @param roleId   角色id
     * @param taskId   任务id
     * @param listener 请求回调
     */
    public void bindRedTask(String roleId, String taskId, final ArkResultListener<ArkRedBindRoleEntity> listener) {
        // Sends the user, role and task ids to the getTaskStatus service and reuses
        // ArkRedBindRoleEntity as the reply type.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", UserInfo.getUserId());
        map.put("role_id", roleId);
        map.put("task_id", taskId);
        String sign = ArkSignUtils.sign(AppContextHolder.toJson(map));
        String appId = UserInfo.getAppId();
        ApiClient.getInstance().subscribe(ApiRequestFactory.getService().getTaskStatus(appId, sign, map.get("user_id"), map.get("role_id"), map.get("task_id")),
                new HttpSubscriber(new ApiCallback<ArkRedBindRoleEntity>() {
                    @Override
                    public void onSuccess(ArkRedBindRoleEntity data) {
                        if (listener != null) {
                            listener.onSuccess(data);
                        }
                    }

                    @Override
                    public void onError(ApiException apiException) {
                        if (listener != null) {
                            listener.onError(apiException);
                        }
                    }
                }, ArkSdk.getInstance().getActivity(), true));
    }
}
