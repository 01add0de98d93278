/*
 * Runs a WeChat H5 payment inside a WebView. The page from the "url" extra loads, and web links
 * stay in the WebView; any other scheme goes to the system and sets a waiting flag. When the user
 * comes back, onResume sees the flag once and queries the order, using the order number from the
 * "pur_data" bean. A successful query reports the payment to tracking and analytics and notifies
 * success; a query error or the back key notifies failure, and each of these paths finishes the
 * screen.
 */
package com.sdk.arksdk.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.google.gson.Gson;
import com.reyun.tracking.sdk.Tracking;
import com.sdk.arksdk.base.BaseActivity;
import com.sdk.arksdk.bean.ArkPayInfoStateBean;
import com.sdk.arksdk.core.CallbackManager;
import com.sdk.arksdk.core.analytics.AnalyticsHelper;
import com.sdk.arksdk.http.ApiClient;
import com.sdk.arksdk.http.callback.ApiCallback;
import com.sdk.arksdk.http.callback.ApiException;
import com.sdk.arksdk.http.callback.ApiRequestFactory;
import com.sdk.arksdk.http.callback.HttpSubscriber;
import com.sdk.arksdk.utils.AppContextHolder;
import com.sdk.arksdk.utils.ArkResUtils;
import com.sdk.arksdk.utils.ArkSignUtils;
import com.sdk.arksdk.utils.storage.UserInfo;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * 微信H5支付：加载服务端的支付页，微信链接交给系统打开，回到本页后查询订单结果。
 */
public class ArkWXPayActivity extends BaseActivity {
    private String url;
    private ArkPayInfoStateBean payInfo;
    /**
     * Set only after an external app is launched and cleared in onResume, so each launch triggers
     * at most one query.
     */
    private boolean waitingForPayResult = false;

    @Override
    protected void getBundleExtras(Bundle extras) {
        url = extras.getString("url");
        // The field names of ArkPayInfoStateBean must match the keys in this JSON.
        payInfo = new Gson().fromJson(extras.getString("pur_data"), ArkPayInfoStateBean.class);
    }

    @Override
    protected int getRootView() {
        return ArkResUtils.getLayoutId(this, "ark_activity_wxpay");
    }

    @Override
    protected void initView() {
        WebView webView = findViewById(ArkResUtils.getResId(this, "webview"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https links stay in this WebView; returning true means this client, not
                // the WebView, handles the load.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                    return true;
                }
                // 微信等App的链接（weixin://）交给系统打开
                try {
                    // ACTION_VIEW with the raw URI lets the system choose the app; if no app
                    // matches, ActivityNotFoundException lands in the catch before the flag is
                    // set.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    waitingForPayResult = true;
                } catch (Exception e) {
                    Toast.makeText(ArkWXPayActivity.this, "请先安装微信", Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        });
        webView.loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从微信回来后查询订单
        if (waitingForPayResult) {
            // Cleared before querying, so a later resume does not send a duplicate query.
            waitingForPayResult = false;
            queryOrder();
        }
    }

    @Override
    public void onBackPressed() {
        // 关闭支付页按支付失败处理
        CallbackManager.getInstance().notifyPayFailed("支付失败");
        // super.onBackPressed is not called, so this finish is the only thing that closes the
        // screen.
        finish();
    }

    private void queryOrder() {
        final String orderNo = payInfo.getOrderOn();
        Map<String, String> params = new HashMap<>();
        params.put("order_no", orderNo);
        // pay_type 3 marks this as a WeChat order, and it is signed together with order_no.
        params.put("pay_type", "3");
        String sign = ArkSignUtils.sign(AppContextHolder.toQueryString(params));
        ApiCallback<Object> callback = new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                //统计支付
                float money = new BigDecimal(payInfo.getPrice()).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP).floatValue();
                // money is the price in cents divided by 100 to two places, rounding half up: 1999
                // becomes 19.99 for Tracking, while the analytics call below keeps the raw cents.
                Tracking.setPayment(orderNo, "wxpay", "CNY", money);
                AnalyticsHelper.reportPurchaseInCents(payInfo.getProduct_name(), payInfo.getProduct_id(), payInfo.getProduct_count(), "wxpay", payInfo.getPrice());
                // Success is notified only after both reports, and then the screen closes.
                CallbackManager.getInstance().notifyPaySuccess();
                finish();
            }

            @Override
            public void onError(ApiException e) {
                // Any ApiException from the query, including a network failure, counts as a
                // payment failure.
                CallbackManager.getInstance().notifyPayFailed("支付失败");
                finish();
            }
        };
        ApiClient.getInstance().subscribe(ApiRequestFactory.getService().queryOrder(UserInfo.getAppId(), sign,
                params.get("order_no"), params.get("pay_type")), new HttpSubscriber<Object>(callback, mContext));
    }
}
