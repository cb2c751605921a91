/*
 * Callback that receives the Alipay payment return parameters as a string-to-string map.
 */
package com.braberen.yctridingsdk.util.pay.alipay;

import java.util.Map;

/**
 * Describe： 支付宝回调
 */

public interface AlipayCallback {
    void onReturn(Map<String, String> params);
}
