/*
 * Sign-in task screen that merges two task sources. One is SignWallView, which is given the
 * handler and triggers message 1 when done, at which point the loading view stops and the wall
 * shows or a toast says nothing is available. The other is an AppSignAdapter list loaded through
 * EricWallManager, and only when the device checks pass; its header shows the date and the summed
 * points. A receiver for "com.eric.complete_task" removes a finished task from that list by id. It
 * is registered in initSignWall and unregistered in onDestroy.
 */
package com.ba.torrotec.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dow.android.DOW;

import com.ba.torrotec.R;
import com.ba.torrotec.Activity.wall.AlertSignDialogActivity;
import com.ba.torrotec.adapter.AppSignAdapter;
import com.ba.torrotec.base.BaseActivity;
import com.ba.torrotec.util.AppUtils;
import com.ba.torrotec.util.DeviceUtils;
import com.ba.torrotec.util.WallGuard;
import com.vellator.jh.wall.manager.JhWallManager;
import com.vellator.jh.wall.ui.SignWallView;
import com.vellator.jh.wall.util.ScrollListView;
import com.telvitix.ericwall.EricWallManager;
import com.telvitix.ericwall.bean.WallDataBean;
import com.telvitix.ericwall.listener.WallDataCallBack;
import com.telvitix.ericwall.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SignTaskActivity extends BaseActivity {
    RelativeLayout signWallLayout;
    private LinearLayout progressLayout;
    private ImageView progressImage;
    private Animation loadingAnimation;
    private SignWallView signWall;
    private ScrollView container;
    private AppSignAdapter signAdapter;
    private TextView dayText;
    private View lineView;
    private View divider;
    /**
     * Ignores broadcasts without extras or with a non-numeric task_id. If several items share the
     * id, the last match is removed. Once the list is empty the header is hidden and the page
     * scrolls to the top.
     */
    BroadcastReceiver taskReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return;
            }
            String taskId = bundle.getString("task_id");
            int id;
            try {
                id = Integer.parseInt(taskId);
            } catch (NumberFormatException e) {
                return;
            }
            List<WallDataBean> items = signAdapter.getItems();
            if (items == null) {
                return;
            }
            WallDataBean item = null;
            for (WallDataBean tmp : items) {
                if (tmp.getTaskID() == id) {
                    item = tmp;
                }
            }
            if (item == null) {
                return;
            }
            // Removes from the list getItems returned, then notifies the adapter so the list view
            // redraws.
            items.remove(item);
            signAdapter.notifyDataSetChanged();
            if (signAdapter.getItems().size() <= 0) {
                lineView.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                dayText.setVisibility(View.GONE);
                container.scrollTo(0, 0);
            }
        }
    };
    /**
     * Index 0 is Sunday, matching Calendar.DAY_OF_WEEK values 1..7 shifted down by one.
     */
    private String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    /**
     * Created on the main thread as an activity field, so handleMessage runs there; only what == 1
     * is acted on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                progressLayout.setVisibility(View.GONE);
                progressImage.clearAnimation();
                container.scrollTo(0, 0);
                // A null or empty taskNoGroup hides the wall and tells the user to come back
                // tomorrow.
                if (signWall.taskNoGroup != null
                        && signWall.taskNoGroup.size() != 0) {
                    signWallLayout.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(SignTaskActivity.this, "没有可签到任务，明天再来看看吧", Toast.LENGTH_SHORT).show();
                    signWallLayout.setVisibility(View.GONE);
                }
            }
        }
    };

    @Override
    protected void initView() {
    }

    /**
     * The loading animation starts before any load, and the sign list and receiver are set up
     * before SignWallView starts loading with the handler.
     */
    @Override
    protected void initData() {

        setContentView(R.layout.activity_sign_task);
        MobclickAgent.onEvent(context, "app_sign_page");
        signWallLayout = (RelativeLayout) findViewById(R.id.sign_app_wall);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("软件签到");

        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);

        container = (ScrollView) findViewById(R.id.sc_container);
        loadingAnimation = AnimationUtils.loadAnimation(context,
                R.anim.loading_animation);
        LinearInterpolator lin = new LinearInterpolator();
        loadingAnimation.setInterpolator(lin);
        progressLayout = (LinearLayout) findViewById(R.id.llprogress);
        progressImage = (ImageView) findViewById(R.id.progress_view);
        progressImage.startAnimation(loadingAnimation);

        initSignWall();
        // Paired with onAOWExit in onDestroy.
        DOW.getInstance(SignTaskActivity.this).onAOWLaunch();
        signWall = new SignWallView(this, signWallLayout, handler);
        signWall.loadAd();
    }

    private void initSignWall() {
        final Calendar ca = Calendar.getInstance();
        // Device time shifted by the helper's time offset gives the date shown in the header; ca
        // is final because the load callback reads it.
        ca.setTime(new Date(System.currentTimeMillis() - helper.getTimeOffset()));
        int weekDay = ca.get(Calendar.DAY_OF_WEEK);
        LogUtil.e(weekDay + "----------");
        dayText = (TextView) findViewById(R.id.tv_day);
        lineView = findViewById(R.id.view_line);
        divider = findViewById(R.id.line);
        // The header stays hidden until a non-empty task list arrives.
        lineView.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        dayText.setVisibility(View.GONE);

        ScrollListView lv_sign_wall = (ScrollListView) findViewById(R.id.lv_sign_wall);
        lv_sign_wall.setFocusable(false);
        // The adapter is assigned to the field here, inside the call argument.
        lv_sign_wall.setAdapter(signAdapter = new AppSignAdapter(context));
        lv_sign_wall.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SignTaskActivity.this, AlertSignDialogActivity.class);
                // The item is cast to Serializable so it can travel as an intent extra.
                intent.putExtra("sign_data", (Serializable) signAdapter.getItem(position));
                startActivity(intent);
            }
        });

        // If the Android id is empty or any WallGuard check returns true, the sign list is never
        // requested and the header stays hidden. The receiver is still registered below.
        if (TextUtils.isEmpty(DeviceUtils.getAndroidId(context))
                || WallGuard.isBlockedEnvironment()
                || WallGuard.isBlockedDevice(context)
                || WallGuard.isBlockedSystem()
                || WallGuard.isBlockedBuild()
                || WallGuard.isBlockedRuntime()) {
            // 关墙处理
        } else {

            EricWallManager.getInstance(context).loadAdSignList(1, 20, new WallDataCallBack() {
                @Override
                public void loadSuccess(List<WallDataBean> wallDataBeans) {
                    // A null or empty result hides the header just as errors do.
                    if (wallDataBeans != null && wallDataBeans.size() > 0) {
                        lineView.setVisibility(View.VISIBLE);
                        divider.setVisibility(View.VISIBLE);
                        dayText.setVisibility(View.VISIBLE);
                        signAdapter.setData(wallDataBeans);
                        int totalPoint = 0;
                        // Sums signPoint over every task and formats the total for the header. For
                        // example, tasks worth 10 and 20 show AppUtils.remainPointToYuan(30).
                        for (int i = 0, size = wallDataBeans.size(); i < size; i++) {
                            totalPoint += wallDataBeans.get(i).getSignPoint();
                        }
                        // Builds text such as "yyyy-MM-dd(星期一)  合计送X元" from the shifted date, the
                        // weekday name and the converted point total.
                        dayText.setText(AppUtils.formatDate(ca.getTimeInMillis(), "yyyy-MM-dd") + "(" + weekdayName(weekDay) + ")" + "  合计送" + AppUtils.remainPointToYuan(totalPoint) + "元");
                    } else {
                        lineView.setVisibility(View.GONE);
                        divider.setVisibility(View.GONE);
                        dayText.setVisibility(View.GONE);
                    }
                }

                @Override
                public void loadError(String s) {
                    lineView.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                    dayText.setVisibility(View.GONE);
                }

                @Override
                public void loadFail(String s) {
                    lineView.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                    dayText.setVisibility(View.GONE);
                }
            });
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.eric.complete_task");
        // From API 33 the receiver is registered as not exported, so only broadcasts from this app
        // reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(taskReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(taskReceiver, intentFilter);
        }
    }

    /**
     * Maps DAY_OF_WEEK 1..7 to the names; for example 2 gives 星期一.
     */
    private String weekdayName(int weekday) {
        return weekDays[weekday - 1];
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only resets the wall's download flag when it is set.
        if (JhWallManager.isDownLoad()) {
            JhWallManager.setDownLoad(false);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are forwarded only once SignWallView exists.
        if (signWall != null) {

            signWall.onActivityResult(requestCode, resultCode, data);
        }


    }

    /**
     * Undoes initData: ends the DOW session, destroys the wall view and unregisters the receiver
     * registered in initSignWall.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        DOW.getInstance(SignTaskActivity.this).onAOWExit();
        if (signWall != null) {
            signWall.destoy();
        }
        if (taskReceiver != null) {
            unregisterReceiver(taskReceiver);
        }
    }

}
