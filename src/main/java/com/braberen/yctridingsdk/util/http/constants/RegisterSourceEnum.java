/*
 * Registration sources, each carrying a fixed int code (YCT_BAO 0, ALIPAY 1) returned by getValue.
 */
package com.braberen.yctridingsdk.util.http.constants;

/**
 * 注册来源
 **/
public enum RegisterSourceEnum {
    /**
     * yctPay钱包
     */
    YCT_BAO(0),
    /**
     * 支付宝钱包
     */
    ALIPAY(1);


    RegisterSourceEnum(int value) {
        mValue = value;
    }

    private final int mValue;

    public int getValue() {
        return this.mValue;
    }
}
