/*
 * Static helpers with no shared state: points-to-yuan text, date and time formatting, pixel
 * conversions, a badge drawable, device and network checks, installed-app checks and saving a
 * bitmap to the image cache. Each works only from its arguments, the platform, Constants or
 * FileUtils2. Several of them return a fallback value (0, "", false, grey or null) where a lookup
 * fails.
 */
package com.ba.torrotec.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;

import com.ba.torrotec.constants.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers: points to yuan, dates, screen sizes, versions, installed apps.
 */
public class AppUtils {
    private static final String DEFAULT_TIME_PATTERN = "yyyy-MM-dd HH:mm";
    private static final String DEFAULT_DATE_PATTERN = "yyyy-MM-dd";

    /** 100 points are 1 yuan; shown with two decimals. */
    public static String remainPointToYuan(int point) {
        // Dividing by 100.0 keeps the fraction, and Locale.US keeps the dot as the decimal
        // separator: 1234 gives "12.34", 5 gives "0.05" and -150 gives "-1.50".
        return String.format(Locale.US, "%.2f", point / 100.0);
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns 0 when the package manager cannot find this app's own package.
            return 0;
        }
    }

    public static int getDeviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDeviceHight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int dpToPx(float dp) {
        // Uses the system display metrics, so it needs no Context. Adding 0.5 before the cast
        // rounds positive values to the nearest pixel: 3 dp at density 1.5 is 4.5 + 0.5, which
        // becomes 5.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        // Same rounding as dpToPx, but uses the given context's density.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Formats a time in ms; an empty pattern means "yyyy-MM-dd HH:mm". */
    public static String formatTime(long time, String pattern) {
        // A new SimpleDateFormat is made on each call because that class is not thread-safe.
        // Locale.CHINA fixes the locale-dependent names, the device's default time zone applies,
        // and a null pattern falls back to the default just as an empty one does.
        return new SimpleDateFormat(TextUtils.isEmpty(pattern) ? DEFAULT_TIME_PATTERN : pattern, Locale.CHINA)
                .format(new Date(time));
    }

    public static String formatTime(long time) {
        return formatTime(time, DEFAULT_TIME_PATTERN);
    }

    /** Formats a day in ms; an empty pattern means "yyyy-MM-dd". */
    public static String formatDate(long time, String pattern) {
        return new SimpleDateFormat(TextUtils.isEmpty(pattern) ? DEFAULT_DATE_PATTERN : pattern, Locale.CHINA)
                .format(new Date(time));
    }

    public static String formatDate(long time) {
        return formatDate(time, DEFAULT_DATE_PATTERN);
    }

    /** A round badge filled with the colour given as "#rrggbb" (grey when none is given). */
    public static Drawable createBadgeBackground(String colour) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        // Grey covers both a missing colour and one Color.parseColor rejects, such as "#12345".
        // Named colours that parseColor knows, such as "red", also work.
        int fill = Color.GRAY;
        if (!TextUtils.isEmpty(colour)) {
            try {
                fill = Color.parseColor(colour);
            } catch (IllegalArgumentException ignored) {
                // not a colour: stays grey
            }
        }
        drawable.setColor(fill);
        return drawable;
    }

    /** The device id the app sends as "imei": the Android id (the IMEI is not readable from API 29). */
    public static String getImei(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings.Secure can return null here, and the empty string spares callers a null check.
        return id == null ? "" : id;
    }

    public static String getChannel(Context context) {
        // The context is not used; a null Constants.appChannel becomes "".
        return Constants.appChannel == null ? "" : Constants.appChannel;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and the lack of an active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWeixinInstalled(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean isQQInstalled(Context context) {
        return isInstalled(context, "com.tencent.mobileqq");
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is absent, and that exception
     * becomes the "not installed" answer.
     */
    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Saves a bitmap as name + ".png" in the image cache folder. */
    public static File saveBitmapToCache(String name, Bitmap bitmap) {
        // Returns null for a null bitmap, for a cache folder that cannot be created, or for any
        // write error, so callers must check for null.
        if (bitmap == null) return null;
        File dir = new File(FileUtils2.getImageCachePath());
        if (!dir.exists() && !dir.mkdirs()) return null;
        // An existing file with the same name is overwritten, because FileOutputStream truncates
        // it.
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file;
        } catch (Exception e) {
            return null;
        }
    }
}
