/*
 * Holds one account's status, balance, refundable and frozen amounts and update time as plain
 * fields, and turns two of the money amounts, kept as whole integers, into two-decimal display
 * strings.
 */
package com.braberen.yctridingsdk.bean.yctb;

import java.text.DecimalFormat;

public class AcctInfo {
    private int status;
    private int balance;
    private String updatetime;
    private int may_refund_balance;
    private int froze_balance;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    /**
     * Treats balance as hundredths: 1234 becomes 12.34 as a float and is formatted to "12.34"; 5
     * gives "0.05" because the pattern forces a leading zero and two decimals.
     */
    public String getBalanceStr(){
        DecimalFormat fnum = new DecimalFormat("0.00");
        float feeFloat = (float) (getBalance( ) * 0.01);
        return fnum.format(feeFloat);
    }

    /**
     * Same conversion as getBalanceStr applied to may_refund_balance, e.g. 250 gives "2.50".
     */
    public String getMayRefundBalanceStr(){
        DecimalFormat fnum = new DecimalFormat("0.00");
        float feeFloat = (float) (getMay_refund_balance() * 0.01);
        return fnum.format(feeFloat);
    }

    public int getMay_refund_balance() {
        return may_refund_balance;
    }

    public void setMay_refund_balance(int may_refund_balance) {
        this.may_refund_balance = may_refund_balance;
    }

    public int getFroze_balance() {
        return froze_balance;
    }

    public void setFroze_balance(int froze_balance) {
        this.froze_balance = froze_balance;
    }
}
