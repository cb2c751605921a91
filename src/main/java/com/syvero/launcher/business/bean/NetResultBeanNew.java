package com.syvero.launcher.business.bean;

/**
 * A server answer: code 0 is success, data the payload.
 */
public class NetResultBeanNew<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "NetResultBeanNew{code=" + code + ", message=" + message + ", data=" + data + "}";
    }
}
