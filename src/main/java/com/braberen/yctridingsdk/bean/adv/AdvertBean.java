/*
 * Describes one advertisement as plain string fields: ordering number, image and link URLs, a goto
 * type, mini program path, app id and share image, an advert id, and feedback URL and click
 * values. It has only accessors and no logic; YctAdvQueryResp returns a list of these.
 */
package com.braberen.yctridingsdk.bean.adv;

/**
 * 广告对象
 */
public class AdvertBean {

    /**
     * seqNo is a String, so sorting by it compares text rather than numbers: "10" sorts before
     * "9".
     */
    private String seqNo;
    private String imgUrl;
    private String linkUrl;
    /**
     * gotoType is stored as set, with no check that the link URL or mini program fields it may
     * pick are filled.
     */
    private String gotoType;
    private String miniProgramPath;
    private String miniProgramAppId;
    private String miniProgramShareImg;
    private String advertId;
    /**
     * feedbackUrl and feedbackClick are kept as raw strings without validation.
     */
    private String feedbackUrl;
    private String feedbackClick;

    public String getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getGotoType() {
        return gotoType;
    }

    public void setGotoType(String gotoType) {
        this.gotoType = gotoType;
    }

    public String getMiniProgramPath() {
        return miniProgramPath;
    }

    public void setMiniProgramPath(String miniProgramPath) {
        this.miniProgramPath = miniProgramPath;
    }

    public String getMiniProgramAppId() {
        return miniProgramAppId;
    }

    public void setMiniProgramAppId(String miniProgramAppId) {
        this.miniProgramAppId = miniProgramAppId;
    }

    public String getMiniProgramShareImg() {
        return miniProgramShareImg;
    }

    public void setMiniProgramShareImg(String miniProgramShareImg) {
        this.miniProgramShareImg = miniProgramShareImg;
    }

    public String getAdvertId() {
        return advertId;
    }

    public void setAdvertId(String advertId) {
        this.advertId = advertId;
    }

    public String getFeedbackUrl() {
        return feedbackUrl;
    }

    public void setFeedbackUrl(String feedbackUrl) {
        this.feedbackUrl = feedbackUrl;
    }

    public String getFeedbackClick() {
        return feedbackClick;
    }

    public void setFeedbackClick(String feedbackClick) {
        this.feedbackClick = feedbackClick;
    }
}
