/*
 * Writes error-level log lines under one fixed tag, but only while the static debug flag is on.
 */
package com.telvitix.ericwall.utils;

import android.util.Log;

/**
 * The EricWall SDK's log; silent unless EricWallManager.setDebug(true).
 */
public class LogUtil {
    private static final String TAG = "EricWall";
    static boolean debug = false;

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static void e(String msg) {
        if (debug) {
            // String.valueOf turns a null message into the text "null" before it is logged.
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
