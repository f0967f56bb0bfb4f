package com.ba.torrotec.base;

/**
 * An API answer whose code is not 1: its code and message.
 */
public class ApiError {
    private final int code;
    private final String msg;

    /** For the answer beans that extend this class (fastjson builds them with no arguments). */
    public ApiError() {
        this(0, null);
    }

    public ApiError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
