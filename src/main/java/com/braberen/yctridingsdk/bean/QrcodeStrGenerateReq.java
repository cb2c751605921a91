/*
 * Request for a QR code string, built from an Android context through BasePostEntity; the
 * @PostParam names give the keys under which each field is posted.
 */
package com.braberen.yctridingsdk.bean;

import android.content.Context;

import com.braberen.yctridingsdk.bean.base.BasePostEntity;
import com.braberen.yctridingsdk.util.http.retrofit.PostParam;

public class QrcodeStrGenerateReq extends BasePostEntity{
    public QrcodeStrGenerateReq(Context context) {
        super(context);
    }

    @PostParam("user_id")
    private String user_id;

    /**
     * Overrides the parent's user id accessors to use this class's own user_id field, the one
     * posted as user_id.
     */
    @Override
    public String getUserId() {
        return user_id;
    }
    @Override
    public void setUserId(String userId) {
        this.user_id = userId;
    }


    /**
     * limit :   认证信息有效期
     */
    @PostParam("limit")
    private String limit;


    /**
     * Boxed Long, so an unset ticket or stock id stays null rather than 0.
     */
    @PostParam("ticketId")
    private Long ticketId;
    @PostParam("stockId")
    private Long stockId;
    /**
     * Defaults to 000000 unless the caller sets a pay type.
     */
    @PostParam("payType")
    private String payType="000000";

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public Long getTicketId() {
        return ticketId;
    }

    public void setTicketId(Long ticketId) {
        this.ticketId = ticketId;
    }

    public Long getStockId() {
        return stockId;
    }

    public void setStockId(Long stockId) {
        this.stockId = stockId;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }
}
