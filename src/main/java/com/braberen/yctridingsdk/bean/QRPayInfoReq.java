/*
 * Builds the request for the QR payment result query, passing the Android context to
 * NoBase64BasePostEntity and adding a service name plus is_ticket and wait_time.
 */
package com.braberen.yctridingsdk.bean;

import android.content.Context;

import com.braberen.yctridingsdk.bean.base.NoBase64BasePostEntity;

/**
 * 二维码交易信息查询请求信息
 */
public class QRPayInfoReq extends NoBase64BasePostEntity {
    public QRPayInfoReq(Context context) {
        super(context);
    }

    /**
     * Field initializers run after super(context) returns, so the parent constructor would still
     * see this default as null.
     */
    private String service = "yctb.yctapp.pay.result.query";
    private int is_ticket;
    private int wait_time;

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public int getIs_ticket() {
        return is_ticket;
    }

    public void setIs_ticket(int is_ticket) {
        this.is_ticket = is_ticket;
    }

    public int getWait_time() {
        return wait_time;
    }

    public void setWait_time(int wait_time) {
        this.wait_time = wait_time;
    }
}
