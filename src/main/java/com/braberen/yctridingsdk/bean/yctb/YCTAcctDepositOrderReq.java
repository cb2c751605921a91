package com.braberen.yctridingsdk.bean.yctb;

import android.content.Context;

import com.braberen.yctridingsdk.bean.base.BasePostEntity;
import com.braberen.yctridingsdk.util.http.retrofit.PostParam;

public class YCTAcctDepositOrderReq extends BasePostEntity {

    @PostParam("pay_channel")
    private String pay_channel;

    @PostParam("pay_fee")
    private int pay_fee;

    public YCTAcctDepositOrderReq(Context context) {
        super(context);
    }

    public void setPay_channel(String pay_channel) {
        this.pay_channel = pay_channel;
    }

    public void setPay_fee(int pay_fee) {
        this.pay_fee = pay_fee;
    }
}
