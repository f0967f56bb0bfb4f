package com.ba.torrotec.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * Checks whether the app runs on an emulator, from five angles: the build properties, files only
 * emulators have, the device ids, the mobile network and the CPU.
 */
public class EmulatorUtil {

    private static final String[] EMULATOR_FILES = {
            "/system/lib/libc_malloc_debug_qemu.so", "/sys/qemu_trace", "/system/bin/qemu-props",
            "/dev/socket/qemud", "/dev/qemu_pipe", "/system/lib/libdroid4x.so", "/system/bin/nox-prop",
            "/system/bin/ttVM-prop", "/system/bin/microvirt-prop", "/system/bin/androVM-prop",
            "/dev/socket/genyd", "/dev/socket/baseband_genyd",
    };

    /** Build properties that emulators set (generic fingerprint, sdk model, goldfish/ranchu hardware). */
    public static boolean isEmulatorByProperties() {
        return has(Build.FINGERPRINT, "generic") || has(Build.FINGERPRINT, "unknown")
                || has(Build.MODEL, "google_sdk") || has(Build.MODEL, "Emulator")
                || has(Build.MODEL, "Android SDK built for") || has(Build.MANUFACTURER, "Genymotion")
                || (has(Build.BRAND, "generic") && has(Build.DEVICE, "generic"))
                || "google_sdk".equals(Build.PRODUCT) || has(Build.PRODUCT, "sdk_")
                || has(Build.HARDWARE, "goldfish") || has(Build.HARDWARE, "ranchu")
                || has(Build.HARDWARE, "vbox86");
    }

    /** Files that only emulators (qemu, Genymotion, Nox, ...) have. */
    public static boolean isEmulatorByFiles() {
        for (String path : EMULATOR_FILES) {
            if (new File(path).exists()) return true;
        }
        return false;
    }

    /** Device ids of the emulator images: an all-zero device id or a missing Android id. */
    public static boolean isEmulatorByDevice(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId) || "9774d56d682e549c".equals(androidId)) return true;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = tm == null ? null : tm.getDeviceId();
            return deviceId != null && deviceId.matches("0+");
        } catch (SecurityException | UnsupportedOperationException e) {
            return false;
        }
    }

    /** The emulator's mobile network: operator name "Android" or line number 155552155xx. */
    public static boolean isEmulatorByNetwork(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) return false;
        if ("android".equalsIgnoreCase(tm.getNetworkOperatorName())) return true;
        try {
            String number = tm.getLine1Number();
            return number != null && number.startsWith("155552155");
        } catch (SecurityException | UnsupportedOperationException e) {
            return false;
        }
    }

    /** /proc/cpuinfo naming the Android emulator's boards (goldfish, ranchu). */
    public static boolean isEmulatorByCpu() {
        String cpuInfo = readCpuInfo().toLowerCase();
        return cpuInfo.contains("goldfish") || cpuInfo.contains("ranchu");
    }

    private static String readCpuInfo() {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) sb.append(line).append('\n');
        } catch (Exception ignored) {
            // unreadable: nothing to report
        }
        return sb.toString();
    }

    private static boolean has(String value, String part) {
        return value != null && value.contains(part);
    }
}
