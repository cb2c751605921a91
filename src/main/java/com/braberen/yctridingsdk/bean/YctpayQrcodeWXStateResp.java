package com.braberen.yctridingsdk.bean;

import com.braberen.yctridingsdk.bean.base.BaseResponseEntity;

public class YctpayQrcodeWXStateResp extends BaseResponseEntity {

    private String status;

    public String getStatus() {
        return status;
    }
}
