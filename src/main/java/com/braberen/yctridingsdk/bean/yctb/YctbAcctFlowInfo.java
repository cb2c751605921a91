/*
 * Describes one account flow record: string ids, the integer flag, transaction type, fee and
 * before/after balance amounts, and string channel, status, merchant, time, type name and refund
 * direction. It implements Parcelable so a record can be passed between Android components:
 * writeToParcel writes the fifteen fields in one fixed order, the Parcel constructor reads them
 * back in that same order, and CREATOR is how the platform rebuilds records and arrays.
 */
package com.braberen.yctridingsdk.bean.yctb;

import android.os.Parcel;
import android.os.Parcelable;

public class YctbAcctFlowInfo implements Parcelable {
    private String user_id;
    private String order_id;
    private int flag;
    private int tran_fee;
    private int pay_fee;
    private int tran_type;
    private String pay_channel_code;
    private String order_status;
    private String merchant;
    private String m_order_id;
    /**
     * balance_before and balance_after are read and written as ints right after m_order_id; their
     * position in the parcel order is what matters, not their names.
     */
    private int balance_before;
    private int balance_after;
    private String tran_time;
    private String tran_type_name;
    private String refund_direction;

    /**
     * Reads in exactly the order writeToParcel writes, strings with readString and ints with
     * readInt. Swapping two lines, or adding a field to only one side, shifts every later value,
     * so a String slot may be read as an int and the data after it is garbled.
     */
    protected YctbAcctFlowInfo(Parcel in) {
        user_id = in.readString();
        order_id = in.readString();
        flag = in.readInt();
        tran_fee = in.readInt();
        pay_fee = in.readInt();
        tran_type = in.readInt();
        pay_channel_code = in.readString();
        order_status = in.readString();
        merchant = in.readString();
        m_order_id = in.readString();
        balance_before = in.readInt();
        balance_after = in.readInt();
        tran_time = in.readString();
        tran_type_name = in.readString();
        refund_direction = in.readString();
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them; the flags argument is not
     * consulted. Any new field must be added here and in the constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(user_id);
        dest.writeString(order_id);
        dest.writeInt(flag);
        dest.writeInt(tran_fee);
        dest.writeInt(pay_fee);
        dest.writeInt(tran_type);
        dest.writeString(pay_channel_code);
        dest.writeString(order_status);
        dest.writeString(merchant);
        dest.writeString(m_order_id);
        dest.writeInt(balance_before);
        dest.writeInt(balance_after);
        dest.writeString(tran_time);
        dest.writeString(tran_type_name);
        dest.writeString(refund_direction);
    }

    /**
     * Returns 0 since no field is a file descriptor or other special object.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform looks up this static CREATOR to rebuild records; createFromParcel delegates to
     * the Parcel constructor.
     */
    public static final Creator<YctbAcctFlowInfo> CREATOR = new Creator<YctbAcctFlowInfo>() {
        @Override
        public YctbAcctFlowInfo createFromParcel(Parcel in) {
            return new YctbAcctFlowInfo(in);
        }

        // Allocates an array of the given size whose slots start as null.
        @Override
        public YctbAcctFlowInfo[] newArray(int size) {
            return new YctbAcctFlowInfo[size];
        }
    };

    public String getTran_type_name() {
        return tran_type_name;
    }

    public void setTran_type_name(String tran_type_name) {
        this.tran_type_name = tran_type_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getTran_fee() {
        return tran_fee;
    }

    public void setTran_fee(int tran_fee) {
        this.tran_fee = tran_fee;
    }

    public int getPay_fee() {
        return pay_fee;
    }

    public void setPay_fee(int pay_fee) {
        this.pay_fee = pay_fee;
    }

    public int getTran_type() {
        return tran_type;
    }

    public void setTran_type(int tran_type) {
        this.tran_type = tran_type;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getMerchant() {
        return merchant;
    }

    public void setMerchant(String merchant) {
        this.merchant = merchant;
    }

    public String getM_order_id() {
        return m_order_id;
    }

    public void setM_order_id(String m_order_id) {
        this.m_order_id = m_order_id;
    }

    public int getBalance_before() {
        return balance_before;
    }

    public void setBalance_before(int balance_before) {
        this.balance_before = balance_before;
    }

    public int getBalance_after() {
        return balance_after;
    }

    public void setBalance_after(int balance_after) {
        this.balance_after = balance_after;
    }

    public String getTran_time() {
        return tran_time;
    }

    public void setTran_time(String tran_time) {
        this.tran_time = tran_time;
    }

    public String getPay_channel_code() {
        return pay_channel_code;
    }

    public void setPay_channel_code(String pay_channel_code) {
        this.pay_channel_code = pay_channel_code;
    }

    public String getRefund_direction() {
        return refund_direction;
    }

    public void setRefund_direction(String refund_direction) {
        this.refund_direction = refund_direction;
    }
}
