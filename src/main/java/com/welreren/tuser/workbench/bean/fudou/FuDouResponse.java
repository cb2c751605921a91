/*
 * Bean that Gson fills from the reply body of WorkBenchModel.getFuDou; integral and credit are
 * longs and signState an int, so the matching JSON fields must be numbers that fit those types.
 */
package com.welreren.tuser.workbench.bean.fudou;

public class FuDouResponse {

    private String userId;
    private long integral;
    private int signState;
    private long credit;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getIntegral() {
        return integral;
    }

    public void setIntegral(long integral) {
        this.integral = integral;
    }

    public int getSignState() {
        return signState;
    }

    public void setSignState(int signState) {
        this.signState = signState;
    }

    public long getCredit() {
        return credit;
    }

    public void setCredit(long credit) {
        this.credit = credit;
    }
}
