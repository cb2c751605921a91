package com.braberen.yctridingsdk.bean.facepay;

import com.braberen.yctridingsdk.bean.base.BaseResponseEntity;

public class FaceInsertResp extends BaseResponseEntity {
}
