/*
 * Handles package-installed broadcasts. It records the new package name, and when that name
 * matches the package the SDK currently expects, it restarts LbWallCheckService if it is not
 * running, launches the app and shows any stored task hint as a toast. Every installed package
 * name is appended to InstalledPackageStore followed by ';'. The boot-completed branch does
 * nothing.
 */
package com.vellator.jh.wall.service;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lb.lbsdkwall.cache.WallSdk;
import com.lb.lbsdkwall.manager.AppInstallHelper;
import com.lb.lbsdkwall.manager.InstalledPackageStore;
import com.lb.lbsdkwall.service.LbWallCheckService;
import com.lb.lbsdkwall.util.Logger;
import com.lb.lbsdkwall.util.ParseUtils;

public class ReplaceBroadcastReceiver extends BroadcastReceiver {
	/**
	 * Set by the first constructor, or on the first broadcast when the no-argument constructor was
	 * used.
	 */
	Context context;

	public ReplaceBroadcastReceiver(Context context) {
		this.context = context;
	}

	/** For the manifest's registration: the receiving context is used. */
	public ReplaceBroadcastReceiver() {
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onReceive(Context context, Intent intent) {
		// An instance created from the manifest has no context, so the application context of the
		// first broadcast is kept for all later calls.
		if (this.context == null) {
			this.context = context.getApplicationContext();
		}
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
			//获得新增模块的包名
			String packgeName = intent.getData().getSchemeSpecificPart();
			WallSdk.getInstance(this.context).setString("startPackageName",packgeName);
			Logger.log("新增包名：" + packgeName);
			//获取虚拟包名
			String currentCustomPackageName = AppInstallHelper.getCurrentPkg(this.context);
			Logger.log("packgeName==" + this.context);
			Logger.log("currentCustomPackageName==" + currentCustomPackageName);
			// Only an exact match with a non-empty expected package triggers the service restart,
			// the app launch and the hint.
			if(!ParseUtils.isEmpty(currentCustomPackageName) && currentCustomPackageName.equals(packgeName)) {
			    //代表要开启服务的包名
                if(!InstalledPackageStore.isMyServiceRunning(this.context,"com.lb.lbsdkwall.service.LbWallCheckService")){
                    Intent intent2 = new Intent(this.context,LbWallCheckService.class);
                    this.context.startService(intent2);
                    Logger.log("重新启动服务运行");
                }
                //启动新安装的应用
                Intent i = this.context.getPackageManager().getLaunchIntentForPackage(packgeName);
                // Packages without a launch intent are not started, but the hint is still shown.
                if (i != null) {
                    this.context.startActivity(i);
                }

                String cue =WallSdk.getInstance(this.context).getString("doTaskCue");
                if(!TextUtils.isEmpty(cue)){
                    WallSdk.getInstance(this.context).uiHelper.showToast("任务要求",cue);
                }

            }
            //记录我们的安装包
            InstalledPackageStore.saveInstalledPackages(this.context, packgeName + ";");
		} else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {

		}
	}
}
