/*
 * Phone-number login screen: the user requests an SMS code, then submits phone and code, each as a
 * signed request through ApiClient. Two busy flags keep at most one send and one login in flight,
 * and a 60-second CountDownTimer locks the code button after a successful send. On login success
 * the user data is stored, reported and passed to CallbackManager, the float view is shown and
 * other SDK screens are closed. When opened from the payment entry, the pending order carried in
 * the intent extras is then created. Extras read in getBundleExtras decide that payment step and
 * whether the stored phone is refused.
 */
package com.sdk.arksdk.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sdk.arksdk.base.BaseActivity;
import com.sdk.arksdk.bean.ArkLoginCodeEnum;
import com.sdk.arksdk.bean.ArkPayParam;
import com.sdk.arksdk.core.ArkApiManager;
import com.sdk.arksdk.core.CallbackManager;
import com.sdk.arksdk.core.SdkManager;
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
import com.sdk.arksdk.utils.storage.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class ArkAccountLoginActivity extends BaseActivity implements View.OnClickListener {
        private EditText mobileEdit;
        private EditText codeEdit;
        private View backView;
        private View loginButton;
        private TextView getCodeView;
        private TextView qqView;

        /**
         * Entry code from the intent, 0 when the extra is absent; the login success path compares
         * it to decide whether to resume a payment.
         */
        private int entranceClass = 0;
        /**
         * Serialized ArkPayParam from the caller; parsed only when the entry code selects the
         * payment path.
         */
        private String payDataJson = "";
        /**
         * When true, requesting a code for the phone already stored in UserInfo is refused;
         * defaults to true if the extra is absent.
         */
        private boolean checkCurrentAccount = true;
        /**
         * Set while a login request is pending and cleared in both callbacks, so repeated taps
         * send only one request.
         */
        private boolean loggingIn = false;
        private boolean sendingCode = false;

        /**
         * Counts down 60 s in 1 s steps and is started only after a code is sent; onTick shows
         * whole seconds left, e.g. 45,700 ms remaining shows 45s because of integer division.
         */
        private CountDownTimer countDownTimer = new CountDownTimer(60*1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                        if (getCodeView != null) {
                                getCodeView.setEnabled(false);
                                getCodeView.setText(millisUntilFinished / 1000 + "s");
                        }
                }

                @Override
                public void onFinish() {
                        // Restores the clickable button and its original label once the minute has
                        // passed.
                        if (getCodeView != null) {
                                getCodeView.setEnabled(true);
                                getCodeView.setText("获取验证码");
                        }
                }
        };

        @Override
        protected void getBundleExtras(Bundle extras) {
                super.getBundleExtras(extras);
                entranceClass = extras.getInt("EntranceClass");
                payDataJson = extras.getString("PayDataJsonName");
                checkCurrentAccount = extras.getBoolean("isCheckCurAccount", true);
        }

        @Override
        protected int getRootView() {
                // Layout and view ids are looked up by name through ArkResUtils instead of R
                // constants.
                return ArkResUtils.getLayoutId(this, "ark_activity_account_login");
        }

        @Override
        protected void initView() {
                backView = findViewById(ArkResUtils.getResId(mContext, "ark_iv_back"));
                loginButton = findViewById(ArkResUtils.getResId(mContext, "ark_btn_login"));

                mobileEdit = findViewById(ArkResUtils.getResId(mContext, "ark_edit_mobile"));
                codeEdit = findViewById(ArkResUtils.getResId(mContext, "ark_edit_code"));
                getCodeView = findViewById(ArkResUtils.getResId(mContext, "ark_tv_get_code"));
                qqView = findViewById(ArkResUtils.getResId(mContext, "ark_tv_qq"));

                SdkManager.getInstance().loadBackground(this, findViewById(ArkResUtils.getResId(this, "ark_iv_bg")));
                setQqText();
        }


        private void setQqText() {
                qqView.setText(UserInfo.getQq());
        }

        @Override
        protected void bindEventListener() {
                backView.setOnClickListener(this);
                loginButton.setOnClickListener(this);
                getCodeView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
                int id = v.getId();
                // The clicked id is matched against ids resolved by name on each click.
                if (id == ArkResUtils.getResId(this, "ark_iv_back")) {
                        finish();
                } else if (id == ArkResUtils.getResId(this, "ark_btn_login")) {
                        String phone = mobileEdit.getText().toString().trim();
                        String code = codeEdit.getText().toString().trim();
                        // A valid phone here is exactly 11 characters starting with 1; the
                        // remaining characters are not checked for being digits.
                        if (StringUtils.isEmpty(phone) || phone.length() != 11 || !phone.startsWith("1")) {
                                Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                                return;
                        }
                        // Codes shorter than 4 characters are rejected; there is no upper length
                        // limit.
                        if (StringUtils.isEmpty(code) || code.length() < 4) {
                                Toast.makeText(this, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
                                return;
                        }
                        login(phone, code);
                } else if (id == ArkResUtils.getResId(this, "ark_tv_get_code")) {
                        String phone = mobileEdit.getText().toString().trim();
                        if (StringUtils.isEmpty(phone) || phone.length() != 11 ||  !phone.startsWith("1")) {
                                Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                                return;
                        }
                        // Blocks requesting a code for the account already stored in UserInfo,
                        // unless the caller turned the check off through isCheckCurAccount.
                        if (checkCurrentAccount && phone.equals(UserInfo.getPhone())) {
                                Toast.makeText(this, "当前账号正在登陆中，请勿重复登录！", Toast.LENGTH_SHORT).show();
                                return;
                        }
                        sendCode(phone);
                }
        }

        @Override
        protected void onDestroy() {
                super.onDestroy();
                // Cancelling stops further onTick calls from updating the view of a destroyed
                // activity.
                countDownTimer.cancel();
        }

        @Override
        public void finish() {
                // Skips super.finish when already finishing, since both the back button and the
                // login success path call finish.
                if (!isFinishing()) {
                        super.finish();
                }
        }

        private void login(String phone, String code) {
                if (loggingIn) {
                        return;
                }
                // Set before the request is built and cleared in onSuccess and onError.
                loggingIn = true;
                Map<String, String> params = new HashMap<>();
                params.put("userPhone", phone);
                params.put("code", code);
                // The signature is computed over the JSON of the same map whose values are then
                // sent as separate fields, so signature and fields match.
                String sign = ArkSignUtils.sign(AppContextHolder.toJson(params));
                String appId = UserInfo.getAppId();
                ApiClient.getInstance().subscribe(ApiRequestFactory.getService().loginByPhone(appId,sign,params.get("userPhone"),params.get("code")), new HttpSubscriber(new ApiCallback<ArkLoginUserInfoEntity>() {
                        @Override
                        public void onSuccess(ArkLoginUserInfoEntity data) {
                                loggingIn = false;
                                // The user data is saved first, ahead of the login report and the
                                // callback that follow.
                                UserInfo.saveUserInfo(data);
                                ArkApiManager.getInstance().reportLogin();
                                LogUtils.d("ArkClubSDK", "登录成功");
                                // The game receives the user data as JSON together with the
                                // UserSwitchAccountLogin code; the error path uses the same code.
                                CallbackManager.getInstance().onLoginResult(AppContextHolder.toJson(data),ArkLoginCodeEnum.UserSwitchAccountLogin.getCode());
                                SdkManager.getInstance().showFloatView();
                                // Closes the real-name screen, and below the user screen, if
                                // either is open, so no SDK screen remains after login.
                                if (ArkRealNameActivity.instance != null) {
                                        ArkRealNameActivity.instance.finish();
                                }
                                // 从支付入口进入登录时，登录成功后继续发起支付
                                if(entranceClass == 10004){
                                        Gson gson = new Gson();
                                        ArkPayParam payParam = gson.fromJson(payDataJson, new TypeToken<ArkPayParam>() {}.getType());
                                        // Gson yields null for a null input string, in which case
                                        // the payment is failed through CallbackManager instead of
                                        // creating an order.
                                        if (payParam == null) {
                                                CallbackManager.getInstance().notifyPayFailed("支付失败");
                                        } else {
                                                ArkApiManager.getInstance().createPayOrder(payParam);
                                        }
                                }
                                if (ArkUserActivity.instance != null) {
                                        ArkUserActivity.instance.finish();
                                }
                                finish();
                        }

                        @Override
                        public void onError(ApiException e) {
                                // Only the flag, a toast and the error callback change; the
                                // activity stays open so the user can try again.
                                loggingIn = false;
                                Toast.makeText(ArkAccountLoginActivity.this, "登录失败，请重试！", Toast.LENGTH_SHORT).show();
                                CallbackManager.getInstance().notifyLoginError(e.getMessage(), ArkLoginCodeEnum.UserSwitchAccountLogin.getCode());
                        }
                },mContext,false));
        }

        private void sendCode(String phone) {
                if (sendingCode) {
                        return;
                }
                sendingCode = true;
                // The code field is emptied on every send request, before the network call is
                // made.
                codeEdit.setText("");
                Map<String, String> params = new HashMap<>();
                params.put("phone", phone);
                // Type is sent as the string 4 and is part of the signed map.
                params.put("type", "4");
                String sign = ArkSignUtils.sign(AppContextHolder.toJson(params));
                String appId = UserInfo.getAppId();
                ApiClient.getInstance().subscribe(ApiRequestFactory.getService().sendCode(appId, sign, params.get("phone"), params.get("type")), new HttpSubscriber(new ApiCallback<ArkSendCodeEntity>() {
                        @Override
                        public void onSuccess(ArkSendCodeEntity data) {
                                Toast.makeText(ArkAccountLoginActivity.this, "验证码发送成功", Toast.LENGTH_SHORT).show();
                                sendingCode = false;
                                // Resetting before start cancels any running countdown, so the new
                                // one begins again from 60 s.
                                resetCodeButton();
                                countDownTimer.start();
                        }

                        @Override
                        public void onError(ApiException e) {
                                Toast.makeText(ArkAccountLoginActivity.this, "验证码发送失败，请重试！", Toast.LENGTH_SHORT).show();
                                // On failure the timer is not started, so the button stays enabled
                                // for an immediate retry.
                                sendingCode = false;
                        }
                },mContext,false));

        }

        /**
         * Cancels the countdown and restores the button's enabled state and label.
         */
        protected void resetCodeButton() {
                if (countDownTimer != null) {
                        countDownTimer.cancel();
                }
                if (getCodeView != null) {
                        getCodeView.setEnabled(true);
                        getCodeView.setText("获取验证码");
                }
        }
}
