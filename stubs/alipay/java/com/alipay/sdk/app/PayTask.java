/*
 * Plain stand-in for the Alipay payment SDK (com.alipay.sdk.app.PayTask), not the real SDK.
 * A billing service that can't be had here: every payment answers UNPAID, as the real SDK does
 * when the user leaves the cashier: resultStatus "6001" (never "9000", paid), memo "用户中途取消".
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static final String RESULT_STATUS_UNPAID = "6001";
    private static final String MEMO = "用户中途取消";

    public PayTask(Activity activity) {
    }

    /** The answer as text: "resultStatus={6001};memo={用户中途取消};result={}". */
    public synchronized String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={" + RESULT_STATUS_UNPAID + "};memo={" + MEMO + "};result={}";
    }

    /** The answer as a map with the keys resultStatus ("6001"), memo and result (""). */
    public synchronized Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", RESULT_STATUS_UNPAID);
        result.put("memo", MEMO);
        result.put("result", "");
        return result;
    }
}
