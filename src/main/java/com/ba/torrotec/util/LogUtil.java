/*
 * Four thin wrappers over android.util.Log at the info, debug and error levels, each gated on the
 * shared static flag; d and debug behave the same.
 */
package com.ba.torrotec.util;

import android.util.Log;

/**
 * The app's one logger; prints only while {@link #debug} is on.
 */
public class LogUtil {
    public static boolean debug = false;

    public static void log(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        if (debug) Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (debug) Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        if (debug) Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (debug) Log.e(tag, String.valueOf(msg));
    }
}
