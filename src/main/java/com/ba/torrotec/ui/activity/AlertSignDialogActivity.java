/*
 * Dialog-style activity for one task passed in as the serializable "sign_data" extra. It fills a
 * layout with the task's icon, name, size, reward points and description, and the start button
 * hands the task to EricWallManager.startTask. Download progress from the callback widens the
 * start button in proportion and updates a percentage label, which switches to the install text at
 * 100. The activity closes on the close icon, on a successful download, or when a
 * "com.eric.complete_task" broadcast arrives. The receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.ba.torrotec.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ba.torrotec.R;
import com.ba.torrotec.util.PointFormatter;
import com.vellator.jh.wall.util.ScreenUtil;
import com.telvitix.ericwall.EricWallManager;
import com.telvitix.ericwall.bean.WallDataBean;
import com.telvitix.ericwall.listener.AdCallBack;
import com.telvitix.ericwall.utils.LogUtil;
import com.telvitix.ericwall.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AlertSignDialogActivity extends Activity implements View.OnClickListener {

    /**
     * Stays null without extras, and initViews reads it directly, so callers must supply the
     * sign_data extra.
     */
    private WallDataBean taskData;
    private TextView startSignButton;
    private TextView progressText;

    /**
     * 关闭当前界面
     */
    BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadTaskData must run before initViews, which reads taskData.
        loadTaskData();
        initViews();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.eric.complete_task");
        registerReceiver(finishReceiver,intentFilter);
    }

    protected void loadTaskData(){

        if (getIntent().getExtras() != null){

            taskData = (WallDataBean) getIntent().getExtras().getSerializable("sign_data");

        }
    }

    protected void initViews(){
        setContentView(R.layout.activity_alert_sign_dialog);

        ImageView iconImageView = (ImageView) findViewById(R.id.iv_app_icon);

        ImageView closeImageView = (ImageView) findViewById(R.id.iv_close);

        TextView appNameTextView = (TextView) findViewById(R.id.tv_app_name);

        TextView appSizeTextView = (TextView) findViewById(R.id.app_size);

        TextView appTipTextView = (TextView) findViewById(R.id.tv_app_tip);

        TextView appDesTextView = (TextView) findViewById(R.id.tv_app_des);

        startSignButton = (TextView) findViewById(R.id.tv_app_start_sign);

        progressText = (TextView) findViewById(R.id.tv_progress);

        // One full-width params object is shared by both views for the starting state;
        // updateProgress later gives the button its own params.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        startSignButton.setLayoutParams(layoutParams);

        progressText.setLayoutParams(layoutParams);

        startSignButton.setOnClickListener(this);

        closeImageView.setOnClickListener(this);
        ImageLoader.getInstance().displayImage(taskData.getTaskIcon(), iconImageView);
        appNameTextView.setText(taskData.getTaskName());
        // The size gets an "M" suffix, e.g. 12.5 shows as "12.5M".
        appSizeTextView.setText(taskData.getTaskSize() + "M");
        appTipTextView.setText("继续体验可获得" + PointFormatter.format(taskData.getSignPoint()));
        appDesTextView.setText(taskData.getSignDes());

    }

    /**
     * The next whole percentage to draw, so each percentage is drawn at most once per run; it is
     * reset to 0 on success or error so a retry starts over.
     */
    int progress = 0;

    private void startTask2(WallDataBean taskData) {

        EricWallManager.getInstance(this).startTask(taskData, new AdCallBack() {
            @Override
            public void downloadSuccess() {

                ToastUtils.showToastAsShort(AlertSignDialogActivity.this, "下载成功");

                progress = 0;
                finish();

            }

            @Override
            public void inProgress(float p, Long progress) {
                // p is treated as a fraction and the cast truncates, e.g. 0.437 becomes 43.
                int p1 = (int) (p * 100);
                LogUtil.e("p===========" + p1);
                // The callback's Long parameter shadows the field, hence the explicit qualifier;
                // after drawing 42 the field holds 43, so further 42s are skipped and 43 draws and
                // moves it to 44.
                if (p1 >= AlertSignDialogActivity.this.progress) {
                    AlertSignDialogActivity.this.updateProgress(p1);
                    AlertSignDialogActivity.this.progress = p1 + 1;
                }
            }

            @Override
            public void error(String error) {
                ToastUtils.showToastAsShort(AlertSignDialogActivity.this, "下载失败"+ error);
                // After an error the activity stays open and the start button can begin again.
                progress = 0;
            }
        });
    }

    /**
     * 更新进度条
     *
     * @param progress 进度
     */
    public void updateProgress(int progress) {

        // The full bar width is the screen width minus 20dp, e.g. 1080px at density 3 gives
        // 1020px, so 50% draws 510px.
        float totalWidth = (ScreenUtil.getScreenWidth(this) - ScreenUtil.dip2px(this, 20))  ;

        float waveWidth = (float) (totalWidth * progress / 100.0);

        // Fresh params on each call replace the shared full-width ones set in initViews.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) waveWidth,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        startSignButton.setLayoutParams(layoutParams);
        // Any value of 100 or more shows the install text instead of a percentage.
        if (progress >= 100){
            progressText.setText("安装");
        }else{
            // %% prints a literal percent sign, e.g. 下载43%.
            progressText.setText(String.format("下载%s%%",progress));
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_app_start_sign:
                startTask2(taskData);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in onCreate.
        if (finishReceiver != null){
            unregisterReceiver(finishReceiver);
        }
    }
}
