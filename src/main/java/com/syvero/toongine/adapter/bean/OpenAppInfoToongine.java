package com.syvero.toongine.adapter.bean;

/**
 * A web app to open again, e.g. after a share or a scan.
 */
public class OpenAppInfoToongine {
    public String appUrl;
    public String appId;
    public String appInfo;
    public String appParams;
    public int requestCode;
}
