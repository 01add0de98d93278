/*
 * Shows the payment choice for an order passed as JSON in an intent extra, then asks the server
 * for a payment order for the chosen method. loadPayInfo parses the JSON, hides the methods the
 * order disables and shows the price; if no order can be read it reports failure and closes. For
 * Alipay the returned order string goes to PayTask on a worker thread, and the result comes back
 * through payHandler, which reports success only for status "9000" and then records analytics. For
 * WeChat the returned URL is forwarded with the order JSON to ArkWXPayActivity. Each server reply
 * finishes the screen, and the callbacks share payInfo and pur_data.
 */
package com.sdk.arksdk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.reyun.tracking.sdk.Tracking;
import com.sdk.arksdk.ArkSdk;
import com.sdk.arksdk.base.BaseActivity;
import com.sdk.arksdk.bean.ArkPayInfoStateBean;
import com.sdk.arksdk.core.analytics.AnalyticsHelper;
import com.sdk.arksdk.core.CallbackManager;
import com.sdk.arksdk.entity.PayResult;
import com.sdk.arksdk.entity.WxPayEntity;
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

public class ArkPayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key whose value is the order JSON read in getBundleExtras.
     */
    public static final String EXTRA_ORDER_INFO = "ArkPayOrderInfo";
    private TextView moneyText;
    private View backView;
    private View wxLayout;
    private View alipayLayout;
    /**
     * Raw order JSON, kept so it can be forwarded unchanged to the WeChat screen.
     */
    private String pur_data;
    private ArkPayInfoStateBean payInfo;

    /**
     * Created while the activity is built, so it handles messages on that thread; it receives the
     * result map posted by the Alipay worker thread.
     */
    private Handler payHandler = new Handler() {
        public void handleMessage(Message msg) {
            @SuppressWarnings("unchecked")
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultInfo = payResult.getResult();// 同步返回需要验证的信息
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                //统计支付
                float money = new BigDecimal(payInfo.getPrice()).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP).floatValue();
                Tracking.setPayment(payInfo.getOrderOn(), "alipay", "CNY", money);
                // This report takes the raw price in cents, not the converted amount.
                AnalyticsHelper.reportPurchaseInCents(payInfo.getProduct_name(), payInfo.getProduct_id(), payInfo.getProduct_count(), "alipay", payInfo.getPrice());

                CallbackManager.getInstance().notifyPaySuccess();
            } else {
                CallbackManager.getInstance().notifyPayFailed("支付失败");
            }
        }
    };
    /**
     * Each flag is set when its order request starts and cleared in both callbacks, so repeat taps
     * are dropped while a request is pending.
     */
    private boolean wxPayInProgress = false;
    private boolean alipayInProgress = false;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Read before initView, which parses it through loadPayInfo.
        pur_data = extras.getString(EXTRA_ORDER_INFO);
    }

    @Override
    protected int getRootView() {
        return ArkResUtils.getLayoutId(this, "ark_activity_pay");
    }

    @Override
    protected void initView() {
        // Stretches the window to full width and height.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        wxLayout = findViewById(ArkResUtils.getResId(this, "ark_ll_wx"));
        alipayLayout = findViewById(ArkResUtils.getResId(this, "ark_ll_zfb"));
        backView = findViewById(ArkResUtils.getResId(this, "ark_btn_back"));
        moneyText = findViewById(ArkResUtils.getResId(this, "ark_tv_money"));
        // Runs last because it sets the visibility of alipayLayout and wxLayout and the text of
        // moneyText.
        loadPayInfo(pur_data);
    }

    @Override
    protected void bindEventListener() {
        wxLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        backView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == ArkResUtils.getResId(this, "ark_btn_back")) {//关闭
            // Closing the screen is reported as a failed payment.
            CallbackManager.getInstance().notifyPayFailed("支付失败");
            finish();
        } else if (vId == ArkResUtils.getResId(this, "ark_ll_wx")) { //微信
            startWxPay();
        } else if (vId == ArkResUtils.getResId(this, "ark_ll_zfb")) { //支付宝

            startAlipayPay();
        }
    }

    @Override
    public void finish() {
        // Calls super.finish only once, since several paths can finish the screen.
        if (!isFinishing()) {

            super.finish();
        }
    }


    public void loadPayInfo(String data) {
        ArkPayInfoStateBean payInfoStateBean = null;
        // Malformed JSON is swallowed here; null input makes Gson return null, and both cases take
        // the failure path below.
        try {
            payInfoStateBean = new Gson().fromJson(data, new TypeToken<ArkPayInfoStateBean>() {
            }.getType());
        } catch (Exception e) {
            // 解析失败时按无订单信息处理
        }

        if (payInfoStateBean == null) {
            CallbackManager.getInstance().notifyPayFailed("支付失败");
            finish();
            return;
        }

        payInfo = payInfoStateBean;

        // Each method's entry is hidden unless the order enables it.
        alipayLayout.setVisibility(payInfo.isAli() ? View.VISIBLE : View.GONE);
        wxLayout.setVisibility(payInfo.isWx() ? View.VISIBLE : View.GONE);
        if (payInfo.getPrice() >= 100) {
            moneyText.setText(payInfo.getPrice() / 100 + "元");
        } else {
            // Below 100 cents the amount is divided to two decimals rounding half up, e.g. 50
            // becomes "0.50元".
            BigDecimal b = new BigDecimal(payInfo.getPrice());
            BigDecimal b100 = new BigDecimal(100);
            BigDecimal money = b.divide(b100, 2, BigDecimal.ROUND_HALF_UP);
            moneyText.setText(money + "元");
        }

    }

    private void startAlipayPay() {
        if (alipayInProgress) return;
        alipayInProgress = true;

        Map<String, String> params = new HashMap<>();
        // Only the order number and user id are sent and signed.
        params.put("order_no", payInfo.getOrderOn());
        params.put("user_id", UserInfo.getUserId());
        String sign = ArkSignUtils.sign(AppContextHolder.toQueryString(params));
        String appId = UserInfo.getAppId();
        ApiCallback<String> callback = new ApiCallback<String>() {
            @Override
            public void onSuccess(String orderInfo) {
                alipayInProgress = false;
                if (!TextUtils.isEmpty(orderInfo)) {
                    // Removes every "amp;" from the returned string, so "&amp;" becomes "&" before
                    // the order is handed to PayTask.
                    String finalOrderInfo = orderInfo.replace("amp;", "");
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // The pay call runs on a new thread; its result map is sent as a
                            // Message to payHandler, which wraps it in a PayResult.
                            com.alipay.sdk.app.PayTask alipay = new com.alipay.sdk.app.PayTask(ArkSdk.getInstance().getCurrentActivity());
                            Map<String, String> result = alipay.payV2(finalOrderInfo, true);
                            Message msg = new Message();
                            msg.obj = result;
                            payHandler.sendMessage(msg);
                        }
                    };

                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } else {
                    CallbackManager.getInstance().notifyPayFailed("支付失败");
                }
                // Runs right after the thread starts, before payment ends; the result still goes
                // to payHandler.
                finish();
            }

            @Override
            public void onError(ApiException e) {
                alipayInProgress = false;
                CallbackManager.getInstance().notifyPayFailed("支付失败");
                finish();
            }

        };
        ApiClient.getInstance().subscribe(ApiRequestFactory.getService().payWithAlipay(appId, sign, params.get("order_no"), params.get("user_id")),
                new HttpSubscriber<String>(callback, mContext));
    }

    private void startWxPay() {
        if (wxPayInProgress) return;
        wxPayInProgress = true;
        Map<String, String> params = new HashMap<>();
        params.put("order_no", payInfo.getOrderOn());
        params.put("user_id", UserInfo.getUserId());
        String sign = ArkSignUtils.sign(AppContextHolder.toQueryString(params));
        String appId = UserInfo.getAppId();
        ApiCallback<WxPayEntity> callback = new ApiCallback<WxPayEntity>() {
            @Override
            public void onSuccess(WxPayEntity wxPayOrderEntity) {
                wxPayInProgress = false;
                String orderInfo = wxPayOrderEntity.getMweb_url();
                // Only a non-empty URL containing "http" is accepted; an empty value or one like
                // "abc" reports failure.
                if (TextUtils.isEmpty(orderInfo)) {
                    CallbackManager.getInstance().notifyPayFailed("支付失败");
                } else if (!orderInfo.contains("http")) {
                    CallbackManager.getInstance().notifyPayFailed("支付失败");
                } else {
                    // Passes both the payment URL and the original order JSON to the WeChat
                    // screen.
                    ArkSdk.startActivityWithIntent(ArkPayActivity.this, ArkWXPayActivity.class, new Intent(ArkPayActivity.this, ArkWXPayActivity.class).putExtra("url", orderInfo).putExtra("pur_data", pur_data));
                }
                // Every success branch finishes this screen, whether or not the WeChat screen was
                // opened.
                finish();
            }

            @Override
            public void onError(ApiException e) {
                wxPayInProgress = false;
                CallbackManager.getInstance().notifyPayFailed("支付失败");
                finish();
            }
        };
        ApiClient.getInstance().subscribe(ApiRequestFactory.getService().payWithWechat(appId, sign, params.get("order_no"), params.get("user_id")),
                new HttpSubscriber<WxPayEntity>(callback, mContext));
    }
}
