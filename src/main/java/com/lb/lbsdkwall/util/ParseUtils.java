/*
 * Each parser trims its input and catches every exception, so null text (whose trim throws), blank
 * or malformed text and out-of-range numbers all fall back to zero.
 */
package com.lb.lbsdkwall.util;

/** Lenient parsing: bad or empty input gives 0, null text gives "". */
public class ParseUtils {

    public static boolean isEmpty(String s) {
        // Text made only of whitespace also counts as empty.
        return s == null || s.trim().length() == 0;
    }

    public static String getStringByNULL(String s) {
        return s == null ? "" : s;
    }

    public static int parseInt(String s) {
        try {
            // " 42 " gives 42, while "2147483648" overflows int and gives 0.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0L;
        }
    }

    public static float parseFloat(String s) {
        // Float syntax such as "1e3" (1000) and "NaN" is accepted.
        try {
            return Float.parseFloat(s.trim());
        } catch (Exception e) {
            return 0f;
        }
    }

    public static double parseDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0d;
        }
    }
}
