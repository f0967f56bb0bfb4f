package com.lb.lbsdkwall.util;

import android.content.Context;

import java.io.File;

/** Root check sent with wall requests: is there an su binary, and when was it placed. */
public class RootUtils {
    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su", "/vendor/bin/su", "/su/bin/su"
    };

    private static File findSu() {
        for (String p : SU_PATHS) {
            File f = new File(p);
            if (f.exists()) {
                return f;
            }
        }
        return null;
    }

    /** "1" when an su binary exists, else "0". */
    public static String getIsRoot(Context context) {
        return findSu() != null ? "1" : "0";
    }

    /** The su binary's modification time in ms, or "0" when there is none. */
    public static String getRootTime(Context context) {
        File su = findSu();
        return su != null ? String.valueOf(su.lastModified()) : "0";
    }
}
