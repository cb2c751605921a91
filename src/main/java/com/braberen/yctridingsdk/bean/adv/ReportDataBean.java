package com.braberen.yctridingsdk.bean.adv;

/**
 * One advert report: type "01" shown, "02" clicked.
 */
public class ReportDataBean {

    private String advertId;
    private String seqNo;
    private String time;
    private String type;

    public void setAdvertId(String advertId) {
        this.advertId = advertId;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }
}
