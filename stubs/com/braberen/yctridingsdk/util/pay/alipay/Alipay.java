package com.braberen.yctridingsdk.util.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in of the SDK's Alipay wrapper over the Alipay SDK (com.alipay.sdk, not served by any
 * public registry). There is no Alipay here, so every payment answers unpaid: resultStatus
 * "4000" (payment failed). The answer comes on the main thread, as the wrapper's does.
 */
public class Alipay {

    /** Pays an order string and answers with Alipay's result map. */
    public interface Payer {
        Map<String, String> pay(Activity activity, String orderInfo);
    }

    /** Who pays: nobody here. */
    public static Payer payer = new Payer() {
        @Override
        public Map<String, String> pay(Activity activity, String orderInfo) {
            Map<String, String> result = new HashMap<>();
            result.put("resultStatus", "4000");
            result.put("memo", "支付宝不可用，未支付");
            result.put("result", "");
            return result;
        }
    };

    public static void payV2(final Activity activity, final String orderInfo, final AlipayCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = payer.pay(activity, orderInfo);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onReturn(result);
                    }
                });
            }
        }).start();
    }
}
