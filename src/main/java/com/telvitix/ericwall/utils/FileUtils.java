package com.telvitix.ericwall.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the SDK keeps downloaded task APKs: the app's own external files dir once
 * EricWallManager has been created (no storage permission needed), else the shared storage.
 */
public class FileUtils {
    private static File appDir;

    public static void init(Context context) {
        File dir = context.getExternalFilesDir(null);
        appDir = dir != null ? dir : context.getFilesDir();
    }

    public static String getApksDownloadPath() {
        File root = appDir != null ? appDir : new File(Environment.getExternalStorageDirectory(), "ericwall");
        File dir = new File(root, "apks");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
