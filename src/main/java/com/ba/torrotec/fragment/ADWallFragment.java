/*
 * Builds a task-center screen that shows two ad sources: a three-column grid of wall tasks fetched
 * through EricWallManager, and an OffwallView rendered into adwall_container. initViews wires the
 * views and decides whether to fetch the grid list. It also registers a receiver for
 * task-completion broadcasts and starts OffwallView loading behind a spinning progress overlay.
 * The handler given to OffwallView hides that overlay on message 2, and the receiver drops
 * finished tasks from the grid's adapter. initData subscribes to EventBus, and onDestroy undoes
 * the receiver, EventBus, OffwallView and wall-manager setup.
 */
package com.ba.torrotec.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ba.torrotec.Activity.TaskWallRecordListActivity;
import com.ba.torrotec.Activity.wall.ApplicationSignActivity;
import com.ba.torrotec.Activity.wall.OwnInstallDetailActivity;
import com.ba.torrotec.R;
import com.ba.torrotec.adapter.WallAppTaskAdapter;
import com.ba.torrotec.base.BaseFragment;
import com.ba.torrotec.bean.EventBusBean;
import com.ba.torrotec.util.AppUtils;
import com.ba.torrotec.util.EmulatorUtil;
import com.ba.torrotec.util.LogUtil;
import com.vellator.jh.wall.ui.OffwallView;
import com.torrotec.view.ScrollGridView;
import com.telvitix.ericwall.EricWallManager;
import com.telvitix.ericwall.bean.WallDataBean;
import com.telvitix.ericwall.listener.WallDataCallBack;
import com.telvitix.ericwall.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ADWallFragment extends BaseFragment {

    private OffwallView offwallView;
    private LinearLayout rootLayout;
    private ScrollView scrollContainer;
    private ScrollGridView wallGrid;
    private WallAppTaskAdapter wallAdapter;
    private RelativeLayout adwallContainer;
    private List<WallDataBean> wallDataList = new ArrayList<>();

    @Override
    protected View createView() {
        // Inflated without attaching to container, since the fragment framework adds the returned
        // view itself; ButterKnife then binds any annotated fields against it.
        View view = LayoutInflater.from(activity).inflate(R.layout.fragment_ad_wall, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initData() {
        // Initialises the wall manager singleton for this context and subscribes the fragment so
        // onEvent receives EventBusBean posts until onDestroy unregisters it.
        EricWallManager.getInstance(context).loadingWallInit();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews(View view) {
        rootLayout = (LinearLayout)view.findViewById(R.id.ll_root);
        scrollContainer =(ScrollView)view.findViewById(R.id.sc_container);


        view.findViewById(R.id.back).setVisibility(View.GONE);
        wallGrid= (ScrollGridView)view.findViewById(R.id.sc_wall);
        Resources r = context.getResources();
        // Grid spacing scales with screen width against a 414-unit-wide design: on a 1080 px wide
        // screen, 1080 * 19 / 414 ≈ 49.56, truncated to 49 px for both horizontal and vertical
        // gaps.
        float length = r.getDisplayMetrics().widthPixels * 19f / 414f;
        int leng = (int)length;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        wallGrid.setVerticalScrollBarEnabled(false);
        wallGrid.setLayoutParams(params);
        wallGrid.setHorizontalSpacing(leng);
        wallGrid.setVerticalSpacing(leng);
        wallGrid.setSelector(android.R.color.transparent);
        wallGrid.setNumColumns(3);
        wallAdapter = new WallAppTaskAdapter(context);
        wallGrid.setAdapter(wallAdapter);

        wallGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Opens the detail screen for the tapped task, passing the adapter item at
                // position i as the "wallData" extra; the cast requires the item to implement
                // Serializable or a ClassCastException is thrown.
                Intent intent = new Intent(context, OwnInstallDetailActivity.class);
                intent.putExtra("wallData", (Serializable) wallAdapter.getItem(i));
                startActivity(intent);

            }
        });



        // The grid list is fetched only when the "wallinit" preference is true and none of the
        // five emulator checks match; on an emulator no data is requested and only a log line is
        // written, and without the preference the grid is hidden.
        if(prefs.getBoolean("wallinit", false)){
            if(!EmulatorUtil.isEmulatorByProperties()&&!EmulatorUtil.isEmulatorByFiles()&&!EmulatorUtil.isEmulatorByDevice(context)&&!EmulatorUtil.isEmulatorByNetwork(context)&&!EmulatorUtil.isEmulatorByCpu()){
                loadAdList2();
            }else {
                LogUtil.e("Eric","模拟器");
            }

        }else {
            wallGrid.setVisibility(View.GONE);
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.eric.complete_task");
        // RECEIVER_NOT_EXPORTED exists from API 33, where it limits delivery to broadcasts from
        // this app; older versions use the two-argument call.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(taskCompleteReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(taskCompleteReceiver, filter);
        }

        view.findViewById(R.id.rl_main_limited).setOnClickListener(this);
        view.findViewById(R.id.rl_sign).setOnClickListener(this);




        int height = (int) (106f * AppUtils.getDeviceWidth(context) / 414);
        int height2 = (int) (26f * AppUtils.getDeviceWidth(context) / 414);

        int height1 = (int) (96f * AppUtils.getDeviceWidth(context) / 804);

        adwallContainer = (RelativeLayout) view.findViewById(R.id.adwall_container);

        view.findViewById(R.id.back).setOnClickListener(this);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        TextView myInviteView = (TextView) view.findViewById(R.id.tv_right);
        myInviteView.setVisibility(View.VISIBLE);
        myInviteView.setText("红包记录");
        myInviteView.setOnClickListener(this);
        title.setText("任务中心");


        RelativeLayout r1  = new RelativeLayout(context);
        // The loading overlay is shown and its image spun at constant speed until message 2
        // reaches the handler.
        loadingAnimation= AnimationUtils.loadAnimation(context,R.anim.loading_animation);
        LinearInterpolator lin = new LinearInterpolator();//设置动画匀速运动
        loadingAnimation.setInterpolator(lin);
        loadingLayout = (LinearLayout)view.findViewById(R.id.llprogress);
        loadingLayout.setVisibility(View.VISIBLE);
        progressImage = (ImageView)view.findViewById(R.id.progress_view);
        progressImage.startAnimation(loadingAnimation);
        // OffwallView gets the container to render into, a fresh RelativeLayout and the handler;
        // configureLoaders runs before loadAD so the flags are already set when loading starts.
        offwallView = new OffwallView(activity, adwallContainer, r1, null, 0,
                handler);
        configureLoaders();
        offwallView.loadAD();
    }

    @Override
    protected void onViewReady(View view) {

    }



    /**
     * Requests wall data with arguments 1 and 20; a non-empty result replaces the adapter data,
     * while a null or empty result, an error or an HTTP failure hides the grid, the last two also
     * toasting the message.
     */
    private void loadAdList2() {
        EricWallManager.getInstance(context).loadAdList(1, 20, new WallDataCallBack() {


            @Override
            public void loadSuccess(List<WallDataBean> mwallDataBeanList) {
                if(mwallDataBeanList!=null && mwallDataBeanList.size()>0){
                    wallAdapter.setData(mwallDataBeanList);
                }else {
                    wallGrid.setVisibility(View.GONE);
                }
            }

            @Override
            public void loadError(String errorMessage) {
                ToastUtils.showToastAsShort(context,errorMessage);
                wallGrid.setVisibility(View.GONE);
            }

            @Override
            public void loadFail(String httpErrorMessage) {
                ToastUtils.showToastAsShort(context,httpErrorMessage);
                wallGrid.setVisibility(View.GONE);
            }
        });
    }

    public void configureLoaders() {
        // Only the Weijia loader flag is enabled; every other loader flag set here is false.
        offwallView.setLoadDuomeng(false);
        offwallView.setLoadDianle(false);
        offwallView.setLoadYoumi(false);
        offwallView.setLoadBaidu(false);
        offwallView.setLoadWeijia(true);
        offwallView.setLoadMijifen(false);
    }



    private ImageView progressImage;
    private Animation loadingAnimation;
    private LinearLayout loadingLayout;
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 2 marks the end of loading: the scroll view is reset to the top and the
            // overlay and its animation are removed; message 1 and any other value are ignored.
            switch (msg.what) {
                case 1:
                    break;
                case 2:

                    if (scrollContainer != null) {
                        scrollContainer.scrollTo(0, 0);
                    }
                    loadingLayout.setVisibility(View.GONE);
                    progressImage.clearAnimation();
                    break;

                default:
                    break;
            }
        }

    };
    BroadcastReceiver taskCompleteReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast carries the task id as a string; a missing or non-numeric id makes the
            // receiver return early instead of letting parseInt throw.
            String taskId = intent.getStringExtra("task_id");
            if (taskId == null) {
                return;
            }
            int completedId;
            try {
                completedId = Integer.parseInt(taskId);
            } catch (NumberFormatException e) {
                return;
            }

            List<WallDataBean> list = wallAdapter.getItems();
            if (list == null) {
                return;
            }
            // The loop keeps the last item whose task id matches, so with ids [5, 7, 5] and
            // completedId 5 the third item is the one removed; the adapter is then notified so the
            // grid redraws.
            WallDataBean wallDataBean = null;
            for (WallDataBean mwallData : list) {
                wallDataBean = mwallData.getTaskID() == completedId ? mwallData : wallDataBean;
            }
            list.remove(wallDataBean);
            wallAdapter.notifyDataSetChanged();
        }
    };
    /**
     * Runs on the main thread for each EventBusBean posted while the fragment is registered,
     * between initData and onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusBean event) {
        switch (event.getMessageType()) {
            case 3:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Teardown order: the OffwallView is destroyed, the receiver unregistered, the wall
        // manager destroyed with any exception only logged, and the EventBus registration dropped
        // only if present.
        super.onDestroy();
        LogUtil.e("wallDestory", "true");
        if (offwallView!=null) {
            offwallView.destoy();
        }
        if (taskCompleteReceiver != null) {

            context.unregisterReceiver(taskCompleteReceiver);
        }
        try{
            EricWallManager.getInstance(context).destroyWall();
        }catch (Exception e){
            LogUtil.e("Eric","广播反注册异常"+e.toString());
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @Override
    public void onClick(View view) {
        // Only tv_right and rl_sign start an activity; other views given this listener, such as
        // back and rl_main_limited, fall through the switch with no action.
        switch (view.getId()) {
            case R.id.tv_right:
                startActivity(new Intent(context,TaskWallRecordListActivity.class));
                break;
            case R.id.rl_sign:
                startActivity(new Intent(context,ApplicationSignActivity.class));
                break;
        }
    }
}
