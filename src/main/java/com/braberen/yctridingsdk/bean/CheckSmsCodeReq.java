package com.braberen.yctridingsdk.bean;

import android.content.Context;

import com.braberen.yctridingsdk.bean.base.BasePostEntity;
import com.braberen.yctridingsdk.util.http.retrofit.PostParam;

public class CheckSmsCodeReq extends BasePostEntity {

    @PostParam("phone")
    private String phone;

    @PostParam("type")
    private String type;

    @PostParam("sms_code")
    private String smsCode;

    public CheckSmsCodeReq(Context context) {
        super(context);
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }
}
