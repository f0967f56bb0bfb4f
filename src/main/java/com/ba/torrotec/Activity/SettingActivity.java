/*
 * Settings screen that shows the cache size and a stored contact number, clears six cache
 * directories, and opens other screens or external apps from its rows. initView inflates the
 * layout, binds the views and fills both texts, so it must run before any click arrives. Cache
 * clearing deletes on a worker thread and posts message 1 to handler, which shows a toast and
 * recomputes the size on the main thread. The six File fields are shared by the size sum and the
 * deletion, so adding a directory means changing both.
 */
package com.ba.torrotec.Activity;

import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ba.torrotec.R;
import com.ba.torrotec.base.BaseActivity;
import com.ba.torrotec.util.FileUtils2;
import com.telvitix.ericwall.utils.FileUtils;

import java.io.File;

public class SettingActivity extends BaseActivity {


    /**
     * Paths under the external storage root, resolved once when the activity instance is created.
     */
    File lbwallCacheDir = new File(
            Environment.getExternalStorageDirectory().getAbsolutePath(),
            "lbwall");

    File downloadDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),
            "download");
    File bdwallCacheDir = new File(
            Environment.getExternalStorageDirectory().getAbsolutePath(),
            "bdwallcache2");
    File dmDownloadDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),
            "DMDownload");
    File apksDownloadDir = new File(FileUtils.getApksDownloadPath());
    File imageCacheDir = new File(FileUtils2.getImageCachePath());
    @BindView(R.id.tv_cache_size)
    TextView tvCacheSize;
    @BindView(R.id.tv_wx_number)
    TextView tvWxNumber;


    /**
     * Created without a Looper argument in a field initializer, so it uses the looper of the
     * thread that builds the activity, which is the main thread. That lets handleMessage touch
     * views.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // clearCache sends this whether deletion finished or threw, so the toast shows and
                // the size refreshes in both cases. Any other message code is ignored.
                case 1:
                    Toast.makeText(context, "缓存已清除", Toast.LENGTH_SHORT).show();

                    updateCacheSize();
                    break;

                default:
                    break;
            }
        }

    };

    @Override
    protected void initData() {

    }

    /**
     * Sums the six directories on the calling thread and shows the total in whole units of 1024 ×
     * 1024 bytes.
     */
    private void updateCacheSize() {
        long size = FileUtils2.getTotalSizeOfFilesInDir(lbwallCacheDir)
                + FileUtils2.getTotalSizeOfFilesInDir(downloadDir)
                + FileUtils2.getTotalSizeOfFilesInDir(bdwallCacheDir)
                + FileUtils2.getTotalSizeOfFilesInDir(dmDownloadDir)
                + FileUtils2.getTotalSizeOfFilesInDir(apksDownloadDir)
                + FileUtils2.getTotalSizeOfFilesInDir(imageCacheDir);
        // Integer division truncates twice: 5,500,000 bytes gives 5371, then 5, shown as "5M". Any
        // total under 1,048,576 bytes shows "0M".
        size = size / 1024 / 1024;
        tvCacheSize.setText(size + "M");
    }

    private void clearCache() {
        // The deletion runs on a background thread. The message is handled on the main thread
        // once it finishes.
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Directories are deleted in field order. If one deleteDir throws, the rest are
                // skipped, but the catch still posts message 1.
                try {
                    FileUtils2.deleteDir(lbwallCacheDir);
                    FileUtils2.deleteDir(downloadDir);
                    FileUtils2.deleteDir(bdwallCacheDir);
                    FileUtils2.deleteDir(dmDownloadDir);
                    FileUtils2.deleteDir(apksDownloadDir);
                    FileUtils2.deleteDir(imageCacheDir);
                    handler.sendEmptyMessage(1);
                } catch (Exception e) {
                    handler.sendEmptyMessage(1);
                }

            }
        }).start();


    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        updateCacheSize();
        // Shows the value saved under "weixinNumber" in prefs. The setting_jiakefu row copies the
        // same key to the clipboard.
        tvWxNumber.setText(prefs.getString("weixinNumber"));
    }

    /**
     * Launches an intent whose URI carries key, appended unencoded after an already
     * percent-encoded query. Returns false when startActivity throws, for example when no
     * installed app handles the scheme, and true once the activity is started.
     */
    public boolean joinQqGroup(String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            return false;
        }
    }

    @OnClick({R.id.iv_back, R.id.setting_help, R.id.setting_message, R.id.setting_about_us, R.id.setting_advice, R.id.setting_clear_cache, R.id.setting_jiakefu, R.id.setting_jiaqun})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.setting_message:
                startActivity(new Intent(context, SystemMessageActivity.class));
                break;
            case R.id.setting_help:
                startActivity(new Intent(context, HelpActivity.class));
                break;
            case R.id.setting_about_us:
                startActivity(new Intent(context, AboutUsActivity.class));
                break;
            case R.id.setting_advice:
                startActivity(new Intent(context, AdviceActivity.class));
                break;
            case R.id.setting_clear_cache:
                clearCache();
                break;
            case R.id.setting_jiakefu:
                // The number is copied first, so the clipboard and the toast take effect even when
                // the external app launch below fails.
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                cmb.setText(prefs.getString("weixinNumber"));
                Toast.makeText(context, "复制微信号成功，请加客服好友", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                // Opens the launcher activity of the named external package in a new task. If that
                // app is absent, ActivityNotFoundException is swallowed and the click ends after
                // the copy.
                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cmp);
                try {
                    startActivityForResult(intent, 0);
                } catch (ActivityNotFoundException e) {
                    // 未安装微信
                }
                break;
            case R.id.setting_jiaqun:
                // The key comes from prefs under "qqNumber". joinQqGroup's result is not used
                // here, so a failed launch shows nothing to the user.
                joinQqGroup(prefs.getString("qqNumber"));
                break;
        }
    }
}
