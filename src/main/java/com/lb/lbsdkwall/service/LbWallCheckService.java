/*
 * Watches whether a target app stays in use long enough to complete a task, then marks the task
 * finished and broadcasts the result. onCreate loads the task id, duration, type, package name and
 * list positions from WallSdk storage and starts a Runnable that reruns every 5 seconds on a
 * Handler. Each run asks getAppStatus whether the package is in the foreground or running, adds 5
 * to a stored total while it is, and finishes once that total or the time since the stored start
 * exceeds the required seconds. An early-return flag or too many consecutive misses stop it
 * without credit. isFinish decides whether onDestroy restarts the service.
 */
package com.lb.lbsdkwall.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.lb.lbsdkwall.cache.WallSdk;
import com.lb.lbsdkwall.manager.AppInstallHelper;
import com.lb.lbsdkwall.util.Logger;
import com.lb.lbsdkwall.util.ParseUtils;
import com.lb.lbsdkwall.util.PermissionUtils;

import java.util.List;

/**
 * 后台活动服务
 */
public class LbWallCheckService extends Service {
    private int id;
    /**
     * Required experience time in seconds. It is compared with elapsed milliseconds in checkState
     * and with the accumulated total in the runnable.
     */
    private int time;
    private String taskType;
    private ActivityManager am;
    private int status = 0;
    int lastStatus = 0;
    private String packageName = "";//要被检测的应用报名
    int position;
    int groupPosition;
    int childPosition;
    WallSdk prefs = null;
    Context mContext = null;
    /**
     * Set whenever the service stops on purpose; while it is false, onDestroy starts the service
     * again.
     */
    boolean isFinish = false;
    boolean isStart = false;
    int countError = 0;//当前人物执行错误次数
    int countFinish = 0;//当前正常任务执行次数

    /**
     * Copies task values from the binding intent into the fields but returns null, so binding
     * gives the client no interface.
     */
    @Override
    public IBinder onBind(Intent intent) {
        id = intent.getIntExtra("id", 0);
        time = intent.getIntExtra("time", 999);
        taskType = intent.getStringExtra("type");
        packageName = intent.getStringExtra("packageName");
        return null;
    }

