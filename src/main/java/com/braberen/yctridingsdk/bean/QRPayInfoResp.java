/*
 * Response of the payment result query; its single qrorderinfo field holds the QRPayInfo and is
 * null until set.
 */
package com.braberen.yctridingsdk.bean;

import com.braberen.yctridingsdk.bean.base.NoBase64BaseResponseEntity;

/**
 * 返回查询信息
 */
public class QRPayInfoResp extends NoBase64BaseResponseEntity {

    private QRPayInfo qrorderinfo;

    public QRPayInfo getQrorderinfo() {
        return qrorderinfo;
    }

    public void setQrorderinfo(QRPayInfo qrorderinfo) {
        this.qrorderinfo = qrorderinfo;
    }


}
