/*
 * Task center screen that fills one scroll view from two sources: a SignWallView that reports
 * through handler messages, and an EricWallManager sign-task list. That list is shown in
 * AppSignAdapter under a header with the server date, the weekday and the total reward. The list
 * is requested only when none of the EmulatorUtil checks reports an emulator. noAdList and
 * noGroupList record that each source came back empty, and updateEmptyState swaps in the empty
 * view only when both are set. Tapping an item opens AlertSignDialogActivity with that item, and a
 * "com.eric.complete_task" broadcast removes the finished task from the list.
 */
package com.ba.torrotec.Activity.wall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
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

import com.ba.torrotec.R;
import com.ba.torrotec.adapter.AppSignAdapter;
import com.ba.torrotec.base.BaseActivity;
import com.ba.torrotec.util.AppUtils;
import com.ba.torrotec.util.EmulatorUtil;
import com.ba.torrotec.util.LogUtil;
import com.ba.torrotec.util.SignUtil;
import com.vellator.jh.wall.manager.JhWallManager;
import com.vellator.jh.wall.ui.SignWallView;
import com.vellator.jh.wall.util.ScrollListView;
import com.telvitix.ericwall.EricWallManager;
import com.telvitix.ericwall.bean.WallDataBean;
import com.telvitix.ericwall.listener.WallDataCallBack;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ApplicationSignActivity extends BaseActivity {


    RelativeLayout signWallContainer;
    private SignWallView signwallView;
    private LinearLayout progressLayout;
    private Animation loadingAnimation;
    private ImageView progressImage;
    private ScrollView scrollView;
    private View bottomDivider;
    private TextView dayText;
    private View topDivider;

    private AppSignAdapter signAdapter;
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (1) maps to the first entry.
     */
    private String[] weekDayNames = new String[]{"星期日","星期一","星期二","星期三","星期四","星期五","星期六"};
    /**
     * Set once the sign list loads empty. It is never cleared, and it is not set on load errors or
     * when the list is skipped.
     */
    private boolean noAdList = false;
    /**
     * Set when the sign wall reports no ungrouped tasks.
     */
    private boolean noGroupList = false;
    private View emptyView;

    /**
     * On "com.eric.complete_task", removes the list item whose task ID equals the "task_id" extra.
     * Once the list is empty, the day header and dividers are hidden. A missing or non-numeric
     * "task_id" throws.
     */
    BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String id = intent.getExtras().getString("task_id");
            List<WallDataBean> items = signAdapter.getItems();
            WallDataBean willRemove = null;
            // If several items match, the last one is kept for removal.
            for (WallDataBean wallDataBean:items) {
               if (wallDataBean.getTaskID() == Integer.valueOf(id)) willRemove = wallDataBean;;
            }
            items.remove(willRemove);
            signAdapter.notifyDataSetChanged();
            if (signAdapter.getItems().size() <= 0){
                topDivider.setVisibility(View.GONE);
                bottomDivider.setVisibility(View.GONE);
                dayText.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void initView() {
       setContentView(R.layout.activity_red_bag_4);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText("任务中心");

        signWallContainer = ((RelativeLayout) findViewById(R.id.sign_app_wall));
        scrollView = ((ScrollView) findViewById(R.id.sc_wall));
        emptyView = findViewById(R.id.empty_view);
        // The wall view gets this activity's handler and reports back through messages 1 and 289.
        signwallView = new SignWallView(this, signWallContainer, handler);
        signwallView.loadAd();

        progressLayout = ((LinearLayout) findViewById(R.id.llprogress));
        progressImage = (ImageView) findViewById(R.id.progress_view);

        dayText = ((TextView) findViewById(R.id.tv_day));
        topDivider = findViewById(R.id.view_line);
        bottomDivider = findViewById(R.id.line);

        // The day header and its dividers stay hidden until the sign list loads with items.
        topDivider.setVisibility(View.GONE);
        bottomDivider.setVisibility(View.GONE);
        dayText.setVisibility(View.GONE);
        ScrollListView listView = ((ScrollListView) findViewById(R.id.lv_sign_wall));
        // signAdapter is created here, before the receiver is registered below, because onReceive
        // reads it.
        listView.setAdapter(signAdapter = new AppSignAdapter(context));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ApplicationSignActivity.this, AlertSignDialogActivity.class);
                // Passes the adapter item as Serializable; the dialog reads it back as a
                // WallDataBean.
                intent.putExtra("sign_data", (Serializable) signAdapter.getItem(position));
                startActivity(intent);
            }
        });
        /**
         * 判断当前环境是否是模拟器
         */
        if (!EmulatorUtil.isEmulatorByProperties() && !EmulatorUtil.isEmulatorByCpu()
                && !EmulatorUtil.isEmulatorByDevice(context) &&
                !EmulatorUtil.isEmulatorByNetwork(context) && !EmulatorUtil.isEmulatorByFiles()) {
            loadSignList();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.eric.complete_task");
        // From API 33 the receiver is registered as not exported, so only broadcasts sent by this
        // app are delivered.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(finishReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(finishReceiver, filter);
        }

    }

    public void loadSignList (){
        final Calendar calendar = Calendar.getInstance();
        // The header date uses SignUtil.getServerTime(prefs), not the device clock.
        calendar.setTime(new Date(SignUtil.getServerTime(prefs)));
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
        final int day = calendar.get(Calendar.DAY_OF_WEEK);
        LogUtil.e("Alex",day+"----------");
        EricWallManager.getInstance(context).loadAdSignList(1, 20, new WallDataCallBack() {
            @Override
            public void loadSuccess(List<WallDataBean> lists) {
                // Scrolls back to the top after the list content changes.
                scrollView.scrollTo(0,0);
                if ((lists != null) && lists.size() > 0){
                    topDivider.setVisibility(View.VISIBLE);
                    bottomDivider.setVisibility(View.VISIBLE);
                    dayText.setVisibility(View.VISIBLE);
                    /*updateAdapter*/
                    signAdapter.setData(lists);
                    int sum = 0 ;
                    // Sums the rewards of all items. For example, tasks worth 100 and 200 points
                    // give 300, which is then converted to yuan for the header.
                    for (int i = 0 ; i < lists.size(); i++){
                        sum += lists.get(i).getSignPoint();
                    }
                    /*update day  and point*/
                    dayText.setText(""+AppUtils.formatDate(calendar.getTimeInMillis(),"yyyy-MM-dd")+"("+getWeekDayName(day)+")"+"  合计送"+AppUtils.remainPointToYuan(sum)+"元");
                }else {
                    topDivider.setVisibility(View.GONE);
                    bottomDivider.setVisibility(View.GONE);
                    dayText.setVisibility(View.GONE);

                    // Only an empty successful load marks the list source empty; the error and
                    // failure callbacks below just hide the header.
                    noAdList = true;
                    updateEmptyState();
                }
            }

            @Override
            public void loadError(String err) {
                topDivider.setVisibility(View.GONE);
                bottomDivider.setVisibility(View.GONE);
                dayText.setVisibility(View.GONE);
            }

            @Override
            public void loadFail(String error) {
                topDivider.setVisibility(View.GONE);
                bottomDivider.setVisibility(View.GONE);
                dayText.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Created on the main thread, so messages from the wall view are handled there.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 means the wall has loaded, so the spinner stops. If there are no ungrouped
            // tasks, the wall container and top divider are hidden and the empty check runs.
            if (msg.what == 1) {
                scrollView.scrollTo(0,0);
                progressLayout.setVisibility(View.GONE);
                progressImage.clearAnimation();
                if (signwallView.taskNoGroup == null || signwallView.taskNoGroup.size() == 0){
                    noGroupList = true;
                    updateEmptyState ();

                    topDivider.setVisibility(View.GONE);
                    signWallContainer.setVisibility(View.GONE);
                }else {
                    signWallContainer.setVisibility(View.VISIBLE);
                }

            }
            // Message 289 only resets the scroll and stops the spinner; visibility is left
            // unchanged.
            if (msg.what == 289) {
                scrollView.scrollTo(0,0);
                progressLayout.setVisibility(View.GONE);
                progressImage.clearAnimation();
            }
        }

    };

    private void updateEmptyState() {
        // The non-short-circuit & gives the same result as && here. The empty view shows only when
        // both sources are empty; for example, noAdList true with noGroupList false keeps the
        // scroll view.
        if (noAdList & noGroupList){
            emptyView.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        }else {
            emptyView.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        }
    }

    private String getWeekDayName(int day ){
        // day must be 1 to 7, as DAY_OF_WEEK gives; 0 or 8 would index outside the array.
        return weekDayNames[day - 1];
    }

    @Override
    protected void initData() {
        // Built and started here, once initView has found progressImage. The linear
        // interpolator keeps the animation at a constant rate.
        loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
        LinearInterpolator lir = new LinearInterpolator();
        loadingAnimation.setInterpolator(lir);
        progressImage.startAnimation(loadingAnimation);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the wall manager's download flag whenever it is set on return to this screen.
        if (JhWallManager.isDownLoad()) {
            JhWallManager.setDownLoad(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (signwallView != null) {
            // Forwards every activity result to the wall view.
            signwallView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (signwallView != null) {
            // Calls destoy on the wall view, then unregisters the receiver registered in initView.
            signwallView.destoy();
        }
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }
    }
}
