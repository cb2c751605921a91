package com.braberen.yctridingsdk.bean;

public class YctpayQrcodeWXInfo {

    private String appid;

    private String mch_id;

    private String nonce_str;

    private String sign_type;

    private String sign;

    private String openid;

    public String getAppid() {
        return appid;
    }

    public String getMch_id() {
        return mch_id;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public String getSign_type() {
        return sign_type;
    }

    public String getSign() {
        return sign;
    }

    public String getOpenid() {
        return openid;
    }
}
