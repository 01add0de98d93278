// Stand-in for the sdkall aggregator host framework that loads the channel plug-in QYRequest (the host is not rebuilt):
// only the members QYRequest uses; the server token check is answered here from the args it gets.
package com.obmebex.sdkall.frame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obmebex.sdkall.entity.Args;
import com.obmebex.sdkall.entity.ChargeResult;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.RoleInfos;
import com.obmebex.sdkall.entity.UserInfos;
import com.obmebex.sdkall.listener.OnThirdSdkListener;
import com.obmebex.sdkall.response.ActionsResponse;
import com.obmebex.sdkall.response.LoginResponse;
import com.obmebex.sdkall.response.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AllMainRequest {

    protected Context mCtx;

    private OnThirdSdkListener targetsdkListener;

    public AllMainRequest(Context context) {
        this.mCtx = context;
    }

    /** 宿主把游戏的回调交给渠道 */
    public void setTargetsdkListener(OnThirdSdkListener listener) {
        this.targetsdkListener = listener;
    }

    public OnThirdSdkListener getTargetsdkListener() {
        return targetsdkListener;
    }

    /** 宿主的进度框; 这里没有进度框要关 */
    public void hideDialog() {
    }

    /** 服务器校验 token: 这里由传入的 token 和 user_id 直接给出结果 */
    public void checkTokenByServer(Args args) {
        String token = "";
        String userId = "";
        try {
            JSONObject obj = new JSONObject(args.args);
            token = obj.optString("token");
            userId = obj.optString("user_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(userId)) {
            loadData2(1, new LoginResponse(15, "登录验证成功", new ActionsResponse(new UserInfos(userId))));
        } else {
            loadData2(1, new LoginResponse(16, "登录验证失败", new ActionsResponse(new UserInfos(""))));
        }
    }

    public void sdkRoleInfo(RoleInfos roleInfo) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public abstract String getSDKVersionName();

    public abstract String getTargetPlatgormId();

    public abstract void doThridInit(OnThirdSdkListener listener);

    public abstract void doThirdLogin(OnThirdSdkListener listener);

    public abstract void loadEmptyData2(int what, Response o);

    public abstract void loadData2(int what, Response o);

    public abstract void doThridLogout(OnThirdSdkListener listener);

    public abstract void showFlaot(Activity currentAct);

    public abstract void hideFlaot(Activity currentAct);

    public abstract void doThirdPay(QYPayInfo payInfo, ChargeResult chargeResult, OnThirdSdkListener listener);

    public abstract void doThridExit(OnThirdSdkListener listener);

    public abstract boolean isexitbyExitView();

    public abstract void sdkSwitchUser();

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void sdkDestroy();

    public abstract void onReStart(Activity activity);

    public abstract void onStart(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onNewIntent(Activity activity, Intent intent);

    public abstract void setcurrentmCtx(Activity activity);
}
