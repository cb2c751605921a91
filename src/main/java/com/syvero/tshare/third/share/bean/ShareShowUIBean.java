/*
 * Plain mutable holder with no checks: the strings stay null and the image id stays 0 until set.
 */
package com.syvero.tshare.third.share.bean;

/**
 * One entry of the share panel: its type, title and icon.
 */
public class ShareShowUIBean {
    private String shareType;
    private String shareTitle;
    /**
     * An int id for the entry's icon.
     */
    private int shareImageId;

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public int getShareImageId() {
        return shareImageId;
    }

    public void setShareImageId(int shareImageId) {
        this.shareImageId = shareImageId;
    }
}
