/*
 * Collects a phone number and an SMS code, asks the server to send a code, then submits a binding
 * request; on success it stores the returned username and opens the real-name screen. Clicks go
 * through onClick, which checks the input before calling sendSmsCode or bindMobile. Each request
 * puts its parameters in a map, signs the map's query string and passes the map's values to the
 * service call. The binding and sendingCode flags drop repeat taps while a request is pending. A
 * 60-second countdown keeps the get-code label disabled after a successful send.
 */
package com.sdk.arksdk.ui.activity;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.StringUtils;
import com.sdk.arksdk.ArkSdk;
import com.sdk.arksdk.base.BaseActivity;
import com.sdk.arksdk.entity.ArkLoginUserInfoEntity;
import com.sdk.arksdk.entity.ArkSendCodeEntity;
import com.sdk.arksdk.http.ApiClient;
import com.sdk.arksdk.http.callback.ApiCallback;
import com.sdk.arksdk.http.callback.ApiException;
import com.sdk.arksdk.http.callback.ApiRequestFactory;
import com.sdk.arksdk.http.callback.HttpSubscriber;
import com.sdk.arksdk.utils.AppContextHolder;
import com.sdk.arksdk.utils.ArkResUtils;
import com.sdk.arksdk.utils.ArkSignUtils;
import com.sdk.arksdk.utils.storage.ArkConfigKeys;
import com.sdk.arksdk.utils.storage.ArkSpStore;
import com.sdk.arksdk.utils.storage.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class ArkBindingMobileActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in initView and cleared in onDestroy, so it holds this screen only while it exists and
     * is null otherwise.
     */
    public static ArkBindingMobileActivity instance;

    private View backView;
    private View bindButton;
    private EditText mobileEdit;
    private EditText codeEdit;
    private TextView getCodeText;
    private TextView qqText;
    private View loginLayout;
    /**
     * Each flag is set when its request starts and cleared in both onSuccess and onError, so a tap
     * while that request is pending is ignored.
     */
    private boolean binding = false, sendingCode = false;
    /**
     * Counts 60000 ms in 1000 ms steps; onTick shows whole seconds left, e.g. 42500 ms left gives
     * 42500 / 1000 = "42s", and the label stays disabled until onFinish re-enables it.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long leaveTime) {
            if (getCodeText != null) {
                getCodeText.setEnabled(false);
                getCodeText.setText(leaveTime / 1000 + "s");
            }
        }

        @Override
        public void onFinish() {
            if (getCodeText != null) {
                getCodeText.setEnabled(true);
                getCodeText.setText("获取验证码");
            }
        }
    };

    @Override
    protected int getRootView() {
        // The layout is found by name at runtime through ArkResUtils, so renaming the layout
        // resource breaks this lookup.
        return ArkResUtils.getLayoutId(this, "ark_activity_binding_mobile");
    }

    @Override
    protected void initView() {
        instance = this;
        backView = findViewById(ArkResUtils.getResId(mContext, "ark_iv_back"));
        bindButton = findViewById(ArkResUtils.getResId(mContext, "ark_btn_binding"));
        mobileEdit = findViewById(ArkResUtils.getResId(mContext, "ark_edit_mobile"));
        codeEdit = findViewById(ArkResUtils.getResId(mContext, "ark_edit_code"));
        getCodeText = findViewById(ArkResUtils.getResId(mContext, "ark_tv_get_code"));
        qqText = findViewById(ArkResUtils.getResId(mContext, "ark_tv_qq"));
        loginLayout = findViewById(ArkResUtils.getResId(mContext, "arl_ll_login"));
        // qqText must already be looked up here, so this call has to stay after the findViewById
        // lines.
        showQqNumber();

    }


    private void showQqNumber() {
        qqText.setText(UserInfo.getQq());
    }

    @Override
    protected void bindEventListener() {
        // Dereferences the views assigned in initView, so it depends on initView having run first.
        backView.setOnClickListener(this);
        bindButton.setOnClickListener(this);
        getCodeText.setOnClickListener(this);
        loginLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name on every click and compared one branch at a time; an id
        // matching no branch does nothing.
        int vId = v.getId();

        if (vId == ArkResUtils.getResId(this, "ark_iv_back")) { //关闭
            finish();
        } else if (vId == ArkResUtils.getResId(this, "ark_btn_binding")) { //绑定手机号
            String phone = mobileEdit.getText().toString().trim();
            String code = codeEdit.getText().toString().trim();
            // Accepts only exactly 11 characters starting with "1", e.g. "13800000000"; a 10-digit
            // entry or one starting with "2" shows the toast and returns before any request.
            if (StringUtils.isEmpty(phone) || phone.length() != 11 || !phone.startsWith("1")) {
                Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                return;
            }
            // Requires at least four characters; no upper limit is checked here.
            if (StringUtils.isEmpty(code) || code.length() < 4) {
                Toast.makeText(this, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            bindMobile(phone, code);
        } else if (vId == ArkResUtils.getResId(this, "ark_tv_get_code")) { //获取验证码
            String phone = mobileEdit.getText().toString().trim();
            if (StringUtils.isEmpty(phone) || phone.length() != 11 || !phone.startsWith("1")) {
                Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                return;
            }
            sendSmsCode(phone);

        } else if (vId == ArkResUtils.getResId(this, "arl_ll_login")) {  //立即登录
            // Opens the login screen without finishing this one.
            ArkSdk.startActivity(this, ArkAccountLoginActivity.class);

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
        // Cancels the countdown so its callbacks stop updating the label after the screen is
        // destroyed.
        countDownTimer.cancel();
    }

    @Override
    public void finish() {
        // Calls super.finish only once even though finish can be reached from the back button and
        // from the success callback.
        if (!isFinishing()) {

            super.finish();
        }
    }


    private void bindMobile(String phone, String code) {
        if (binding) return;
        binding = true;
        Map<String, String> params = new HashMap<>();
        params.put("user_id", UserInfo.getUserId());
        params.put("user_type", UserInfo.getUserType());
        params.put("phone", phone);
        params.put("code", code);
        // Fields this screen does not collect go out as empty strings; the type value "3" matches
        // the one sent with the SMS request.
        params.put("email", "");
        params.put("type", "3");
        params.put("identity_card", "");
        params.put("real_name", "");
        // The signature covers only what the map holds at this point, so any new parameter must be
        // put in the map before this line.
        String sign = ArkSignUtils.sign(AppContextHolder.toQueryString(params));
        String appId = UserInfo.getAppId();
        ApiCallback<ArkLoginUserInfoEntity> callback = new ApiCallback<ArkLoginUserInfoEntity>() {
            @Override
            public void onSuccess(ArkLoginUserInfoEntity arkLoginUserInfoEntity) {
                binding = false;
                // The same returned username is written under both the username key and the
                // account key.
                ArkSpStore.getInstance(ArkConfigKeys.SP_NAME).put(ArkConfigKeys.KEY_USERNAME, arkLoginUserInfoEntity.getUsername());
                ArkSpStore.getInstance(ArkConfigKeys.SP_NAME).put(ArkConfigKeys.KEY_ACCOUNT, arkLoginUserInfoEntity.getUsername());
                ArkSdk.startActivity(ArkBindingMobileActivity.this, ArkRealNameActivity.class);
                finish();
            }

            @Override
            public void onError(ApiException e) {
                // On error only the flag is reset, so the user can tap bind again.
                binding = false;
            }
        };
        ApiClient.getInstance().subscribe(ApiRequestFactory.getService().renewUserInfo(appId, sign, params.get("user_id"),
                params.get("user_type"), params.get("phone"), params.get("code"), params.get("email"), params.get("type"),
                params.get("identity_card"), params.get("real_name")), new HttpSubscriber<ArkLoginUserInfoEntity>(callback, mContext));
    }

    private void sendSmsCode(String phone) {
        if (sendingCode) return;
        sendingCode = true;
        // Clears any earlier code so an old one is not submitted with the new request.
        codeEdit.setText("");


        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("type", "3");
        String sign = ArkSignUtils.sign(AppContextHolder.toQueryString(params));
        String appId = UserInfo.getAppId();
        ApiCallback<ArkSendCodeEntity> callback = new ApiCallback<ArkSendCodeEntity>() {
            @Override
            public void onSuccess(ArkSendCodeEntity sendSmsCodeEntity) {
                Toast.makeText(ArkBindingMobileActivity.this, "验证码发送成功", Toast.LENGTH_SHORT).show();
                sendingCode = false;
                // Cancels any running countdown first, so start always begins again from 60
                // seconds.
                resetSmsTimer();
                countDownTimer.start();
            }

            @Override
            public void onError(ApiException e) {
                // The countdown is not started on error, so the get-code label stays enabled for a
                // retry.
                sendingCode = false;
            }
        };
        ApiClient.getInstance().subscribe(ApiRequestFactory.getService().sendCode(appId, sign, params.get("phone"), params.get("type")),
                new HttpSubscriber<ArkSendCodeEntity>(callback, mContext, false));
    }

    /**
     * Cancels the countdown and restores the label to its enabled, default text; it runs before
     * each start.
     */
    protected void resetSmsTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
        if (getCodeText != null) {
            getCodeText.setEnabled(true);
            getCodeText.setText("获取验证码");
        }
    }
}
