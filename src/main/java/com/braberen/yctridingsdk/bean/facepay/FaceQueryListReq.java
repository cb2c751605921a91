package com.braberen.yctridingsdk.bean.facepay;

import android.content.Context;

import com.braberen.yctridingsdk.bean.base.BasePostEntity;

public class FaceQueryListReq extends BasePostEntity {

    public FaceQueryListReq(Context context) {
        super(context);
    }
}
