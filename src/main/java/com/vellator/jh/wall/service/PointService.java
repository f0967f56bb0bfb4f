/*
 * Reports a finished task to the wall server and applies the server's answer to local SDK state.
 * sendPoint gathers device and network fields into a map, encodes it with TokenUtil into one data
 * parameter, and posts it with the app id and task id from a new background thread through
 * HttpPost. On success with a parsed TaskProgress, it resets the run-time and counter stores and
 * updates install records (taskType "0") or sign records (taskType "1"). It then broadcasts an
 * install- or sign-finish intent and can post the scaled points to the handler as what 200. On
 * failure it posts what 500 with an error text. HttpPost returns either the response body or a
 * fixed error string.
 */
package com.vellator.jh.wall.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.vellator.jh.wall.manager.JhWallManager;
import com.lb.lbsdkwall.cache.WallSdk;
import com.lb.lbsdkwall.dao.AdTaskDao;
import com.lb.lbsdkwall.model.ApiResponse;
import com.lb.lbsdkwall.model.AppAd;
import com.lb.lbsdkwall.model.TaskProgress;
import com.lb.lbsdkwall.enc.TokenUtil;
import com.lb.lbsdkwall.manager.AppInstallHelper;
import com.lb.lbsdkwall.manager.LbWallManager;
import com.lb.lbsdkwall.manager.SdkConfig;
import com.lb.lbsdkwall.util.Logger;
import com.lb.lbsdkwall.util.RootUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class PointService {
    /**
     * 25 seconds, applied to both the connect timeout and the read timeout in HttpPost.
     */
    private static final int TIMEOUT = 25 * 1000;
    public static float zwall_price = 0;

    /**
     * position is sent only in install broadcasts, and groupPosition and childPosition only in
     * sign broadcasts. b gates the success message to the handler. A null context makes the call
     * do nothing.
     */
    public static void sendPoint(final Context context, final int taskId,
                                 final String taskType, final Handler mhandler,
                                 final String packageName, final int position, final int groupPosition, final int childPosition, final boolean b) {

        if (context != null) {

            final WallSdk wallSdk = WallSdk.getInstance(context);
            // taste is the stored total for this task type and id, and it is sent unchanged inside
            // the encoded map.
            final int taste = AppInstallHelper.getTotal(context,taskType,String.valueOf(taskId));
            Logger.log("taste:" + taste+"  taskId:"+taskId);
            String imei = wallSdk.getDbManager().getImei();
            String imsi = wallSdk.getDbManager().getImsi();
            String androidId = wallSdk.getDbManager().getAndroidId();
            String wifiMes = wallSdk.getDbManager().getWifiName();
            String aid = LbWallManager.getAppId(context);

            Map<String ,String> paramMap = new HashMap<String, String>();

            paramMap.put("wifi",wifiMes);
            paramMap.put("parameter", LbWallManager.getParameter(context));
            paramMap.put("taskId",String.valueOf(taskId));
            paramMap.put("imei",imei);
            paramMap.put("imsi",imsi);
            paramMap.put("androidId",androidId);
            paramMap.put("taste",String.valueOf(taste));
            paramMap.put("taskType", taskType);
            paramMap.put("net", WallSdk.getInstance(context).getDbManager().getNetType());
            paramMap.put("phoneModel", WallSdk.getInstance(context).getDbManager().getPhoneModel());
            paramMap.put("resolution", WallSdk.getInstance(context).getDbManager().getResolution(context));
            paramMap.put("r", RootUtils.getIsRoot(context));
            paramMap.put("rTime", RootUtils.getRootTime(context));
            paramMap.put("macAddress", WallSdk.getInstance(context).getDbManager().getMacAddress());

            // Every field in paramMap travels only inside this encoded string. appId and taskId
            // are also sent as separate plain form fields.
            final String data = TokenUtil.encodeParams(context,paramMap,true);

            Logger.log("data:" + data);

            final ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("appId", aid));
            params.add(new BasicNameValuePair("phoneModelVersion", wallSdk.getDbManager().getSdkVersionCode()));
            //加密参数
            params.add(new BasicNameValuePair("data", data));
            params.add(new BasicNameValuePair("taskId", String.valueOf(taskId)));
            params.add(new BasicNameValuePair("sdkVersion", "32"));

            // The network call runs off the calling thread. Results reach the caller only through
            // mhandler, broadcasts and stored flags.
            new Thread() {
                @Override
                public void run() {

                    // The host comes from a system property with a built-in default, and test mode
                    // appends a test query flag.
                    String url = "http://" + System.getProperty("host.203.0.113.13", "203.0.113.13") + "/LbWall/api/v1/adTask/finish"+(SdkConfig.testMode?"?test=true":"");
                    Logger.log("HttpPost请求:url="+url);
                    String json = HttpPost(url, "UTF-8", params, "");
                    Logger.log(json);
                    // On a request error HttpPost returns its fixed text, so parseResponse
                    // receives that text rather than JSON.
                    ApiResponse response = ApiResponse.parseResponse(json);

                    if (response.isOk()) {
                        WallSdk.getInstance(context).getDbManager().setBoolean("customtaskPoint",true);
                        TaskProgress progress = TaskProgress.parseTask(response.getMessage());
                        // Everything below runs only when the message parses into a TaskProgress.
                        // An OK response without one sets only the flag above.
                        if(progress!=null) {
                            wallSdk.getDbManager().setBoolean("isAppAdd", true);
                            // taskType must be numeric here for parseInt. Resets the stored run
                            // time and the counter under key total_<type>_<id>, for example
                            // total_0_42 for install task 42.
                            AppInstallHelper.setRunTime(context, Integer.parseInt(taskType), taskId, 0L);
                            WallSdk.getInstance(context).getDbManager().setInt("total" + "_" + taskType + "_" + taskId, 0);

                            if ("0".equals(taskType)) {
                                AppInstallHelper.clearFinished(context, taskId);
                                AdTaskDao taskDao = wallSdk.getTaskStore();
                                taskDao.markFinished(taskId, String.valueOf(System.currentTimeMillis()));
                                AppInstallHelper.saveInstallData(context,taskId,"true");
                                //深度安装任务
                                AppAd app = taskDao.getById(taskId);
                                if (app != null) {
                                    int depCount = app.getDepthCount();
                                    if (depCount > 0) {
                                        //深度试玩任务添加
                                        app.setId(taskId + 10000000);
                                        taskDao.upsertTaskWithService(app, 1);
                                        wallSdk.setString("signInitData", "true");
                                    }
                                }
                                // The install-finish broadcast carries the list position and the
                                // package name.
                                Intent downIntent = new Intent("jhsdk.broadcastreceiverregister.install.finish");
                                Bundle bundle = new Bundle();
                                bundle.putInt("position", position);
                                bundle.putString("packageName", packageName);
                                downIntent.putExtras(bundle);
                                context.sendBroadcast(downIntent);
                            } else if ("1".equals(taskType)) {
                                AppInstallHelper.clearFinishedSign(context, taskId);
                                // The sign key joins the task id and the progress state, for
                                // example 42_3.
                                String originKey2 = taskId + "_" + progress.getProgressState();
                                AppInstallHelper.markSignDataFinished(context, originKey2);
                                wallSdk.getDbManager().getSettingsHelper().updateSignState(taskId, progress.getProgressState(), progress.getStateJson(), String.valueOf(progress.getUpdateDate()));
                                wallSdk.getTaskStore().updateProgress(taskId, progress.getStateJson(), String.valueOf(progress.getUpdateDate()));
                                Intent downIntent = new Intent("jhsdk.broadcastreceiverregister.sign.finish");
                                Bundle bundle = new Bundle();
                                bundle.putInt("childPosition", childPosition);
                                bundle.putInt("groupPosition", groupPosition);
                                bundle.putString("packageName", packageName);
                                downIntent.putExtras(bundle);
                                context.sendBroadcast(downIntent);
                            }

                            // The reported points are the server task point times getWJPointRate,
                            // sent as text. For example, "2" with a rate of 10 gives "20.0".
                            if (b && mhandler != null) {
                                Message message = new Message();
                                message.what = 200;
                                double point = Double.parseDouble(progress.getTaskPoint()) * JhWallManager.getWJPointRate(context);
                                message.obj =String.valueOf(point);
                                mhandler.sendMessage(message);
                            }
                        }
                    } else {

                        Message message = new Message();
                        message.what = 500;

                        // Error code 1001 on a sign task stores "old" as the install data and
                        // marks the task failed.
                        if(response.getErrorCode()==1001&& "1".equals(taskType)){
                            AppInstallHelper.saveInstallData(context,taskId,"old");
                            wallSdk.getTaskStore().markFailed(taskId, String.valueOf(System.currentTimeMillis()));

                        }

                        // The message text is a fixed retry notice for session_error, otherwise
                        // the server error text, otherwise the raw body, which may be HttpPost's
                        // fixed connection-error text.
                        if("session_error".equals(response.getErrorMes())){
                            message.obj = "由于网络问题,请重新体验并完成该任务";
                        }else {
                            String error = response.getErrorMes();
                            if (!TextUtils.isEmpty(error)) {
                                message.obj = error;
                            }else{
                                message.obj = json;
                            }
                        }


                        // Without a handler, the error is not reported to anyone.
                        if (mhandler != null) {
                            mhandler.sendMessage(message);
                        }
                    }
                }
            }.start();

        }
    }

    /**
     * 执行post请求
     */
    public static String HttpPost(String url, String code,
                                  ArrayList<NameValuePair> params, String cookie) {
        // Returned unchanged when anything in the try fails, so callers get this text instead of
        // an exception.
        String result = "connect service error";
        DefaultHttpClient httpclient = new DefaultHttpClient();
        try {
            HttpPost httppost = new HttpPost(url);
            if (!TextUtils.isEmpty(cookie)) {
                httppost.addHeader("cookie", cookie);
            }
            // The form body is always encoded as UTF-8. The code argument only affects how the
            // response is decoded.
            httppost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            // 请求超时
            httpclient.getParams().setParameter(
                    CoreConnectionPNames.CONNECTION_TIMEOUT, TIMEOUT);
            // 读取超时
            httpclient.getParams().setParameter(
                    CoreConnectionPNames.SO_TIMEOUT, TIMEOUT);
            HttpResponse response = httpclient.execute(httppost);
            Logger.log("code:" + response.getStatusLine().getStatusCode());
            // The body is read whatever the status code is. The status is only logged.
            result = EntityUtils.toString(response.getEntity(), code);
        } catch (Exception e) {
            if (e.getMessage() != null) {
                Logger.log("微加完成任务请求错误:"+e.getMessage());
            }
        } finally {
            // A new client is built on every call, so its connection manager is shut down here
            // even after an error.
            httpclient.getConnectionManager().shutdown();
        }
        return result;
    }
}
