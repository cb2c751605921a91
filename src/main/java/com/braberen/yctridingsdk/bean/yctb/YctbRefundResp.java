/*
 * Refund response entity with an amount and a status, both integers, on top of BaseResponseEntity.
 */
package com.braberen.yctridingsdk.bean.yctb;

import com.braberen.yctridingsdk.bean.base.BaseResponseEntity;

public class YctbRefundResp extends BaseResponseEntity {
    private int has_refund_amount;
    private int refund_status;

    /**
     * Accessors use camelCase names over the underscore fields, e.g. getHasRefundAmount reads
     * has_refund_amount.
     */
    public int getHasRefundAmount() {
        return has_refund_amount;
    }

    public void setHasRefundAmount(int has_refund_amount) {
        this.has_refund_amount = has_refund_amount;
    }

    public int getRefundStatus() {
        return refund_status;
    }

    public void setRefundStatus(int refund_status) {
        this.refund_status = refund_status;
    }
}
