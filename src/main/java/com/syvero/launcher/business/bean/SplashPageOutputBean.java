/*
 * Data of one start-up picture. The server fields have getters only, and the local file fields
 * also have setters, to record where saved copies lie.
 */
package com.syvero.launcher.business.bean;

/**
 * One start-up picture: status 1 published, 2 void; shown between the publish times (epoch ms);
 * picType "img" or "gif"; the local fields say where its files are kept.
 */
public class SplashPageOutputBean {
    private int id;
    private int status;
    /**
     * Both bounds are epoch milliseconds held in a long, so they compare directly with
     * System.currentTimeMillis().
     */
    private long publishStartTime;
    private long publishEndTime;
    private String picType;
    private String picUrl;
    /**
     * These five local fields have setters, unlike the fields above, so they can be filled in on
     * the device rather than only from the server answer. backLocalName has a setter but no
     * getter.
     */
    private String picLocalPath;
    private String backLocalPath;
    private String picLocalName;
    private String backLocalName;
    private String localPath;

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public long getPublishStartTime() {
        return publishStartTime;
    }

    public long getPublishEndTime() {
        return publishEndTime;
    }

    public String getPicType() {
        return picType;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getPicLocalPath() {
        return picLocalPath;
    }

    public void setPicLocalPath(String picLocalPath) {
        this.picLocalPath = picLocalPath;
    }

    public String getBackLocalPath() {
        return backLocalPath;
    }

    public void setBackLocalPath(String backLocalPath) {
        this.backLocalPath = backLocalPath;
    }

    public String getPicLocalName() {
        return picLocalName;
    }

    public void setPicLocalName(String picLocalName) {
        this.picLocalName = picLocalName;
    }

    public void setBackLocalName(String backLocalName) {
        this.backLocalName = backLocalName;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    @Override
    public String toString() {
        // Prints only id, status, picType and picUrl, leaving out the publish times and every
        // local path and name.
        return "SplashPageOutputBean{id=" + id + ", status=" + status + ", picType=" + picType + ", picUrl=" + picUrl + "}";
    }
}
