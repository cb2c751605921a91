/*
 * Parcelable model of one withholding payment channel, with signing data, a status and a default
 * flag. writeToParcel writes the eleven strings in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order. hasOpen and isDefault turn the
 * string codes into booleans for the list response that sorts and scans these channels.
 */
package com.braberen.yctridingsdk.bean.paymanage;

import android.os.Parcel;
import android.os.Parcelable;

public class PayWithHoldChannel implements Parcelable {
    private String userId; //平台统一会员号
    private String payChannelCode; //代扣支付通道
    private String logo; //提现方式对应图片
    private String thirdUserId;
    private String signNo; //协议号
    private String thirdSignNo;
    private String signTime;
    private String validTime;
    private String status; //状态（0-未开通， 1-开通成功，2-开通审核中，3-开通审核不通过
    private String name;
    private String isDefault; //是否是默认  0-否 1-是

    /**
     * Reads fields in exactly the order writeToParcel writes them, with isDefault before name.
     * Changing one order without the other shifts every later field.
     */
    protected PayWithHoldChannel(Parcel in) {
        userId = in.readString();
        payChannelCode = in.readString();
        logo = in.readString();
        thirdUserId = in.readString();
        signNo = in.readString();
        thirdSignNo = in.readString();
        signTime = in.readString();
        validTime = in.readString();
        status = in.readString();
        isDefault = in.readString();
        name = in.readString();
    }

    /**
     * Android uses this factory to rebuild single instances and arrays when unparcelling.
     */
    public static final Creator<PayWithHoldChannel> CREATOR = new Creator<PayWithHoldChannel>() {
        @Override
        public PayWithHoldChannel createFromParcel(Parcel in) {
            return new PayWithHoldChannel(in);
        }

        @Override
        public PayWithHoldChannel[] newArray(int size) {
            return new PayWithHoldChannel[size];
        }
    };

    /**
     * Any new field must be written here and read in the constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(payChannelCode);
        dest.writeString(logo);
        dest.writeString(thirdUserId);
        dest.writeString(signNo);
        dest.writeString(thirdSignNo);
        dest.writeString(signTime);
        dest.writeString(validTime);
        dest.writeString(status);
        dest.writeString(isDefault);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPayChannelCode() {
        return payChannelCode;
    }

    public void setPayChannelCode(String payChannelCode) {
        this.payChannelCode = payChannelCode;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getThirdUserId() {
        return thirdUserId;
    }

    public void setThirdUserId(String thirdUserId) {
        this.thirdUserId = thirdUserId;
    }

    public String getSignNo() {
        return signNo;
    }

    public void setSignNo(String signNo) {
        this.signNo = signNo;
    }

    public String getThirdSignNo() {
        return thirdSignNo;
    }

    public void setThirdSignNo(String thirdSignNo) {
        this.thirdSignNo = thirdSignNo;
    }

    public String getSignTime() {
        return signTime;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

    public String getValidTime() {
        return validTime;
    }

    public void setValidTime(String validTime) {
        this.validTime = validTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Counts status "1" (opened) and "2" (under review) as open, per the status comment. "0", "3",
     * null or any other value count as not open.
     */
    public boolean hasOpen(){
        return "1".equals(getStatus()) || "2".equals(getStatus());
    }

    /**
     * Returns the stored name with "支付" appended, while writeToParcel writes the raw name, so a
     * round trip does not double the suffix. A null name yields the string "null支付".
     */
    public String getName() {
        return name + "支付";
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIsDefault() {
        return isDefault;
    }

    /**
     * True only for the exact string "1"; null, "0" or anything else give false.
     */
    public boolean isDefault(){
        return "1".equals(getIsDefault());
    }

    public void setIsDefault(String isDefault) {

        this.isDefault = isDefault;
    }
}
