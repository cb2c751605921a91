package com.braberen.yctridingsdk.bean;

import android.content.Context;

import com.braberen.yctridingsdk.bean.base.BasePostEntity;

public class YctpayQrcodeGendataReq extends BasePostEntity {

    public YctpayQrcodeGendataReq(Context context) {
        super(context);
    }
}
