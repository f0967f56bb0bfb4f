package com.ba.torrotec.util;

import android.os.Environment;

import java.io.File;

/**
 * The app's folders on external storage and folder size/removal.
 */
public class FileUtils2 {
    private static final String ROOT = "yytj";
    /** The app's root folder, ending in a separator (the shake sounds are copied here). */
    public static final String ROOT_PATH = dir("") + File.separator;

    private static String dir(String name) {
        File file = new File(Environment.getExternalStorageDirectory(), ROOT + File.separator + name);
        if (!file.exists()) file.mkdirs();
        return file.getAbsolutePath();
    }

    public static String getImageCachePath() {
        return dir("imageCache");
    }

    public static String getApkUpdatePath() {
        return dir("apk");
    }

    /** Total bytes of the files under dir (0 when it does not exist). */
    public static long getTotalSizeOfFilesInDir(File dir) {
        if (dir == null || !dir.exists()) return 0;
        if (dir.isFile()) return dir.length();
        long total = 0;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) total += getTotalSizeOfFilesInDir(child);
        }
        return total;
    }

    /** Deletes dir and everything under it. */
    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) return true;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) deleteDir(child);
        }
        return dir.delete();
    }
}
