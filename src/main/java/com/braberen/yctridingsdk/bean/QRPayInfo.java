/*
 * Carries the result of a QR payment query: transaction reference, payment status, order and paid
 * amounts, a ticket amount and an onboard time, with plain accessors. It is Serializable so it can
 * be passed whole, and it reaches callers nested inside QRPayInfoResp.
 */
package com.braberen.yctridingsdk.bean;

import java.io.Serializable;

/**
 * 返回信息
 */
public class QRPayInfo implements Serializable {
    // 交易凭证号
    private String qr_tran_id;
    // 支付状态
    private long pay_sts;
    // 订单金额
    private int total_fee;
    //支付金额
    private int pay_fee;
    private int ticket_fee;
    private String onboard_time;

    /**
     * Accessor names are camelCase while the fields stay snake_case, so field-based and
     * property-based mappers see different key names for the same value.
     */
    public String getQrTranId() {
        return qr_tran_id;
    }

    public void setQrTranId(String qr_tran_id) {
        this.qr_tran_id = qr_tran_id;
    }

    public long getPaySts() {
        return pay_sts;
    }

    public void setPaySts(long pay_sts) {
        this.pay_sts = pay_sts;
    }

    public int getTotalFee() {
        return total_fee;
    }

    public void setTotalFee(int total_fee) {
        this.total_fee = total_fee;
    }

    public int getPayFee() {
        return pay_fee;
    }

    public void setPayFee(int pay_fee) {
        this.pay_fee = pay_fee;
    }

    public String getOnboardTime() {
        return onboard_time;
    }

    public void setOnboardTime(String onboard_time) {
        this.onboard_time = onboard_time;
    }

    public int getTicketFee() {
        return ticket_fee;
    }

    public void setTicketFee(int ticket_fee) {
        this.ticket_fee = ticket_fee;
    }
}
