/*
 * Response carrying the material for generating a payment QR code: certificate data, terminal and
 * account auth keys, their start and end times, a system time, and attach and limit strings. Every
 * value is kept as a String exactly as set, with plain accessors and no checking of the time
 * ranges or keys.
 */
package com.braberen.yctridingsdk.bean;

import com.braberen.yctridingsdk.bean.base.BaseResponseEntity;

public class YctpayQrcodeGendataResp extends BaseResponseEntity {
    private String certData;
    /**
     * Start and end times are Strings, so any ordering or expiry check must parse them first;
     * comparing them as text is only safe if both share one fixed-width format.
     */
    private  String certAndTermStartTime;//证书以及终端认证开始时间
    private  String certAndTermEndTime;//证书以及终端认证结束时间
    private  String termAuthKey;//终端秘钥
    private  String accAuthKey;//用户认证信息
    private  String accStartTime;//用户认证开始时间
    private  String accEndTime;//用户认证结束时间
    private  String sysTime;//系统时间

    /**
     * attach and limit are carried unparsed; limit shares its name with the limit field posted by
     * QrcodeStrGenerateReq.
     */
    private String attach;
    private String limit;

    public String getCertData() {
        return certData;
    }

    public void setCertData(String certData) {
        this.certData = certData;
    }

    public String getCertAndTermStartTime() {
        return certAndTermStartTime;
    }

    public void setCertAndTermStartTime(String certAndTermStartTime) {
        this.certAndTermStartTime = certAndTermStartTime;
    }

    public String getCertAndTermEndTime() {
        return certAndTermEndTime;
    }

    public void setCertAndTermEndTime(String certAndTermEndTime) {
        this.certAndTermEndTime = certAndTermEndTime;
    }

    public String getTermAuthKey() {
        return termAuthKey;
    }

    public void setTermAuthKey(String termAuthKey) {
        this.termAuthKey = termAuthKey;
    }

    public String getAccAuthKey() {
        return accAuthKey;
    }

    public void setAccAuthKey(String accAuthKey) {
        this.accAuthKey = accAuthKey;
    }

    public String getAccStartTime() {
        return accStartTime;
    }

    public void setAccStartTime(String accStartTime) {
        this.accStartTime = accStartTime;
    }

    public String getAccEndTime() {
        return accEndTime;
    }

    public void setAccEndTime(String accEndTime) {
        this.accEndTime = accEndTime;
    }

    public String getSysTime() {
        return sysTime;
    }

    public void setSysTime(String sysTime) {
        this.sysTime = sysTime;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }
}
