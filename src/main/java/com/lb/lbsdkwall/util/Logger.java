package com.lb.lbsdkwall.util;

import android.util.Log;

/** The SDK's log: writes only while debug is on (LbWallManager.setDebug). */
public class Logger {
    public static boolean debug = false;
    private static final String TAG = "LbWall";

    public static void log(String msg) {
        if (debug) {
            Log.d(TAG, String.valueOf(msg));
        }
    }
}
