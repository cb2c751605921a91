package com.braberen.yctridingsdk.bean.base;

/**
 * 明文JSON响应bean的基类: result_code 0 is success.
 */
public class NoBase64BaseResponseEntity {

    private int result_code;
    private String err_msg;

    public int getResultCode() {
        return result_code;
    }

    public String getErrMsg() {
        return err_msg;
    }
}