    Handler handler = new Handler();

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = WallSdk.getInstance(this);
        mContext = this;
        id = ParseUtils.parseInt(prefs.getString("currentCustomtaskId"));
        time = ParseUtils.parseInt(prefs.getString("currentCustomTime"));
        Logger.log("体验时间:" + time);
        taskType = prefs.getString("currentCustomType");
        packageName = prefs.getString("currentCustomPackageName");
        // Without a stored package name there is nothing to watch, so the else branch shows a
        // toast, sets isFinish so onDestroy does not restart the service, and stops.
        if (!ParseUtils.isEmpty(packageName)) {
            String positionStr = prefs.getString("installAppPositon");
            String groupPositionStr = prefs.getString("signAppGroupPosition");
            String childPositionStr = prefs.getString("signAppChildPosition");
            // Empty stored positions default to "0" so that Integer.parseInt gets a number.
            positionStr = TextUtils.isEmpty(positionStr) ? "0" : positionStr;
            groupPositionStr = TextUtils.isEmpty(groupPositionStr) ? "0" : groupPositionStr;
            childPositionStr = TextUtils.isEmpty(childPositionStr) ? "0" : childPositionStr;
            position = Integer.parseInt(positionStr);
            groupPosition = Integer.parseInt(groupPositionStr);
            childPosition = Integer.parseInt(childPositionStr);
            Logger.log("LbWallCheckService==>position:" + position + " groupPosition:" + groupPosition + " childPosition:" + childPosition);
            // The first check runs at once; later checks come from the runnable reposting itself.
            handler.post(runnable);
        } else {
            prefs.uiHelper.showToast(null,"加载错误,请重新体验");
            isFinish = true;
            stopSelf();
        }
    }

    /**
     * 判断任务是否完成
     */
    public boolean checkState() {
        // Measures wall-clock time since the start stamp that DateReceiver saved through
        // AppInstallHelper.setRunTime. For example, time 60 needs more than 60000 ms elapsed.
        // taskType must be numeric text, because Integer.parseInt throws otherwise.
        long startTime = AppInstallHelper.getRunTime(mContext, Integer.parseInt(taskType), id);

        long now = System.currentTimeMillis();
        long elapsed = now - startTime;
        if (elapsed > time * 1000) {
            return true;
        }
        return false;
    }

    /**
     * Each pass is one 5-second sample. Every path that neither stops nor finishes ends by
     * reposting this runnable after 5000 ms.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            if (getAppStatus() == 1) {//正在运行
                // For example, type "0" and id 12 give the key "appBack012". When that flag is
                // set, the user left before the time was up, so the flag is cleared and the
                // service stops without marking the task finished.
                String key = "appBack" + taskType;
                key = key + "" + id;

                Logger.log("key=" + key);
                if (prefs.getDbManager().getBoolean(key)) {
                    prefs.getDbManager().setBoolean(key, false);
                    isFinish = true;
                    Logger.log("体验应用时间未到就返回了");
                    stopSelf();
                    return;
                }
                // A running sample resets the miss counter, so only consecutive misses count
                // toward the stop limit.
                countError = 0;
                if (!isStart) {
                    isStart = true;
                }
                countFinish++;
                if(id!=0){
                    // Each running sample adds 5 seconds to the stored total for this task. If
                    // time is 10 or less, it is first reloaded from storage. With time 60, the
                    // total must pass 60 after more than two consecutive samples before isFinish
                    // is set.
                    long totalTime = AppInstallHelper.addTotal(mContext, taskType, String.valueOf(id), 5);
                    if (time <= 10) {
                        time = ParseUtils.parseInt(prefs.getString("currentCustomTime"));
                    }
                    if (totalTime > time && countFinish>2) {
                        isFinish = true;
                    }
                }
                // When only the wall-clock check passes, finishing waits until time/5 consecutive
                // samples have been seen. For example, time 60 gives width 12, so fewer than 12
                // samples in a row means another 5-second wait. A width of 0 removes the wait.
                if (checkState()||isFinish) {//判断任务是否完成
                    if(!isFinish){
                        int width = time/5;
                        if(countFinish>0&&width>0&&countFinish<width){
                            handler.postDelayed(this, 5000);
                            return;
                        }
                    }

                    // An id of 0 means no usable id was loaded, so it is reread from storage
                    // before the task is marked.
                    if(id==0){
                        id = ParseUtils.parseInt(prefs.getString("currentCustomtaskId"));
                    }
                    // Type "0" is marked as an install task, and types "1" and "3" as sign tasks.
                    // Any other type is broadcast but not marked.
                    if ("0".equals(taskType)) {
                        AppInstallHelper.markFinished(LbWallCheckService.this, id);
                    } else if ("1".equals(taskType)) {
                        AppInstallHelper.markFinishedSign(LbWallCheckService.this, id);
                    }else if ("3".equals(taskType)) {
                        AppInstallHelper.markFinishedSign(LbWallCheckService.this, id);
                    }

                    isFinish = true;
                    // 200 lies outside the 11–199 range that the miss branch uses to stop, so the
                    // counter cannot trigger that path again.
                    countError = 200;
                    stopSelf();
                    Logger.log("可以返回,领取奖励啦!");
                    Logger.log("发送微加完成任务广播");
                    Intent intent;
                    // Type "0" sends the install-finish action and every other type sends the
                    // sign-finish action. The bundle carries the id, type, list positions and
                    // package name so the receiver can find the matching row.
                    if ("0".equals(taskType)) {
                        //安装
                        intent = new Intent("weijiasdk.broadcastreceiverregister.install.finish");
                    } else {
                        //签到
                        intent = new Intent("weijiasdk.broadcastreceiverregister.sign.finish");
                    }
                    Bundle bun = new Bundle();
                    bun.putInt("id", id);
                    bun.putString("taskType", taskType);
                    bun.putInt("position", position);
                    bun.putInt("childPosition", childPosition);
                    bun.putInt("groupPosition", groupPosition);
                    bun.putString("packageName", packageName);
                    intent.putExtras(bun);
                    sendBroadcast(intent);
                    return;
                }
                if (Logger.debug) {
                    Logger.log("taste:" + AppInstallHelper.getTotal(LbWallCheckService.this, taskType, String.valueOf(id)));
                    Logger.log("app start ------->>>>>>>");
                }
            } else {
                // Counts a miss. Misses 11 through 199 stop the service with isFinish set, which
                // takes 11 consecutive samples, about 55 seconds. Fewer misses only log and keep
                // polling.
                countError++;
                if (countError > 10 && countError < 200) {
                    isFinish = true;
                    Logger.log("长时间未体验应用,请返回重新体验");
                    stopSelf();
                    return;
                } else {
                    //不是该进程
                    Logger.log("app stop ------->>>>>>>" + packageName);
                }
                // A miss also resets the consecutive running count, so the time/5 wait starts
                // again from zero.
                countFinish = 0;//正常出现异常，重新回零
            }
            handler.postDelayed(this, 5000);
        }
    };

    /**
     * Picks the package with the latest last-used time across all usage stats from 0 to now.
     * Returns true only when it is the target, and false if anything throws.
     */
    @SuppressLint("NewApi")
    private boolean isPackageInForeground(String packageName) {
        try {
            long now = System.currentTimeMillis(); //获取当前的时间戳
            UsageStatsManager usageStatsManager = (UsageStatsManager) getApplicationContext().getSystemService(Context.USAGE_STATS_SERVICE);
            List<UsageStats> usageStatsList = usageStatsManager.queryUsageStats(
                    UsageStatsManager.INTERVAL_BEST, 0, now);
            if (usageStatsList == null || usageStatsList.isEmpty()) {
                return false;
            }
            UsageStats recentStats = null;
            for (UsageStats usageStats : usageStatsList) {
                if (recentStats == null || recentStats.getLastTimeUsed() < usageStats.getLastTimeUsed()) {
                    recentStats = usageStats; //获取最近使用的应用
                }
            }

            if (recentStats != null) { //判断最近使用的包名
                if (recentStats.getPackageName().equals(packageName)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Tries the usage-stats foreground check first when the API is 20 or higher and the permission
     * is granted. If that is false or unavailable, it falls back to running processes whose name
     * contains packageName as a substring, skipping "system" and "com.android.phone". For example,
     * "com.foo" matches "com.foo:remote". Returns 1 for running and 0 otherwise.
     */
    private int getAppStatus() {
        if (am == null) {
            am = (ActivityManager) getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        }
        if (Build.VERSION.SDK_INT >= 20 && PermissionUtils.hasUsageStatsPermission(this)) {
            boolean res = isPackageInForeground(packageName);
            if (res) {
                return 1;
            }
        }
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();

        if (list != null) {
            for (ActivityManager.RunningAppProcessInfo ra : list) {

                String processName = ra.processName;
                if (processName != null
                        && !processName.equals("system")
                        && !processName.equals("com.android.phone")) {
                    if (packageName != null && processName.indexOf(packageName) != -1) {
                        return 1;
                    }

                }
            }
        }
        return 0;
    }

    /**
     * Looks only at the single top task; an empty task list gives false.
     */
    @SuppressWarnings("deprecation")
    public static boolean isTopActivity(Context context, String activityPakeages) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        return (runningTaskInfos.size() > 0 && activityPakeages.equals(runningTaskInfos.get(0).topActivity.getPackageName()));
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, (countError < 20 && isFinish == false) ? START_STICKY : flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the callbacks ends the polling loop. If isFinish is still false, the service is
        // started again, and the new instance's onCreate reloads its state from storage.
        handler.removeCallbacks(runnable);
        if (isFinish == false) {
            Intent it = new Intent(this, LbWallCheckService.class);
            startService(it);
        }
    }


}
