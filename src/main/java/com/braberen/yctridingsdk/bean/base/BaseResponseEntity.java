package com.braberen.yctridingsdk.bean.base;

/**
 * 响应bean的基类: result_code 0 is success.
 */
public class BaseResponseEntity {

    private int result_code;
    private String err_msg;
    private String service;

    public int getResultCode() {
        return result_code;
    }

    public String getErrMsg() {
        return err_msg;
    }

    public String getService() {
        return service;
    }
}
