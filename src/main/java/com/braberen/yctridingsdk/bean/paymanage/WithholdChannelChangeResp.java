/*
 * Response for a channel change that adds no fields beyond the base response.
 */
package com.braberen.yctridingsdk.bean.paymanage;

import com.braberen.yctridingsdk.bean.base.BaseResponseEntity;

public class WithholdChannelChangeResp extends BaseResponseEntity {
}
