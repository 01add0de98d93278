/*
 * Shows the stored phone number and QQ from UserInfo and offers a back button and an account
 * switch that opens the account-login screen. The values are read once in initView, so changes
 * made while the screen is open appear only after it is recreated. It exposes itself through a
 * static instance field that onDestroy clears.
 */
package com.sdk.arksdk.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.sdk.arksdk.ArkSdk;
import com.sdk.arksdk.base.BaseActivity;
import com.sdk.arksdk.utils.ArkResUtils;
import com.sdk.arksdk.utils.storage.UserInfo;

/**
 * 用户中心：显示绑定的手机号和客服QQ，可切换账号。
 */
public class ArkUserActivity extends BaseActivity implements View.OnClickListener {
    public static ArkUserActivity instance;

    private View backView;
    private View switchButton;

    @Override
    protected int getRootView() {
        return ArkResUtils.getLayoutId(this, "ark_activity_user");
    }

    @Override
    protected void initView() {
        instance = this;
        backView = findViewById(ArkResUtils.getResId(mContext, "ark_iv_back"));
        switchButton = findViewById(ArkResUtils.getResId(mContext, "ark_btn_switch_account"));
        TextView mobileText = findViewById(ArkResUtils.getResId(mContext, "ark_tv_mobile"));
        TextView qqText = findViewById(ArkResUtils.getResId(mContext, "ark_tv_qq"));
        // TextView.setText with null shows an empty view rather than failing, so missing stored
        // values just leave the field blank.
        mobileText.setText(UserInfo.getPhone());
        qqText.setText(UserInfo.getQq());
    }

    @Override
    protected void bindEventListener() {
        backView.setOnClickListener(this);
        switchButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == ArkResUtils.getResId(this, "ark_iv_back")) { //关闭
            finish();
        } else if (vId == ArkResUtils.getResId(this, "ark_btn_switch_account")) { //切换账号
            // This screen is not finished here, so it stays underneath the login screen.
            ArkSdk.startActivity(this, ArkAccountLoginActivity.class);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }
}
