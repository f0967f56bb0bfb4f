package com.ba.torrotec.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves bitmaps under external storage.
 */
public class FileUtil {

    /**
     * Saves bitmap as dir/name under external storage, as PNG when png is true (else JPEG at
     * quality). Returns the file, or null when it could not be written.
     */
    public static File saveMyBitmap(String name, String dir, Bitmap bitmap, int quality, boolean png) {
        if (bitmap == null) return null;
        File folder = new File(Environment.getExternalStorageDirectory(), dir);
        if (!folder.exists() && !folder.mkdirs()) return null;
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
            return file;
        } catch (Exception e) {
            return null;
        }
    }
}
