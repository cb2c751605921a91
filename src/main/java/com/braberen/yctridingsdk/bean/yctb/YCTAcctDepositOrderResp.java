package com.braberen.yctridingsdk.bean.yctb;

import com.braberen.yctridingsdk.bean.base.BaseResponseEntity;

public class YCTAcctDepositOrderResp extends BaseResponseEntity {

    private String pay_info;

    public String getPay_info() {
        return pay_info;
    }
}
