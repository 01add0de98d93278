/*
 * Test activity that drives the SDK facade from buttons: onCreate initialises the SDK and
 * registers a login listener, and each click requests login, payment or role upload, or toggles
 * the floating view. Its payment and role data are fixed sample values built fresh on every click.
 */
package com.sdk.arksdk.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.sdk.arksdk.ArkClubSdkApi;
import com.sdk.arksdk.R;
import com.sdk.arksdk.bean.ArkPayParam;
import com.sdk.arksdk.bean.ArkRoleInfo;
import com.sdk.arksdk.core.SdkManager;
import com.sdk.arksdk.entity.ArkLoginUserInfo;
import com.sdk.arksdk.listener.ArkLoginListener;

public class MainActivity extends Activity implements View.OnClickListener{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_main_activity);
        // No init listener is passed, so this screen gets no notice of when initialisation
        // finishes.
        ArkClubSdkApi.getInstance().initSdk(this,null);
        bindClickListeners();
    }

    private void bindClickListeners() {
        this.findViewById(R.id.tv_loging).setOnClickListener(this);
        this.findViewById(R.id.tv_showfloat).setOnClickListener(this);
        this.findViewById(R.id.tv_hidefloat).setOnClickListener(this);
        this.findViewById(R.id.tv_pay).setOnClickListener(this);
        this.findViewById(R.id.tv_role).setOnClickListener(this);

        // Both callbacks are empty, so login results arrive but are ignored on this screen.
        ArkClubSdkApi.getInstance().addLoginListener(new ArkLoginListener() {
            @Override
            public void loginSuccess(ArkLoginUserInfo userInfo, int loginAction) {

            }

            @Override
            public void loginError(String msg, int loginAction) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; ids not listed fall through and do nothing.
        int id = v.getId();
        if (id == R.id.tv_loging) {
            ArkClubSdkApi.getInstance().login();
        } else if (id == R.id.tv_pay) {
            ArkClubSdkApi.getInstance().pay(buildPayParam());
        } else if (id == R.id.tv_showfloat) {
            // The float view calls go to SdkManager directly rather than through ArkClubSdkApi;
            // onClick already runs on the main thread.
            SdkManager.getInstance().showFloatView();
        } else if (id == R.id.tv_hidefloat) {
            SdkManager.getInstance().hideFloatView();
        } else if (id == R.id.tv_role) {
            ArkClubSdkApi.getInstance().setRole(buildRoleInfo());
        }
    }

    private ArkPayParam buildPayParam() {
        ArkPayParam payParam = new ArkPayParam();
        ArkRoleInfo roleInfo = new ArkRoleInfo();
        // Order id is the current time in milliseconds as a string, so clicks in different
        // milliseconds get different order ids.
        payParam.setCp_order_id(System.currentTimeMillis()+"");
        payParam.setProduct_id("1");
        payParam.setProduct_name("测试商品");
        payParam.setProduct_price(10);
        payParam.setProduct_desc("金币");
        payParam.setProduct_count("5");
        roleInfo.setServer_id("21");
        roleInfo.setServer_name("区服21");
        roleInfo.setRole_id("12");
        roleInfo.setRole_name("测试角色");
        roleInfo.setRole_level("55");
        roleInfo.setRole_vip("0");
        // The payment carries the same sample role values that buildRoleInfo produces.
        payParam.setArkRoleInfo(roleInfo);
        return payParam;
    }

    private ArkRoleInfo buildRoleInfo() {
        ArkRoleInfo roleInfo = new ArkRoleInfo();
        roleInfo.setServer_id("21");
        roleInfo.setServer_name("区服21");
        roleInfo.setRole_id("12");
        roleInfo.setRole_name("测试角色");
        roleInfo.setRole_level("55");
        roleInfo.setRole_vip("0");
        return roleInfo;
    }
}
