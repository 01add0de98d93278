/*
 * Template for SDK screens. onCreate applies the configured orientation, hides the navigation bar,
 * sets the subclass layout and passes any intent extras to getBundleExtras. It then calls initView
 * and bindEventListener, in that order.
 */
package com.sdk.arksdk.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.blankj.utilcode.util.BarUtils;
import com.sdk.arksdk.core.SdkManager;

public abstract class BaseActivity extends Activity {
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkManager.getInstance().applyOrientation(this);
        BarUtils.setNavBarVisibility(this, false);
        setContentView(getRootView());
        mContext = this;
        Bundle extras = getIntent().getExtras();
        // 接受其它Activity的消息
        if (extras != null) {
            // Called only when the intent carries extras, so subclasses must not rely on it to set
            // defaults.
            getBundleExtras(extras);
        }
        initView();
        // Runs after initView, so subclasses can bind listeners to the views that initView
        // prepared.
        bindEventListener();
    }

    protected void getBundleExtras(Bundle extras) {
    }

    protected void bindEventListener() {
    }

    /**
     * 设置Activity布局
     */
    protected abstract int getRootView();

    /**
     * 布局其它操作
     */
    protected abstract void initView();

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
