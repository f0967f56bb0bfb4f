package com.vellator.jh.wall.util;

import android.os.SystemClock;

public class ClickUtil {
	private static long lastClick;

	/** True for a second click within 800 ms of the last one. */
	public static synchronized boolean isFastDoubleClick() {
		long now = SystemClock.elapsedRealtime();
		boolean fast = lastClick != 0 && now - lastClick < 800;
		lastClick = now;
		return fast;
	}
}
