/*
 * Thin forwards to the LB SDK's ParseUtils, plus a one-argument String.format.
 */
package com.vellator.jh.wall.util;

import com.lb.lbsdkwall.util.ParseUtils;

public class StringUtil {

	public static String getStringByNULL(String s) {
		return ParseUtils.getStringByNULL(s);
	}

	public static boolean isEmpty(String s) {
		return ParseUtils.isEmpty(s);
	}

	public static String formatStr(String format, Object arg) {
		// String.format uses the default locale here.
		return String.format(format, arg);
	}

	/** 0 for bad or empty text. */
	public static int parseInt(String s) {
		return ParseUtils.parseInt(s);
	}

	/**
	 * A null object gives 0; any other object is parsed from its String.valueOf text, so Integer 5
	 * gives 5.
	 */
	public static int parseInt(Object o) {
		return o == null ? 0 : ParseUtils.parseInt(String.valueOf(o));
	}
}
