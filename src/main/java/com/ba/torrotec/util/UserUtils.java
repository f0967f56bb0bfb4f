package com.ba.torrotec.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The signed-in user's ticket kept in a file on external storage, so a user who has signed in
 * once is known at the next start (the launcher skips the sign-in page then).
 */
public class UserUtils {
    private static UserUtils instance;

    private UserUtils() {
    }

    public static synchronized UserUtils getInstance(Context context) {
        if (instance == null) instance = new UserUtils();
        return instance;
    }

    private static File file() {
        return new File(Environment.getExternalStorageDirectory(), "yytj" + File.separator + ".uuid");
    }

    /** The stored ticket, or "" when nobody has signed in on this device. */
    public static String getUUID() {
        File file = file();
        if (!file.exists()) return "";
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
        } catch (Exception e) {
            return "";
        }
    }

    /** Stores the ticket of the user who just signed in. */
    public void updata(String ticket) {
        File file = file();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write((ticket == null ? "" : ticket).getBytes(StandardCharsets.UTF_8));
        } catch (Exception ignored) {
            // not writable: the user signs in again next time
        }
    }
}
