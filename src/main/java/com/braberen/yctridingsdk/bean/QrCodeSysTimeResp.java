package com.braberen.yctridingsdk.bean;

import com.braberen.yctridingsdk.bean.base.BaseResponseEntity;

public class QrCodeSysTimeResp extends BaseResponseEntity {

    private String time;

    public String getTime() {
        return time;
    }
}
