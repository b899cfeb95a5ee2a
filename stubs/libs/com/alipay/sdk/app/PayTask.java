// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk:alipaysdk-android): payment is a billing service, so every
// payment answers "not paid" (6001); only a test can make the next call answer otherwise.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class PayTask {
    private static final AtomicReference<String> NEXT_STATUS = new AtomicReference<>();

    /**
     * The activity is ignored, unlike the Alipay SDK, which uses it to show its payment screen.
     */
    public PayTask(Activity activity) {
    }

    /** Like the SDK, blocks (call it off the main thread) and returns resultStatus, memo and result. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        String status = NEXT_STATUS.getAndSet(null);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status == null ? "6001" : status);
        result.put("memo", status == null ? "用户中途取消" : "");
        result.put("result", "");
        return result;
    }

    /** Test hook: the resultStatus (e.g. "9000") of the next payV2 call only. */
    public static void setNextResultForTest(String status) {
        NEXT_STATUS.set(status);
    }
}
