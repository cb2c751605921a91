/*
 * Response to the QR string generation request, carrying the generated QR code data as one string.
 */
package com.braberen.yctridingsdk.bean;

import com.braberen.yctridingsdk.bean.base.BaseResponseEntity;

public class QrcodeStrGenrateResp extends BaseResponseEntity {
    private String qrcodeDataStr;

    public String getQrcodeDataStr() {
        return qrcodeDataStr;
    }

    public void setQrcodeDataStr(String qrcodeDataStr) {
        this.qrcodeDataStr = qrcodeDataStr;
    }
}
