/*
 * Request body for the withholding channel list, posted with the base entity's common fields plus
 * a business type.
 */
package com.braberen.yctridingsdk.bean.paymanage;

import android.content.Context;

import com.braberen.yctridingsdk.bean.base.BasePostEntity;
import com.braberen.yctridingsdk.util.http.retrofit.PostParam;

public class PayWithHoldChannelReq extends BasePostEntity {
    /**
     * Defaults to "5" and is sent under the name business_type.
     */
    @PostParam("business_type")
    private String businessType = "5";

    public PayWithHoldChannelReq(Context context) {
        super(context);
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }
}
