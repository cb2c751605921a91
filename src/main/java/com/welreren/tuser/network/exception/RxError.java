package com.welreren.tuser.network.exception;

/**
 * An error of a request: its type and the server's code and message.
 */
public class RxError extends RuntimeException {
    private final int type;
    private final String code;

    private RxError(int type, String code, String message) {
        super(message);
        this.type = type;
        this.code = code;
    }

    public static RxError create(int type, String code) {
        return new RxError(type, code, code);
    }

    public static RxError create(int type, String code, String message) {
        return new RxError(type, code, message);
    }
}
