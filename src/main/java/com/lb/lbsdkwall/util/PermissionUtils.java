/*
 * Asks the AppOps service whether this app's uid may read usage stats, and treats every answer
 * other than allowed as no access, including the default mode and any thrown exception.
 */
package com.lb.lbsdkwall.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;

public class PermissionUtils {

    /** True when the user granted this app Usage Access (PACKAGE_USAGE_STATS). */
    public static boolean hasUsageStatsPermission(Context context) {
        // The AppOps usage-stats op is only checked from API 21 on, so older devices always get
        // false.
        if (Build.VERSION.SDK_INT < 21) {
            return false;
        }
        try {
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return false;
        }
    }
}
