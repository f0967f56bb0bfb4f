/*
 * Keeps the bookkeeping for offer-wall AppAd tasks of three kinds (install, sign, depth) in the
 * LocalStore from WallSdk, under string keys built from a prefix plus a task id or package name.
 * The install list is filtered against a package map that joins the PackageManager's installed
 * packages with a record kept in pkg.txt in the "pkg" storage folder. getInstalledPackageMap
 * appends any newly seen packages to that record. Downloaded APKs sit at <package>.apk in the
 * "task" folder, which the installer and progress methods read. Per-task flags are mostly plain
 * get/set pairs, and init resets download entries only for tasks in the currently saved, filtered
 * install list.
 */
package com.lb.lbsdkwall.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.lb.lbsdkwall.cache.LocalStore;
import com.lb.lbsdkwall.cache.WallSdk;
import com.lb.lbsdkwall.model.AppAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskDownloadUtil {
	public static final String ACTION = "dd2.broadcastreceiverregister.SENDBROADCAST";
	public static final String ACTION_GOON_BROADCAST = "ddgoon.broadcastreceiverregister.SENDBROADCAST";

	public static final String ACTION_FINISH_BROADCAST = "ddFINISH.broadcastreceiverregister.SENDBROADCAST";
	/**
	 * These prefixes get "install" or "sign" inserted and then a task id or package appended to
	 * form store keys, e.g. KEY_APP_FINISHED + "sign" + 7 gives "appfinishedsign7".
	 */
	public static final String KEY_APP_STATE = "appstate";
	public static final String KEY_APP_INSTALL = "appinstall";
	public static final String KEY_APP_RUNTIME = "appruntime";
	public static final String KEY_APP_FINISHED = "appfinished";
	public static final String KEY_APP_PRE_FINISHED = "appPrefinished";
	public static final String KEY_APP_PAGE_TASK_ID = "apppagetaskId";

	public static final String KEY_APP_PAGE_NAME = "apppagename";

	
    /**
     * Treats the uri argument as a package name: a successful getPackageInfo means installed, and
     * NameNotFoundException means not installed. The flag only widens what gets loaded, and the
     * returned info is discarded.
     */
    public static boolean isAppInstalled(Context c, String uri) {  
        PackageManager pm = c.getPackageManager();  
        boolean installed = false;  
        try {  
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);  
            installed = true;  
        } catch (PackageManager.NameNotFoundException e) {  
            installed = false;  
        }  
        return installed;  
    } 
    /**
     * resetDownStates and resetDownloadProgress walk getInstallTaskList, so tasks already filtered
     * out or never saved keep their old flags. Any exception is printed and swallowed, so a reset
     * can stop partway.
     */
    public static void init(Context c){
    	try{
    		resetDownStates(c);
    		TaskDownloadUtil.resetDownloadProgress(c);
    		setDownCount(c, 0);
    		WallSdk cache=WallSdk.getInstance(c);
    		cache.getDbManager().removeString("customtaskInstallCache");
    		cache.getDbManager().removeString("customtaskSignCache");
    		cache.getDbManager().removeString("customtaskDepthCache");
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }

    ///////////////////////////////////自定义广告////////////////////////////////
	/**
	 * 设置文件的时间戳
	 */
	public static void setAppTimestamp(Context c,long timestamp ,AppAd appAd){
		// The key is "app" followed by the ad id and the download URL's hashCode, e.g. id 5 with
		// hash 123 gives "app5123". getDownloadProgress reads this value as the expected APK byte
		// size.
		getCache(c).setLong("app"+appAd.getId()+appAd.getAppDownUrl().hashCode(), timestamp);
	}
	/**
	 * 返回文件的时间戳
	 */
	public static long getAppTimestamp(Context c ,AppAd appAd){
		return getCache(c).getLong("app"+appAd.getId()+appAd.getAppDownUrl().hashCode());
	}
	
	public static void removeAppTimestamp(Context c ,AppAd appAd){
		// Deletes the same key that setAppTimestamp and getAppTimestamp use.
		getCache(c).removeString("app"+appAd.getId()+appAd.getAppDownUrl().hashCode());
	}
	

	/**
	 * Writes false only to the store; mapDownState keeps any value set earlier in this process,
	 * and isDown reads that value first.
	 */
	public static void resetDownStates(Context c){
		List<AppAd> installTaskList = getInstallTaskList(c);
		if(installTaskList!=null){
			for(AppAd t:installTaskList)
				getCache(c).setBoolean("isdown"+t.getId(), false);
		}
	}
	/**
	 * This process-wide overlay of download flags by task id is created lazily and filled only by
	 * setDown.
	 */
	static Map<Integer,Boolean> mapDownState=null;
	/**
	 * Returns the in-memory flag when setDown has run for this id in the current process, and
	 * otherwise the stored "isdown"+id boolean.
	 */
	@SuppressLint("UseSparseArrays")
	public static boolean isDown(Context c ,int id){
		if(mapDownState ==null)
			mapDownState = new HashMap<Integer, Boolean>(3);
		if(mapDownState.containsKey(id))
			return mapDownState.get(id);
		else
			return getCache(c).getBoolean("isdown"+id);
	}
	/**
	 * Updates the map and the store together, so later isDown calls in this process do not read
	 * the store.
	 */
	@SuppressLint("UseSparseArrays")
	public static void setDown(Context c ,int id,boolean isDown){
		if(mapDownState ==null)
			mapDownState = new HashMap<Integer, Boolean>(3);
		mapDownState.put(id, isDown);
		getCache(c).setBoolean("isdown"+id, isDown);
	}
	
	public static LocalStore getCache(Context c ){
		WallSdk cache=WallSdk.getInstance(c);
		return cache.getDbManager();
	}
	
	/**
	 * Looks the id up in the map stored by saveInstallTaskMap.
	 */
	public static AppAd getInstallTaskById(Context c ,int id){
		Map<Integer, AppAd> cache = (Map<Integer, AppAd>)getCache(c).getObject("installMyCustomTaskMap");
		return cache.get(id);
	}
	/**
	 * 按位置获取安装任务，位置为负时使用缓存的当前位置
	 */
	public static AppAd getCustomTaskByPosition(Context c  , int position){
		AppAd appAd = null;
		try{
			// A negative position falls back to the number stored under currentCustomPosition, and
			// null is returned when that value is empty. A bad number or an out-of-range index
			// throws inside the try, and the method then returns null.
			if (position < 0) {
				String currentCustomPosition = getCache(c).getString(
						"currentCustomPosition");

				if (!"".equals(currentCustomPosition)) {
					position = Integer.parseInt(currentCustomPosition);
				} else {
					return null;
				}
			}
			// The index points into the filtered list from getInstallTaskList, so entries that
			// were dropped shift the later positions down.
			List<AppAd> list = getInstallTaskList(c);
			appAd = list.get(position);
		}catch(Exception e){
			e.printStackTrace();
		}
		return appAd;
	}
	public static void saveInstallTaskMap(Context c, Map<Integer, AppAd> map) {
		getCache(c).setObject("installMyCustomTaskMap", map);
	}
	/**
	 * Each task's index is also stored as text under "customTask"+id, e.g. the third task with id
	 * 42 gives "customTask42" = "2".
	 */
	public static void saveInstallTaskList(Context c ,List<AppAd> list){
		getCache(c).setObject("installMyCustomTaskList", list);
		int i=0;
		for(AppAd t:list){
			getCache(c).setString("customTask"+t.getId(), i+"");
			i++;
		}
	}
	/**
	 * A task is dropped when three things hold: its install count is 0, saveCustomTaskPkg never
	 * recorded its package, and the package is installed now or appears in pkg.txt. In other
	 * words, apps the wall did not install itself are removed. Building the package map can append
	 * to pkg.txt, and the removals are not saved back.
	 */
	public static List<AppAd> getInstallTaskList(Context c ){
		if(c==null)
			return null;
		Object object = getCache(c).getObject("installMyCustomTaskList");
		List<AppAd> list = null;
		if(object!=null)
			list=(List<AppAd>)object;
		else
			return null;
		if(list==null)
			return null;

		Map<String, String> pkgs = getInstalledPackageMap(c);
		if(pkgs==null)
			return null;

		List<AppAd> remove = new ArrayList<AppAd>();
		for(AppAd t:list){
			if(t.getInstallCount()==0 &&isCustomTaskUnset(c,t.getAppPackageName()))
			{
				if(containsPackage(pkgs,t.getAppPackageName()))
					remove.add(t);
			}
		}
		for(AppAd t:remove)
			list.remove(t);
		return list;
	}
	/**
	 * Continues only when "customTask"+appPackageName holds a value, which saveCustomTaskPkg
	 * writes when the installer is opened. It then sets installCount to 1 on the first matching
	 * task, which keeps that task in getInstallTaskList, and saves the whole list again along with
	 * its index keys.
	 */
	public static void markInstallCompleted(Context c ,String appPackageName,int duration,int apiId,String adId){
		List<AppAd> list=(List<AppAd>)getCache(c).getObject("installMyCustomTaskList");
		String index=getCache(c).getString("customTask"+appPackageName);
		if(!"".equals(index)){
		for(AppAd appAdTask:list){
			if(appPackageName!=null&&appPackageName.equals(appAdTask.getAppPackageName())){
				appAdTask.setInstallCount(1);
				saveInstallTaskList(c, list);
				break;
			}
		}
		}
	}
	public static void saveCustomTaskPkg(Context c ,String packageName){
		getCache(c).setString("customTask"+packageName, packageName);
	}
	/**
	 * Returns true when nothing is recorded for the package (the stored value is empty) or when
	 * the name is null.
	 */
	public static boolean isCustomTaskUnset(Context c ,String packageName){
		String n=getCache(c).getString("customTask"+packageName);
		return "".equals(n)||packageName==null;
	}

	/**
	 * Same pattern as saveInstallTaskList, with index keys "signCustomTask"+id.
	 */
	public static void saveSignTaskList(Context c ,List<AppAd> list){
		getCache(c).setObject("signMyCustomTaskList", list);
		int i=0;
		for(AppAd t:list){
			getCache(c).setString("signCustomTask"+t.getId(), i+"");
			i++;
		}
	}
	public static List<AppAd> getSignTaskList(Context c ){
		return (List<AppAd>)getCache(c).getObject("signMyCustomTaskList");
	}
	public static void touchSignTask(Context c ,String appPackageName,int duration,int apiId,String adId,String url){
		List<AppAd> list = (List<AppAd>)getCache(c).getObject("signMyCustomTaskList");
		String index = getCache(c).getString("signCustomTask"+appPackageName);
	}

	public static void markSignCompleted(Context c ,String appPackageName,
			String adId) {
		List<AppAd> list = (List<AppAd>) getCache(c).getObject(
				"signMyCustomTaskList");
		String index = getCache(c).getString("signCustomTask" + appPackageName);
		if (!"".equals(index)) {
			AppAd appAdTask = list.get(Integer.parseInt(index));
			saveSignTaskList(c, list);
		}
	}
	/**
	 * Uses the same currentCustomPosition fallback as getCustomTaskByPosition, but indexes the
	 * sign list exactly as stored, with no filtering.
	 */
	public static AppAd getSignTaskByPosition(Context c , int position){
		AppAd appAd = null;
		try{
			// 获取广告在列表里的顺序
			if (position < 0) {
				String currentCustomPosition = getCache(c).getString(
						"currentCustomPosition");
				if (!"".equals(currentCustomPosition)) {
					position = Integer.parseInt(currentCustomPosition);
				} else {
					return null;
				}
			}

			List<AppAd> list = getSignTaskList(c);
			appAd = list.get(position);
		}catch(Exception e){
			e.printStackTrace();
		}
		return appAd;
	}
	
	/**
	 * Index keys use the prefix "depthMyCustomTask"+id.
	 */
	public static void saveDepthTaskList(Context c ,List<AppAd> list){
		getCache(c).setObject("depthMyCustomTaskList", list);
		int i=0;
		for(AppAd t:list){
			getCache(c).setString("depthMyCustomTask"+t.getId(), i+"");
			i++;
		}
	}
	public static List<AppAd> getDepthTaskList(Context c ){
		return (List<AppAd>)getCache(c).getObject("depthMyCustomTaskList");
	}
	public static void clearDepthTask(Context c ,String appPackageName,int duration){
	}
	/**
	 * Uses the same fallback and error handling as getSignTaskByPosition, applied to the depth
	 * list.
	 */
	public static AppAd getDepthTaskByPosition(Context c , int position){
		AppAd appAd = null;
		try{
			// 获取广告在列表里的顺序
			if (position < 0) {
				String currentCustomPosition = getCache(c).getString(
						"currentCustomPosition");
				if (!"".equals(currentCustomPosition)) {
					position = Integer.parseInt(currentCustomPosition);
				} else {
					return null;
				}
			}
			List<AppAd> list = getDepthTaskList(c);
			appAd = list.get(position);
		}catch(Exception e){
			e.printStackTrace();
		}
		return appAd;
	}

	public static void launchAppAndRecord(Activity c, AppAd appAd) {
		Intent i = c.getPackageManager().getLaunchIntentForPackage(
				appAd.getAppPackageName());
		c.startActivity(i);
		Map<String, String> runningPackages = getRunningPackages(c);
		runningPackages.containsKey(appAd.getAppPackageName());
	}

	/**
	 * Starts the package's launch intent and records nothing.
	 */
	public static void launchApp(Activity c, AppAd appAd) {
		Intent i = c.getPackageManager().getLaunchIntentForPackage(
				appAd.getAppPackageName());
		c.startActivity(i);
	}

	/**
	 * Gathers every package name from the running app processes into a map used as a set, where
	 * key and value are equal. A package shared by several processes appears once.
	 */
	public static Map<String, String> getRunningPackages(Context c) {
		Map<String, String> pks = new HashMap<String, String>();
		ActivityManager am = (ActivityManager) c
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();

		for (ActivityManager.RunningAppProcessInfo i : list) {
			for (String packages : i.pkgList) {
				pks.put(packages, packages);
			}
		}
		return pks;
	}

	public static void launchPackage(Activity c, String packageName) {
		Intent i = c.getPackageManager().getLaunchIntentForPackage(packageName);
		c.startActivity(i);
	}

	/**
	 * The installer is opened only for an existing file larger than 1000 bytes. The package is
	 * then recorded as current and marked through saveCustomTaskPkg, and that mark is what
	 * markInstallCompleted and getInstallTaskList look for.
	 */
	public static void openApkInstaller(Activity c, AppAd appAd) {
		File file = getFile(appAd.getAppPackageName(), c);
		long fileLength = file != null ? file.length() : 0;// 文件大小，用于判断是否完整
		if (file != null && file.exists() && fileLength > 1000) {
			Intent installIntent = new Intent(Intent.ACTION_VIEW);
			installIntent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			c.startActivity(installIntent);
			setCurrentPkg(c, appAd.getAppPackageName());
			saveCustomTaskPkg(c, appAd.getAppPackageName());
		}
	}

	/**
	 * Same as openApkInstaller, but leaves the current package unchanged.
	 */
	public static void openApkInstallerNoRecord(Activity c, AppAd appAd) {
		File file = getFile(appAd.getAppPackageName(), c);
		long fileLength = file != null ? file.length() : 0;// 文件大小，用于判断是否完整
		if (file != null && file.exists() && fileLength > 1000) {
			Intent installIntent = new Intent(Intent.ACTION_VIEW);
			installIntent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			c.startActivity(installIntent);
			saveCustomTaskPkg(c, appAd.getAppPackageName());
		}
	}

	/**
	 * 设置当前任务id
	 * 
	 * @param c
	 * @param id
	 */
	public static void setCurrentTaskId(Activity c, String id) {
		// String.valueOf on a null id stores the text "null". These current-task keys go through
		// WallSdk itself rather than its LocalStore.
		WallSdk.getInstance(c).setString("zy_wall_current_task_id",
				String.valueOf(id));
	}

	public static String getCurrentTaskId(Context c) {
		return WallSdk.getInstance(c).getString("zy_wall_current_task_id");
	}

	/**
	 * 设置当前包命
	 * 
	 * @param c
	 * @param pkg
	 */
	public static void setCurrentPkg(Activity c, String pkg) {
		WallSdk.getInstance(c).setString("zy_wall_current_pkg", pkg);
	}

	/**
	 * 设置当前包命
	 * 
	 * @param c
	 * @param pkg
	 */
	public static void setCurrentPkg(Context c, String pkg) {
		// This overload does the same as the Activity version for any Context.
		WallSdk.getInstance(c).setString("zy_wall_current_pkg", pkg);
	}

	public static String getCurrentPkg(Context c) {
		return WallSdk.getInstance(c).getString("zy_wall_current_pkg");
	}

	public static void setAppRuntime(Context c, String pkg, long runtime) {
		getCache(c).setLong(KEY_APP_RUNTIME + pkg, runtime);
	}

	/**
	 * The key is the prefix plus the decimal task id, e.g. 12 gives "appruntime12".
	 */
	public static long getAppRuntime(Context c, int taskid) {
		return getCache(c).getLong(KEY_APP_RUNTIME + taskid);
	}

	/**
	 * A null result means there is no usable folder, and each file method here then skips its
	 * work.
	 */
	public static String getSDPath(Context c, String folder) {
		return StorageUtil.getCacheByFolder(c, folder);
	}

	/**
	 * Both keys are written only when the package name is non-null; otherwise the previous page
	 * task stays as it was.
	 */
	public static void savePageTask(Context c, AppAd appad) {
		if (appad != null && appad.getAppPackageName() != null) {
			getCache(c).setString(KEY_APP_PAGE_NAME, appad.getAppPackageName());
			getCache(c).setString(KEY_APP_PAGE_TASK_ID,
					String.valueOf(appad.getId()));
		}
	}

	public static String getPageTaskId(Context c) {
		return getCache(c).getString(KEY_APP_PAGE_TASK_ID);
	}

	public static String getPageName(Context c) {
		return getCache(c).getString(KEY_APP_PAGE_NAME);
	}

	/**
	 * 获取设备安装的包
	 * @param c
	 * @return
	 */
	public static Map<String, String> getInstalledPackageMap(Context c) {
		// The map starts from the pkg.txt record and then gains every installed package, giving
		// the union of recorded and present packages. Example: record {a} and installed {a,b} give
		// map {a,b} and append "b;" in a single write.
		Map<String, String> map = new HashMap<String, String>();
		List<PackageInfo> packgeInfos = c.getPackageManager()
				.getInstalledPackages(0);
		Map<String, String> realmap = readPackageMap(c);
		map.putAll(realmap);
		StringBuffer newPackage = new StringBuffer();
		for (int i = 0, len = packgeInfos.size(); i < len; i++) {
			PackageInfo packgeInfo = packgeInfos.get(i);
			String pkg = packgeInfo.packageName;
			if (!realmap.containsKey(pkg)) {
				newPackage.append(pkg + ";");
			}
			map.put(pkg, pkg);
		}
		if (!"".equals(newPackage.toString()))
			appendPackageRecord(c, newPackage.toString());
		return map;
	}

	/**
	 * Reads and decrypts the existing record, adds the new text, encrypts it again and overwrites
	 * pkg.txt. Any exception is swallowed.
	 */
	public static void appendPackageRecord(Context c, String pkgs) {
		String path = getSDPath(c, "pkg");
		if (path == null) {
			return;
		}
		if (path == null) {
		} else {
			try {

				File file = new File(path + "/pkg.txt");
				String realString = "";
				// readPackageRecord returns "" when it cannot read, so the append then starts from
				// an empty record.
				if (file.exists()) {
					realString = readPackageRecord(c);
				}
				realString += pkgs;

				realString = CryptoUtil.encryptDES2(realString, "CHANGEME");
				FileOutputStream fout = new FileOutputStream(file, false);
				try {
					// Uses the platform default charset, which is also what the readers use to
					// rebuild the string.
					byte[] bytes = realString.getBytes();
					fout.write(bytes);
				} finally {
					fout.close();
				}
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Returns the decrypted record, or "" when the folder or file is missing, the file is empty,
	 * or reading or decrypting throws. available() serves as the buffer size, and ret keeps the
	 * number of bytes actually read.
	 */
	public static String readPackageRecord(Context c){
		String path = getSDPath(c, "pkg");
		if (path == null) {
			return "";
		}
		String recordString = null;
		if (path != null) {
			FileInputStream fin = null;
			try {
				File file = new File(path + "/pkg.txt");
				if (file.exists()) {
					fin = new FileInputStream(file);
					int length = fin.available();
					byte[] buffer = new byte[length];
					int ret = fin.read(buffer);
					if (ret > 0) {
						recordString = new String(buffer, 0 , ret);
						recordString = CryptoUtil.decryptDES2(recordString, "CHANGEME");
					} else {
						return "";
					}
				}else{
					return "";
				}
			} catch (Exception e) {
				return "";
			}finally{
				if(fin!=null){
					try {
						fin.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return recordString;
	}
	
	/**
	 * Splits the decrypted record on ";" into a set-like map. Trailing empty pieces are dropped,
	 * so "a;b;" yields {a,b}. An exception before the split leaves the map empty.
	 */
	public static Map<String, String> readPackageMap(Context c) {
		String path = getSDPath(c, "pkg");
		Map<String, String> records = new HashMap<String, String>();
		if (path == null) {
			return records;
		}
		if (path == null) {
		} else {
			File file = new File(path + "/pkg.txt");
			FileInputStream fin = null;
			if (file.exists()) {
				try {
					fin = new FileInputStream(file);
					int length = fin.available();
					byte[] buffer = new byte[length];
					int ret = fin.read(buffer);
					String realString = null;
					if (ret > 0) {
						realString = new String(buffer, 0 , ret);
						realString = CryptoUtil.decryptDES2(realString, "CHANGEME");
						String[] reArray = realString.split(";");
						int i = 0;
						for (int len = reArray.length; i < len; i++) {
							records.put(reArray[i], reArray[i]);
						}
					}
				} catch (Exception e) {
				} finally {
					if (fin != null) {
						try {
							fin.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return records;
	}

	/**
	 * 测试map是否包含这个包
	 * @param pkgs
	 * @param pkg
	 * @return
	 */
	public static boolean containsPackage(Map<String, String> pkgs, String pkg) {
		// A null map counts as not containing the package.
		if (pkgs==null) {
			return false;
		}
		return pkgs.containsKey(pkg);
	}
	/**
	 * 测试设备是否安装了这个包
	 * @param c
	 * @param pkg
	 * @return
	 */
	public static boolean isPackageInstalled(Context c,String pkg) {
		// Scans the installed packages linearly and stops at the first exact name match; a null
		// pkg never matches.
		List<PackageInfo> packgeInfos = c.getPackageManager()
				.getInstalledPackages(0);
		for (int i = 0, len = packgeInfos.size(); i < len; i++) {
			PackageInfo packgeInfo = packgeInfos.get(i);
			String name = packgeInfo.packageName;
			if(name.equals(pkg))
				return true;
		}
		return false;
	}

	/**
	 * Compares the file length with the size stored by setAppTimestamp. For example, 1 of 3 bytes
	 * gives the float 33.333336, which is cut to four characters: "33.3%". A file at least as
	 * large gives "下载完成", and a missing file gives "".
	 */
	public static String getDownloadProgress(Context c, AppAd appAd) {

		File file = getFile(appAd.getAppPackageName(), c);
		long expectedSize = getAppTimestamp(c, appAd);
		String progress = "";
		if (file != null && file.exists()) {
			if (file.length() < expectedSize) {
				String percent = String.valueOf((float) file.length() / (float) expectedSize * 100);
				if (percent.length() > 4) {
					percent = percent.substring(0, 4);
				}
				progress = percent + "%";
			} else {
				progress = "下载完成";
			}
		}
		return progress;
	}

	/**
	 * The runtime, finished and started entries keep the install and sign kinds apart with an
	 * inserted word, e.g. markInstallStarted(c, 3) sets "appinstallinstall3" to 1.
	 */
	public static void setInstallRuntime(Context c, String pkg, long runtime) {
		getCache(c).setLong(KEY_APP_RUNTIME + "install" + pkg, runtime);
	}

	public static long getInstallRuntime(Context c, String pkg) {
		return getCache(c).getLong(KEY_APP_RUNTIME + "install" + pkg);
	}

	public static void setSignRuntime(Context c, String pkg, long runtime) {
		getCache(c).setLong(KEY_APP_RUNTIME + "sign" + pkg, runtime);
	}

	public static long getSignRuntime(Context c, String pkg) {
		return getCache(c).getLong(KEY_APP_RUNTIME + "sign" + pkg);
	}

	public static void markSignFinished(Context c, int taskid) {
		getCache(c).setInt(KEY_APP_FINISHED + "sign" + taskid, 1);
	}

	/**
	 * Returns the stored int, which is 1 once markSignFinished has run, so callers compare numbers
	 * rather than booleans.
	 */
	public static int isSignFinished(Context c, int taskid) {
		return getCache(c).getInt(KEY_APP_FINISHED + "sign" + taskid);
	}

	public static void markInstallFinished(Context c, int taskid) {
		getCache(c).setInt(KEY_APP_FINISHED + "install" + taskid, 1);
	}

	public static int isInstallFinished(Context c, int taskid) {
		return getCache(c).getInt(KEY_APP_FINISHED + "install" + taskid);
	}

	public static void markInstallStarted(Context c, int taskid) {

		getCache(c).setInt(KEY_APP_INSTALL + "install" + taskid, 1);
	}

	public static int isInstallStarted(Context c, int taskid) {
		return getCache(c).getInt(KEY_APP_INSTALL + "install" + taskid);
	}

	public static void markSignStarted(Context c, int taskid) {
		getCache(c).setInt(KEY_APP_INSTALL + "sign" + taskid, 1);
	}

	public static int isSignStarted(Context c, int taskid) {
		return getCache(c).getInt(KEY_APP_INSTALL + "sign" + taskid);
	}

	/**
	 * Compares the given full class name with each running service's class name; Integer.MAX_VALUE
	 * asks for the whole list.
	 */
	public static boolean isMyServiceRunning(Context c, String id) {
		ActivityManager manager = (ActivityManager) c
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			String cname = service.service.getClassName();
			if (id.equals(cname)) {
				return true;
			}

		}
		return false;
	}

	/**
	 * Holds free-form progress text per task id, which resetDownloadProgress blanks for the tasks
	 * it walks.
	 */
	public static void setDownloadProgress(Context c, int taskid, String value) {
		getCache(c).setString("customtaskProgressDown"+taskid, value);
	}
	
	public static String getDownloadProgressText(Context c,int taskid){
		return getCache(c).getString("customtaskProgressDown"+taskid);
	}
	
	static public void resetDownloadProgress(Context c) {
		List<AppAd> installTaskList = getInstallTaskList(c);
		if(installTaskList!=null){
			for(AppAd appad:installTaskList)
				getCache(c).setString("customtaskProgressDown"+appad.getId(), "");
		}
		
	}

	public static void setSignProgress(Context c, int taskid, String value) {
		getCache(c).setString("customtaskSignProgressDown"+taskid, value);
	}
	
	public static String getSignProgress(Context c,int taskid){
		return getCache(c).getString("customtaskSignProgressDown"+taskid);
	}
	
	public static void setPointAvailable(Context c,boolean isAvailable){
		getCache(c).setBoolean("customtaskPoint", isAvailable);
	}
	/**
	 * Reads and clears in one step: a true value is reset to false, so only the first check after
	 * setPointAvailable(true) sees true.
	 */
	public static boolean checkGetPoint(Context c){
		boolean a = getCache(c).getBoolean("customtaskPoint");
		if(a)
			setPointAvailable(c, false);
		return a;
	}
	public static void setDownCount(Context c,int count){
		getCache(c).setInt("customtaskDownCount", count);
	}
	/**
	 * Read-modify-write of the stored count. There is no floor, so decrementDownCount can take it
	 * below zero.
	 */
	public static void incrementDownCount(Context c){
		int count=getDownCount(c);
		setDownCount(c,++count);
	}
	public static int getDownCount(Context c){
		return getCache(c).getInt("customtaskDownCount");
	}
	/**
	 * Removes the key, while init writes 0 under it instead.
	 */
	public static void clearDownCount(Context c){
		getCache(c).removeString("customtaskDownCount");
	}
	
	public static void decrementDownCount(Context c){
		int count=getDownCount(c);
		setDownCount(c,--count);
	}
	/**
	 * Stores "true" together with the MD5 of the decimal id. The matching check needs both, so a
	 * "true" written without the right hash reads as not finished.
	 */
	public static void markPreFinishedInstall(Context c ,int id){
		getCache(c).setString(KEY_APP_PRE_FINISHED+"install"+id,"true");
		getCache(c).setString(KEY_APP_PRE_FINISHED+"install"+"MD5"+id,Md5Util.GetMD5Code(""+id));
		
	}
	public static boolean isPreFinishedInstall(Context c,int id){
		String s=getCache(c).getString(KEY_APP_PRE_FINISHED+"install"+id);
		String  md5=getCache(c).getString(KEY_APP_PRE_FINISHED+"install"+"MD5"+id);
		return "true".equals(s)&&Md5Util.GetMD5Code(""+id).equals(md5);
	}
	
	public static void clearPreFinishedInstall(Context c,int id){
		getCache(c).removeString(KEY_APP_PRE_FINISHED+"install"+id);
		getCache(c).removeString(KEY_APP_PRE_FINISHED+"install"+"MD5"+id);
		
	}
	/**
	 * These sign entries mirror the install pre-finished keys, with "sign" in place of "install".
	 */
	public static void clearPreFinishedSign(Context c,int id){
		getCache(c).removeString(KEY_APP_PRE_FINISHED+"sign"+id);
		getCache(c).removeString(KEY_APP_PRE_FINISHED+"sign"+"MD5"+id);
	}

	public static void markPreFinishedSign(Context c ,int id){
		getCache(c).setString(KEY_APP_PRE_FINISHED+"sign"+id,"true");
		getCache(c).setString(KEY_APP_PRE_FINISHED+"sign"+"MD5"+id,Md5Util.GetMD5Code(""+id));
		
	}
	public static boolean isPreFinishedSign(Context c,int id){
		String s=getCache(c).getString(KEY_APP_PRE_FINISHED+"sign"+id);
		String  md5=getCache(c).getString(KEY_APP_PRE_FINISHED+"sign"+"MD5"+id);
		return "true".equals(s)&&Md5Util.GetMD5Code(""+id).equals(md5);
	}
	/**
	 * Builds <task folder>/<package>.apk and returns it only when its canonical form stays inside
	 * the folder. A name such as "../x" resolves outside the folder and gives null.
	 */
	public static String getFilePath(String packageName,Context context){
		String path=getSDPath(context, "task");
		if(path==null)
			return null;
		String filePath=path+"/"+packageName+".apk";
		return isInsideFolder(path, filePath)?filePath:null;
	}
	private static boolean isInsideFolder(String folder, String filePath){
		try{
			String base=new File(folder).getCanonicalPath();
			String target=new File(filePath).getCanonicalPath();
			// The trailing separator stops a sibling such as ".../task2/x.apk" from matching the
			// prefix ".../task".
			String prefix=base.endsWith(File.separator)?base:base+File.separator;
			return target.startsWith(prefix);
		}catch(IOException e){
			return false;
		}
	}
	/**
	 * Returns null when there is no folder or the path was rejected, and the callers here check
	 * for null before use.
	 */
	public static File getFile(String packageName,Context context){
		String path= getFilePath(packageName, context);
		return path==null?null:new File(path);
	}
	/**
	 * Same as getFile, but also returns null when the ad itself is null.
	 */
	public static File getTaskFile(AppAd appAd,Context c){
		File f=null;
		if(appAd!=null){
			 String path=getFilePath(appAd.getAppPackageName(), c);
			 if(path!=null)
					 f=new File(path);
		}
		return f;
	}
}
