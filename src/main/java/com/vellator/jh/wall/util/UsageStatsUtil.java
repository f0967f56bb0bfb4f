package com.vellator.jh.wall.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.ba.torrotec.ui.activity.ActOpenUsageStatsHelp;
import com.lb.lbsdkwall.util.PermissionUtils;
import com.vellator.jh.wall.entity.AdJhTaskApp;

/**
 * Usage Access: the wall times the task app with it. Without it the task screens send the user
 * to the system switch (request code 2) with the help overlay on top.
 */
public class UsageStatsUtil {

	/** True when Usage Access is on for this app. */
	public static boolean isNoSwitch(Context context) {
		return PermissionUtils.hasUsageStatsPermission(context);
	}

	/** True when Usage Access is on; otherwise opens its settings and the help screen and returns false. */
	public static boolean isOpenUsageStats(Activity activity, AdJhTaskApp app) {
		if (isNoSwitch(activity)) {
			return true;
		}
		try {
			activity.startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), 2);
			activity.startActivity(new Intent(activity, ActOpenUsageStatsHelp.class));
		} catch (Exception e) {
			LogUtil.log("usage access settings: " + e.getMessage());
		}
		return false;
	}
}
