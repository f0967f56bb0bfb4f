/*
 * Each static method reads one device value on its own, from a system service, a secure setting,
 * the network interfaces or a proc file, and most of them turn a null answer or a caught exception
 * into an empty string so callers can join the results without null checks. No state is shared
 * between the methods, so they can be called in any order.
 */
package com.ba.torrotec.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device fingerprint sent at sign-in. Values the device does not give read as "".
 */
public class DeviceUtils {

    public static String getImsi(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A device without a telephony service yields null here and so an empty IMSI.
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (SecurityException | UnsupportedOperationException e) {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** Maker and model, e.g. "Google Pixel". */
    public static String getDevice(Context context) {
        // Neither part is checked for null, unlike the other readers.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getWifiSsid(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        // The platform returns a UTF-8 name wrapped in double quotes, so "\"Home\"" becomes Home;
        // any quote inside the name is stripped as well.
        return ssid == null ? "" : ssid.replace("\"", "");
    }

    /** The MAC address of wlan0. */
    public static String getMac() {
        try {
            // Returns at the first interface named wlan0; when there is none, the loop ends and
            // the method falls through to an empty string.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) continue;
                byte[] mac = nif.getHardwareAddress();
                if (mac == null) return "";
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) sb.append(':');
                    // Formatter prints a negative byte as its unsigned value, so bytes 0x0a and
                    // 0xff give "0a:ff" with a colon between each pair.
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception ignored) {
            // no interfaces readable
        }
        return "";
    }

    /** The kernel version line (/proc/version). */
    public static String getLinuxInfo() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/version"))) {
            // Only the first line of the file is read; an empty file gives an empty string.
            String line = reader.readLine();
            return line == null ? "" : line;
        } catch (Exception e) {
            return "";
        }
    }
}
