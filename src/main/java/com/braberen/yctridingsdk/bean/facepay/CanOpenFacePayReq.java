/*
 * Request body for the face-pay user query. It is built from an Android Context through the base
 * entity and names its service in a field.
 */
package com.braberen.yctridingsdk.bean.facepay;

import android.content.Context;

import com.braberen.yctridingsdk.bean.base.NoBase64BasePostEntity;

public class CanOpenFacePayReq extends NoBase64BasePostEntity {

    private String service = "yct.face.pay.user.query";

    public CanOpenFacePayReq(Context context) {
        super(context);
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }
}
