/*
 * Response wrapping a single YctpayQrcodeWXInfo object, exposed as wxinInfo and null until set.
 */
package com.braberen.yctridingsdk.bean;

import com.braberen.yctridingsdk.bean.base.BaseResponseEntity;

public class YctpayQrcodeWXDataResp extends BaseResponseEntity {


    private YctpayQrcodeWXInfo wxinInfo;

    public YctpayQrcodeWXInfo getWxinInfo() {
        return wxinInfo;
    }

    public void setWxinInfo(YctpayQrcodeWXInfo wxinInfo) {
        this.wxinInfo = wxinInfo;
    }
}
