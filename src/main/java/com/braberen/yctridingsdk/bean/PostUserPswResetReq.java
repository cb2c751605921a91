package com.braberen.yctridingsdk.bean;

import android.content.Context;

import com.braberen.yctridingsdk.bean.base.BasePostEntity;

public class PostUserPswResetReq extends BasePostEntity {

    public PostUserPswResetReq(Context context) {
        super(context);
    }
}
