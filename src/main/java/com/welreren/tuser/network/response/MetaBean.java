package com.welreren.tuser.network.response;

/**
 * The status part of a server answer: code "0" is success.
 */
public class MetaBean {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
