/*
 * Exception that tags a failed request with an ErrorType, which pairs a numeric code with a
 * user-facing description, and can wrap the throwable that caused it.
 */
package com.syvero.interact.net;

/**
 * 网络请求错误Exception
 */
public class NetError extends Exception {

    /**解析错误：0*/
    /**网络错误：1*/
    /**暂无数据：2*/
    /**未知错误：3*/
    public enum ErrorType {

        PARSE_ERROR(0, "数据解析异常"),
        NO_CONNECT_ERROR(1, "网络异常,请稍后再试"),
        NO_DATA_ERROR(2, "暂无数据"),
        OTHER_ERROR(3, "未知异常"),
        /**
         * From here on the codes depart from the 0 to 3 list in the comment above: they are
         * negative or large numbers.
         */
        SERVER_ERROR(-100, "服务端接口异常"),
        INPUT_PARAM_ERROR(-1, "参数输入错误"),
        INPUT_SIGN_ERROR(-2, "接口验签失败"),
        USER_NO_EXIT_ERROR(4000006, "用户不存在"),
        USER_NO_AUTH_ERROR(3000003, "认证失败（相似度不够）"),
        CER_TOKEN_NO_EXIT_ERROR(140000001, "cerToken失效或不存在"),
        CER_TOKEN_CREATE_ERROR(140000002, "生成凭证失败");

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

    /**
     * Both constructors overwrite this default with the type they are given.
     */
    private ErrorType type = ErrorType.NO_CONNECT_ERROR;

    private Throwable exception;

    public NetError(String detailMessage, ErrorType type) {
        super(detailMessage);
        this.type = type;
    }

    public NetError(Throwable e, ErrorType type) {
        // The cause is kept in its own field instead of being passed to the superclass; getMessage
        // reads it from there.
        this.exception = e;
        this.type = type;
    }


    @Override
    @Deprecated
    public String getMessage() {
        // The wrapped throwable's message wins; otherwise the detail message from the String
        // constructor is returned.
        if (exception != null) {
            return exception.getMessage();
        } else {
            return super.getMessage();
        }
    }

    public ErrorType getType() {
        return type;
    }


}
