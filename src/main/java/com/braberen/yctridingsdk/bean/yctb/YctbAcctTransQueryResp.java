package com.braberen.yctridingsdk.bean.yctb;

import com.braberen.yctridingsdk.bean.base.BaseResponseEntity;

import java.util.ArrayList;

public class YctbAcctTransQueryResp extends BaseResponseEntity {

    private ArrayList<YctbAcctFlowInfo> flows;

    public ArrayList<YctbAcctFlowInfo> getFlows() {
        if (flows == null) {
            flows = new ArrayList<YctbAcctFlowInfo>();
        }
        return flows;
    }
}
