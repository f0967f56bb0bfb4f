/*
 * Integer outcome codes: 1 success, 0 failure, negatives errors.
 */
package com.lb.lbsdkwall.model;

public class ResultCode {
	public static final int SUCCESS =1;
	public static final int FAILED = 0;
	public static final int ERROR = -1;
	public static final int ERROR_DATA = -2;
}
