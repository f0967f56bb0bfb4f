/*
 * Null-tolerant date helpers: formatting and adding days return null for a null date, and isBefore
 * returns false.
 */
package com.lb.lbsdkwall.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /** yyyy-MM-dd, or null for null. */
    public static String toDate(Date date) {
        if (date == null) {
            return null;
        }
        // A new formatter on each call means no formatter is shared between threads; the default
        // time zone decides the day.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    public static Date addDays(Date date, int days) {
        if (date == null) {
            return null;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar carries over month and year ends, so Jan 31 plus 1 gives Feb 1, and a negative
        // count moves back.
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }

    public static boolean isBefore(Date a, Date b) {
        // False also when the two moments are equal.
        return a != null && b != null && a.before(b);
    }
}
