package com.braberen.yctridingsdk.bean.adv;

import android.content.Context;

import java.util.List;

import com.braberen.yctridingsdk.bean.base.NoBase64BasePostEntity;

public class YctAdvertBatchReportReq extends NoBase64BasePostEntity {

    private List<ReportDataBean> batchData;

    private String result;

    public YctAdvertBatchReportReq(Context context) {
        super(context);
    }

    public void setBatchData(List<ReportDataBean> batchData) {
        this.batchData = batchData;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
