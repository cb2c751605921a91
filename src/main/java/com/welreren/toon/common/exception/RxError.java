package com.welreren.toon.common.exception;

/**
 * An error of a request stream: type -1 for no answer, 1 for an error the server answered with.
 */
public class RxError extends Throwable {
    private final int type;
    private final int code;

    private RxError(int type, int code, String message) {
        super(message);
        this.type = type;
        this.code = code;
    }

    public static RxError create(int type, int code) {
        return new RxError(type, code, null);
    }

    public static RxError create(int type, int code, String message) {
        return new RxError(type, code, message);
    }

    public int getType() {
        return type;
    }

    public int getCode() {
        return code;
    }
}
