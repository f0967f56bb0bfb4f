/*
 * Acts as the static entry point for an app-offer wall. It stores configuration through WallSdk,
 * fetches the developer's point rule and then task lists from a remote HTTP API, and drives
 * launching, installing, signing and downloading of advertised apps. getAdLsit and
 * getAdSignListByXsz first obtain a PointRule, cached under "devAppCache" for a lifetime of 600 or
 * fetched again. Their private second stage then sends encoded device fields, scales points by the
 * rule's rate, stores the tasks and reports to a listener. startInstall and startSign write the
 * "currentCustom*" keys that removeCache clears, then start LbWallCheckService, while downAppStart
 * and downAppStartBySign gate downApp, which streams the APK with resumable range requests and
 * posts MessageEvent progress to a Handler.
 */
package com.lb.lbsdkwall.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.lb.lbsdkwall.cache.WallSdk;
import com.lb.lbsdkwall.d.MessageEvent;
import com.lb.lbsdkwall.e.HttpCallback;
import com.lb.lbsdkwall.e.HttpHelper;
import com.lb.lbsdkwall.enc.TokenUtil;
import com.lb.lbsdkwall.model.ApiResponse;
import com.lb.lbsdkwall.model.AppAd;
import com.lb.lbsdkwall.model.PointRule;
import com.lb.lbsdkwall.model.SignTask;
import com.lb.lbsdkwall.service.LbWallCheckService;
import com.lb.lbsdkwall.service.TaskReporter;
import com.lb.lbsdkwall.util.Logger;
import com.lb.lbsdkwall.util.ParseUtils;
import com.lb.lbsdkwall.util.RootUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class LbWallManager {
    /**
     * Seconds value, kept as a string, that getAdList2 copies into each listed AppAd's install
     * taste when the quick-task setting is "true". It is passed through unparsed, so whatever
     * string is set here reaches the task unchanged.
     */
    public static String quickTaskTime="10";
    public static void setQuickTaskTime(String second){
         quickTaskTime=second;
    }
    /**
     * Toast style values stored through setToastType; testToast sets one before showing its toast.
     */
    public static final int TOAST_NORMAL = 1;
    public static final int TOAST_CUSTOM = 2;
    /**
     * Starts at 0, which matches neither TOAST_NORMAL nor TOAST_CUSTOM until setToastType is
     * called. Because it is static, a type set by testToast stays in force for later toasts too.
     */
    private static int mToastType;

    public static int getToastType() {
        return mToastType;
    }


    public static void setToastType(int mToastType) {
        LbWallManager.mToastType = mToastType;
    }

    /**
     * Plain static switches with getters and setters; each starts as true.
     */
    private static boolean isLoadGameApp = true;
    private static boolean isLoadFanliApp = true;
    private static boolean isLoadDeepApp = true;
    /**
     * Background colour kept for custom toasts, defaulting to Color.BLACK until
     * setmToastViewBColor changes it.
     */
    private static int mToastViewBColor = Color.BLACK;

    public static int getmToastViewBColor() {
        return mToastViewBColor;
    }

    public static void setmToastViewBColor(int mToastViewBColor) {
        LbWallManager.mToastViewBColor = mToastViewBColor;
    }

    public static boolean isLoadGameApp() {
        return isLoadGameApp;
    }

    public static void setLoadGameApp(boolean isLoadGameApp) {
        LbWallManager.isLoadGameApp = isLoadGameApp;
    }

    public static boolean isLoadFanliApp() {
        return isLoadFanliApp;
    }

    public static void setLoadFanliApp(boolean isLoadFanliApp) {
        LbWallManager.isLoadFanliApp = isLoadFanliApp;
    }

    public static boolean isLoadDeepApp() {
        return isLoadDeepApp;
    }

    public static void setLoadDeepApp(boolean isLoadDeepApp) {
        LbWallManager.isLoadDeepApp = isLoadDeepApp;
    }

    /**
     * 设置快速进入任务
     */
    public static void setQuickTask(Context context, boolean isCustom) {
        // Stores the literal strings "true" or "false" rather than a boolean, because getAdList2
        // tests the value with "true".equals(...) on the result of getQuickTask.
        if (isCustom) {
            WallSdk.getInstance(context).setString("lbwall_quick", "true");
        } else {
            WallSdk.getInstance(context).setString("lbwall_quick", "false");
        }
    }

    /**
     * DialogColorNormal
     */

    public static void setDialogColorNormal(Context context,int color){
        // Goes into the DbManager int settings, a different store from the WallSdk.setString
        // values used by most setters here.
        WallSdk.getInstance(context).getDbManager().setInt("DialogColorNormal", color);
    }
    /**
     * DialogColorPress
     */

    public static void setDialogColorPress(Context context,int color){
        WallSdk.getInstance(context).getDbManager().setInt("DialogColorPress",color);
    }

    /**
     * 设置toast

     * @param context 上下文
     * @param type    1默认 2自定义
     * @param title   标题
     */
    public static void testToast(Context context, int type, String title) {
        // The type is set globally before showing, so it also applies to every later toast until
        // changed again.
        setToastType(type);
        WallSdk.getInstance(context).uiHelper.showToast(null, title);
    }

    /**
     * 获取快速进入任务设置
     */
    public static String getQuickTask(Context context) {
        // Returns the string stored by setQuickTask; getAdList2 treats only the exact value "true"
        // as quick mode.
        return ParseUtils.getStringByNULL(WallSdk.getInstance(context).getString("lbwall_quick"));
    }

    /**
     * 设置接口请求方式
     */

    public static void setRequestType(Context context, int is) {
        // Kept as a decimal string under "lbwall_request_type"; getRequestType parses it back. In
        // getAdList2 the value 1 makes the response's task ids get collected and stored as
        // "requestTypeIds".
        WallSdk.getInstance(context).setString("lbwall_request_type", String.valueOf(is));
    }

    /**
     * 获取请求方式

     */
    public static int getRequestType(Context context) {
        return ParseUtils.parseInt(WallSdk.getInstance(context).getString("lbwall_request_type"));
    }

    /**
     * 设置请求参数 parameter
     */

    public static void setParameter(Context context, String parameter) {
        // The value is forwarded unchanged as the "parameter" query field of both the ad-list and
        // sign-list requests.
        WallSdk.getInstance(context).setString("lbwall_parameter", parameter);
    }

    /**
     * 获取请求参数 parameter
     */
    public static String getParameter(Context context) {
        return ParseUtils.getStringByNULL(WallSdk.getInstance(context).getString("lbwall_parameter"));
    }

    /**
     * 自定义手机型号
     */
    public static void setPhoneModelString(Context context, String phoneModel) {
        // A null context or model is ignored silently; nothing is stored and no error is raised.
        if (context != null && phoneModel != null) {
            WallSdk.getInstance(context).getDbManager().setStoredPhoneModel(phoneModel);
        }
    }

    /**
     * 设置开发者id
     */
    public static void setAppId(Activity context, String devId) {
        // A null devId changes nothing. Otherwise the stored PointRule is looked up by the new id;
        // when none is found, or the found rule's id differs, "devAppCache" is removed so the next
        // list request fetches the rule again from the server.
        if (devId != null) {
            PointRule pointRule = WallSdk.getInstance(context).getSignStore().findById(devId);
            if (pointRule != null) {
                if (!devId.equals(pointRule.getId())) {
                    //change dev
                    Logger.log("appId变化，设置新的appid");
                    WallSdk.getInstance(context).getDbManager().removeString("devAppCache");
                } else {
                    Logger.log("");
                }
            } else {
                Logger.log("currentDevApp==null,设置新的appid");
                WallSdk.getInstance(context).getDbManager().removeString("devAppCache");
            }
            // The id is written under two keys; getAppId and the list requests read
            // "lbwall_appId".
            WallSdk.getInstance(context).setString("currentAppId", devId);
            WallSdk.getInstance(context).setString("lbwall_appId", devId);
        }
    }

    /**
     * 初始化：清除各任务的下载标记
     */
    public static void initApp(Activity context) {
        // Clears the downloaded flag of every stored task. downApp checks that flag before writing
        // each chunk, so any download still running stops at its next read, and no task looks in
        // progress after start-up.
        List<Integer> idList = WallSdk.getInstance(context).getTaskStore().getAllIds();
        if (idList != null) {
            for (Integer taskID : idList) {
                AppInstallHelper.setDownloaded(context, taskID.intValue(), false);
            }
        }
        Logger.log(WallSdk.getInstance(context).getDbManager().getResolution(context));
    }

    public static String getAppId(Context context) {
        return WallSdk.getInstance(context).getString("lbwall_appId");
    }

    /**
     * 打印日志开关
     */
    public static void setDebug(Context context, boolean debug) {
        // Sets the global Logger switch; the context argument is not used. downApp also reads this
        // switch to decide whether to show a toast when a download is cancelled.
        Logger.debug = debug;
    }

    /**
     * 设置用户积分
     */
    public static void setUserPoint(Context context, long point) {
        // Stored through setLastUpdateTime; getAdSignList2ByXsz reads it back with
        // getLastUpdateTime and sends it as "user_point".
        WallSdk.getInstance(context).setLastUpdateTime(point);
    }

    /**
     * 是否需要及时刷新积分
     */
    public static boolean checkGetPoint(Context context) {
        // Read-and-clear: a true value is reset to false before returning, so each time the flag
        // is raised this returns true once and then false until it is raised again.
        boolean getPoint = WallSdk.getInstance(context).getDbManager().getBoolean("customtaskPoint");
        if (getPoint) {
            WallSdk.getInstance(context).getDbManager().setBoolean("customtaskPoint", false);
        }
        return getPoint;
    }

    /**
     * 获取广告列表
     *
     * @param listener     获取广告列表回调
     * @param pageSize     每页数量
     * @param collectLocal true时移除 installCount 为1的任务（adType 为1、3的除外）
     */
    public static void getAdLsit(final Context context, final TaskListener listener, final int pageSize, final boolean collectLocal) {
        // With a null context this returns without calling the listener, so the caller gets
        // neither onLoaded nor onFailure.
        if (context == null)
            return;
        final WallSdk sdkHelper = WallSdk.getInstance(context);
        String access = sdkHelper.getDbManager().getCache("devAppCache");
        PointRule pointRule = null;
        // The stored rule is reused only while the "devAppCache" entry still reads "true" and the
        // store holds a rule for the current appId; otherwise pointRule stays null and the rule is
        // requested again.
        if ("true".equals(access)) {
            pointRule = sdkHelper.getSignStore().findById(getAppId(context));
        }
        if (pointRule == null) {//发起请求获取DevApp
            Logger.log("");
            Map<String, String> params = new HashMap<String, String>();
            params.put("appId", getAppId(context));
            String packageName = context.getPackageName();
            if (packageName != null) {
                params.put("packageName", packageName);
            }
            // The host comes from a JVM system property when it is set and falls back to the
            // literal default; every request in this class builds its URL this way.
            new HttpHelper(context).sendGet("http://" + System.getProperty("host.203.0.113.10", "203.0.113.10") + "/LbWall/api/v1/adTask/getApp", params, "UTF-8", new HttpCallback() {

                @Override
                public void onSuccess(String data) {
                    Logger.log(data);
                    boolean isSave = false;
                    ApiResponse response = ApiResponse.parseResponse(data);
                    // A rule counts as saved only when save returns a non-zero id. A parse failure
                    // or a zero id reports failure and shows a toast, and the list request is not
                    // made.
                    if (response.isOk()) {
                        PointRule pointRule = PointRule.parseRule(response.getMessage());
                        if (pointRule != null) {
                            long docId = WallSdk.getInstance(context).getSignStore().save(pointRule);
                            isSave = docId != 0;
                        }
                        if (!isSave) {
                            listener.onFailure("");
                            WallSdk.getInstance(context).uiHelper.showToast(null, "");
                            return;
                        }
                        // Marks the rule as fresh for a lifetime of 600, so calls within that
                        // window skip the rule request and go straight to getAdList2.
                        WallSdk.getInstance(context).getDbManager().setCache("devAppCache", "true", 600);
                        // The freshly parsed rule is passed directly instead of being read back
                        // from the store.
                        getAdList2(context, listener, pointRule, pageSize, collectLocal);
                    } else {
                        listener.onFailure("");
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    WallSdk.getInstance(context).uiHelper.showToast(null, "");
                    listener.onFailure("");
                    Logger.log("");
                }
            });
        } else {//从缓存中获取DevApp数据
            Logger.log("从缓存中获取DevApp");
            getAdList2(context, listener, pointRule, pageSize, collectLocal);
        }
    }

    /**
     * The key matches getAdList2's "installCache" + pageSize + requestType pattern: pageSize 3
     * with requestType 1 gives "installCache31".
     */
    public static void clearAdListRequestType1Cache(Context context) {
        if (context == null)
            return;
        // Overwrites the entry with an empty string and a lifetime of 1, so a "true" check on this
        // key no longer matches.
        WallSdk.getInstance(context).getDbManager().setCache("installCache31", "", 1);
    }

    /**
     * Same loop as initApp without the resolution log, so it also stops any downApp loop still
     * running for these tasks.
     */
    public static void clearAdDownListCache(Context context) {
        List<Integer> idList = WallSdk.getInstance(context).getTaskStore().getAllIds();
        if (idList != null) {
            for (Integer taskID : idList) {
                AppInstallHelper.setDownloaded(context, taskID.intValue(), false);
            }
        }
    }

    public static void clearAdListCache(Context context) {
        if (context == null)
            return;
        // Under the same key pattern, "installCache400" is pageSize 40 with requestType 0 and
        // "installCache50" is pageSize 5 with requestType 0.
        WallSdk.getInstance(context).getDbManager().setCache("installCache400", "", 1);
        WallSdk.getInstance(context).getDbManager().setCache("installCache50", "", 1);
    }

    /**
     * Second stage of getAdLsit. pointRule must be non-null because its id and point rate are used
     * directly, and both callers only pass a parsed or stored rule.
     */
    private static void getAdList2(final Context context, final TaskListener listener, final PointRule pointRule, final int pageSize, final boolean collectLocal) {
        final WallSdk sdkHelper = WallSdk.getInstance(context);
        final int requestType = getRequestType(context);
        sdkHelper.getDbManager().getCache("installCache" + pageSize + requestType);
        final String quickTask = getQuickTask(context);
        String imei = WallSdk.getInstance(context).getImei();
        final String requestTypeIds;
        Map<String, String> params = new HashMap<String, String>();
        // The device fields are gathered in a separate map and encoded by TokenUtil.encodeParams
        // into the single "data" value; sendDelete uses the same encoder with true instead of
        // false.
        params.put("imei", imei);
        params.put("imsi", WallSdk.getInstance(context).getDbManager().getImsi());
        params.put("androidId", WallSdk.getInstance(context).getDbManager().getAndroidId());
        params.put("net", WallSdk.getInstance(context).getDbManager().getNetType());
        params.put("wifi", WallSdk.getInstance(context).getDbManager().getWifiName());
        params.put("phoneModel", WallSdk.getInstance(context).getDbManager().getPhoneModel());
        params.put("resolution", WallSdk.getInstance(context).getDbManager().getResolution(context));
        params.put("r", RootUtils.getIsRoot(context));
        params.put("rTime", RootUtils.getRootTime(context));
        params.put("macAddress", WallSdk.getInstance(context).getDbManager().getMacAddress());
        String data = TokenUtil.encodeParams(context, params, false);
        Logger.log(imei);
        Map<String, String> params_sign = new HashMap<String, String>();
        params_sign.put("data", data);
        params_sign.put("appId", pointRule.getId());
        params_sign.put("pageSize", String.valueOf(pageSize));
        params_sign.put("parameter", LbWallManager.getParameter(context));
        params_sign.put("requestType", String.valueOf(requestType));
        // The SDK version is sent as the fixed string "32", while "phoneModelVersion" carries the
        // device value from the DbManager.
        params_sign.put("sdkVersion", "32");
        params_sign.put("sjy", String.valueOf(true));
        params_sign.put("phoneModelVersion", sdkHelper.getDbManager().getSdkVersionCode());

        if (SdkConfig.testMode) {
            params_sign.put("test", "true");//测试环境
        }
        // Sends back the ids saved from the last requestType-1 response, or an empty string when
        // none were stored.
        requestTypeIds = WallSdk.getInstance(context).getString("requestTypeIds");
        params_sign.put("requestTypeIds", requestTypeIds == null ? "" : requestTypeIds);
        Set<String> hs = new HashSet<String>();
        String urlString = "";
        // This query string is built only for the log line below. Values are not URL-encoded and
        // their order follows HashMap iteration; the real request passes params_sign to
        // HttpHelper.
        for (String key : params_sign.keySet()) {
            if ("".equals(urlString)) {
                urlString = key + "=" + params_sign.get(key);
            } else {
                urlString = urlString + "&" + key + "=" + params_sign.get(key);
            }
        }
        Logger.log("url:http://" + System.getProperty("host.203.0.113.10", "203.0.113.10") + "/LbWall/api/v1/adTask/award/list?" + (urlString));
        new HttpHelper(context).sendGet("http://" + System.getProperty("host.203.0.113.10", "203.0.113.10") + "/LbWall/api/v1/adTask/award/list", params_sign, "UTF-8", new HttpCallback() {

            @Override
            public void onSuccess(String data) {
                ApiResponse response = ApiResponse.parseResponse(data);
                if (response.isOk()) {
                    StringBuffer requestTypeIds = new StringBuffer();
                    List<AppAd> appAds = AppAd.parse(response.getMessage());
                    // The task count is reset to 0 before the new list is processed.
                    WallSdk.getInstance(context).getTaskStore().setTaskCount(0);
                    // The installed-package map, keyed by package name, is read once per response
                    // and checked for every task.
                    Map<String, String> installMapData = InstalledPackageStore.getInstalledPackageMap(context);
                    List<AppAd> delApp = new ArrayList<AppAd>();
                    StringBuffer delIds = new StringBuffer();
                    for (AppAd u : appAds) {//一轮循环
                        // A task is dropped in two cases. It may have installCount 1 while
                        // collectLocal is set and adType is neither 1 nor 3, which skips even the
                        // point scaling. Or it may have installCount 0 with its package already
                        // installed and no custom task, which still falls through to the scaling
                        // below. Every other task is tagged, stored and kept.
                        if (u.getInstallCount() == 1 && collectLocal && u.getAdType() != 1 && u.getAdType() != 3) {
                            delApp.add(u);
                            continue;
                        } else if (u.getInstallCount() == 0 && !InstalledPackageStore.hasCustomTask(context, u.getAppPackageName())
                                && installMapData.containsKey(u.getAppPackageName())) {
                            delApp.add(u);
                        } else {
                            u.setRequestType(requestType);
                            if (requestType == 1) {
                                // Ids get a trailing comma. For example, ids 7 and 9 build "7,9,",
                                // which the trim below turns into "7,9".
                                requestTypeIds.append(u.getId() + ",");
                            }
                            if("true".equals(quickTask)){//如果快速进入任务
                                // In quick mode each kept task's install taste is replaced by
                                // quickTaskTime, "10" unless setQuickTaskTime changed it.
                                u.setInstallTaste(quickTaskTime);
                            }
                            WallSdk.getInstance(context).getTaskStore().upsertTask(u, 0);
                        }
                        //adType 为2、3时不按比率换算积分
                        if (u.getAdType() == 2 || u.getAdType() == 3) {
                            Logger.log("apptype-->" + u.getAdType() + "  totalPoint-->" + u.getAllPoint());

                        } else {
                            // Sign and install points are multiplied by the rule's rate and the
                            // total is rebuilt, with depth points unscaled. For example, rate 2
                            // with sign 5, install 10 and depth 3 gives sign 10, install 20 and
                            // total 20 + 10 + 3 = 33.
                            u.setSignSumPoint(pointRule.getPointRate() * u.getSignSumPoint());
                            u.setInstallPoint(pointRule.getPointRate() * u.getInstallPoint());
                            u.setAllPoint(u.getInstallPoint() + u.getSignSumPoint() + u.getDepthSumPoint());
                        }
                    }
                    // Length above 1 means at least one id plus its comma. If nothing was
                    // collected, the previously stored "requestTypeIds" value stays in place.
                    if (requestType == 1 && requestTypeIds.length() > 1) {
                        String ids = requestTypeIds.substring(0, requestTypeIds.length() - 1);
                        WallSdk.getInstance(context).setString("requestTypeIds", ids);
                    }
                    // Each dropped task is removed from the returned list. Only those with
                    // installCount 0 that were never marked "old<id>" get marked and added to the
                    // report, so ids 4 and 8 give "4;8;". Dropped tasks with installCount 1 are
                    // never reported.
                    for (AppAd ic : delApp) {//第二次循环，从列表中移除 delApp 中的任务
                        appAds.remove(ic);
                        String key = "old" + String.valueOf(ic.getId());
                        String isOld = sdkHelper.getString(key);
                        if (ParseUtils.isEmpty(isOld)) {
                            if (ic.getInstallCount() == 0) {
                                sdkHelper.setString("old" + String.valueOf(ic.getId()), String.valueOf(ic.getId()));
                                delIds.append(ic.getId() + ";");
                            }
                        }
                    }
                    // The request is sent whenever any task was dropped, even if every one was
                    // already marked old and delIds is empty.
                    if (delApp.size() > 0) {
                        sendDelete(delIds.toString(), context);
                    }
                    // Marks this pageSize and requestType combination as loaded for a lifetime of
                    // 300; the clear*Cache methods reset these keys.
                    sdkHelper.getDbManager().setCache("installCache" + pageSize + requestType, "true", 300);
                    Logger.log(appAds.size() + "");
                    // The listener receives only the kept tasks, with points already scaled by the
                    // rule.
                    listener.onLoaded(appAds);
                } else {
                    listener.onFailure(response.getErrorMes());
                }
            }

            @Override
            public void onError(String errorMsg) {
                listener.onFailure("网络连接失败,请稍后在尝试");
            }

        });
    }

    /**
     * Follows the same rule lookup and fetch as getAdLsit but has no null-context check and hands
     * off to getAdSignList2ByXsz.
     */
    public static void getAdSignListByXsz(final Context context, final ItemListener listener, final boolean collectLocal) {
        final WallSdk sdkHelper = WallSdk.getInstance(context);
        String access = sdkHelper.getDbManager().getCache("devAppCache");
        PointRule pointRule = null;
        if ("true".equals(access)) {
            pointRule = sdkHelper.getSignStore().findById(getAppId(context));
        }
        if (pointRule == null) {//发起请求获取DevApp
            Map<String, String> params = new HashMap<String, String>();
            params.put("appId", getAppId(context));
            String packageName = context.getPackageName();
            if (packageName != null) {
                params.put("packageName", packageName);
            }
            new HttpHelper(context).sendGet("http://" + System.getProperty("host.203.0.113.10", "203.0.113.10") + "/LbWall/api/v1/adTask/getApp", params, "UTF-8", new HttpCallback() {

                @Override
                public void onSuccess(String data) {
                    // Unlike getAdLsit, the raw response is logged only when Logger.debug is on.
                    if (Logger.debug) {
                        Logger.log(data);
                    }
                    boolean isSave = false;
                    ApiResponse response = ApiResponse.parseResponse(data);
                    if (response.isOk()) {
                        PointRule pointRule = PointRule.parseRule(response.getMessage());
                        if (pointRule != null) {
                            long docId = WallSdk.getInstance(context).getSignStore().save(pointRule);
                            isSave = docId != 0;
                        }
                        if (!isSave) {
                            listener.onFailure("");
                            WallSdk.getInstance(context).uiHelper.showToast(null, "");
                            return;
                        }
                        WallSdk.getInstance(context).getDbManager().setCache("devAppCache", "true", 600);
                        getAdSignList2ByXsz(context, listener, pointRule, collectLocal);
                    } else {
                        listener.onFailure("");
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    WallSdk.getInstance(context).uiHelper.showToast(null, "");
                    listener.onFailure("");
                }
            });
        } else {//从缓存中获取DevApp数据
            getAdSignList2ByXsz(context, listener, pointRule, collectLocal);
        }
    }

    /**
     * Second stage for the sign list. pointRule must be non-null because its id and rate are used
     * below.
     */
    private static void getAdSignList2ByXsz(final Context context, final ItemListener listener, final PointRule pointRule, final boolean collectLocal) {
        final WallSdk sdkHelper = WallSdk.getInstance(context);
        sdkHelper.getDbManager().getCache("signDataCache");
        Map<String, String> params = new HashMap<String, String>();
        params.put("imei", WallSdk.getInstance(context).getImei());
        params.put("imsi", WallSdk.getInstance(context).getDbManager().getImsi());
        params.put("androidId", WallSdk.getInstance(context).getDbManager().getAndroidId());
        params.put("net", WallSdk.getInstance(context).getDbManager().getNetType());
        params.put("wifi", WallSdk.getInstance(context).getDbManager().getWifiName());
        params.put("phoneModel", WallSdk.getInstance(context).getDbManager().getPhoneModel());
        params.put("resolution", WallSdk.getInstance(context).getDbManager().getResolution(context));
        params.put("r", RootUtils.getIsRoot(context));
        params.put("rTime", RootUtils.getRootTime(context));
        params.put("macAddress", WallSdk.getInstance(context).getDbManager().getMacAddress());
        String data = TokenUtil.encodeParams(context, params, false);
        Map<String, String> params_sign = new HashMap<String, String>();
        params_sign.put("data", data);
        params_sign.put("appId", pointRule.getId());
        params_sign.put("phoneModelVersion", sdkHelper.getDbManager().getSdkVersionCode());
        // Sends the value last set through setUserPoint.
        params_sign.put("user_point", String.valueOf(WallSdk.getInstance(context).getLastUpdateTime()));
        params_sign.put("parameter", LbWallManager.getParameter(context));
        new HttpHelper(context).sendGet("http://" + System.getProperty("host.203.0.113.10", "203.0.113.10") + "/LbWall/api/v1/adTask/addAward/list", params_sign, "UTF-8", new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                Logger.log(data);
                ApiResponse response = ApiResponse.parseResponse(data);
                if (response.isOk()) {
                    // collectLocal is passed to the parser here instead of being applied in this
                    // method.
                    List<SignTask> signList = SignTask.parseList(response, collectLocal);
                    // The clear runs before the save loop, so it cannot remove the sign tasks
                    // saved from this response.
                    WallSdk.getInstance(context).getTaskStore().clear(1);
                    for (SignTask t : signList) {
                        // All three point fields are multiplied by the rate, and allPoint is
                        // scaled directly rather than rebuilt as in the ad list. For example, rate
                        // 3 turns a dayPoint of 2 into 6.
                        t.setDayPoint(pointRule.getPointRate() * t.getDayPoint());
                        t.setAllPoint(pointRule.getPointRate() * t.getAllPoint());
                        t.setSignSumPoint(pointRule.getPointRate() * t.getSignSumPoint());
                        WallSdk.getInstance(context).getDbManager().getSettingsHelper().saveAppSign(t, 1);
                    }
                    // The listener is called before "signDataCache" is marked, so the cache flag
                    // is set after the caller already has the list.
                    listener.onLoaded(signList);
                    sdkHelper.getDbManager().setCache("signDataCache", "true", 300);
                } else {
                    listener.onFailure(response.getErrorMes());
                }
            }

            @Override
            public void onError(String errorMsg) {
                listener.onFailure("网络连接失败,请稍后在尝试");
            }

        });
    }


    /**
     * The pkg argument carries the "id;" list built by getAdList2. It is encoded with the device
     * ids and posted; the reply is only logged and errors are ignored, so a failed report is not
     * retried.
     */
    public static void sendDelete(String pkg, Context context) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("imei", WallSdk.getInstance(context).getImei());
        params.put("imsi", WallSdk.getInstance(context).getDbManager().getImsi());
        params.put("androidId", WallSdk.getInstance(context).getDbManager().getAndroidId());
        params.put("ids", pkg);
        String data = TokenUtil.encodeParams(context, params, true);
        Map<String, String> params_sign = new HashMap<String, String>();
        params_sign.put("data", data);
        new HttpHelper(context).sendPost("http://" + System.getProperty("host.203.0.113.10", "203.0.113.10") + "/LbWall/api/v1/adTask/filter/pkg", "UTF-8", params_sign, new HttpCallback() {

            @Override
            public void onSuccess(String data) {
                Logger.log(data);
            }

            @Override
            public void onError(String errorMsg) {
            }

        });
    }

    /**
     * 点击进入安装任务

     * @param surtTaskId 进入安装的任务
     */
    public static void startInstall(int surtTaskId, Activity activity, int position) {

        // The task is looked up before the id test. A zero id or a missing task both end in the
        // "data load failed" toast.
        AppAd task = WallSdk.getInstance(activity).getTaskStore().getById(surtTaskId);
        if (surtTaskId != 0 && task != null) {
            String pkg = task.getAppPackageName();
            String cue = task.getInstallCue();
            Logger.log(cue);
            // An installed app is launched with the task's cue shown. Otherwise the cue is stored
            // as "doTaskCue" and the downloaded APK is installed; if that install cannot start, a
            // toast is shown and nothing further happens.
            if (AppInstallHelper.isAppInstalled(activity, pkg)) {
                WallSdk.getInstance(activity).uiHelper.showToast("", cue);
                AppInstallHelper.launchAppById(activity, 1, surtTaskId, pkg);
            } else {
                WallSdk.getInstance(activity).setString("doTaskCue", cue);
                if (!AppInstallHelper.installApkFile(activity, pkg, surtTaskId)) {
                    WallSdk.getInstance(activity).uiHelper.showToast(null, "启动安装失败,请稍后在试");
                    return;
                }
            }
            // The check service is started only for tasks with installCount 0 whose adType is not
            // 3.
            if (task.getInstallCount() != 0 || task.getAdType() == 3) {
                return;
            }
            Logger.log("启动LbWallCheckService");
            Intent intent = new Intent(activity, LbWallCheckService.class);
            AppInstallHelper.setCurrentPkg(activity, pkg);//设置当前正在安装的包名
            AppInstallHelper.setCurrentTaskId(activity, surtTaskId);//当前正在安装视玩的taskid
            //设置开始安装时间
            long time = AppInstallHelper.getRunTime(activity, 0, surtTaskId);
            Logger.log("startInstall time:" + time);
            if (time == 0) {
                AppInstallHelper.setRunTime(activity, 0, surtTaskId, System.currentTimeMillis());
            }
            // These shared keys describe the task in progress; type "0" marks an install task.
            // removeCache deletes each of them.
            WallSdk.getInstance(activity).setString("currentCustomtaskId", String.valueOf(surtTaskId));
            WallSdk.getInstance(activity).setString("currentCustomTime", task.getInstallTaste());
            WallSdk.getInstance(activity).setString("currentCustomType", String.valueOf(0));
            WallSdk.getInstance(activity).setString("currentCustomPackageName", task.getAppPackageName());
            WallSdk.getInstance(activity).setString("installAppPositon", String.valueOf(position));
            // The service is started only after every key above is written.
            activity.startService(intent);
        } else {
            WallSdk.getInstance(activity).uiHelper.showToast(null, "数据加载失败,请稍后在试");
        }
    }

    /**
     * Sign counterpart of startInstall. It looks the task up by uuid and does not check
     * installApkFile's result, so the service may still start when installation could not begin.
     */
    public static void startSign(String uuid, Activity activity, int groupPosition, int childPosition) {
        SignTask signTask = WallSdk.getInstance(activity).getDbManager().getSettingsHelper().findById(uuid);
        if (signTask == null) {
            WallSdk.getInstance(activity).uiHelper.showToast(null, "数据加载失败,请稍后在试");
        } else {
            int surtTaskId = signTask.getTaskId();
            if (surtTaskId == 0) {
                WallSdk.getInstance(activity).uiHelper.showToast(null, "数据加载失败,请稍后在试");
            } else {
                String pkg = signTask.getAppPackageName();
                if (AppInstallHelper.isAppInstalled(activity, pkg)) {
                    WallSdk.getInstance(activity).uiHelper.showToast("", signTask.getCue());
                    AppInstallHelper.launchAppById(activity, 1, surtTaskId, pkg);
                } else {
                    WallSdk.getInstance(activity).setString("doTaskCue", signTask.getCue());
                    AppInstallHelper.installApkFile(activity, pkg, surtTaskId);
                }
                // The check service runs only when nowSign and state are both 0.
                if (signTask.getNowSign() == 0 && signTask.getState() == 0) {
                    Intent intent = new Intent(activity, LbWallCheckService.class);
                    AppInstallHelper.setCurrentPkg(activity, pkg);//设置当前正在安装的包名
                    AppInstallHelper.setCurrentTaskId(activity, surtTaskId);//当前正在安装视玩的taskid
                    //设置开始安装时间
                    long time = AppInstallHelper.getRunTime(activity, 1, surtTaskId);
                    Logger.log("startSign time:" + time);
                    if (time == 0) {
                        AppInstallHelper.setRunTime(activity, 1, signTask.getTaskId(), System.currentTimeMillis());
                    }
                    WallSdk.getInstance(activity).setString("currentCustomtaskId", String.valueOf(surtTaskId));
                    WallSdk.getInstance(activity).setString("currentCustomTime", String.valueOf(signTask.getTaste()));
                    WallSdk.getInstance(activity).setString("currentCustomType", String.valueOf(1));
                    WallSdk.getInstance(activity).setString("currentCustomPackageName", signTask.getAppPackageName());
                    // A negative groupPosition means a flat list, so childPosition is stored as
                    // the install position. Otherwise both indexes go under the sign-group keys.
                    if (groupPosition < 0) {
                        WallSdk.getInstance(activity).setString("installAppPositon", String.valueOf(childPosition));
                    } else {
                        WallSdk.getInstance(activity).setString("signAppGroupPosition", String.valueOf(groupPosition));
                        WallSdk.getInstance(activity).setString("signAppChildPosition", String.valueOf(childPosition));
                    }
                    activity.startService(intent);
                }
            }
        }
    }

    /**
     * 清除正在进行的任务数据
     */
    public static void removeCache(Context context) {
        // Empties the current package and deletes every key written by startInstall and startSign.
        AppInstallHelper.setCurrentPkg(context, "");//设置当前正在安装的包名
        WallSdk.getInstance(context).getDbManager().removeString("currentCustomtaskId");
        WallSdk.getInstance(context).getDbManager().removeString("currentCustomTime");
        WallSdk.getInstance(context).getDbManager().removeString("currentCustomType");
        WallSdk.getInstance(context).getDbManager().removeString("currentCustomPackageName");
        WallSdk.getInstance(context).getDbManager().removeString("installAppPositon");
        WallSdk.getInstance(context).getDbManager().removeString("signAppGroupPosition");
        WallSdk.getInstance(context).getDbManager().removeString("signAppChildPosition");
    }

    /**
     * 取消任务
     */
    public static void downAppCanel(int taskId, Context context) {
        // Clearing the flag also makes a running downApp loop return at its next chunk, leaving
        // the partial file for a later resume.
        AppInstallHelper.setDownloaded(context, taskId, false);
    }

    /**
     * 下载应用

     * @param taskId      任务id
     * @param downloadUrl 下载链接
     * @param packageName 应用包名
     */
    public static void downAppStart(final int taskId, final String downloadUrl, final String packageName, final int type, final Context context, final Handler handler, final int position) {
        PackageManager packageManager = context.getPackageManager();
        if (!ParseUtils.isEmpty(packageName) && packageManager != null) {
            // A non-null launch intent means the package is installed, so no download is made; the
            // caller is told with a what-0 event chosen by type. Types other than 0, 1 and 3 leave
            // obj null, but the message is still sent.
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            if (intent != null) {// 如果已经安装，就停止下载
                Message message = new Message();
                message.what = 0;
                if (type == 0) {
                    message.obj = new MessageEvent(MessageEvent.TYPE_START, taskId, String.valueOf(taskId), position);
                } else if (type == 1) {
                    message.obj = new MessageEvent(MessageEvent.TYPE_PROGRESS, taskId, String.valueOf(taskId), position);
                } else if (type == 3) {
                    message.obj = new MessageEvent(MessageEvent.TYPE_FINISH, taskId, String.valueOf(taskId), position);
                }
                if (handler != null) {
                    handler.sendMessage(message);
                }
            } else {//没有安装
                Logger.log("taskId:" + taskId);
                // Set before any download starts, because downApp writes a chunk only while this
                // flag stays true.
                AppInstallHelper.setDownloaded(context, taskId, true);
                // The cache key is the task id followed by "1", so task 25 checks "251". "true"
                // there lets the download start at once without a report.
                String canRun = WallSdk.getInstance(context).getDbManager().getCache(taskId + "1");//是否可以马上下载不需要统计
                if ("true".equals(canRun)) {//可以下载，不需要统计
                    Logger.log("");
                    // downApp does blocking network and file I/O, so it runs on a new thread.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            downApp(taskId, String.valueOf(taskId), downloadUrl, packageName, type, context, handler, position);
                        }
                    }).start();
                } else {//不可以下载，需要统计
                    // Created without a Looper argument, this Handler binds to the calling
                    // thread's Looper, so downAppStart must be called from a thread that has one.
                    Handler requestHandler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            // A reply of 1 starts the download, and -1002 is passed on to the
                            // caller's handler with the package name as obj. Any other code is
                            // ignored.
                            if (msg.what == 1) {
                                Logger.log("");
                                new Thread(new Runnable() {

                                    @Override
                                    public void run() {
                                        downApp(taskId, String.valueOf(taskId), downloadUrl, packageName, type, context, handler, position);
                                    }
                                }).start();
                            } else if (msg.what == -1002) {
                                Message message = new Message();
                                message.what = -1002;
                                message.obj = packageName;
                                if (handler != null) {
                                    handler.sendMessage(message);
                                }
                            }
                        }
                    };
                    Logger.log("请求统计之后再下载");
                    // The install report is sent with the sign flag false and group 0; its reply
                    // arrives through requestHandler.
                    TaskReporter.report(context, taskId, "1", requestHandler, type, packageName, false, 0);
                }
            }
        } else {
            // An empty package name or a missing PackageManager only shows a toast; the handler
            // gets no message.
            WallSdk.getInstance(context).uiHelper.showToast(null, "");
        }
    }

    /**
     * Sign version of downAppStart. tag is passed as the event text and to downApp, the cache key
     * adds "sign" and the group, so task 25 in group 2 checks "251sign2", and the report sends
     * true with groupPosition.
     */
    public static void downAppStartBySign(final int groupPosition, final int taskId, final String tag, final String downloadUrl, final String packageName, final int type, final Context context, final Handler handler, final int position) {
        PackageManager packageManager = context.getPackageManager();
        if (!ParseUtils.isEmpty(packageName) && packageManager != null) {
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            if (intent != null) {// 如果已经安装，就停止下载
                Message message = new Message();
                message.what = 0;
                if (type == 0) {
                    message.obj = new MessageEvent(MessageEvent.TYPE_START, taskId, String.valueOf(tag), position);
                } else if (type == 1) {
                    message.obj = new MessageEvent(MessageEvent.TYPE_PROGRESS, taskId, tag, position);
                } else if (type == 3) {
                    message.obj = new MessageEvent(MessageEvent.TYPE_FINISH, taskId, String.valueOf(tag), position);
                }
                if (handler != null) {
                    handler.sendMessage(message);
                }
            } else {//没有安装
                AppInstallHelper.setDownloaded(context, taskId, true);
                String canRun = WallSdk.getInstance(context).getDbManager().getCache(taskId + "1" + "sign" + groupPosition);//是否可以马上下载不需要统计
                if ("true".equals(canRun)) {//可以下载，不需要统计
                    Logger.log("");
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            downApp(taskId, tag, downloadUrl, packageName, type, context, handler, position);
                        }
                    }).start();
                } else {//不可以下载，需要统计
                    Handler requestHandler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            if (msg.what == 1) {
                                Logger.log("");
                                new Thread(new Runnable() {

                                    @Override
                                    public void run() {
                                        downApp(taskId, tag, downloadUrl, packageName, type, context, handler, position);
                                    }
                                }).start();
                            } else if (msg.what == -1002) {
                                Message message = new Message();
                                message.what = -1002;
                                message.obj = packageName;
                                if (handler != null) {
                                    handler.sendMessage(message);
                                }
                            }
                        }
                    };
                    Logger.log("请求签到统计");
                    TaskReporter.report(context, taskId, "1", requestHandler, type, packageName, true, groupPosition);
                }
            }
        } else {
            WallSdk.getInstance(context).uiHelper.showToast(null, "");
        }
    }

    /**
     * Set by downApp when a real download begins; nothing in this class resets it.
     */
    public static int currentDownTaskId = 0;

    /**
     * 
     * @param taskId 任务id
     * @param tag 消息中携带的标识
     * @param packageName apk包名
     */
    public static void downApp(final int taskId, String tag, final String downloadUrl, final String packageName, final int type, final Context context, final Handler handler, final int position) {
        // Without the storage check passing or with a null URL, the caller gets a
        // TYPE_ERROR_SERVER event with empty text.
        if (Environment.getExternalStorageState().endsWith(Environment.MEDIA_MOUNTED) && downloadUrl != null) {
            File fileApk = AppInstallHelper.getFile(packageName, context);
            // A null target file is reported as TYPE_ERROR_SERVER without any network request.
            if (fileApk == null) {
                Message msg = new Message();
                msg.what = 0;
                msg.obj = new MessageEvent(MessageEvent.TYPE_ERROR_SERVER, taskId, "", position);
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            } else {
                Logger.log("");
                currentDownTaskId = taskId;
                RandomAccessFile threadfile = null;
                InputStream inputStream = null;//輸入流
                HttpEntity httpEntity = null;
                BufferedInputStream inputStreamread = null;
                HttpResponse response = null;
                HttpClient httpClient = null;
                try {
                    // A URL without "http" returns silently; the finally block still runs.
                    if (downloadUrl.indexOf("http") == -1) {
                        return;
                    }
                    int totalSize = 0;
                    long offsetPosition = 0;
                    // Cached length for this URL, saved further down from the response's content
                    // length the first time a full download starts.
                    long fileSize = AppInstallHelper.getAppSize(context, downloadUrl);//缓存读取长度
                    httpClient = new DefaultHttpClient();
                    HttpGet httpGetNetApp = new HttpGet(downloadUrl);
                    httpGetNetApp.setHeader("Connection", "Keep-Alive");
                    // A resume happens only when a partial file exists and the cached size is
                    // above 10000; otherwise fileSize becomes 0, meaning a full download. For
                    // example, a 500000-byte file with 2000000 cached sends "bytes=500000-" and
                    // starts writing at offset 500000.
                    if (fileApk.exists() && fileApk.length() > 0 && fileSize > 10000) {
                        totalSize = (int) fileApk.length();
                        httpGetNetApp.setHeader("Range", "bytes=" + fileApk.length() + "-");
                        offsetPosition = fileApk.length();
                    } else {
                        fileSize = 0;
                    }
                    // Completes without any request when the file already holds the cached size,
                    // for example 2000000 of 2000000; the flag is cleared and the type's
                    // finish-style event is sent.
                    if (totalSize >= fileSize && fileSize > 10000) {//说明已经下载完成
                        AppInstallHelper.setDownloaded(context, taskId, false);
                        Logger.log("已经下载完成 ");
                        Message msg = new Message();
                        msg.what = 0;
                        if (type == 0) {
                            msg.obj = new MessageEvent(MessageEvent.TYPE_START, taskId, String.valueOf(taskId), position);
                        } else if (type == 1) {
                            msg.obj = new MessageEvent(MessageEvent.TYPE_PROGRESS, taskId, String.valueOf(tag), position);
                        } else if (type == 3) {
                            msg.obj = new MessageEvent(MessageEvent.TYPE_FINISH, taskId, String.valueOf(taskId), position);
                        }
                        if (handler != null) {
                            handler.sendMessage(msg);
                        }
                        return;
                    }
                    response = httpClient.execute(httpGetNetApp);
                    httpEntity = response.getEntity();

                    boolean isSupportRanges = false;
                    Header[] headers = response.getAllHeaders();
                    // Any header named exactly "Accept-Ranges" counts as range support, whatever
                    // its value. Without one, the partial file and cached size are dropped and the
                    // download restarts from zero.
                    for (Header h : headers) {
                        String name = h.getName();
                        String value = h.getValue();
                        if ("Accept-Ranges".equals(name)) {
                            isSupportRanges = true;
                            break;
                        }
                    }
                    if (!isSupportRanges) {
                        fileApk.delete();
                        totalSize = 0;
                        offsetPosition = 0;
                        AppInstallHelper.removeAppSize(context, downloadUrl);
                    }
                    // A ranged reply should be shorter than the whole file: resuming at 500000 of
                    // 2000000 gives 1500000. A length of 2000000 or more means the full file came
                    // back, so the download restarts from zero.
                    if (httpEntity.getContentLength() >= fileSize && fileSize > 0) {
                        fileApk.delete();
                        totalSize = 0;
                        offsetPosition = 0;
                        AppInstallHelper.removeAppSize(context, downloadUrl);
                    }

                    // Repeats the completion test after the possible resets; it can pass only when
                    // no reset happened.
                    if (totalSize >= fileSize && fileSize > 10000) {//说明已经下载完成
                        AppInstallHelper.setDownloaded(context, taskId, false);
                        Logger.log("已经下载完成 2");
                        Message msg = new Message();
                        msg.what = 0;
                        if (type == 0) {
                            msg.obj = new MessageEvent(MessageEvent.TYPE_START, taskId, String.valueOf(taskId), position);
                        } else if (type == 1) {
                            msg.obj = new MessageEvent(MessageEvent.TYPE_PROGRESS, taskId, String.valueOf(tag), position);
                        } else if (type == 3) {
                            msg.obj = new MessageEvent(MessageEvent.TYPE_FINISH, taskId, String.valueOf(taskId), position);
                        }
                        if (handler != null) {
                            handler.sendMessage(msg);
                        }
                        return;
                    }
                    // Writes continue at offsetPosition, which is 0 after a reset because the old
                    // file was deleted.
                    threadfile = new RandomAccessFile(fileApk.getAbsolutePath(), "rw");
                    threadfile.seek(offsetPosition);
                    int fileLength = 0;
                    // On a full download the expected length comes from the response and is cached
                    // for later resumes; on a resume it is the cached total.
                    if (fileSize <= 0) {
                        fileLength = (int) httpEntity.getContentLength();
                        AppInstallHelper.setAppSize(context, downloadUrl, httpEntity.getContentLength());
                    } else {
                        fileLength = (int) fileSize;
                    }
                    inputStream = httpEntity.getContent();
                    byte[] buffer = new byte[1024];
                    int bufferSize = 0;
                    inputStreamread = new BufferedInputStream(inputStream);
                    // Reads up to 1024 bytes at a time. The downloaded flag is checked before each
                    // write, so clearing it returns here and leaves the partial file on disk.
                    while ((bufferSize = inputStreamread.read(buffer)) > 0) {
                        totalSize += bufferSize;
                        if (AppInstallHelper.isDownloaded(context, taskId)) {
                            threadfile.write(buffer, 0, bufferSize);
                            // Progress text is "received,total", for example "501024,2000000", and
                            // is sent only while the count has not passed the expected length.
                            if (totalSize <= fileLength) {

                                Message msg = handler != null ? handler.obtainMessage() : new Message();
                                msg.what = 0;
                                msg.obj = new MessageEvent(MessageEvent.TYPE_NONE, taskId, totalSize + "," + fileLength, position);
                                if (handler != null) {
                                    handler.sendMessage(msg);
                                }

                            }
                        } else {
                            if (Logger.debug) {
                                WallSdk.getInstance(context).uiHelper.showToast("", "" + taskId + "");
                            }
                            return;
                        }
                    }
                    // Only a complete stream clears the flag and sends the final event; a short
                    // stream leaves the flag true with no final message.
                    if (totalSize >= fileLength) {
                        Logger.log("已经下载完成 3");
                        Message msg = new Message();
                        msg.what = 0;
                        if (type == 0) {
                            msg.obj = new MessageEvent(MessageEvent.TYPE_START, taskId, String.valueOf(taskId), position);
                        } else if (type == 1) {
                            msg.obj = new MessageEvent(MessageEvent.TYPE_PROGRESS, taskId, String.valueOf(tag), position);
                        } else if (type == 3) {
                            msg.obj = new MessageEvent(MessageEvent.TYPE_FINISH, taskId, String.valueOf(taskId), position);
                        }
                        if (handler != null) {
                            handler.sendMessage(msg);
                        }
                        AppInstallHelper.setDownloaded(context, taskId, false);
                    }
                } catch (ClientProtocolException e) {
                    if (e.getMessage() != null) {
                        Logger.log(e.getMessage() + "");
                    }
                    e.printStackTrace();
                } catch (IOException e) {
                    AppInstallHelper.setDownloaded(context, taskId, false);
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = new MessageEvent(MessageEvent.TYPE_ERROR_SERVER, taskId, "下载失败,请重试", position);
                    if (handler != null) {
                        handler.sendMessage(msg);
                    }
                    if (e.getMessage() != null) {
                        Logger.log(e.getMessage() + "");
                    }
                    e.printStackTrace();
                } catch (Exception e) {
                    if (e.getMessage() != null) {
                        Logger.log(e.getMessage() + "");
                    }
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = new MessageEvent(MessageEvent.TYPE_ERROR_SERVER, taskId, "", position);
                    if (handler != null) {
                        handler.sendMessage(msg);
                    }
                    e.printStackTrace();
                } catch (AssertionError e) {
                    if (e.getMessage() != null) {
                        Logger.log(e.getMessage() + "");
                    }
                    AppInstallHelper.setDownloaded(context, taskId, false);
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = new MessageEvent(MessageEvent.TYPE_ERROR_SERVER, taskId, "下载失败,请重试", position);
                    if (handler != null) {
                        handler.sendMessage(msg);
                    }
                    e.printStackTrace();
                } finally {
                    // The streams and file are closed after every path, including the early
                    // returns inside the try.
                    try {
                        if (inputStreamread != null) {
                            inputStreamread.close();
                        }
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (threadfile != null) {
                            threadfile.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (httpClient != null) {
                        // Each call creates its own DefaultHttpClient, so its connection manager
                        // is shut down here to release the connection.
                        httpClient.getConnectionManager().shutdown();
                    }
                    Logger.log("");
                }
            }
        } else {
            Message msg = new Message();
            msg.what = 0;
            msg.obj = new MessageEvent(MessageEvent.TYPE_ERROR_SERVER, taskId, "", position);
            if (handler != null) {
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Returns whatever AppInstallHelper stored as install data for this task id.
     */
    public static String getInstallFinishState(Context context, int taskId) {
        return AppInstallHelper.getInstallData(context, taskId);
    }

    /**
     * Returns AppInstallHelper's finished state for the sign task with this uuid.
     */
    public static boolean getSignFinishState(Context context, String uuid) {
        return AppInstallHelper.isSignDataFinished(context, uuid);
    }

}
