package com.welreren.tuser.workbench.bean.fudou;

/**
 * The body of the points requests: the encoded input, the user, the time and the sign.
 */
public class FuDouRequest {
    private String input;
    private String userId;
    private String timestamp;
    private String sign;

    public void setInput(String input) {
        this.input = input;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
