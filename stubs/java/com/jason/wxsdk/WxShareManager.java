// Stand-in for com.jason.wxsdk (WxShareManager): judges a WeChat share from what the device shows.
// startShareCheck notes the time and the expected WeChat screens; checkShareResult reads the usage
// events since then (UsageStatsManager; needs Usage Access) and counts the share as done only when
// WeChat (one of the given packages, else com.tencent.mm) came to the foreground and, when class lists
// were given, its last screen is one of the classes for that share type. The result is broadcast as
// com.jason.wxsdk.share.result to this app (WxSdkReceiver).
package com.jason.wxsdk;

import android.app.Activity;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class WxShareManager {
    public static final String ACTION_RESULT = "com.jason.wxsdk.share.result";
    public static final String EXTRA_SUCCESS = "success";
    private static final String WECHAT = "com.tencent.mm";

    private static WxShareManager instance;

    private long startTime;
    private WxSdkType type;
    private List<String> circleClasses = new ArrayList<String>();
    private List<String> friendClasses = new ArrayList<String>();
    private List<String> packages = new ArrayList<String>();

    public static synchronized WxShareManager getInstance() {
        if (instance == null) {
            instance = new WxShareManager();
        }
        return instance;
    }

    public synchronized void startShareCheck(Activity activity, WxSdkType type, List<String> circleLastClasses,
                                             List<String> friendLastClasses, List<String> packageNames) {
        this.startTime = System.currentTimeMillis();
        this.type = type;
        this.circleClasses = circleLastClasses == null ? new ArrayList<String>() : new ArrayList<String>(circleLastClasses);
        this.friendClasses = friendLastClasses == null ? new ArrayList<String>() : new ArrayList<String>(friendLastClasses);
        this.packages = packageNames == null || packageNames.isEmpty()
                ? new ArrayList<String>() : new ArrayList<String>(packageNames);
        if (this.packages.isEmpty()) {
            this.packages.add(WECHAT);
        }
    }

    public void checkShareResult(Activity activity) {
        boolean success = judge(activity);
        Intent result = new Intent(ACTION_RESULT);
        result.setPackage(activity.getPackageName());
        result.putExtra(EXTRA_SUCCESS, success);
        activity.sendBroadcast(result);
    }

    private synchronized boolean judge(Context context) {
        if (type == null || !anyInstalled(context)) {
            return false;
        }
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        if (usm == null) {
            return false;
        }
        UsageEvents events = usm.queryEvents(startTime, System.currentTimeMillis());
        if (events == null) {
            return false;
        }
        String lastClass = null;
        boolean wechatShown = false;
        UsageEvents.Event e = new UsageEvents.Event();
        while (events.hasNextEvent()) {
            events.getNextEvent(e);
            if (e.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND && packages.contains(e.getPackageName())) {
                wechatShown = true;
                lastClass = e.getClassName();
            }
        }
        if (!wechatShown) {
            return false;
        }
        List<String> expected = type == WxSdkType.WX_CIRCLE ? circleClasses : friendClasses;
        return expected.isEmpty() || expected.contains(lastClass);
    }

    private boolean anyInstalled(Context context) {
        for (String p : packages) {
            try {
                context.getPackageManager().getPackageInfo(p, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return false;
    }
}
