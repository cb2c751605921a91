/*
 * Callback that receives the Alipay authorization result as a string-to-string map.
 */
package com.braberen.yctridingsdk.util.pay.alipay;

import java.util.Map;

public interface AlipayAuthCallback {
    void getAlipayAuthData(Map<String, String> authStatus);
}
