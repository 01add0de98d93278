// Stand-in for the Alipay payment SDK (billing is not rebuilt): no payment is made. It answers
// "6001" (user cancelled) unless a test set the next answer with setNextResultStatus.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static String nextResultStatus;

    public PayTask(Activity activity) {
    }

    /** Sets the status of the next payV2 answer only; later answers are "6001" again. */
    public static synchronized void setNextResultStatus(String status) {
        nextResultStatus = status;
    }

    private static synchronized String takeResultStatus() {
        String status = nextResultStatus == null ? "6001" : nextResultStatus;
        nextResultStatus = null;
        return status;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        // The real SDK opens Alipay to pay; this returns without paying.
        String status = takeResultStatus();
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "9000".equals(status) ? orderInfo : "");
        result.put("memo", "6001".equals(status) ? "用户取消" : "");
        return result;
    }
}
