package com.ba.torrotec.base;

/**
 * An API answer whose code is not 1: its code and message.
 */
public class ApiError {
    private int code;
    private String msg;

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

    /** fastjson fills code and msg of a parsed answer through these. */
    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
