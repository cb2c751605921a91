package com.braberen.yctridingsdk.bean.paymanage;

import android.content.Context;

import com.braberen.yctridingsdk.bean.base.BasePostEntity;
import com.braberen.yctridingsdk.util.http.retrofit.PostParam;

public class WithholdChannelChangeReq extends BasePostEntity {

    @PostParam("pay_channel_code")
    private String pay_channel_code;

    @PostParam("business_type")
    private String business_type;

    public WithholdChannelChangeReq(Context context) {
        super(context);
    }

    public void setPay_channel_code(String pay_channel_code) {
        this.pay_channel_code = pay_channel_code;
    }

    public void setBusiness_type(String business_type) {
        this.business_type = business_type;
    }
}
