/*
 * Gson fills this from the fudouSign reply; unlike FuDouResponse, integral here is an int and
 * signState a String.
 */
package com.welreren.tuser.workbench.bean.fudou;

public class FuDouSignResponse {

    private int integral;
    private String signState;

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public String getSignState() {
        return signState;
    }

    public void setSignState(String signState) {
        this.signState = signState;
    }


}
