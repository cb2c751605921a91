package com.braberen.yctridingsdk.bean.adv;

import com.braberen.yctridingsdk.bean.base.BaseResponseEntity;

public class YctAdvertBatchReportResp extends BaseResponseEntity {
}
