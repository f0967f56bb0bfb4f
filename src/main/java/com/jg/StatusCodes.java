/*
 * Three integer status codes: none, pending and done.
 */
package com.jg;

public class StatusCodes {
    public static final int STATUS_NONE = 0;
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_DONE = 2;
}
