/*
 * Reports a click or display of an offer task to the server. report gathers device identifiers
 * from the SDK's LocalStore, encodes them with TokenUtil into one "data" parameter, adds plain app
 * and SDK fields, and posts through HttpHelper to the click-count or show-count path. On success
 * it caches a marker for the report and tells the caller the outcome through the optional Handler;
 * errors are ignored.
 */
package com.lb.lbsdkwall.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lb.lbsdkwall.cache.WallSdk;
import com.lb.lbsdkwall.e.HttpCallback;
import com.lb.lbsdkwall.e.HttpHelper;
import com.lb.lbsdkwall.enc.TokenUtil;
import com.lb.lbsdkwall.manager.LbWallManager;
import com.lb.lbsdkwall.manager.SdkConfig;
import com.lb.lbsdkwall.model.ApiResponse;
import com.lb.lbsdkwall.util.Logger;
import com.lb.lbsdkwall.util.ParseUtils;

import java.util.HashMap;
import java.util.Map;

public class TaskReporter {
    /**
     * 点击或展示量
     * @param taskId            任务ID
     * @param type              1为点击量，否则为展示量
     * @param taskType          任务类型
     */
    public static void report(final Context context, final int taskId, final String type,
                              final Handler handler, final int taskType, final String extra
                                , final boolean sign, final int signDayIndex
    ) {
        // A null context returns without sending anything or notifying the handler.
        if (context == null) {
            return;
        }
        final WallSdk wallSdk = WallSdk.getInstance(context);
        String imei = wallSdk.getDbManager().getImei();
        String imsi = wallSdk.getDbManager().getImsi();
        String androidId = wallSdk.getDbManager().getAndroidId();
        String phoneModel = wallSdk.getDbManager().getPhoneModel();
        String wifiName = wallSdk.getDbManager().getWifiName();
        final String macId = LbWallManager.getAppId(context);


        // The identifiers travel inside the encoded "data" value rather than as separate form
        // fields.
        Map<String, String> splitParams = new HashMap<String, String>(11);

        splitParams.put("wifi", ParseUtils.getStringByNULL(wifiName));
        splitParams.put("taskId", String.valueOf(taskId));
        splitParams.put("imei", imei);
        splitParams.put("imsi", imsi);
        splitParams.put("androidId", ParseUtils.getStringByNULL(androidId));
        splitParams.put("macAddress", WallSdk.getInstance(context).getDbManager().getMacAddress());
        splitParams.put("phoneModel", ParseUtils.getStringByNULL(phoneModel));
        splitParams.put("parameter", LbWallManager.getParameter(context));

        Map<String, String> sendParams = new HashMap<String, String>();
        sendParams.put("data", TokenUtil.encodeParams(context, splitParams, false));
        sendParams.put("appId", macId);
        sendParams.put("phoneModelVersion", wallSdk.getDbManager().getSdkVersionCode());
        sendParams.put("sdkVersion", "32");
        sendParams.put("sjy",String.valueOf(true));
        sendParams.put("taskType", String.valueOf(taskType));

        if(SdkConfig.testMode) {
            sendParams.put("test",String.valueOf(true));
        }

        // For sign reports the day index is sent as taskSeq.
        if (sign) {
            sendParams.put("sign", String.valueOf(true));
            sendParams.put("taskSeq", String.valueOf(signDayIndex));
            Logger.log("signDayIndex：" + signDayIndex);
        }

        // Type "1" selects the click count and any other value, including null, the show count.
        // The host is taken from a system property when it is set, otherwise from the default.
        String url = "1".equals(type) ?
                "http://" + System.getProperty("host.203.0.113.13", "203.0.113.13") + "/LbWall/api/v1/adTask/clickCount"
                : "http://" + System.getProperty("host.203.0.113.13", "203.0.113.13") + "/LbWall/api/v1/adTask/showCount";

        Logger.log("sendNew:" + url);
        HttpHelper httpHelper = new HttpHelper(context);
        httpHelper.sendPost(url, "UTF-8", sendParams, new HttpCallback() {

            @Override
            public void onSuccess(String success) {
                // The key joins taskId, type and, for sign reports, "sign" plus the day index. For
                // example, id 7, type "1" and day 2 give "71sign2". The marker is written before
                // the response is parsed, so even a rejected response stores it, with 180 passed
                // to setCache.
                String keyStr = String.valueOf(taskId) + type + (sign ? ("sign" + signDayIndex) : "");
                wallSdk.getDbManager().setCache(keyStr, "true", 180);

                try {
                    if (Logger.debug)
                        Logger.log(success);
                    ApiResponse response = ApiResponse.parseResponse(success);
                    // A rejected click clears three ad-list caches and sends a message with what
                    // -1002, carrying extra as obj. A rejected display does nothing further.
                    if (!response.isOk()) {
                        if ("1".equals(type)) {
                            LbWallManager.clearAdListCache(context);
                            LbWallManager.clearAdDownListCache(context);
                            LbWallManager.clearAdListRequestType1Cache(context);
                            if (handler != null) {
                                Message ms = new Message();
                                if (extra != null) {
                                    ms.obj = extra;
                                }
                                ms.what = -1002;
                                handler.sendMessage(ms);
                            }
                        }

                    } else {
                        // In test mode a success sends two messages with what 1: first one
                        // carrying "点击成功", then the plain one.
                        if(SdkConfig.testMode && handler != null) {
                            Message ms = new Message();
                            ms.obj = "点击成功";
                            ms.what = 1;
                            handler.sendMessage(ms);
                        }
                        if (handler != null) {
                            Message ms = new Message();

                            ms.what = 1;
                            handler.sendMessage(ms);
                        }
                    }
                } catch (Exception je) {
                    // A response that fails to parse is only logged, and the handler gets no
                    // message.
                    je.printStackTrace();
                }
            }

            @Override
            public void onError(String message) {

            }
        });
    }
}
