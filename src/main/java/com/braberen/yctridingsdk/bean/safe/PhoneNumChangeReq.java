package com.braberen.yctridingsdk.bean.safe;

import android.content.Context;

import com.braberen.yctridingsdk.bean.base.BasePostEntity;
import com.braberen.yctridingsdk.util.http.retrofit.PostParam;

public class PhoneNumChangeReq extends BasePostEntity {

    @PostParam("phone")
    private String phone;

    @PostParam("verify_code")
    private String verifyCode;

    public PhoneNumChangeReq(Context context) {
        super(context);
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
