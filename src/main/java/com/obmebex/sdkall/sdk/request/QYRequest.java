/*
 * Adapts the Ark club SDK to the AllMainRequest framework through one shared instance, whose
 * Context is cast to Activity wherever the SDK needs one. doThridInit starts the SDK and registers
 * login, authentication, logout and pay listeners, which forward outcomes to the
 * OnThirdSdkListener it was given. A startup login sends the SDK token and user id as JSON to
 * checkTokenByServer, and loadData2 and loadEmptyData2 report the login outcome through
 * getTargetsdkListener(). sdkRoleInfo caches role fields that doThirdPay later copies into each
 * payment, and doThirdPay also records the order id that the pay-success callback reports.
 */
package com.obmebex.sdkall.sdk.request;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.obmebex.sdkall.constants.Constants;
import com.obmebex.sdkall.entity.Args;
import com.obmebex.sdkall.entity.CallbackInfo;
import com.obmebex.sdkall.entity.ChargeResult;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.RoleInfos;
import com.obmebex.sdkall.entity.UserInfos;
import com.obmebex.sdkall.frame.AllMainRequest;
import com.obmebex.sdkall.listener.OnThirdSdkListener;
import com.obmebex.sdkall.response.ActionsResponse;
import com.obmebex.sdkall.response.LoginResponse;
import com.obmebex.sdkall.response.Response;
import com.obmebex.sdkall.utils.LogUtil;
import com.obmebex.sdkall.utils.Utils;
import com.sdk.arksdk.ArkClubSdkApi;
import com.sdk.arksdk.bean.ArkLoginCodeEnum;
import com.sdk.arksdk.bean.ArkPayParam;
import com.sdk.arksdk.bean.ArkRoleInfo;
import com.sdk.arksdk.entity.ArkLoginUserInfo;
import com.sdk.arksdk.listener.ArkAuthenticationListener;
import com.sdk.arksdk.listener.ArkInitListener;
import com.sdk.arksdk.listener.ArkLoginListener;
import com.sdk.arksdk.listener.ArkLogoutListener;
import com.sdk.arksdk.listener.ArkPayListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 阿克SDK接入
 */
public class QYRequest extends AllMainRequest {

    /**
     * Log tag: the simple class name.
     */
    public static final String TAG = QYRequest.class.getSimpleName();

    public boolean isLogin = false;

    /**
     * Created by the first getInstance call and returned by every later call.
     */
    private static QYRequest instance;

    private Map<String, String> appInfo;

    /**
     * Overwritten by each doThirdPay call and read when the pay listener's success callback fires.
     */
    private String orderId;


    /**
     * Role fields filled only by sdkRoleInfo, and only when the role has a non-null server id;
     * until then they stay null, and initRoleInfo copies whatever they hold into each payment.
     */
    private String roleId;
    private String roleServerId;
    private String roleServerName;
    private String roleName;
    private String roleLevel;
    private String roleVip;
    private String roleBalance;
    private String rolePartyName;

    /**
     * Private, so instances come only from getInstance; it turns off the shared Constants debug
     * and log flags and reads the channel through Utils.getMeTaData under the key
     * com_game_channel.
     */
    private QYRequest(Context mCtx) {
        super(mCtx);
        Constants.getInstance().setDebug(false);
        Constants.getInstance().setLogFalg(false);
        Constants.channel = Utils.getMeTaData(mCtx, "com_game_channel");
    }

    /**
     * Only the Context passed on the first call is used; later calls ignore their argument and
     * return the existing instance.
     */
    public static QYRequest getInstance(Context mCtx) {
        LogUtil.log("------- QuanYouRequest getInstance -------");
        if (instance == null) {
            instance = new QYRequest(mCtx);
        }
        return instance;
    }

    @Override
    public String getSDKVersionName() {
        return "2.2.1";
    }

    @Override
    public String getTargetPlatgormId() {
        return "500037";
    }


