/*
 * Holds four fixed string constants used as payment configuration: an app id, a 3DES key, an RSA
 * key and a merchant id.
 */
package com.braberen.yctridingsdk.bean.paymanage;

public class JDPayParam {
    /*应用id*/
    public static final String appId = "YOUR_JDPAY_APP_ID";
    /*供应商密钥*/
    public static final String des3Key = "YOUR_DES3_KEY";
    public static final String privateRSA = "YOUR_RSA_KEY";
    public static final String merchant = "YOUR_MERCHANT_ID";
}
