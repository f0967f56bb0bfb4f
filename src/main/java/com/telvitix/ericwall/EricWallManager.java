/*
 * Drives the wall's task flow from one instance per application context. post() builds every
 * server call with the shared form fields and hands the parsed answer to an Answer on the network
 * thread, and each caller moves its listener call to the main thread through onMain. The shared
 * state is the current row of the installWall table, reached through InstallWallDao: startTask and
 * the install receiver set its status, and checkTask, rescheduled on the main handler, reads and
 * counts down its left time. setHostName must come before any request, and init stores the app key
 * that later requests carry. destroyWall stops the receiver, the download and the countdown
 * together.
 */
package com.telvitix.ericwall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telvitix.ericwall.bean.CurrentAppBean;
import com.telvitix.ericwall.bean.WallDataBean;
import com.telvitix.ericwall.db.DatabaseHelper;
import com.telvitix.ericwall.db.InstallWallDao;
import com.telvitix.ericwall.listener.AdCallBack;
import com.telvitix.ericwall.listener.WallDataCallBack;
import com.telvitix.ericwall.listener.WallInitListener;
import com.telvitix.ericwall.statuscheck.AndroidAppProcess;
import com.telvitix.ericwall.statuscheck.ProcessLister;
import com.telvitix.ericwall.utils.FileUtils;
import com.telvitix.ericwall.utils.LogUtil;
import com.telvitix.ericwall.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The EricWall offer wall: the own install and sign task lists, and one task at a time run
 * through download, install (install receiver), and use of the app (its process seen running,
 * counted down in the installWall table). A finished task is reported to the wall server, which
 * credits the user named in param, and then "com.eric.complete_task" (extra task_id) is sent.
 * Server answers are {code, msg, data}; code 1 is success.
 */
public class EricWallManager {
    /**
     * Sent with setPackage set to this app, so only components of this app receive it.
     */
    public static final String ACTION_COMPLETE_TASK = "com.eric.complete_task";
    /**
     * Delay in ms between runs of checkTask. Each run that finds the app running takes one off
     * taskLeftTime, so the count falls by one per second of use.
     */
    private static final long CHECK_INTERVAL = 1000;
    /**
     * Delay in ms before checkTask runs again after a report got no answer. That run finds no time
     * left and reports again.
     */
    private static final long REPORT_RETRY = 5000;

    /**
     * Replaced when getInstance gets a different application context, so the manager always works
     * with the latest one.
     */
    private static EricWallManager instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One client serves both the API calls and the APK downloads.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
    private final InstallWallDao installWallDao;
    /**
     * post() first looks up the system property "host." plus this name and falls back to the name
     * itself.
     */
    private String hostName;
    private String appKey;
    /** 1: points scaled by pointValue; 2: pointValue points per step. */
    private int pointModel = 1;
    private float pointValue = 1f;
    /** userId-model-value: whom the wall server credits. */
    private String param;
    /**
     * The running APK download, or null. Callbacks compare their own call with it, so a cancelled
     * download's late callbacks do nothing.
     */
    private Call downloadCall;
    /**
     * Null until startTask registers it, and again after unRegisterInstallReciver.
     */
    private BroadcastReceiver installReceiver;
    /**
     * True while a task/complete request is out, so the repeating check sends no second report. It
     * is set and cleared only on the main thread.
     */
    private boolean reporting;

    private EricWallManager(Context context) {
        this.context = context;
        // Sets up the download folder used by apkFile and the database behind InstallWallDao
        // before the dao is created.
        FileUtils.init(context);
        DatabaseHelper.init(context);
        installWallDao = new InstallWallDao(context);
    }

