/*
 * Scans the numeric directories under /proc and builds an AndroidAppProcess for each, keeping only
 * those its constructor accepts. Entries whose names are not numbers are skipped, processes
 * rejected with NotAndroidAppProcessException are dropped silently, and read failures are only
 * logged through the debug helpers. Those helpers print only while debugEnabled is true.
 */
package com.telvitix.ericwall.statuscheck;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ProcessLister {
    private static boolean debugEnabled;

    public static List<AndroidAppProcess> listAppProcesses() {
        List<AndroidAppProcess> arrayList = new ArrayList();
        for (File file : new File("/proc").listFiles()) {
            if (file.isDirectory()) {
                int pid;
                try {
                    // Only directories named by a pure integer are process entries; anything else
                    // throws here and is skipped.
                    pid = Integer.parseInt(file.getName());
                } catch (NumberFormatException e) {
                    continue;
                }
                try {
                    arrayList.add(new AndroidAppProcess(pid));
                } catch (AndroidAppProcess.NotAndroidAppProcessException e) {
                } catch (IOException e) {
                    logDebug(e, "Error reading from /proc/%d.", Integer.valueOf(pid));
                }
            }
        }
        return arrayList;
    }

    public static void logDebug(String str, Object... args) {
        if (debugEnabled) {
            if (args.length != 0) {
                // Formatting happens only when arguments are given, so a message containing a
                // literal percent sign and no arguments is logged unchanged.
                str = String.format(str, args);
            }
            Log.d("AndroidProcesses", str);
        }
    }

    public static void logDebug(Throwable th, String str, Object... args) {
        if (debugEnabled) {
            if (args.length != 0) {
                str = String.format(str, args);
            }
            Log.d("AndroidProcesses", str, th);
        }
    }
}
