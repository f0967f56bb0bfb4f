package com.ba.torrotec.util;

import android.content.Context;
import android.os.Build;

/**
 * One line describing the app and device, for the debug log.
 */
public class AppInfoUtil {
    public static String getInfo(Context context) {
        return context.getPackageName() + " v" + AppUtils.getVersionCode(context) + " channel="
                + AppUtils.getChannel(context) + " " + Build.MANUFACTURER + " " + Build.MODEL
                + " sdk=" + Build.VERSION.SDK_INT;
    }
}
