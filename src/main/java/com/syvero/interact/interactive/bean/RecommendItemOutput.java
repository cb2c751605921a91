package com.syvero.interact.interactive.bean;

import java.io.Serializable;

/**
 * One entry of a recommend row: a banner page (text, imageUrl, linkUrl), a picture tile (photo,
 * title, detailUrl) or an activity (title, contents, complaintName, createTime, detailUrl).
 */
public class RecommendItemOutput implements Serializable {
    private String text;
    private String imageUrl;
    private String linkUrl;
    private String photo;
    private String title;
    private String detailUrl;
    private String contents;
    private String complaintName;
    private String createTime;

    public String getText() {
        return text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getPhoto() {
        return photo;
    }

    public String getTitle() {
        return title;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public String getContents() {
        return contents;
    }

    public String getComplaintName() {
        return complaintName;
    }

    public String getCreateTime() {
        return createTime;
    }
}
