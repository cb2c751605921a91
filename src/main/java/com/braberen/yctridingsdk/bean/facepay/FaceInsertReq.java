package com.braberen.yctridingsdk.bean.facepay;

import android.content.Context;

import com.braberen.yctridingsdk.bean.base.BasePostEntity;

public class FaceInsertReq extends BasePostEntity {

    public FaceInsertReq(Context context) {
        super(context);
    }
}
