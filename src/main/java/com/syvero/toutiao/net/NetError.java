/*
 * Exception carrying an ErrorType, and either a message or a wrapped cause whose message it
 * reports. ErrorType pairs a numeric code with a user-facing description. Local failures use small
 * codes from 0 to 3, and server replies use negative or large codes.
 */
package com.syvero.toutiao.net;

/**
 * describe:网络异常类，用于处理各种网络请求的异常信息
 */
public class NetError extends Exception {

    private Throwable exception;
    /**
     * Both constructors overwrite this default.
     */
    private ErrorType type = ErrorType.NO_CONNECT_ERROR;

    public NetError(String detailMessage, ErrorType type) {
        super(detailMessage);
        this.type = type;
    }

    /**
     * No message goes to the superclass here, so getMessage relies on the wrapped throwable.
     */
    public NetError(Throwable e, ErrorType type) {
        this.exception = e;
        this.type = type;
    }

    @Deprecated
    @Override
    public String getMessage() {
        // A wrapped throwable's message wins; otherwise the message from the string constructor is
        // returned.
        return (exception != null) ? exception.getMessage() : super.getMessage();
    }

    public ErrorType getType() {
        return type;
    }

    public static enum ErrorType {
        // 自定义的错误类型,用于非接口的错误类型
        PARSE_ERROR(0, "数据解析异常"),                 // 数据解析错误
        NO_CONNECT_ERROR(1, "网络异常,请稍后再试"),     // 网络错误或者请求失败
        NO_DATA_ERROR(2, "暂无数据"),                   // 内容空内容错误
        OTHER_ERROR(3, "未知异常"),                     // 其他处理异常的错误

        //接口返回错误，服务端错误
        SERVER_ERROR(-100, "服务端接口异常"),
        INPUT_PARAM_ERROR(-1, "参数输入错误"),
        INPUT_SIGN_ERROR(-2, "接口验签失败"),
        USER_NO_EXIT_ERROR(4000006, "用户不存在"),
        USER_NO_AUTH_ERROR(3000003, "认证失败（相似度不够）"),

        CER_TOKEN_NO_EXIT_ERROR(140000001, "cerToken失效或不存在"),
        CER_TOKEN_CREATE_ERROR(140000002, "生成凭证失败");

        /**
         * Numeric code for the kind of error, such as -1 for a bad input parameter; it differs
         * from the enum's ordinal.
         */
        private int type;
        private String desc;

        ErrorType(int type, String desc) {
            this.type = type;
            this.desc = desc;
        }

        public int getType() {
            return type;
        }

        public String getDesc() {
            return desc;
        }
    }
}
