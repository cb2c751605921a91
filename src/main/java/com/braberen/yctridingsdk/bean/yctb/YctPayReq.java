/*
 * Request entity carrying a payment's pay_info and pay_pass, built with an Android Context that is
 * passed to BasePostEntity; each field is tagged with @PostParam under its own name.
 */
package com.braberen.yctridingsdk.bean.yctb;

import android.content.Context;

import com.braberen.yctridingsdk.bean.base.BasePostEntity;
import com.braberen.yctridingsdk.util.http.retrofit.PostParam;

public class YctPayReq extends BasePostEntity {

    @PostParam("pay_info")
    private String pay_info;
    @PostParam("pay_pass")
    private String pay_pass;

    /**
     * Both values are stored as given, including null.
     */
    public YctPayReq(Context context, String pay_info, String pay_pass) {
        super(context);
        this.pay_info = pay_info;
        this.pay_pass = pay_pass;
    }

    public String getPay_info() {
        return pay_info;
    }

    public void setPay_info(String pay_info) {
        this.pay_info = pay_info;
    }

    public String getPay_pass() {
        return pay_pass;
    }

    public void setPay_pass(String pay_pass) {
        this.pay_pass = pay_pass;
    }
}
