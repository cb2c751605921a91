package com.braberen.yctridingsdk.bean;

public class RidingRecordItemInfo {

    private String tran_type;

    private String tran_time;

    private boolean ticket;

    private int total_fee;

    public String getTran_type() {
        return tran_type;
    }

    public String getTran_time() {
        return tran_time;
    }

    public boolean isTicket() {
        return ticket;
    }

    public int getTotal_fee() {
        return total_fee;
    }
}
