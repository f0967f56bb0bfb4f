/*
 * Dialog-style screen for one sign task, passed as a WallDataBean under "sign_data". It shows the
 * task's icon, name, size, description and reward in yuan, and starts the task through
 * EricWallManager when the start control is tapped. Download progress from the task callback
 * widens the start control as a bar and updates the label, ending with an install label at 100%.
 * The screen closes on the close icon, on download success, or on the task-complete broadcast; the
 * receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.ba.torrotec.Activity.wall;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ba.torrotec.R;
import com.ba.torrotec.util.AppUtils;
import com.vellator.jh.wall.util.DisplayUtil;
import com.telvitix.ericwall.EricWallManager;
import com.telvitix.ericwall.bean.WallDataBean;
import com.telvitix.ericwall.listener.AdCallBack;
import com.telvitix.ericwall.utils.LogUtil;
import com.telvitix.ericwall.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AlertSignDialogActivity extends Activity implements View.OnClickListener {

    private TextView startSignView;
    private WallDataBean taskData;
    private TextView progressView;

    /**
     * Any "com.eric.complete_task" broadcast closes this dialog. The task list screen listens for
     * the same action.
     */
    BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };
    // next progress percentage to be drawn
    int currentProgress = 0;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run first, because initView reads taskData for every label.
        initData();
        initView();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.eric.complete_task");
        registerReceiver(finishReceiver,filter);
    }

    protected void initData() {
        if (getIntent().getExtras() != null){
            taskData = (WallDataBean) getIntent().getExtras().getSerializable("sign_data");
        }
    }
    protected void initView() {
        setContentView(R.layout.activity_alert_sign_dialog);
        ImageView appIcon = ((ImageView) findViewById(R.id.iv_app_icon));
        ImageView close = ((ImageView) findViewById(R.id.iv_close));
        TextView appName = ((TextView) findViewById(R.id.tv_app_name));
        TextView appSize = ((TextView) findViewById(R.id.app_size));
        TextView appTip = ((TextView) findViewById(R.id.tv_app_tip));
        TextView appDes = ((TextView) findViewById(R.id.tv_app_des));
        startSignView = ((TextView) findViewById(R.id.tv_app_start_sign));
        progressView = ((TextView) findViewById(R.id.tv_progress));
        // Both views start at full width; updateProgress later replaces the start control's params
        // with a width that tracks progress.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        startSignView.setLayoutParams(params);
        progressView.setLayoutParams(params);

        startSignView.setOnClickListener(this);
        close.setOnClickListener(this);

        ImageLoader.getInstance().displayImage(taskData.getTaskIcon(),appIcon);
        appName.setText(taskData.getTaskName());
        // The size is shown with an "M" suffix, and the tip reads as continuing the task to earn
        // the sign reward in yuan.
        appSize.setText(taskData.getTaskSize() + "M");
        appTip.setText("继续体验可获得 "+ AppUtils.remainPointToYuan(taskData.getSignPoint())+"元");
        appDes.setText(taskData.getSignDes());

    }
    private void startDownload(WallDataBean wallDataBean) {
        // Success and error both reset currentProgress to 0, so a later start draws the bar again
        // from 0%.
        EricWallManager.getInstance(AlertSignDialogActivity.this).startTask(wallDataBean, new AdCallBack() {
            @Override
            public void downloadSuccess() {
                ToastUtils.showToastAsShort(AlertSignDialogActivity.this, "下载成功");
                currentProgress = 0;
                finish();
            }

            @Override
            public void inProgress(float fraction, Long total) {
                // Callbacks can repeat a whole percentage or skip some. A value at or above
                // currentProgress is drawn, and then only a higher percent, so each percent
                // redraws at most once.
                int p = (int) (fraction * 100);
                LogUtil.e("p===========" + p);
                if (p >= currentProgress) {
                    updateProgress((int) (fraction * 100));
                    currentProgress = p + 1;
                }
            }

            @Override
            public void error(String msg) {
                ToastUtils.showToastAsShort(AlertSignDialogActivity.this,msg);
                currentProgress = 0;
            }
        });
    }    public void updateProgress(int progress) {
        float pr = (float) ((DisplayUtil.getScreenWidth(this) - DisplayUtil.dip2px(this, 20)) * progress / 100.0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) pr, ViewGroup.LayoutParams.WRAP_CONTENT);
        startSignView.setLayoutParams(params);
        if (progress >= 100) {
            progressView.setText("安装");
        } else {
            progressView.setText(String.format("下载%s%%", progress));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_app_start_sign:
                // Starts the task for the data passed in; the callbacks from startDownload drive
                // the progress bar.
                startDownload(taskData);
                break;
            case R.id.iv_close:
                finish();
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (finishReceiver != null)unregisterReceiver(finishReceiver);
    }
}
