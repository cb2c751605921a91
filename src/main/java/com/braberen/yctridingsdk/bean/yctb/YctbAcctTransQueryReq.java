package com.braberen.yctridingsdk.bean.yctb;

import android.content.Context;

import com.braberen.yctridingsdk.bean.base.BasePostEntity;
import com.braberen.yctridingsdk.util.http.retrofit.PostParam;

public class YctbAcctTransQueryReq extends BasePostEntity {

    @PostParam("page")
    private int page;

    @PostParam("pagesize")
    private int pagesize;

    public YctbAcctTransQueryReq(Context context) {
        super(context);
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }
}
