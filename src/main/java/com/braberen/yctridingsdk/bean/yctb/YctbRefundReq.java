/*
 * Request entity for a refund: amount, pay password, refund type, an account and account name, and
 * a procedure amount, each tagged with @PostParam. Only a Context is taken at construction, so the
 * ints start at 0 and the strings at null until the setters fill them.
 */
package com.braberen.yctridingsdk.bean.yctb;

import android.content.Context;

import com.braberen.yctridingsdk.bean.base.BasePostEntity;
import com.braberen.yctridingsdk.util.http.retrofit.PostParam;

public class YctbRefundReq extends BasePostEntity {
    @PostParam("refund_amount")
    private int refundAmount;
    @PostParam("pay_pass")
    private String payPass;
    @PostParam("refund_type")
    private int refundType;
    @PostParam("zfb_account")
    private String zfbAccount;
    @PostParam("account_name")
    private String accountName;
    /**
     * Unlike its neighbours this field keeps its underscore name, so its accessors are
     * getRefund_procedure_amount and setRefund_procedure_amount.
     */
    @PostParam("refund_procedure_amount")
    private int refund_procedure_amount;

    public YctbRefundReq(Context context) {
        super(context);
    }

    public int getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(int refundAmount) {
        this.refundAmount = refundAmount;
    }

    public String getPayPass() {
        return payPass;
    }

    public void setPayPass(String payPass) {
        this.payPass = payPass;
    }

    public int getRefundType() {
        return refundType;
    }

    public void setRefundType(int refundType) {
        this.refundType = refundType;
    }

    public String getZfbAccount() {
        return zfbAccount;
    }

    public void setZfbAccount(String zfbAccount) {
        this.zfbAccount = zfbAccount;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public int getRefund_procedure_amount() {
        return refund_procedure_amount;
    }

    public void setRefund_procedure_amount(int refund_procedure_amount) {
        this.refund_procedure_amount = refund_procedure_amount;
    }
}
