/*
 * Generic envelope of interaction-server answers: it reads the code and message from a nested meta
 * object and the payload from data.
 */
package com.syvero.interact.net.bean;

import com.syvero.toutiao.net.IModel;

/**
 * Response envelope of the interaction server: {"meta":{"code":"0","message":""},"data":...};
 * code "0" is success.
 */
public class BaseMetaOutput<T> implements IModel {
    private Meta meta;
    private T data;

    public static class Meta {
        private String code;
        private String message;
    }

    @Override
    public String getCode() {
        return meta == null ? null : meta.code;
    }

    @Override
    public String getErrorMsg() {
        return meta == null ? null : meta.message;
    }

    @Override
    public boolean isError() {
        // A missing meta gives a null code, which also counts as an error. Only the exact string
        // "0" is success.
        return !"0".equals(getCode());
    }

    public T getData() {
        return data;
    }
}
