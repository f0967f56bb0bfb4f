/*
 * Paints the window's status bar in the wall's skin colour.
 */
package com.vellator.jh.wall.system;

import android.app.Activity;
import android.os.Build;
import android.view.Window;

import com.vellator.jh.wall.manager.JhWallManager;
import com.vellator.jh.wall.util.ColorUtil;

public class SystemStatusBarUtil {

	/** Colours the status bar with the wall skin (JhWallManager.setSkin). */
	public static void initSystemBar(Activity activity) {
		// setStatusBarColor exists only from API 21, so older devices keep their default bar
		// colour.
		if (Build.VERSION.SDK_INT >= 21) {
			Window window = activity.getWindow();
			window.setStatusBarColor(ColorUtil.getColor(JhWallManager.getSkin(activity)));
		}
	}
}
