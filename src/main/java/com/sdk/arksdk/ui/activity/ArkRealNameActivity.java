/*
 * Collects a real name and an ID card number and submits them to the server as a signed user-info
 * update. On success it always saves the returned user and notifies authentication success, and
 * then it closes. For the payment entrance (10004) it also rebuilds the pending ArkPayParam from
 * JSON and places the order before closing. A static instance field exposes the live screen to
 * other code, and an isSubmitting flag stops repeated taps from sending overlapping requests.
 */
package com.sdk.arksdk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.sdk.arksdk.ArkSdk;
import com.sdk.arksdk.base.BaseActivity;
import com.sdk.arksdk.bean.ArkPayParam;
import com.sdk.arksdk.core.ArkApiManager;
import com.sdk.arksdk.core.CallbackManager;
import com.sdk.arksdk.entity.ArkLoginUserInfoEntity;
import com.sdk.arksdk.http.ApiClient;
import com.sdk.arksdk.http.callback.ApiCallback;
import com.sdk.arksdk.http.callback.ApiException;
import com.sdk.arksdk.http.callback.ApiRequestFactory;
import com.sdk.arksdk.http.callback.HttpSubscriber;
import com.sdk.arksdk.utils.AppContextHolder;
import com.sdk.arksdk.utils.ArkResUtils;
import com.sdk.arksdk.utils.ArkSignUtils;
import com.sdk.arksdk.utils.storage.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 实名认证：EntranceClass 10003 用户中心（未绑手机）、10004 支付（带 PayDataJsonName）、10005 强制实名；
 * 绑定手机后不带参数打开。
 */
public class ArkRealNameActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in initView and cleared in onDestroy.
     */
    public static ArkRealNameActivity instance;

    private View backView;
    private View submitButton;
    private View goBindView;
    private View loginLayout;
    private EditText nameEdit;
    private EditText cardEdit;
    /**
     * Defaults to 0, and Bundle.getInt also yields 0 when the key is absent; only 10004 changes
     * what happens after success.
     */
    private int entranceClass = 0;
    /**
     * JSON of the pending ArkPayParam; it is read only for entrance 10004.
     */
    private String payDataJson;
    /**
     * Guards against double submission and is reset on both success and error.
     */
    private boolean isSubmitting = false;

    @Override
    protected void getBundleExtras(Bundle extras) {
        entranceClass = extras.getInt("EntranceClass");
        payDataJson = extras.getString("PayDataJsonName");
    }

    @Override
    protected int getRootView() {
        return ArkResUtils.getLayoutId(this, "ark_activity_real_name");
    }

    @Override
    protected void initView() {
        instance = this;
        backView = findViewById(ArkResUtils.getResId(mContext, "ark_iv_back"));
        nameEdit = findViewById(ArkResUtils.getResId(mContext, "ark_edit_name"));
        cardEdit = findViewById(ArkResUtils.getResId(mContext, "ark_edit_card"));
        submitButton = findViewById(ArkResUtils.getResId(mContext, "ark_btn_sub"));
        goBindView = findViewById(ArkResUtils.getResId(mContext, "ark_tv_go_bind"));
        loginLayout = findViewById(ArkResUtils.getResId(mContext, "arl_ll_login"));
    }

    @Override
    protected void bindEventListener() {
        backView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        goBindView.setOnClickListener(this);
        loginLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Ids are looked up by name at runtime rather than taken from constants, so a switch
        // cannot be used and each branch repeats the lookup.
        if (vId == ArkResUtils.getResId(this, "ark_iv_back")) { //关闭
            finish();
        } else if (vId == ArkResUtils.getResId(this, "ark_tv_go_bind")) { //绑定手机号
            ArkSdk.startActivity(this, ArkBindingMobileActivity.class);
        } else if (vId == ArkResUtils.getResId(this, "arl_ll_login")) { //手机号登录，带上同样的参数，等待中的支付在登录后继续
            ArkSdk.startActivityWithIntent(this, ArkAccountLoginActivity.class,
                    new Intent(this, ArkAccountLoginActivity.class).putExtras(getIntent()));
        } else if (vId == ArkResUtils.getResId(this, "ark_btn_sub")) { //提交实名
            String realName = nameEdit.getText().toString().trim();
            String idCard = cardEdit.getText().toString().trim();
            // Both inputs were trimmed, so input made only of spaces counts as empty.
            if (StringUtils.isEmpty(realName) || StringUtils.isEmpty(idCard)) {
                Toast.makeText(this, "请输入真实姓名和身份证号", Toast.LENGTH_SHORT).show();
                return;
            }
            submitRealName(realName, idCard);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    public void finish() {
        // Skips super.finish when the activity is already finishing, so a second call, such as
        // success arriving after back was pressed, does nothing.
        if (!isFinishing()) {
            super.finish();
        }
    }

    private void submitRealName(String realName, String idCard) {
        // Returns early while a request is in flight; only the callback clears the flag.
        if (isSubmitting) return;
        isSubmitting = true;
        // The same map feeds both the signature and the request arguments, so every key added here
        // must also be passed in the call below.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", UserInfo.getUserId());
        params.put("user_type", UserInfo.getUserType());
        params.put("phone", UserInfo.getPhone());
        // code and email go out as empty strings and type as "2"; all three still enter the
        // signature, so dropping one changes the signed text.
        params.put("code", "");
        params.put("email", "");
        params.put("type", "2");
        params.put("identity_card", idCard);
        params.put("real_name", realName);
        // Signs the query string of all eight params; changing any value after this line would
        // make the signature disagree with what is sent.
        String sign = ArkSignUtils.sign(AppContextHolder.toQueryString(params));
        ApiCallback<ArkLoginUserInfoEntity> callback = new ApiCallback<ArkLoginUserInfoEntity>() {
            @Override
            public void onSuccess(ArkLoginUserInfoEntity arkLoginUserInfoEntity) {
                isSubmitting = false;
                // Saves the user before notifying, so anything that reads UserInfo after the
                // notice sees the updated record.
                UserInfo.saveUserInfo(arkLoginUserInfoEntity);
                CallbackManager.getInstance().notifyAuthenticationSuccess();
                // 从支付入口进入时，实名成功后继续下单
                if (entranceClass == 10004) {
                    // Gson returns null for a null or empty JSON string, and that case is reported
                    // as a pay failure instead of placing an order.
                    ArkPayParam payParam = new Gson().fromJson(payDataJson, ArkPayParam.class);
                    if (payParam == null) {
                        CallbackManager.getInstance().notifyPayFailed("支付失败");
                    } else {
                        ArkApiManager.getInstance().createPayOrder(payParam);
                    }
                }
                // Finishes for every entrance, after the order has been started for 10004.
                finish();
            }

            @Override
            public void onError(ApiException e) {
                // Only the flag is reset, so the user can submit again.
                isSubmitting = false;
            }
        };
        // Arguments are read back from params so they match the signed values exactly.
        ApiClient.getInstance().subscribe(ApiRequestFactory.getService().renewUserInfo(UserInfo.getAppId(), sign,
                params.get("user_id"), params.get("user_type"), params.get("phone"), params.get("code"),
                params.get("email"), params.get("type"), params.get("identity_card"), params.get("real_name")),
                new HttpSubscriber<ArkLoginUserInfoEntity>(callback, mContext));
    }
}
