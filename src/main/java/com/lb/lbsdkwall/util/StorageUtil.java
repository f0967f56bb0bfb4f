package com.lb.lbsdkwall.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The SDK's folders ("pkg", "task", "cache") under the app's external files dir, or under its
 * internal files dir when no external storage is mounted. Null when the folder can't be made.
 */
public class StorageUtil {

    public static String getExternal(Context context, String folder) {
        File root = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            root = context.getExternalFilesDir("lbwall");
        }
        if (root == null) {
            root = new File(context.getFilesDir(), "lbwall");
        }
        File dir = new File(root, folder);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir.getAbsolutePath();
    }

    public static String getCacheByFolder(Context context, String folder) {
        return getExternal(context, folder);
    }
}