    /**
     * 初始化阿克SDK并注册各类回调
     */
    @Override
    public void doThridInit(final OnThirdSdkListener listener) {
        // mCtx must be an Activity or this cast throws ClassCastException; on failure the SDK's
        // message is replaced by a fixed text with code -1.
        ArkClubSdkApi.getInstance().initSdk((Activity)mCtx, new ArkInitListener() {
            @Override
            public void initSuccess() {
                //初始化成功
                listener.onInitSucces();
                Log.e(TAG,"初始化成功");
            }

            @Override
            public void initFailed(String msg) {
                //初始化失败
                listener.onInitFail("初始化失败", -1);
                Log.e(TAG,"初始化失败:");
            }
        });

        // Only the startup-login code leads to server token verification; a switch-account login
        // does not, and any other type code is ignored.
        ArkClubSdkApi.getInstance().addLoginListener(new ArkLoginListener() {
            @Override
            public void loginSuccess(ArkLoginUserInfo userInfo, int loginTypeCode) {

                Log.e(TAG,"登录成功");
                if(ArkLoginCodeEnum.UserStartUpLogin.getCode()==loginTypeCode){
                    //首次登录，使用用户的token到服务器进行验证
                    String token=userInfo.getToken();
                    String user_id=userInfo.getUser_id();
                    Log.e(TAG,"登录成功");
                    // Success is not reported here: loadData2 or loadEmptyData2 later tell the
                    // game whether the login passed.
                    checkToken(token,user_id);
                }else if(ArkLoginCodeEnum.UserSwitchAccountLogin.getCode()==loginTypeCode){
                    //用户切换账号，先通知登出再重新登录
                    listener.onLogoutSuccess();
                    ArkClubSdkApi.getInstance().login();
                    Log.e(TAG,"切换账号登录成功");
                }
            }

            @Override
            public void loginError(String msg, int code) {
                //登录出错
               listener.onLoginFail("登录失败", -1);
            }
        });

        // Both authentication callbacks only log, and nothing is forwarded to the game.
        ArkClubSdkApi.getInstance().addAuthenticationListener(new ArkAuthenticationListener() {
            @Override
            public void forceAuthentication() {
                //试玩时间结束，强制实名认证
                Log.e(TAG,"试玩时间已过，强制实名认证");
            }

            @Override
            public void authenticationSuccess() {
                //实名认证成功
                Log.e(TAG,"实名认证成功");
            }
        });

        // Apart from the switch-account branch above, these callbacks are the only logout reports,
        // since doThridLogout does nothing.
        ArkClubSdkApi.getInstance().addLogoutListener(new ArkLogoutListener() {
            @Override
            public void logoutSuccess() {
                listener.onLogoutSuccess();
            }

            @Override
            public void logoutError(String msg) {
               listener.onLogoutFail("注销失败", -1);
            }
        });

        // Success reports the orderId field, which holds the order of the most recent doThirdPay;
        // failure drops the SDK message and uses code -1.
        ArkClubSdkApi.getInstance().addPayListener(new ArkPayListener() {
            @Override
            public void paySuccess() {
                listener.onPaySuccess(orderId);
            }

            @Override
            public void payFailed(String msg) {
                listener.onPayFail("支付失败", -1);
            }
        });


    }

    @Override
    public void doThirdLogin(OnThirdSdkListener listener) {
        // The listener argument is unused; the outcome arrives through the login listener
        // registered in doThridInit.
        ArkClubSdkApi.getInstance().login();
    }

    /**
     * Puts the token and user id JSON into Args.args and hands it to the framework's server check.
     */
    private void checkToken(String token, String user_id) {
        Args args = new Args();
        args.args = getJsonStr(token, user_id);
        checkTokenByServer(args);
    }

