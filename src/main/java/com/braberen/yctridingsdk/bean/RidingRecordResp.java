/*
 * Ride record list response; the records field is read and written through getFlows and setFlows.
 */
package com.braberen.yctridingsdk.bean;

import com.braberen.yctridingsdk.bean.base.BaseResponseEntity;

import java.util.ArrayList;

/**
 * 乘单列表返回
 */
public class RidingRecordResp extends BaseResponseEntity {

    private ArrayList<RidingRecordItemInfo> records;

    /**
     * Replaces a null list with a new empty one and keeps it, so callers can iterate without a
     * null check, even after setFlows(null).
     */
    public ArrayList<RidingRecordItemInfo> getFlows() {
        if (records == null) {
            records = new ArrayList<RidingRecordItemInfo>();
        }
        return records;
    }

    public void setFlows(ArrayList<RidingRecordItemInfo> flows) {
        this.records = flows;
    }

}
