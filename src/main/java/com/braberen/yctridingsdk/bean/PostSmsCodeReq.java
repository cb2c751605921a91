package com.braberen.yctridingsdk.bean;

import android.content.Context;

import com.braberen.yctridingsdk.bean.base.BasePostEntity;
import com.braberen.yctridingsdk.util.http.retrofit.PostParam;

public class PostSmsCodeReq extends BasePostEntity {

    @PostParam("phone")
    private String phone;

    @PostParam("type")
    private int type;

    public PostSmsCodeReq(Context context) {
        super(context);
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setType(int type) {
        this.type = type;
    }
}