    /**
     * Builds {"token":…,"user_id":…}; org.json drops a key whose value is null, and if put throws,
     * the empty string is returned.
     */
    private String getJsonStr(String token, String user_id) {
        String json = "";
        JSONObject obj = new JSONObject();
        try {
            obj.put("token", token);
            obj.put("user_id", user_id);
            json = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Called when the server check returns no data; the login is reported to the game as failed
     * with the server's message and code.
     */
    @Override
    public void loadEmptyData2(int what, Response response) {
        hideDialog();
        LogUtil.log("loadEmptyData response code:" + response.getCode() + " | msg:" + response.getMessage() + " | what:" + what);
        getTargetsdkListener().onLoginFail(response.getMessage(), response.getCode());
    }

    @Override
    public void loadData2(int what, Response response) {
        // The dialog is hidden before any result is inspected, so it closes on both success and
        // failure.
        hideDialog();
        LogUtil.log("----------- TargetRequest callback -----------");
        LogUtil.log("response code:" + response.getCode() + " | msg:" + response.getMessage() + " | what:" + what);
        CallbackInfo callbackInfo = new CallbackInfo();
        // The response is cast to LoginResponse, and its data and args are dereferenced before the
        // code is checked, so both must be non-null even when the check fails.
        ActionsResponse ar = ((LoginResponse) response).getData();
        UserInfos infos = ar.getArgs();
        LogUtil.log("args-->>" + infos.toString());
        // Only code 15 counts as a passed check: the game receives the server's user id with an
        // empty platformUserId, and any other code forwards the server's message and code to
        // onLoginFail.
        if (response.getCode() == 15) {
            callbackInfo.userId = infos.getUserId();
            callbackInfo.platformUserId = "";
            LogUtil.log("check token back--->>>" + callbackInfo.userId + " | " + callbackInfo.platformUserId);
            getTargetsdkListener().onLoginSuccess(callbackInfo);
        } else {
            getTargetsdkListener().onLoginFail(response.getMessage(), response.getCode());
        }
    }

    @Override
    public void doThridLogout(OnThirdSdkListener listener) {
        // 登出不作处理
    }

    @Override
    public void showFlaot(Activity currentAct) {

    }

    @Override
    public void hideFlaot(Activity currentAct) {

    }

    @Override
    public void doThirdPay(QYPayInfo payInfo, final ChargeResult chargeResult, final OnThirdSdkListener listener) {
        // Stored before paying so that the pay listener can report it once the SDK answers.
        orderId=chargeResult.orderId;
        ArkPayParam arkPayParam=new ArkPayParam();
        arkPayParam.setCp_order_id(orderId);
        arkPayParam.setExt("1");
        // The count is set to getMoney() as text, so a money value of 6 gives "6".
        arkPayParam.setProduct_count(payInfo.getMoney()+"");//买几个
        arkPayParam.setProduct_desc(payInfo.getProductName());//描述
        arkPayParam.setProduct_id(payInfo.getProductId());
        arkPayParam.setProduct_name(payInfo.getProductName());
        // The price is getMoney() times 100, so 6 becomes 600.
        arkPayParam.setProduct_price(payInfo.getMoney()*100);
        // Carries the role cached by the last accepted sdkRoleInfo call, or null fields if there
        // has been none.
        ArkRoleInfo arkRoleInfo=initRoleInfo();
        arkPayParam.setArkRoleInfo(arkRoleInfo);

        // The outcome comes back only through the pay listener; chargeResult is read here only for
        // its order id, and listener is not used.
        ArkClubSdkApi.getInstance().pay(arkPayParam);

    }

    /**
     * 初始化角色信息
     *
     * @return
     */
    private ArkRoleInfo initRoleInfo() {
        // Copies six of the cached role fields; the balance is not passed to the SDK.
        ArkRoleInfo roleInfo = new ArkRoleInfo();
        roleInfo.setRole_id(roleId);
        roleInfo.setRole_level(roleLevel);
        roleInfo.setRole_name(roleName);
        roleInfo.setRole_vip(roleVip);
        roleInfo.setServer_id(roleServerId);
        roleInfo.setServer_name(roleServerName);
        return roleInfo;
    }

    @Override
    public void doThridExit(OnThirdSdkListener listener) {

    }

    @Override
    public boolean isexitbyExitView() {
        return true;
    }


    /**
     * Static and shared: it holds the last non-null RoleInfos, assigned even when its server id is
     * null.
     */
    public static RoleInfos roleInfos;

    @Override
    public void sdkRoleInfo(RoleInfos roleInfo) {

        // The superclass receives every call, including null, before the null check runs.
        super.sdkRoleInfo(roleInfo);
        if (roleInfo == null) {
            return;
        }

        roleInfos=roleInfo;
        // Types 0, 1 and 2 are handled identically: a non-null server id is required, the fields
        // are cached, and the role is pushed to the SDK through setRole.
        switch (roleInfo.getInfoType()) {
            case 0:
                // Returning here keeps the previously cached role fields, so a later payment still
                // uses the last complete role.
                if (roleInfo.getServerId() == null) {
                    return;
                }
                roleId = roleInfo.getRoleId();
                roleServerId = roleInfo.getServerId();
                roleServerName = roleInfo.getServerName();
                roleName = roleInfo.getRoleName();
                roleLevel = roleInfo.getRoleLevel();
                roleVip = roleInfo.getVip();
                roleBalance = roleInfo.getBalance();
                ArkRoleInfo arkroleInfo = new ArkRoleInfo();
                arkroleInfo.setRole_id(roleId);
                arkroleInfo.setRole_level(roleLevel);
                arkroleInfo.setRole_name(roleName);
                arkroleInfo.setRole_vip(roleVip);
                arkroleInfo.setServer_id(roleServerId);
                arkroleInfo.setServer_name(roleServerName);
                ArkClubSdkApi.getInstance().setRole(arkroleInfo);
                break;
            case 1:
                if (roleInfo.getServerId() == null) {
                    return;
                }
                roleId = roleInfo.getRoleId();
                roleServerId = roleInfo.getServerId();
                roleServerName = roleInfo.getServerName();
                roleName = roleInfo.getRoleName();
                roleLevel = roleInfo.getRoleLevel();
                roleVip = roleInfo.getVip();
                roleBalance = roleInfo.getBalance();
                ArkRoleInfo arkroleInfo2 = new ArkRoleInfo();
                arkroleInfo2.setRole_id(roleId);
                arkroleInfo2.setRole_level(roleLevel);
                arkroleInfo2.setRole_name(roleName);
                arkroleInfo2.setRole_vip(roleVip);
                arkroleInfo2.setServer_id(roleServerId);
                arkroleInfo2.setServer_name(roleServerName);
                ArkClubSdkApi.getInstance().setRole(arkroleInfo2);
                break;
            case 2:
                if (roleInfo.getServerId() == null) {
                    return;
                }
                roleId = roleInfo.getRoleId();
                roleServerId = roleInfo.getServerId();
                roleServerName = roleInfo.getServerName();
                roleName = roleInfo.getRoleName();
                roleLevel = roleInfo.getRoleLevel();
                roleVip = roleInfo.getVip();
                roleBalance = roleInfo.getBalance();
                ArkRoleInfo arkroleInfo3 = new ArkRoleInfo();
                arkroleInfo3.setRole_id(roleId);
                arkroleInfo3.setRole_level(roleLevel);
                arkroleInfo3.setRole_name(roleName);
                arkroleInfo3.setRole_vip(roleVip);
                arkroleInfo3.setServer_id(roleServerId);
                arkroleInfo3.setServer_name(roleServerName);
                ArkClubSdkApi.getInstance().setRole(arkroleInfo3);
                break;
            default:
                // An unrecognised type only logs and leaves the cached role unchanged.
                LogUtil.log("The InfoType is null");
                break;
        }
    }

    @Override
    public void sdkSwitchUser() {
        // Starts the SDK's account switch; nothing is reported to the game from this method.
        ArkClubSdkApi.getInstance().switchAccount();
    }

    @Override
    public void onResume(Activity activity) {
        // Lifecycle hooks pass mCtx, not the activity argument, so the SDK always sees the
        // Activity the instance was created with.
        ArkClubSdkApi.getInstance().onResume((Activity) mCtx);
    }

    @Override
    public void onPause(Activity activity) {
        ArkClubSdkApi.getInstance().onPause((Activity) mCtx);

    }

    @Override
    public void sdkDestroy() {
        ArkClubSdkApi.getInstance().onDestory();
    }

    /**
     * onReStart, onActivityResult, onNewIntent and setcurrentmCtx are empty; of the framework
     * hooks that follow, only permission results reach the superclass.
     */
    @Override
    public void onReStart(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {
        ArkClubSdkApi.getInstance().onStart((Activity) mCtx);

    }

    @Override
    public void onStop(Activity activity) {
        ArkClubSdkApi.getInstance().onStop((Activity) mCtx);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void setcurrentmCtx(Activity activity) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
