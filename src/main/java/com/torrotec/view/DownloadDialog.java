/*
 * Downloads an APK from a given URL as soon as the dialog is constructed, showing progress, then
 * hands the file to the system installer. OkHttpUtils' FileCallBack writes the file into the APK
 * update directory and reports progress to the bar and the percentage text. On success,
 * installApkNew starts the installer and ends the app process. The layout and views must be set up
 * before the request is queued, because the progress callback writes to them.
 */
package com.torrotec.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ba.torrotec.R;
import com.ba.torrotec.util.AppUtils;
import com.ba.torrotec.util.FileUtils2;
import com.ba.torrotec.util.LogUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

public class DownloadDialog extends Dialog {
    /**
     * Log tag used when building or queueing the download fails.
     */
    private String TAG="ERIC";
    private Context context;
    private String downloadUrl;
    private String versionName;
    private TextView progressText;
    private ProgressBar progressBar;

    public DownloadDialog(@NonNull Context context, String downloadUrl, String versionName) {
        super(context, R.style.CommonDialog);
        this.context = context;
        this.downloadUrl = downloadUrl;
        this.versionName = versionName;
        // The download starts here, before show(), so the caller only has to display the dialog.
        startDownload();
    }

    private void startDownload() {
        // Views are looked up before the request is queued because inProgress writes to
        // progressBar and progressText.
        setContentView(R.layout.dialog_updata_download);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressText = (TextView) findViewById(R.id.tv_progress);

        // The file is named after the app name followed by the version with dots turned into
        // underscores, so version 1.2.3 gives the suffix 1_2_3.apk. Exceptions thrown while the
        // request is built or queued are only logged with the URL. Transfer failures arrive in
        // onError instead.
        try{
            //开始下载APK
        OkHttpUtils
                .get()
                .url(downloadUrl)
                .build()
                .execute(new FileCallBack(FileUtils2.getApkUpdatePath(), context.getString(R.string.app_name) + versionName.replace(".", "_") + ".apk") {

                    @Override
                    public void onResponse(File response, int id) {
                        onFileDownloaded(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Shows a short toast only; the dialog stays open and nothing retries the
                        // download.
                        Toast.makeText(context, "\u4e0b\u8f7d\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u4e0b\u8f7d\u5b89\u88c5\u5305!", Toast.LENGTH_SHORT).show();
                    }

                    public void onFileDownloaded(File file, int id) {
                            installApkNew(Uri.fromFile(new File(file.getAbsolutePath())));
                            dismiss();
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // progress is a 0 to 1 fraction; 0.456 becomes 45 by truncating cast,
                        // shown as 45% and set as the bar value 45.
                        progressText.setText((int) (100 * progress) + "%");
                        progressBar.setProgress((int) (100 * progress));
                    }
                });
        }catch (Exception e){
            LogUtil.e(TAG,"\u4e0b\u8f7d\u5730\u5740\u62a5\u9519,\u8bf7\u68c0\u67e5\u4e0b\u8f7d\u5730\u5740"+downloadUrl);
        }

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Width is the device width less 70dp, height wraps the content, and the window is
        // centred.
        params.width = (int) (AppUtils.getDeviceWidth(context) - AppUtils.dpToPx(70));
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;

        // Outside touches do not close the dialog while the download runs.
        setCanceledOnTouchOutside(false);
    }

    /**
     * 打开系统安装界面安装apk，随后结束当前进程
     */
    protected void installApkNew(Uri uri) {
        Intent intent = new Intent();
        // 执行动作
        intent.setAction(Intent.ACTION_VIEW);
        // NEW_TASK lets the intent start an activity from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 执行的数据类型
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
        // Ends this app's own process right after the installer is launched.
        Process.killProcess(Process.myPid());
    }
}
