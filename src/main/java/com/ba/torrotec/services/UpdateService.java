/*
 * Started service that installs an APK from a given URL. onStartCommand reads the url, appName and
 * dirStr extras; if the target file already exists in dirStr it launches the package installer at
 * once, otherwise it queues the file with the system DownloadManager and registers a receiver for
 * the completion broadcast. When a download completes, the receiver asks DownloadManager for the
 * file's Uri, starts the installer and stops the service. A non-null completeReceiver marks a
 * pending download, which keeps the service running through empty or invalid start requests until
 * onDestroy unregisters it.
 */
package com.ba.torrotec.services;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

/**
 * Service -> 处理服务下载
 */
public class UpdateService extends Service {
    /**
     * Non-null only after startDownload, and read by onStartCommand and onDestroy as the sign that
     * a download is in flight.
     */
    DownloadCompleteReceiver     completeReceiver;
    /**
     * Assigned in startDownload and read by the receiver to resolve the finished file.
     */
    DownloadManager              downloadManager;

    class DownloadCompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                // Falls back to -1 when the broadcast carries no download id.
                long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID,-1);
                // getUriForDownloadedFile needs API 11; below that the service stops without
                // installing.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
                    Uri uri=downloadManager.getUriForDownloadedFile(downId);
                    Log.d("kodulf","uri="+uri);
                     installApk(uri);
                }
                // The service stops after the first completion broadcast it receives.
                UpdateService.this.stopSelf();
            }
        }

        /**
         * FLAG_ACTIVITY_NEW_TASK is required because the installer is started from a non-activity
         * context, and the APK MIME type routes the intent to the package installer.
         */
        protected void installApk(Uri fileUri) {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_VIEW);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setDataAndType(fileUri , "application/vnd.android.package-archive");
            startActivity(i);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    private void startDownload(String url,String appName,String dirStr){
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // Replacing the field without unregistering first would leave the old receiver registered
        // with no reference left to remove it.
        if (completeReceiver != null)
            unregisterReceiver(completeReceiver);
        completeReceiver = new DownloadCompleteReceiver();
        DownloadManager.Request down = new DownloadManager.Request(Uri.parse(url));
        down.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            // VISIBILITY_VISIBLE shows a system notification while the download runs.
            down.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        }
        down.setVisibleInDownloadsUi(true);
        // The destination is dirStr/appName, the same path onStartCommand checks, so a repeated
        // request for a finished file installs it without downloading again.
        down.setDestinationUri(Uri.fromFile(new File(dirStr, appName)));
        downloadManager.enqueue(down);
        registerReceiver(completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // super.onStartCommand at the end returns START_STICKY, so the system may restart the
        // service with a null intent; this branch stops it unless a download is still pending.
        if (intent == null || intent.getExtras() == null) {
            if (completeReceiver == null)
                stopSelf(startId);
            return START_NOT_STICKY;
        }
        String url = intent.getExtras().getString("url");
        String appName = intent.getExtras().getString("appName");
        String dirStr = intent.getExtras().getString("dirStr");
        if (TextUtils.isEmpty(appName))
            appName = "咻咻红包.apk";
        // The exceptions are thrown and caught only to print a stack trace; execution carries on
        // to the check below.
        if(TextUtils.isEmpty(dirStr))
            try {throw new Exception("下载目录不能为空");} catch (Exception e) {e.printStackTrace();}
        if(TextUtils.isEmpty(url))
            try {throw new Exception("下载地址不能为空");} catch (Exception e) {e.printStackTrace();}
        // stopSelf(startId) stops the service only if no later start request has arrived since.
        if (TextUtils.isEmpty(dirStr) || TextUtils.isEmpty(url)) {
            if (completeReceiver == null)
                stopSelf(startId);
            return START_NOT_STICKY;
        }
        File appFile = new File(dirStr, appName);
        if (appFile.exists()){
            installApk(Uri.fromFile(appFile));
        }else{
            startDownload(url, appName, dirStr);
        }
        // Returns START_STICKY, as the null-intent branch above expects.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        if (completeReceiver != null)
            unregisterReceiver(completeReceiver);
        super.onDestroy();
    }

    /**
     * Same installer launch as the receiver's copy; NEW_TASK is needed because a service context
     * starts it.
     */
    protected void installApk(Uri fileUri) {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setDataAndType(fileUri , "application/vnd.android.package-archive");
        startActivity(i);
    }
}
