/*
 * Request body for an operation on one withholding channel. Each of the four string fields is
 * posted under the name in its annotation: business type, channel code, operation type and default
 * flag. All four start null, so each must be set through its setter before the request is used.
 */
package com.braberen.yctridingsdk.bean.paymanage;

import android.content.Context;

import com.braberen.yctridingsdk.bean.base.BasePostEntity;
import com.braberen.yctridingsdk.util.http.retrofit.PostParam;

public class WithholdChannelOperationReq extends BasePostEntity {
    /**
     * Unlike the list request, no default business type is set here.
     */
    @PostParam("business_type")
    private String business_type;
    @PostParam("pay_channel_code")
    private String pay_channel_code;
    @PostParam("operation_type")
    private String operation_type;
    @PostParam("is_default")
    private String is_default;

    public WithholdChannelOperationReq(Context context) {
        super(context);
    }

    public String getBusiness_type() {
        return business_type;
    }

    public void setBusiness_type(String business_type) {
        this.business_type = business_type;
    }

    public String getPay_channel_code() {
        return pay_channel_code;
    }

    public void setPay_channel_code(String pay_channel_code) {
        this.pay_channel_code = pay_channel_code;
    }

    public String getOperation_type() {
        return operation_type;
    }

    public void setOperation_type(String operation_type) {
        this.operation_type = operation_type;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }
}
