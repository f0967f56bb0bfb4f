package com.vellator.jh.wall.util;

import android.util.Log;

/** The JH wall's log: writes only while debug is on (JhWallManager.setDebug). */
public class LogUtil {
	public static boolean debug = false;

	public static void log(String msg) {
		if (debug) {
			Log.d("JhWall", String.valueOf(msg));
		}
	}
}
