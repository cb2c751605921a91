/*
 * Response to a channel operation, carrying one extra string, third_info, beside the base response
 * fields.
 */
package com.braberen.yctridingsdk.bean.paymanage;

import com.braberen.yctridingsdk.bean.base.BaseResponseEntity;

public class WithholdChannelOperationResp extends BaseResponseEntity {
    private String third_info;

    public String getThird_info() {
        return third_info;
    }

    public void setThird_info(String third_info) {
        this.third_info = third_info;
    }
}
