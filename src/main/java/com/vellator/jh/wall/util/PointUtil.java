package com.vellator.jh.wall.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class PointUtil {

	/** point × rate. */
	public static double getPointByJhRate(double point, double rate) {
		return point * rate;
	}

	/** point × rate as text, at most two decimals (trailing zeros dropped). */
	public static String getPointByPointRate(double point, float rate) {
		return format(String.valueOf(point * rate));
	}

	/** A number's text with at most two decimals and no trailing zeros ("2.50" -> "2.5"); "0" for non-numbers. */
	public static String format(String point) {
		try {
			BigDecimal d = new BigDecimal(point.trim()).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
			return d.compareTo(BigDecimal.ZERO) == 0 ? "0" : d.toPlainString();
		} catch (Exception e) {
			return "0";
		}
	}
}
