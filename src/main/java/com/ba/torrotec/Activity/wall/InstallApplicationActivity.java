/*
 * Shows a task screen that combines a three-column grid of wall tasks from EricWallManager, an
 * OffwallView embedded in the ad container, and a guide strip built in code. The grid data flows
 * in through loadWallAds (or loadSignList) into WallAppTaskAdapter. Items leave the list when a
 * task-completion broadcast names their ID, and tapping an item opens OwnInstallDetailActivity
 * with that item. The receiver, EventBus subscription, OffwallView and wall manager set up in
 * initData and initView are all released in onDestroy.
 */
package com.ba.torrotec.Activity.wall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ba.torrotec.R;
import com.ba.torrotec.adapter.WallAppTaskAdapter;
import com.ba.torrotec.base.BaseActivity;
import com.ba.torrotec.bean.EventBusBean;
import com.ba.torrotec.util.AppUtils;
import com.ba.torrotec.util.EmulatorUtil;
import com.ba.torrotec.util.LogUtil;
import com.ba.torrotec.util.SignUtil;
import com.vellator.jh.wall.ui.OffwallView;
import com.torrotec.view.ScrollGridView;
import com.telvitix.ericwall.EricWallManager;
import com.telvitix.ericwall.bean.WallDataBean;
import com.telvitix.ericwall.listener.WallDataCallBack;
import com.telvitix.ericwall.utils.ToastUtils;
import com.umeng.socialize.UMShareAPI;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InstallApplicationActivity extends BaseActivity implements View.OnClickListener {
    ScrollGridView wallGridView;
    RelativeLayout adWallContainer;
    private OffwallView offwallView;
    private WallAppTaskAdapter wallAdapter;
    private List<WallDataBean> wallDataList = new ArrayList<WallDataBean>();
    private LinearLayout rootLayout;
    private LinearLayout bottomLayout;
    private ScrollView scrollContainer;
    private View appGuideView;

    /**
     * Listens for the task-completion action registered in initView and drops the finished task
     * from the adapter's own list, so the grid shrinks without reloading. A missing or non-numeric
     * task_id ends the handler quietly. For example, task_id "42" parses to 42 and the item whose
     * getTaskID() is 42 is removed.
     */
    BroadcastReceiver taskCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String tid = intent.getStringExtra("task_id");
            if (tid == null) {
                return;
            }
            int taskId;
            try {
                taskId = Integer.parseInt(tid);
            } catch (NumberFormatException e) {
                return;
            }
            List<WallDataBean> items = wallAdapter.getItems();
            if (items == null) {
                return;
            }
            // The loop does not break, so if several items share the ID, only the last match is
            // removed. With no match removeItem stays null, and remove(null) changes nothing on a
            // list holding no null entries.
            WallDataBean removeItem = null;
            for (WallDataBean item : items) {
                if (item.getTaskID() == taskId) {
                    removeItem = item;
                }
            }
            items.remove(removeItem);
            wallAdapter.notifyDataSetChanged();
        }
    };

    /**
     * 快速加载监听回调
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    break;
                case 2:
                    if (scrollContainer != null) {
                        scrollContainer.scrollTo(0, 0);
                    }
                    progressLayout.setVisibility(View.GONE);
                    // Clearing the animation stops the rotation started on progressView in
                    // initView, so the hidden view no longer animates.
                    progressView.clearAnimation();
                    break;
            }
        }
    };

    @Override
    protected void initData() {
        // Prepares the wall manager and subscribes this activity to EventBus. onDestroy undoes
        // both, calling destroyWall and unregistering only when isRegistered is true.
        EricWallManager.getInstance(context).loadingWallInit();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_red_bag_3);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        scrollContainer = (ScrollView) findViewById(R.id.sc_container);
        wallGridView = (ScrollGridView) findViewById(R.id.sc_wall);
        // Spacing scales with screen width against a 414-unit reference. For example, a
        // 1080-pixel-wide screen gives 19 * 1080 / 414 = 49.56, truncated to 49 pixels for both
        // horizontal and vertical gaps.
        int wallGridviewInterval = (int) (19 * context.getResources().getDisplayMetrics().widthPixels / 414.0f);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        wallGridView.setVerticalScrollBarEnabled(false);
        wallGridView.setLayoutParams(param);
        wallGridView.setHorizontalSpacing(wallGridviewInterval);
        wallGridView.setVerticalSpacing(wallGridviewInterval);
        wallGridView.setSelector(android.R.color.transparent);
        wallGridView.setNumColumns(3);
        wallAdapter = new WallAppTaskAdapter(this);
        wallGridView.setAdapter(wallAdapter);
        wallGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent wallDetailIntent = new Intent(InstallApplicationActivity.this, OwnInstallDetailActivity.class);
                // The adapter item is cast to Serializable so it can travel as the "wallData"
                // extra. The detail screen therefore relies on WallDataBean being serializable.
                wallDetailIntent.putExtra("wallData", (Serializable) wallAdapter.getItem(position));
                startActivity(wallDetailIntent);
            }
        });
        // The grid is filled only when the stored "wallinit" flag is true and none of the five
        // emulator checks match. On an emulator the grid is left visible but empty, and only a log
        // line is written. When the flag is false, the grid is hidden outright.
        if (prefs.getBoolean("wallinit", false)) {
            if (EmulatorUtil.isEmulatorByProperties() || EmulatorUtil.isEmulatorByFiles() || EmulatorUtil.isEmulatorByDevice(context) || EmulatorUtil.isEmulatorByNetwork(context) || EmulatorUtil.isEmulatorByCpu()) {
                LogUtil.e("Eric", "模拟器");
            } else {
                loadWallAds();
            }
        } else {
            wallGridView.setVisibility(View.GONE);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.eric.complete_task");
        // From API 33 onward, a receiver registered at runtime must state whether it is exported.
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering this action to it.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(taskCompleteReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(taskCompleteReceiver, filter);
        }
        findViewById(R.id.rl_main_limited).setOnClickListener(this);
        findViewById(R.id.rl_sign).setOnClickListener(this);
        // All four guide-view sizes scale with device width. For a width of 1080, the icon width
        // is 1080 * 106 / 414 = 276, the icon height is 1080 * 26 / 414 = 67, and the strip height
        // is 1080 * 96 / 804 = 128, each truncated to int.
        appGuideView = buildGuideView(10, (int) ((AppUtils.getDeviceWidth(this) * 106) / 414.0f), (int) ((AppUtils.getDeviceWidth(this) * 26) / 414.0f), (int) ((AppUtils.getDeviceWidth(this) * 96) / 804.0f));
        adWallContainer = (RelativeLayout) findViewById(R.id.adwall_container);
        // This replaces the anonymous back listener set earlier, so back presses now go through
        // onClick. That path also calls finish.
        findViewById(R.id.back).setOnClickListener(this);
        TextView tvtitle = (TextView) findViewById(R.id.tv_title);
        TextView right = (TextView) findViewById(R.id.tv_right);
        right.setVisibility(View.VISIBLE);
        right.setText("淘金币:" + prefs.getInt("maycoin") );
        tvtitle.setText("任务中心");
        RelativeLayout duomengRelyaout = new RelativeLayout(this);
        // The spinner runs with a linear interpolator so the loading animation turns at an even
        // speed, but its container starts GONE until shown elsewhere.
        loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
        LinearInterpolator lin = new LinearInterpolator();
        loadingAnimation.setInterpolator(lin);
        progressLayout = (LinearLayout) findViewById(R.id.llprogress);
        progressLayout.setVisibility(View.GONE);
        progressView = (ImageView) findViewById(R.id.progress_view);
        progressView.startAnimation(loadingAnimation);
        // The OffwallView must exist before configureAdPlatforms sets its source flags, and those
        // flags are set before loadAD runs. Reordering these calls would load with the default
        // settings or fail on a null offwallView.
        offwallView = new OffwallView(this, adWallContainer, duomengRelyaout, null, 0, handler);
        configureAdPlatforms();
        bottomLayout.addView(appGuideView);
        offwallView.loadAD();
    }

    private LinearLayout progressLayout;
    private ImageView progressView;
    private Animation loadingAnimation;

    /**
     * Fills the grid from the manager's sign list, requesting page 1 with 20 entries. The grid
     * becomes visible only for a non-empty result. It also logs the day of week derived from
     * SignUtil's server time. Errors and failures are ignored, so the grid keeps its current
     * state.
     */
    public void loadSignList() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(SignUtil.getServerTime(prefs)));
        LogUtil.e("Eric", calendar.get(Calendar.DAY_OF_WEEK) + "----------");
        EricWallManager.getInstance(context).loadAdSignList(1, 20, new WallDataCallBack() {
            @Override
            public void loadSuccess(List<WallDataBean> wallDataBeans) {
                if (wallDataBeans != null && wallDataBeans.size() > 0) {
                    wallGridView.setVisibility(View.VISIBLE);
                    wallAdapter.setData(wallDataBeans);
                }
            }

            @Override
            public void loadError(String error) {
            }

            @Override
            public void loadFail(String error) {
            }
        });
    }


    /**
     * 加载广告数据主要方法
     */
    private void loadWallAds() {
        EricWallManager.getInstance(this).loadAdList(1, 20, new WallDataCallBack() {
            @Override
            public void loadSuccess(List<WallDataBean> wallDataBeans) {
                if (wallDataBeans != null && wallDataBeans.size() > 0) {
                    wallAdapter.setData(wallDataBeans);
                } else {
                    wallGridView.setVisibility(View.GONE);
                }
            }

            @Override
            public void loadError(String error) {
                ToastUtils.showToastAsShort(InstallApplicationActivity.this, error);
                wallGridView.setVisibility(View.GONE);
            }

            @Override
            public void loadFail(String error) {
                ToastUtils.showToastAsShort(InstallApplicationActivity.this, error);
                wallGridView.setVisibility(View.GONE);
            }
        });
    }


    /**
     * 配置广告平台
     */
    public void configureAdPlatforms() {
        offwallView.setLoadDuomeng(false);
        offwallView.setLoadDianle(false);
        offwallView.setLoadYoumi(false);
        offwallView.setLoadBaidu(false);
        offwallView.setLoadWeijia(true);
        offwallView.setLoadMijifen(false);
    }

    /**
     * Builds a white vertical strip with a row of three icons and, below it, a row of three
     * captions separated by arrows. Every column is iconWidth wide and the spacers are 17 pixels,
     * so each caption sits under its icon.
     */
    private View buildGuideView(int padding, int iconWidth, int icoHeight, int relicHeight) {
        LinearLayout getRelic = new LinearLayout(this);
        getRelic.setBackgroundColor(0xffffffff);
        getRelic.setGravity(Gravity.CENTER_HORIZONTAL);
        // The fixed ID 101 lets the view be looked up later. It uses AbsListView.LayoutParams even
        // though the strip is added to a LinearLayout.
        getRelic.setId(101);
        getRelic.setOrientation(LinearLayout.VERTICAL);

        getRelic.setLayoutParams(new AbsListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, relicHeight));

        LinearLayout iconDescLayout = new LinearLayout(this);
        iconDescLayout.setPadding(0, padding / 2, 0, 0);
        iconDescLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        iconDescLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView icon1 = new ImageView(this);
        icon1.setLayoutParams(new LinearLayout.LayoutParams(iconWidth, icoHeight));
        icon1.setImageResource(R.mipmap.icon_appdownload);
        iconDescLayout.addView(icon1);
        View view1 = new View(this);
        view1.setLayoutParams(new LinearLayout.LayoutParams(17, LinearLayout.LayoutParams.MATCH_PARENT));
        iconDescLayout.addView(view1);
        ImageView icon2 = new ImageView(this);
        icon2.setLayoutParams(new LinearLayout.LayoutParams(iconWidth, icoHeight));
        icon2.setImageResource(R.mipmap.icon_appuse);
        iconDescLayout.addView(icon2);
        View view2 = new View(this);
        view2.setLayoutParams(new LinearLayout.LayoutParams(17, LinearLayout.LayoutParams.MATCH_PARENT));
        iconDescLayout.addView(view2);
        ImageView icon3 = new ImageView(this);
        icon3.setLayoutParams(new LinearLayout.LayoutParams(iconWidth, icoHeight));
        icon3.setImageResource(R.mipmap.icon_appgetpoint);
        iconDescLayout.addView(icon3);
        getRelic.addView(iconDescLayout);

        LinearLayout textLayout = new LinearLayout(this);
        textLayout.setPadding(0, padding / 4, 0, 0);
        textLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        textLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView text1 = new TextView(this);
        text1.setGravity(Gravity.CENTER);
        text1.setLayoutParams(new LinearLayout.LayoutParams(iconWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        text1.setText("下载应用");
        text1.setTextColor(0xffb0babc);
        text1.setTextSize(13);
        textLayout.addView(text1);
        ImageView image1 = new ImageView(this);
        image1.setLayoutParams(new LinearLayout.LayoutParams(17, LinearLayout.LayoutParams.MATCH_PARENT));
        image1.setImageResource(R.mipmap.icon_apparrow);
        textLayout.addView(image1);
        TextView text2 = new TextView(this);
        text2.setGravity(Gravity.CENTER);
        text2.setLayoutParams(new LinearLayout.LayoutParams(iconWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        text2.setText("体验应用");
        text2.setTextColor(0xffb0babc);
        text2.setTextSize(13);
        textLayout.addView(text2);
        ImageView image2 = new ImageView(this);
        image2.setLayoutParams(new LinearLayout.LayoutParams(17, LinearLayout.LayoutParams.MATCH_PARENT));
        image2.setImageResource(R.mipmap.icon_apparrow);
        textLayout.addView(image2);
        TextView text3 = new TextView(this);
        text3.setGravity(Gravity.CENTER);
        text3.setLayoutParams(new LinearLayout.LayoutParams(iconWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        text3.setText("获得红包");
        text3.setTextColor(0xffb0babc);
        text3.setTextSize(13);
        textLayout.addView(text3);
        getRelic.addView(textLayout);

        return getRelic;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // The share SDK only receives results that carry data, and any exception it throws is
            // swallowed so the checks below still run.
            if (data != null)
                UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
        }
        // With request code 34 and result code 1, the first OffwallView task is opened, but only
        // when its task list is non-empty. Afterwards the result is also forwarded to OffwallView.
        if (requestCode == 34 && resultCode == 1) {
            if (offwallView.tasks != null && offwallView.tasks.size() > 0) {
                offwallView.onItemClick(0);
            }
        }
        if (offwallView != null)
            offwallView.onActivityResult(requestCode, resultCode, data);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusBean mesasge) {
        switch (mesasge.getMessageType()) {
            case 3:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.e("wallDestory", "true");
        // Tears down in a fixed order: the OffwallView first, then the receiver registered in
        // initView, then the wall manager, whose exception is only logged so that EventBus is
        // still unregistered.
        if (offwallView != null) {
            offwallView.destoy();
        }
        if (taskCompleteReceiver!=null) {
            context.unregisterReceiver(taskCompleteReceiver);
        }
        try {
            EricWallManager.getInstance(context).destroyWall();
        } catch (Exception e) {
            LogUtil.e("Eric", "广播反注册异常" + e.toString());
        }
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // The sign tile opens ApplicationSignActivity, and back closes this screen. The
        // rl_main_limited tile has this listener but no matching case, so tapping it does nothing.
        switch (v.getId()) {
            case R.id.rl_sign:
                startActivity(new Intent(this, ApplicationSignActivity.class));
                break;
            case R.id.back:
                finish();
                break;
        }
    }
}
