/*
 * Keeps the bookkeeping for app tasks: it resolves the current developer point rule, finds
 * downloaded APK files in the "task" cache folder, starts the package installer or launches
 * installed apps, and records per-task state in the store returned by getPrefs. Most state lives
 * under string keys built from a package name or a numeric id, so each setter and getter pair must
 * build the same key. installApk and installApkFile record the current package and task id after
 * starting the installer, while installApkOnly records only the startInstall flag. Completion
 * flags are stored with an MD5 of their id or data, and a flag counts only when both match.
 */
package com.lb.lbsdkwall.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.lb.lbsdkwall.cache.LocalStore;
import com.lb.lbsdkwall.cache.WallSdk;
import com.lb.lbsdkwall.model.AppAd;
import com.lb.lbsdkwall.model.PointRule;
import com.lb.lbsdkwall.util.Logger;
import com.lb.lbsdkwall.util.Md5Util;
import com.lb.lbsdkwall.util.ParseUtils;
import com.lb.lbsdkwall.util.StorageUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class AppInstallHelper {
	/**
	 * Memoized rule for the current app id; it is public and static, so every caller in the
	 * process shares it, and it is replaced whenever the id changes.
	 */
	public static PointRule devApp = null;
	/**
	 * Set once the first rule found in the sign store has been saved as "devAppObj"; after that,
	 * later lookups in this process do not rewrite the saved copy, even if the id changes.
	 */
	private static boolean devAppCached = false;

	public static PointRule loadDevApp(final Context context) {
		String currentAppId = WallSdk.getInstance(context).getString("currentAppId");
		// The memo is used only when its id equals the current id; a null current id never
		// matches, because equals(null) is false.
		if (devApp != null && devApp.getId().equals(currentAppId)) {
			return devApp;
		} else {
			// Otherwise the rule is looked up again in the sign store, which overwrites devApp and
			// may set it to null.
			devApp = WallSdk.getInstance(context).getSignStore().findById(currentAppId);
			if (devApp != null) {
				if (!devAppCached) {
					devAppCached = true;
					WallSdk.getInstance(context).getDbManager().setObject("devAppObj", devApp);
				}
			} else {
				// fall back to the last cached copy
				Object object = WallSdk.getInstance(context).getDbManager().getObject("devAppObj");
				// If nothing was ever stored, or the stored copy belongs to another id, devApp stays
				// null and null is returned.
				if (object != null && ((PointRule) object).getId().equals(currentAppId)) {
					devApp = (PointRule) object;
				}
			}
			return devApp;
		}
	}

	public static LocalStore getPrefs(final Context context) {
		return WallSdk.getInstance(context).getDbManager();
	}

	/**
	 * Builds the key from the package name's hash code, e.g. a hash of 12345 gives "app12345", and
	 * a negative hash keeps its sign, as in "app-42". A null name falls back to the hash of
	 * "appSize", so all null lookups share one key, and two names with equal hash codes share a
	 * slot.
	 */
	@SuppressLint("DefaultLocale")
	public static String getAppSizeKey(String pkg) {
		if (pkg == null) {
			pkg = "appSize";
		}
		return String.format("app%d", pkg.hashCode());
	}

	public static long getAppSize(final Context context, String pkg) {
		return getPrefs(context).getLong(getAppSizeKey(pkg));
	}

	public static void removeAppSize(final Context context, String pkg) {
		getPrefs(context).removeString(getAppSizeKey(pkg));
	}

	public static void setAppSize(final Context context, String pkg, long size) {
		getPrefs(context).setLong(getAppSizeKey(pkg), size);
	}

	public static File getFile(final String pkg, final Context context) {
		final String filePath = getFilePath(pkg, context);
		if (filePath == null) {
			return null;
		}
		return new File(filePath);
	}

	/**
	 * Joins the folder that StorageUtil.getCacheByFolder returns for "task" with "/<pkg>.apk". It
	 * returns null when no folder is available, or when the result resolves outside that folder,
	 * as a pkg containing "../" segments could make it.
	 */
	public static String getFilePath(final String pkg, final Context context) {
		final String path = StorageUtil.getCacheByFolder(context, "task");
		if (path == null) {
			return null;
		}
		final String filePath = new StringBuilder(path).append("/").append(pkg).append(".apk").toString();
		if (!isInsideFolder(path, filePath)) {
			return null;
		}
		return filePath;
	}

	/**
	 * Canonical paths resolve ".." segments and symbolic links before the comparison. The
	 * separator is appended to the base so that a sibling such as "task2/x.apk" does not count as
	 * inside "task". An IOException while resolving counts as outside.
	 */
	private static boolean isInsideFolder(final String folder, final String filePath) {
		try {
			String base = new File(folder).getCanonicalPath();
			String target = new File(filePath).getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Key for a task's downloaded flag, e.g. id 7 gives "isdown7".
	 */
	@SuppressLint("DefaultLocale")
	public static String getDownStateKey(final int id) {
		return String.format("isdown%d", id);
	}

	/**
	 * Lazily created in-memory copy of the downloaded flags; entries written by setDownloaded take
	 * precedence over the store in isDownloaded.
	 */
	static Map<Integer, Boolean> mapDownState = null;

	@SuppressLint("UseSparseArrays")
	public static boolean isDownloaded(final Context context, final int id) {
		try {
			if (context == null) {
				return false;
			}
			if (mapDownState == null) {
				mapDownState = new HashMap<Integer, Boolean>(3);
			}
			// A cached entry wins; otherwise the stored flag is read and is not added to the map.
			if (mapDownState.containsKey(id)) {
				return mapDownState.get(id);
			}
			return getPrefs(context).getBoolean(getDownStateKey(id));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@SuppressLint("UseSparseArrays")
	public static void setDownloaded(final Context context, final int id, boolean downed) {
		if (mapDownState == null) {
			mapDownState = new HashMap<Integer, Boolean>(3);
		}
		// Memory is updated before the store, so the next isDownloaded in this process sees the
		// new value without reading it back.
		mapDownState.put(id, downed);
		getPrefs(context).setBoolean(getDownStateKey(id), downed);
	}

	/**
	 * Opens the system installer only for an existing file larger than 2000 bytes; smaller files
	 * are treated as not downloaded. On success it also records the package and task id as current
	 * and saves the package through InstalledPackageStore.saveCustomTask. Any exception in these
	 * steps is swallowed and reported as false, even if the installer has already started.
	 */
	public static boolean installApk(final Activity context, final AppAd app) {
		final File file = getFile(app.getAppPackageName(), context);
		if (file != null && file.exists() && file.length() > 2000) {
			try {
				WallSdk.getInstance(context).setString("startInstall" + app.getAppPackageName(), "1");
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
				context.startActivity(intent);
				setCurrentPkg(context, app.getAppPackageName());
				setCurrentTaskId(context, app.getId());
				InstalledPackageStore.saveCustomTask(context, app.getAppPackageName());
				return true;
			} catch (Exception e) {
			}
		}
		return false;
	}

	/**
	 * Same flow as installApk, but takes the package name and task id directly instead of reading
	 * them from an AppAd.
	 */
	public static boolean installApkFile(final Activity context, final String pkg, final int taskId) {
		final File file = getFile(pkg, context);
		if (file != null && file.exists() && file.length() > 2000) {
			try {
				WallSdk.getInstance(context).setString("startInstall" + pkg, "1");
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
				context.startActivity(intent);
				setCurrentPkg(context, pkg);
				setCurrentTaskId(context, taskId);
				InstalledPackageStore.saveCustomTask(context, pkg);
				return true;
			} catch (Exception e) {
			}
		}
		return false;
	}

	/**
	 * Same file check and installer intent as installApk, but it leaves the current package, the
	 * task id and the saved custom tasks untouched.
	 */
	public static boolean installApkOnly(final Activity context, final AppAd app) {
		final File file = getFile(app.getAppPackageName(), context);
		long length = file == null ? 0L : file.length();
		if (file != null && file.exists() && length > 2000) {
			try {
				WallSdk.getInstance(context).setString("startInstall" + app.getAppPackageName(), "1");
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
				context.startActivity(intent);
				return true;
			} catch (Exception e) {
			}
		}
		return false;
	}

	/**
	 * Marks the ad as the current task without installing it; an ad with no package name changes
	 * neither value.
	 */
	public static void startInstallTask(final Activity context, final AppAd app) {
		if (app.getAppPackageName() != null) {
			setCurrentPkg(context, app.getAppPackageName());
			setCurrentTaskId(context, app.getId());
		}
	}

	/**
	 * Stored as a string, so getCurrentTaskId returns text, e.g. "15" for id 15, and callers must
	 * parse it.
	 */
	public static void setCurrentTaskId(final Activity context, final int id) {
		WallSdk.getInstance(context).setString("lb_wall_current_task_id", String.valueOf(id));
	}

	public static String getCurrentTaskId(final Context context) {
		return WallSdk.getInstance(context).getString("lb_wall_current_task_id");
	}

	/**
	 * A null package is ignored, and the previous current package is kept.
	 */
	public static void setCurrentPkg(final Context context, String pkg) {
		if (pkg != null)
			WallSdk.getInstance(context).setString("lb_wall_current_pkg", pkg);
	}

	public static String getCurrentPkg(final Context context) {
		return WallSdk.getInstance(context).getString("lb_wall_current_pkg");
	}

	/**
	 * The key combines task kind and id: type 0 means "install" and any other value means "sign",
	 * so type 0 with id 9 uses "lb_wall_current_run_timeinstall9".
	 */
	public static void setRunTime(final Context context, int task_type, int id, long time) {
		String taskName = task_type == 0 ? "install" : "sign";
		getPrefs(context).setLong(String.format("lb_wall_current_run_time%s%d", taskName, id), time);
	}

	/**
	 * Reads what setRunTime wrote under the same key; launchApp treats a result of 0 as not yet
	 * started.
	 */
	public static long getRunTime(final Context context, int task_type, int id) {
		String taskName = task_type == 0 ? "install" : "sign";
		return getPrefs(context).getLong(String.format("lb_wall_current_run_time%s%d", taskName, id));
	}

	/**
	 * Starts the ad's app through its launch intent, or shows a toast when the package name is
	 * empty or no launch intent exists. It returns silently if the ad or activity is null or the
	 * activity is finishing. When InstalledPackageStore lists the package as running, the launch
	 * time is stored only if none is stored yet, so later launches keep the first timestamp.
	 */
	public static void launchApp(final Activity context, int task_type, AppAd app) {
		if (app == null || context == null || context.isFinishing()) {
			return;
		}
		final PackageManager manager = context.getPackageManager();
		if (ParseUtils.isEmpty(app.getAppPackageName()) || manager == null) {
			WallSdk.getInstance(context).uiHelper.showToast(null, "请返回重新进入该页面");
			return;
		}
		final Intent launchIntent = manager.getLaunchIntentForPackage(app.getAppPackageName());
		if (launchIntent != null) {
			context.startActivity(launchIntent);
			if (InstalledPackageStore.getRunningPackages(context).containsKey(app.getAppPackageName())) {
				int id = app.getId();
				long time = getRunTime(context, task_type, id);
				Logger.log("startApp time:" + time);
				if (time == 0) {
					setRunTime(context, task_type, id, System.currentTimeMillis());
				}
			}
		} else {
			WallSdk.getInstance(context).uiHelper.showToast(null, "亲,请先安装该应用或退出界面在试试");
		}
	}

	/**
	 * Counts an app as installed only if it has a launcher intent, so an installed package with no
	 * launchable activity reports false.
	 */
	public static boolean isAppInstalled(final Activity context, String pkg) {
		final PackageManager manager = context.getPackageManager();
		return manager.getLaunchIntentForPackage(pkg) != null;
	}

	/**
	 * Same as launchApp, but takes the task id and package name separately, so no AppAd is needed.
	 */
	public static void launchAppById(final Activity context, int task_type, int id, String pkg) {
		if (context == null || context.isFinishing()) {
			return;
		}
		final PackageManager manager = context.getPackageManager();
		if (ParseUtils.isEmpty(pkg) || manager == null) {
			WallSdk.getInstance(context).uiHelper.showToast(null, "请返回重新进入该页面");
			return;
		}
		Intent launchIntent = manager.getLaunchIntentForPackage(pkg);
		if (launchIntent != null) {
			context.startActivity(launchIntent);
			if (InstalledPackageStore.getRunningPackages(context).containsKey(pkg)) {
				long time = getRunTime(context, task_type, id);
				Logger.log("startAppById time:" + time);
				if (time == 0) {
					setRunTime(context, task_type, id, System.currentTimeMillis());
				}
			}
		} else {
			WallSdk.getInstance(context).uiHelper.showToast(null, "亲,请先安装该应用或退出界面在试试");
		}
	}

	/**
	 * Launches without the null, finishing, empty-package and run-time steps that launchApp
	 * performs.
	 */
	public static void openApp(final Activity context, final AppAd app) {
		final PackageManager manager = context.getPackageManager();
		final Intent launchIntent = manager.getLaunchIntentForPackage(app.getAppPackageName());
		if (launchIntent != null) {
			context.startActivity(launchIntent);
		} else {
			WallSdk.getInstance(context).uiHelper.showToast(null, "亲,请先安装该应用或退出界面在试试");
		}
	}

	/**
	 * Writes the flag together with an MD5 of the id; isFinished accepts the flag only when the
	 * stored hash matches a freshly computed one, so a flag without its matching hash does not
	 * count.
	 */
	public static void markFinished(final Context context, final int id) {
		if (getPrefs(context) != null) {
			getPrefs(context).setString("lb_wall_finish_" + id, "true");
			getPrefs(context).setString("lb_wall_finish_md5_" + id, Md5Util.GetMD5Code("" + id));
		}
	}

	/**
	 * The value must be exactly "true" and the hash must match; a missing entry fails one of these
	 * checks and gives false.
	 */
	public static boolean isFinished(final Context context, final int id) {
		final String val = getPrefs(context).getString("lb_wall_finish_" + id);
		String md5 = getPrefs(context).getString("lb_wall_finish_md5_" + id);
		return "true".equals(val) && Md5Util.GetMD5Code("" + id).equals(md5);
	}

	public static void clearFinished(final Context context, final int id) {
		getPrefs(context).removeString("lb_wall_finish_" + id);
		getPrefs(context).removeString("lb_wall_finish_md5_" + id);
	}

	public static void clearFinishedSign(final Context context, final int id) {
		getPrefs(context).removeString("lb_wall_finish_sign_" + id);
		getPrefs(context).removeString("lb_wall_finish_sign_md5_" + id);
	}

	/**
	 * Same flag-plus-hash scheme as markFinished, under separate sign keys, so install and sign
	 * completion are tracked independently; String.valueOf(id) and "" + id yield the same text, so
	 * the hashes agree.
	 */
	public static void markFinishedSign(final Context context, final int id) {
		getPrefs(context).setString("lb_wall_finish_sign_" + id, "true");
		getPrefs(context).setString("lb_wall_finish_sign_md5_" + id, Md5Util.GetMD5Code(String.valueOf(id)));
	}

	public static boolean isFinishedSign(final Context context, final int id) {
		final String val = getPrefs(context).getString("lb_wall_finish_sign_" + id);
		String md5 = getPrefs(context).getString("lb_wall_finish_sign_md5_" + id);
		return "true".equals(val) && Md5Util.GetMD5Code(String.valueOf(id)).equals(md5);
	}

	public static void clearFinishedFree(final Context context, final int id) {
		getPrefs(context).removeString("lb_wall_finish_free_" + id);
		getPrefs(context).removeString("lb_wall_finish_free_md5_" + id);
	}

	/**
	 * Free-task variant of the same scheme, with its own key family.
	 */
	public static void markFinishedFree(final Context context, final int id) {
		getPrefs(context).setString("lb_wall_finish_free_" + id, "true");
		getPrefs(context).setString("lb_wall_finish_free_md5_" + id, Md5Util.GetMD5Code("" + id));
	}

	public static boolean isFinishedFree(final Context context, final int id) {
		String val = getPrefs(context).getString("lb_wall_finish_free_" + id);
		String md5 = getPrefs(context).getString("lb_wall_finish_free_md5_" + id);
		return "true".equals(val) && Md5Util.GetMD5Code("" + id).equals(md5);
	}

	/**
	 * Keyed by the data string itself rather than by an id, and the hash is computed from that
	 * string.
	 */
	public static void markSignDataFinished(final Context context, final String data) {
		getPrefs(context).setString("lb_wall_finish_sign_data_" + data, "true");
		getPrefs(context).setString("lb_wall_finish_sign_data_md5_" + data, Md5Util.GetMD5Code(data));
	}

	public static boolean isSignDataFinished(final Context context, final String data) {
		String val = getPrefs(context).getString("lb_wall_finish_sign_data_" + data);
		String md5 = getPrefs(context).getString("lb_wall_finish_sign_data_md5_" + data);
		return "true".equals(val) && Md5Util.GetMD5Code(data).equals(md5);
	}

	/**
	 * Stores arbitrary data next to an MD5 of the id, not of the data.
	 */
	public static void saveInstallData(final Context context, final int id, final String data) {
		getPrefs(context).setString("lb_wall_finish_install_data_" + id, data);
		getPrefs(context).setString("lb_wall_finish_install_data_md5_" + id, Md5Util.GetMD5Code(String.valueOf(id)));
	}

	/**
	 * The hash is checked only when the stored value is the literal "true"; a mismatched hash then
	 * yields "", and every other value, including a missing one, is returned unchanged.
	 */
	public static String getInstallData(final Context context, final int id) {
		final String val = getPrefs(context).getString("lb_wall_finish_install_data_" + id);
		String md5 = getPrefs(context).getString("lb_wall_finish_install_data_md5_" + id);
		if ("true".equals(val) && !Md5Util.GetMD5Code(String.valueOf(id)).equals(md5))
			return "";
		else
			return val;
	}

	/**
	 * Counters are keyed by package and operation, e.g. pkg "com.a" and op "open" give
	 * "total_com.a_open".
	 */
	public static int getTotal(final Context context, String pkg, String op) {
		return WallSdk.getInstance(context).getDbManager().getInt("total_" + pkg + "_" + op);
	}

	/**
	 * Adds val to the stored count and returns the new sum; a negative val lowers the count.
	 */
	public static long addTotal(final Context context, String pkg, String op, int val) {
		int newVal = getTotal(context, pkg, op) + val;
		WallSdk.getInstance(context).getDbManager().setInt("total_" + pkg + "_" + op, newVal);
		return newVal;
	}
}
