package com.braberen.yctridingsdk.bean.adv;

import android.content.Context;

import com.braberen.yctridingsdk.bean.base.NoBase64BasePostEntity;

public class YctAdvQueryReq extends NoBase64BasePostEntity {

    private String channel;

    private String column;

    private String city;

    public YctAdvQueryReq(Context context) {
        super(context);
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setColumn(String column) {
        this.column = column;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
