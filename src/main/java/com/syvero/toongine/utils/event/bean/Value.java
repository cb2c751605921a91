package com.syvero.toongine.utils.event.bean;

/**
 * The payload of a GlobalBean: status code, message and data.
 */
public class Value {
    private final int code;
    private final String msg;
    private final Object data;

    public Value(int code, String msg, Object data) {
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

    public Object getData() {
        return data;
    }
}