    /**
     * Synchronized so that two threads calling at once cannot each create an instance.
     */
    public static synchronized EricWallManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new EricWallManager(app);
        }
        return instance;
    }

    public void setDebug(boolean debug) {
        LogUtil.setDebug(debug);
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    /**
     * Both values go out with every request as pointModel and pointValue.
     */
    public void setPointModel(int model, float value) {
        this.pointModel = model;
        this.pointValue = value;
    }

    public void setParam(String param) {
        this.param = param;
    }

    /**
     * The key is stored before the request so that init itself carries it. The listener runs on
     * the main thread: initSuccess for code 1, initError with the server's msg for another code,
     * and initFail when there is no answer, in which case the message is dropped.
     */
    public void init(String appKey, final WallInitListener listener) {
        this.appKey = appKey;
        post("init", new HashMap<String, String>(), new Answer() {
            @Override
            public void ok(JSONObject body) {
                onMain(new Runnable() {
                    public void run() {
                        listener.initSuccess();
                    }
                });
            }

            @Override
            public void error(final String msg) {
                onMain(new Runnable() {
                    public void run() {
                        listener.initError(msg);
                    }
                });
            }

            @Override
            public void fail(String msg) {
                onMain(new Runnable() {
                    public void run() {
                        listener.initFail();
                    }
                });
            }
        });
    }

    /**
     * Called when a wall screen opens: goes on counting the use of the current task's app, and
     * reports it again if its report did not get through.
     */
    public void loadingWallInit() {
        // Restarts the countdown only for an unfinished task (left time 0 or more) whose status is
        // installed (4 or 6) and whose app is still on the device. A task with 0 left is reported
        // on the first run.
        CurrentAppBean current = installWallDao.getCurrentApp();
        if (current != null && current.getTaskLeftTime() != null && current.getTaskLeftTime() >= 0
                && (current.getTaskStatus() == 4 || current.getTaskStatus() == 6)
                && isInstalled(current.getPackageName())) {
            startCheck(CHECK_INTERVAL);
        }
    }

    public void loadAdList(int page, int size, WallDataCallBack callBack) {
        loadList("task/list", page, size, callBack);
    }

    public void loadAdSignList(int page, int size, WallDataCallBack callBack) {
        loadList("task/signList", page, size, callBack);
    }

    /**
     * Shared by both list endpoints. The callback always runs on the main thread.
     */
    private void loadList(String path, int page, int size, final WallDataCallBack callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(size));
        post(path, params, new Answer() {
            @Override
            public void ok(JSONObject body) {
                // A missing data object or list gives an empty list, which is passed on but not
                // saved.
                JSONObject data = body.getJSONObject("data");
                final List<WallDataBean> list = data == null || data.getJSONArray("list") == null
                        ? Collections.<WallDataBean>emptyList()
                        : JSON.parseArray(data.getJSONArray("list").toJSONString(), WallDataBean.class);
                CurrentAppBean current = installWallDao.getCurrentApp();
                for (WallDataBean bean : list) {
                    // The server's status is replaced with one worked out on this device from the
                    // installed app and the downloaded APK.
                    bean.setTaskStatus(localStatus(bean));
                    // The current row keeps the id as a string, so the int id is compared as text;
                    // for example, 42 matches "42".
                    if (current != null && String.valueOf(bean.getTaskID()).equals(current.getTaskID())) {
                        bean.setIsCurrentApp(1);
                    }
                }
                if (!list.isEmpty()) {
                    // The tasks are stored through the dao on the network thread before the UI
                    // gets the list.
                    installWallDao.saveTasks(list);
                }
                onMain(new Runnable() {
                    public void run() {
                        callBack.loadSuccess(list);
                    }
                });
            }

            @Override
            public void error(final String msg) {
                onMain(new Runnable() {
                    public void run() {
                        callBack.loadError(msg);
                    }
                });
            }

            @Override
            public void fail(final String msg) {
                onMain(new Runnable() {
                    public void run() {
                        callBack.loadFail(msg);
                    }
                });
            }
        });
    }

    /**
     * Runs a task: opens its app when installed (and counts its use), installs an APK already
     * downloaded, or downloads it with progress and then opens the installer.
     */
    public void startTask(final WallDataBean bean, final AdCallBack callBack) {
        // Registered first so that the package-added broadcast after installation is caught.
        // Repeated calls do nothing.
        initInstallRecicer();
        // The task is saved and made current before anything else, because markCurrent, the
        // receiver and checkTask all act on the current row.
        installWallDao.saveTasks(Collections.singletonList(bean));
        installWallDao.updateCurrentApp(bean.getTaskID());
        String pkg = bean.getTaskPackageName();
        if (isInstalled(pkg)) {
            // For an app that is already installed, the status becomes 6 for a sign task and 4 for
            // an install task; the app is then opened and counting starts one second later.
            markCurrent(bean.getTaskType() == 1 ? 6 : 4);
            openApp(pkg);
            startCheck(CHECK_INTERVAL);
            return;
        }
        final File apk = apkFile(bean);
        // An APK left from an earlier download is installed at once instead of downloading again.
        if (apk.exists()) {
            callBack.downloadSuccess();
            install(apk, callBack);
            return;
        }
        // Only one download runs at a time. Another task gets this error until the first download
        // ends or is cancelled.
        if (downloadCall != null) {
            callBack.error("正在下载，请稍候");
            return;
        }
        if (bean.getTaskDownUrl() == null) {
            callBack.error("下载地址错误");
            return;
        }
        // The download is written to a .tmp file and renamed only when complete, so startTask and
        // localStatus never take a partial file for a downloaded APK.
        final File tmp = new File(apk.getPath() + ".tmp");
        final Call call = client.newCall(new Request.Builder().url(bean.getTaskDownUrl()).build());
        downloadCall = call;
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                downloadEnded(call, "下载失败:" + e.getMessage(), apk, callBack);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    ResponseBody body = response.body();
                    // contentLength is -1 when the size is unknown, and progress then stays 0.
                    final long total = body.contentLength();
                    InputStream in = body.byteStream();
                    OutputStream out = new FileOutputStream(tmp);
                    try {
                        byte[] buf = new byte[8192];
                        long read = 0;
                        int lastPercent = -1;
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            read += n;
                            // For example, 5 MB of 10 MB gives 0.5 and percent 50.
                            final float progress = total > 0 ? (float) read / total : 0f;
                            int percent = (int) (progress * 100);
                            // Progress is posted only when the whole percent changes, so a 10 MB
                            // file in 8 KB reads causes at most 101 posts instead of about 1280.
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                onMain(new Runnable() {
                                    public void run() {
                                        // Skips progress from a download that was cancelled in the
                                        // meantime.
                                        if (downloadCall == call) {
                                            callBack.inProgress(progress, total);
                                        }
                                    }
                                });
                            }
                        }
                    } finally {
                        out.close();
                    }
                    // A failed rename counts as a failed download, and the temp file is removed.
                    if (!tmp.renameTo(apk)) {
                        throw new IOException("无法保存文件");
                    }
                } catch (IOException e) {
                    // Removes the partial file so the next attempt starts from zero.
                    tmp.delete();
                    downloadEnded(call, "下载失败:" + e.getMessage(), apk, callBack);
                    return;
                } finally {
                    response.close();
                }
                // Posted before downloadEnded's runnable, so on the main thread the status is set
                // while downloadCall still equals this call. downloadEnded then clears the field
                // and opens the installer.
                onMain(new Runnable() {
                    public void run() {
                        if (downloadCall == call) {
                            installWallDao.updateCurrentApp(bean.getTaskID());
                            // Marked downloaded: 5 for a sign task, 2 for an install task.
                            markCurrent(bean.getTaskType() == 1 ? 5 : 2);
                        }
                    }
                });
                downloadEnded(call, null, apk, callBack);
            }
        });
    }

    /** On the main thread: reports the end of a download unless it was cancelled, then installs. */
    private void downloadEnded(final Call call, final String error, final File apk, final AdCallBack callBack) {
        onMain(new Runnable() {
            public void run() {
                // A cancelled or replaced download finds downloadCall null or another call, so its
                // end is not reported.
                if (downloadCall != call) {
                    return;
                }
                // Cleared before the callback so that the callback may start another download at
                // once.
                downloadCall = null;
                if (error != null) {
                    callBack.error(error);
                    return;
                }
                callBack.downloadSuccess();
                install(apk, callBack);
            }
        });
    }

    /**
     * The field is cleared before cancel, so the failure that cancel causes finds a different call
     * in downloadEnded and reports nothing.
     */
    public void cancelDownload() {
        Call call = downloadCall;
        downloadCall = null;
        if (call != null) {
            call.cancel();
        }
    }

    public void initInstallRecicer() {
        if (installReceiver != null) {
            return;
        }
        installReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // The data URI is "package:" followed by the name, so the scheme-specific part is
                // the package name.
                String pkg = intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();
                CurrentAppBean current = installWallDao.getCurrentApp();
                // Ignores installs of other apps and of a finished task, whose left time is null
                // or negative.
                if (pkg == null || current == null || !pkg.equals(current.getPackageName())
                        || current.getTaskLeftTime() == null || current.getTaskLeftTime() < 0) {
                    return;
                }
                LogUtil.e("安装完成 " + pkg);
                // Same status and steps as startTask uses for an installed app: 6 or 4, then open
                // the app, then count.
                markCurrent(current.getTaskType() == 1 ? 6 : 4);
                openApp(pkg);
                startCheck(CHECK_INTERVAL);
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        // From API 33 the receiver is registered as not exported; system broadcasts such as
        // package-added still reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(installReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(installReceiver, filter);
        }
    }

    public void unRegisterInstallReciver() {
        if (installReceiver != null) {
            context.unregisterReceiver(installReceiver);
            installReceiver = null;
        }
    }

    /**
     * Only stops the countdown; loadingWallInit can resume it later from the saved left time.
     */
    public void destroyWall() {
        unRegisterInstallReciver();
        cancelDownload();
        mainHandler.removeCallbacks(checkTask);
    }

    /** Counts one second of use while the current task's app runs; reports it when none is left. */
    private final Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            CurrentAppBean current = installWallDao.getCurrentApp();
            // With no current task, or a finished one, the loop ends without rescheduling.
            if (current == null || current.getTaskLeftTime() == null || current.getTaskLeftTime() < 0) {
                return;
            }
            long left = current.getTaskLeftTime();
            // Time is counted only while a process of the app is listed. While the app is not
            // running, the count stays the same and the check repeats every second.
            if (left > 0 && isRunning(current.getPackageName())) {
                left--;
                current.setTaskLeftTime(left);
                // Saved each second so the remaining time is kept in the table after destroyWall
                // or a restart.
                installWallDao.saveTask(current);
            }
            // For example, with 1 left and the app running, the count becomes 0 and is reported in
            // the same run.
            if (left <= 0) {
                reportComplete(current);
            } else {
                startCheck(CHECK_INTERVAL);
            }
        }
    };

    private void startCheck(long delay) {
        // Removing first keeps at most one pending check, even when startTask, the receiver and
        // loadingWallInit all start one.
        mainHandler.removeCallbacks(checkTask);
        mainHandler.postDelayed(checkTask, delay);
    }

    /**
     * Reports the current task as done. Code 1 and a refusal both mark it finished with -1, while
     * no answer leaves it at 0 and retries through checkTask.
     */
    private void reportComplete(final CurrentAppBean current) {
        if (reporting) {
            return;
        }
        reporting = true;
        Map<String, String> params = new HashMap<>();
        params.put("taskId", current.getTaskID());
        params.put("taskType", String.valueOf(current.getTaskType()));
        params.put("taskPackageName", String.valueOf(current.getPackageName()));
        post("task/complete", params, new Answer() {
            @Override
            public void ok(JSONObject body) {
                // Marked finished on the network thread before the broadcast is posted, so a check
                // that runs in between finds -1 and stops.
                finished(current);
                final String taskId = current.getTaskID();
                onMain(new Runnable() {
                    public void run() {
                        reporting = false;
                        ToastUtils.showToastAsShort(context, "任务完成");
                        Intent intent = new Intent(ACTION_COMPLETE_TASK);
                        intent.setPackage(context.getPackageName());
                        intent.putExtra("task_id", taskId);
                        context.sendBroadcast(intent);
                    }
                });
            }

            @Override
            public void error(final String msg) {
                // Refused (e.g. already credited): the task is over either way.
                finished(current);
                onMain(new Runnable() {
                    public void run() {
                        reporting = false;
                        ToastUtils.showToastAsShort(context, msg);
                    }
                });
            }

            @Override
            public void fail(String msg) {
                LogUtil.e("任务上报失败 " + msg);
                onMain(new Runnable() {
                    public void run() {
                        reporting = false;
                        // The retried check finds 0 left and calls reportComplete again, now that
                        // reporting is false.
                        startCheck(REPORT_RETRY);
                    }
                });
            }
        });
    }

    private void finished(CurrentAppBean current) {
        // -1 makes checkTask, the install receiver and loadingWallInit all ignore this task from
        // now on.
        current.setTaskLeftTime(-1L);
        installWallDao.saveTask(current);
    }

    private void markCurrent(int status) {
        CurrentAppBean current = installWallDao.getCurrentApp();
        if (current != null) {
            current.setTaskStatus(status);
            installWallDao.saveTask(current);
        }
    }

    /**
     * For example, an install task whose app is missing but whose APK is in the download folder
     * gives 2, and a sign task with neither gives 3.
     */
    private int localStatus(WallDataBean bean) {
        boolean installed = isInstalled(bean.getTaskPackageName());
        boolean downloaded = apkFile(bean).exists();
        if (bean.getTaskType() == 1) {
            return installed ? 6 : downloaded ? 5 : 3;
        }
        return installed ? 4 : downloaded ? 2 : 1;
    }

    private File apkFile(WallDataBean bean) {
        // One file per package name, so tasks with the same package share one APK.
        return new File(FileUtils.getApksDownloadPath() + bean.getTaskPackageName() + ".apk");
    }

    private boolean isInstalled(String pkg) {
        if (pkg == null) {
            return false;
        }
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private boolean isRunning(String pkg) {
        try {
            // Any exception while listing processes is logged and counts as not running, so the
            // countdown just does not advance.
            for (AndroidAppProcess process : ProcessLister.listAppProcesses()) {
                if (process.getPackageName().equals(pkg)) {
                    return true;
                }
            }
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
        return false;
    }

    private void openApp(String pkg) {
        // A package without a launch activity is not opened. FLAG_ACTIVITY_NEW_TASK is needed to
        // start an activity from the application context.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
        }
    }

    private void install(File apk, AdCallBack callBack) {
        try {
            // From API 24 a file URI cannot be given to another app, so the APK is passed through
            // the FileProvider with this authority and read permission is granted.
            Uri uri = Build.VERSION.SDK_INT >= 24
                    ? FileProvider.getUriForFile(context, context.getPackageName() + ".ericwall.fileprovider", apk)
                    : Uri.fromFile(apk);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.e(e.toString());
            callBack.error("安装失败");
        }
    }

    /**
     * No method switches threads, so each caller moves UI work to the main thread with onMain.
     */
    private interface Answer {
        /** code 1; runs on the network thread. */
        void ok(JSONObject body);

        /** another code; runs on the network thread. */
        void error(String msg);

        /** no answer; runs on the network thread. */
        void fail(String msg);
    }

    /**
     * Adds the shared fields to the caller's map, overwriting any keys with the same names.
     */
    private void post(String path, Map<String, String> params, final Answer answer) {
        if (hostName == null) {
            answer.fail("host not set");
            return;
        }
        // The system property "host." plus hostName, when set, replaces the host; the path is
        // added after /ericwall/api/.
        String url = "http://" + System.getProperty("host." + hostName, hostName) + "/ericwall/api/" + path;
        FormBody.Builder form = new FormBody.Builder();
        params.put("appKey", appKey == null ? "" : appKey);
        params.put("packageName", context.getPackageName());
        // A null ANDROID_ID is sent as the text "null".
        params.put("deviceId", String.valueOf(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)));
        params.put("param", param == null ? "" : param);
        params.put("pointModel", String.valueOf(pointModel));
        params.put("pointValue", String.valueOf(pointValue));
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.add(e.getKey(), e.getValue());
        }
        LogUtil.e("请求 " + url + " " + params);
        client.newCall(new Request.Builder().url(url).post(form.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer.fail(String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                JSONObject body;
                try {
                    // A non-2xx status goes to fail rather than error, so a completion report
                    // retries after it.
                    if (!response.isSuccessful()) {
                        answer.fail("HTTP " + response.code());
                        return;
                    }
                    // A body that is not JSON throws here and is reported through fail.
                    body = JSON.parseObject(response.body().string());
                } catch (Exception e) {
                    answer.fail(String.valueOf(e.getMessage()));
                    return;
                } finally {
                    response.close();
                }
                LogUtil.e("返回 " + body);
                // A body without code reads as 0 and goes to error with its msg.
                if (body != null && body.getIntValue("code") == 1) {
                    answer.ok(body);
                } else {
                    answer.error(body == null ? "数据错误" : body.getString("msg"));
                }
            }
        });
    }

    /**
     * Every listener and UI step passes through here, so it runs on the main thread in the order
     * it was posted.
     */
    private void onMain(Runnable r) {
        mainHandler.post(r);
    }
}
