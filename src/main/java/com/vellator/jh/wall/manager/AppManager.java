package com.vellator.jh.wall.manager;

import android.content.Context;
import android.content.pm.PackageManager;

import com.vellator.jh.wall.entity.AdJhTaskApp;

public class AppManager {

	/** True when the task's app is installed; false for no task. */
	public static boolean isInstall(Context context, AdJhTaskApp app) {
		if (app == null || app.getAppPackageName() == null) {
			return false;
		}
		try {
			context.getPackageManager().getPackageInfo(app.getAppPackageName(), 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
