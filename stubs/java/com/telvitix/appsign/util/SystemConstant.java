// Stand-in for the app-sign library (com.telvitix.appsign.util.SystemConstant): the app channel, read
// from the manifest's application meta-data "UMENG_CHANNEL", else "official".
package com.telvitix.appsign.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class SystemConstant {
    private static final String DEFAULT_CHANNEL = "official";

    public static String getAC(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object v = info.metaData.get("UMENG_CHANNEL");
                if (v != null && String.valueOf(v).length() > 0) {
                    return String.valueOf(v);
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return DEFAULT_CHANNEL;
    }
}
