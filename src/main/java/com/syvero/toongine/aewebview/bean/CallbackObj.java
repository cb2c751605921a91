package com.syvero.toongine.aewebview.bean;

/**
 * The answer of a bridge call: status code, message and data (a string, often JSON).
 */
public class CallbackObj {
    private final int code;
    private final String msg;
    private final String data;

    public CallbackObj(int code, String msg, String data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
