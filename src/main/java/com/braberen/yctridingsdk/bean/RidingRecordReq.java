package com.braberen.yctridingsdk.bean;

import android.content.Context;

import com.braberen.yctridingsdk.bean.base.BasePostEntity;
import com.braberen.yctridingsdk.util.http.retrofit.PostParam;

public class RidingRecordReq extends BasePostEntity {

    @PostParam("page")
    private int page;

    @PostParam("pagesize")
    private int pagesize;

    public RidingRecordReq(Context context) {
        super(context);
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }
}
