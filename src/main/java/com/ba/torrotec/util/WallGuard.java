package com.ba.torrotec.util;

import android.content.Context;
import android.os.Debug;
import android.text.TextUtils;

import com.lb.lbsdkwall.util.RootUtils;

/**
 * Checks the offer walls make before they load: an emulator, a proxy, root, a hook framework and a
 * debugger. The three screens that call it name the same five checks in three ways, in the same
 * order: isEmulator / isSuspectDevice / isBlockedEnvironment, isProxySet / isSuspectApp /
 * isBlockedDevice, isRooted / isSuspectBuild / isBlockedSystem, isHooked / isSuspectSystem /
 * isBlockedBuild, isDebugged / isSuspectRuntime / isBlockedRuntime.
 */
public class WallGuard {

    /** The emulator checks of EmulatorUtil that need no context. */
    public static boolean isEmulator() {
        return EmulatorUtil.isEmulatorByProperties() || EmulatorUtil.isEmulatorByFiles() || EmulatorUtil.isEmulatorByCpu();
    }

    /** An HTTP proxy is set for the process (the system's Wi-Fi proxy lands in http.proxyHost). */
    public static boolean isProxySet(Context context) {
        return !TextUtils.isEmpty(System.getProperty("http.proxyHost"));
    }

    /** An su binary exists (the LB SDK's root check). */
    public static boolean isRooted() {
        return "1".equals(RootUtils.getIsRoot(null));
    }

    /** Xposed is loaded in the process. */
    public static boolean isHooked() {
        try {
            Class.forName("de.robv.android.xposed.XposedBridge", false, ClassLoader.getSystemClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** A debugger is attached. */
    public static boolean isDebugged() {
        return Debug.isDebuggerConnected();
    }

    public static boolean isSuspectDevice() {
        return isEmulator();
    }

    public static boolean isSuspectApp(Context context) {
        return isProxySet(context);
    }

    public static boolean isSuspectBuild() {
        return isRooted();
    }

    public static boolean isSuspectSystem() {
        return isHooked();
    }

    public static boolean isSuspectRuntime() {
        return isDebugged();
    }

    public static boolean isBlockedEnvironment() {
        return isEmulator();
    }

    public static boolean isBlockedDevice(Context context) {
        return isProxySet(context);
    }

    public static boolean isBlockedSystem() {
        return isRooted();
    }

    public static boolean isBlockedBuild() {
        return isHooked();
    }

    public static boolean isBlockedRuntime() {
        return isDebugged();
    }
}
