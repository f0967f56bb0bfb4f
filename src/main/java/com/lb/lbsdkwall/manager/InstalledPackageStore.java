/*
 * Keeps a record of every package name ever seen installed on the device. The record is a
 * semicolon-joined list, encrypted with CryptoUtil.encryptDES2, in the file pkg3.txt under the
 * "pkg" cache folder from StorageUtil. getInstalledPackageMap merges that saved record with the
 * packages the PackageManager reports now and appends only the new names through
 * saveInstalledPackages, which rereads the file with loadSavedPackages before rewriting it.
 * loadSavedPackageMap parses the same file into a map keyed and valued by package name. The class
 * also offers custom-task flags held in the SDK's LocalStore and lookups of running processes and
 * services through ActivityManager.
 */
package com.lb.lbsdkwall.manager;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lb.lbsdkwall.cache.LocalStore;
import com.lb.lbsdkwall.cache.WallSdk;
import com.lb.lbsdkwall.util.CryptoUtil;
import com.lb.lbsdkwall.util.StorageUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已安装程序缓存支持类
 */
@SuppressWarnings("ALL")
public class InstalledPackageStore {

    public static String getSDPath(Context context, String appendPath) {
        return StorageUtil.getCacheByFolder(context, appendPath);
    }

    /**
     * The returned map holds both saved names and currently installed names, each mapped to
     * itself, so a package removed since it was recorded still counts as present. For example,
     * saved "a;b;" and installed a and c give the map {a, b, c} and append "c;" to the file.
     */
    public static Map<String, String> getInstalledPackageMap(Context context) {
        Map<String, String> map = new HashMap<String, String>();
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> apps = pm.getInstalledPackages(0);
        Map<String, String> y = loadSavedPackageMap(context);
        map.putAll(y);
        StringBuffer stringBuffer = new StringBuffer();
        String packName;
        for (int i = 0, s = apps.size(); i < s; i++) {
            packName = apps.get(i).packageName;
            if (!y.containsKey(packName)) {
                stringBuffer.append(packName + ";");
            }
            map.put(packName, packName);
        }
        // Skipping the write when no name is new keeps the file from being rewritten on every
        // call.
        if (!"".equals(stringBuffer.toString())) {
            saveInstalledPackages(context, stringBuffer.toString());
        }
        return map;
    }

    /**
     * packages must already be in the file's "name;" form, because it is concatenated straight
     * onto the decrypted existing text before re-encryption. The file is then overwritten (append
     * flag false) with the whole list. A missing storage folder only shows a toast, and any
     * exception while writing is swallowed, so callers get no signal of failure.
     */
    public static void saveInstalledPackages(Context context, String packages) {
        String str = getSDPath(context, "pkg");

        if (str == null) {
            WallSdk.getInstance(context).uiHelper.showToast(null,"检测到没有sd卡");

        } else {
            if (str != null) {
                try {
                    File f = new File(str + "/pkg3.txt");
                    String packageList = "";
                    if (f.exists()) {
                        packageList = loadSavedPackages(context);
                    }
                    packageList += packages;
                    String encodeString = CryptoUtil.encryptDES2(packageList, "10011001");

                    FileOutputStream fos = new FileOutputStream(f, false);
                    try {
                        fos.write(encodeString.getBytes());
                    } finally {
                        fos.close();
                    }
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Returns the decrypted list text, or "" when the folder is missing, the file is absent or
     * empty, or reading or decrypting throws.
     */
    public static String loadSavedPackages(Context cx) {
        String str = getSDPath(cx, "pkg");

        if (str == null) {
            WallSdk.getInstance(cx).uiHelper.showToast(null,"检测到没有sd卡");

        } else {
            if (str != null) {
                File f = new File(str + "/pkg3.txt");
                if (f.exists()) {
                    FileInputStream in = null;
                    try {
                        in = new FileInputStream(f);
                        // The buffer is sized from available() and filled by a single read; only
                        // the k bytes actually read become the string.
                        byte[] buffer = new byte[in.available()];
                        int k = in.read(buffer);
                        if (k > 0) {
                            String encodeString = new String(buffer, 0, k);
                            encodeString = CryptoUtil.decryptDES2(encodeString, "10011001");
                            return  encodeString;
                        }
                    } catch (Exception e) {

                    } finally {
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * Uses the same read path as loadSavedPackages, then splits on ";" into a self-keyed map. A
     * trailing ";" adds no empty entry, since split drops trailing empty strings. Any failure
     * yields an empty map.
     */
    public static Map<String, String> loadSavedPackageMap(Context cx) {
        String str = getSDPath(cx, "pkg");

        Map<String, String> map = new HashMap<String, String>();
        if (str == null) {
            WallSdk.getInstance(cx).uiHelper.showToast(null,"检测到没有sd卡");

        } else {
            if (str != null) {
                File f = new File(str + "/pkg3.txt");
                if (f.exists()) {
                    FileInputStream in = null;
                    try {
                        in = new FileInputStream(f);
                        byte[] buffer = new byte[in.available()];
                        int k = in.read(buffer);
                        if (k > 0) {
                            String encodeString = new String(buffer, 0, k);
                            encodeString = CryptoUtil.decryptDES2(encodeString, "10011001");
                            String s[] = encodeString.split(";");
                            for (int i = 0; i < s.length; i++) {
                                map.put(s[i], s[i]);
                            }
                        }
                    } catch (Exception e) {

                    } finally {
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        return map;
    }

    /**
     * For example, "12" becomes "customTask12" and null becomes "customTask".
     */
    @SuppressLint("DefaultLocale")
    public static String getCustomTaskKey(String ids) {
        return String.format("customTask%s", ids == null ? "" : ids);
    }

    /**
     * True only when a non-empty value is stored under the key and id is non-null. saveCustomTask
     * stores the id itself as the value, so a saved id reads back as present.
     */
    public static boolean hasCustomTask(Context cx, String id) {
        String ff = getCustomTaskKey(id);
        return !"".equals(getPrefs(cx).getString(ff)) && id != null;
    }

    public static void saveCustomTask(Context cx, String ids) {
        getPrefs(cx).setString(getCustomTaskKey(ids), ids);
    }

    public static LocalStore getPrefs(Context context) {
        return WallSdk.getInstance(context).getDbManager();
    }

    /**
     * 判断HashMap记录中是否含有某个package名称的application
     */
    public static boolean containsPackage(Map<String, String> appList, String packageName) {
        // A null map is treated as containing nothing.
        if (appList == null) {
            return false;
        }
        return appList.containsKey(packageName);
    }

    /**
     * Presence is decided solely by whether getPackageInfo throws NameNotFoundException; the
     * returned info is discarded.
     */
    public static boolean isAppInstalled(Context cx, String packName) {
        boolean hasInstalled;
        PackageManager pm = cx.getPackageManager();
        try {
            pm.getPackageInfo(packName, PackageManager.GET_ACTIVITIES);
            hasInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            hasInstalled = false;
        }
        return hasInstalled;
    }

    /**
     * Collects every name in each running process's pkgList, so a process hosting several packages
     * adds them all.
     */
    public static Map<String, String> getRunningPackages(Context cx) {
        Map<String, String> map = new HashMap<String, String>();
        ActivityManager am = (ActivityManager) cx.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo process : list) {
            for (String s : process.pkgList) {
                map.put(s, s);
            }
        }
        return map;
    }

    /**
     * Compares each running service's fully qualified class name with className and returns on the
     * first match.
     */
    public static boolean isMyServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (className.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

}
