package com.braberen.yctridingsdk.bean.facepay;

import android.content.Context;

import com.braberen.yctridingsdk.bean.base.BasePostEntity;

public class FaceVerifyReq extends BasePostEntity {

    public FaceVerifyReq(Context context) {
        super(context);
    }
}
