/*
 * Task red-packet screen that stacks two ad walls. The first is a three-column grid filled by
 * EricWallManager. The second is an OffwallView placed in adwall_container under a header built in
 * code. initData sets up the grid and a broadcast receiver that removes finished tasks from it,
 * starts a spinner, picks the OffwallView channels and loads them. A delayed message 152 through
 * progressHandler hides the spinner two seconds later. onActivityResult forwards to the share SDK
 * and OffwallView, and onDestroy cancels that message, tears down both walls and unregisters the
 * receiver.
 */
package com.ba.torrotec.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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

import com.alibaba.fastjson.JSON;
import com.ba.torrotec.R;
import com.ba.torrotec.Activity.wall.OwnInstallDetailActivity;
import com.ba.torrotec.adapter.WallAppTaskAdapter;
import com.ba.torrotec.base.BaseActivity;
import com.ba.torrotec.bean.HomeDataResponse;
import com.ba.torrotec.util.DeviceUtils;
import com.ba.torrotec.util.WallGuard;
import com.ba.torrotec.util.AppUtils;
import com.vellator.jh.wall.ui.OffwallView;
import com.torrotec.view.ScrollGridView;
import com.telvitix.ericwall.EricWallManager;
import com.telvitix.ericwall.bean.WallDataBean;
import com.telvitix.ericwall.listener.WallDataCallBack;
import com.telvitix.ericwall.utils.ToastUtils;
import com.umeng.socialize.UMShareAPI;

import java.io.Serializable;
import java.util.List;

public class DowloadAPPRedBagActivity extends BaseActivity {
	private WallAppTaskAdapter wallAdapter;
	private ScrollGridView wallGrid;
	private OffwallView offwallView;
	private ScrollView scrollContainer;
	private LinearLayout progressLayout;
	ImageView progressImage;
	private Animation loadingAnimation;
	/**
	 * homeData and channelInfos are set only when the cached "homeData" string is non-empty;
	 * otherwise both stay null.
	 */
	HomeDataResponse homeData;
	List<HomeDataResponse.DataBean.ChannelRatioInfosBean> channelInfos;
	@Override
	protected void initView() {
		String json = helper.getString("homeData");
		if (!TextUtils.isEmpty(json)) {
			homeData = JSON.parseObject(json, HomeDataResponse.class);
			channelInfos = homeData.getData().getChannelRatioInfos();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void initData() {
		setContentView(R.layout.activity_downlad_app_red_bag);
		// Runs right after setContentView because it looks up sc_wall and registers wallReceiver.
		// The receiver uses scrollContainer, which is assigned on the next line.
		initWall();
		scrollContainer = (ScrollView) findViewById(R.id.sc_container);
		// Sizes scale from a 414-wide design by the screen width. On a 1080 px wide screen, w1 =
		// 106*1080/414 = 276, w2 = 26*1080/414 = 67 and hHead = 96*1080/804 = 128 after
		// truncation.
		View header = buildHeaderView(10, (int) (106.0F * AppUtils.getDeviceWidth(this) / 414.0F), (int) (26.0F * AppUtils.getDeviceWidth(this) / 414.0F), (int) (96.0F * AppUtils.getDeviceWidth(this) / 804.0F));
		RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.adwall_container);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DowloadAPPRedBagActivity.this.finish();
			}
		});
		((TextView) findViewById(R.id.tv_title)).setText("任务红包");
		TextView rightText = (TextView) findViewById(R.id.tv_right);
		rightText.setText("签到红包");
		rightText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(DowloadAPPRedBagActivity.this, SignTaskActivity.class));
			}
		});
		rightText.setVisibility(View.VISIBLE);
		loadingAnimation = AnimationUtils.loadAnimation(context,
				R.anim.loading_animation);
		LinearInterpolator lin = new LinearInterpolator();
		loadingAnimation.setInterpolator(lin);
		progressLayout = (LinearLayout) findViewById(R.id.llprogress);
		progressImage = (ImageView) findViewById(R.id.progress_view);
		progressImage.startAnimation(loadingAnimation);
		// progressHandler is handed to OffwallView, so that view can post messages to the same
		// handler.
		offwallView = new OffwallView(this, adContainer, header, null, 0, progressHandler);
		// Channel flags are set before loadAD so the load uses them.
		configureAdChannels();
		offwallView.loadAD();
		// Hides the spinner after 2000 ms whatever the load outcome; onDestroy removes this
		// message if the screen closes first.
		progressHandler.sendEmptyMessageDelayed(152, 2000);
	}

	private void initWall() {
		EricWallManager.getInstance(context).loadingWallInit();
		wallGrid = (ScrollGridView) findViewById(R.id.sc_wall);
		// Grid spacing is 19/414 of the screen width, so 1080 px gives 49 px between cells.
		int padding = (int) ((float) context.getResources().getDisplayMetrics().widthPixels * 19.0F / 414.0F);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
		RelativeLayout.LayoutParams principalLayout = new RelativeLayout.LayoutParams(-1, -2);
		wallGrid.setVerticalScrollBarEnabled(false);
		wallGrid.setLayoutParams(principalLayout);
		wallGrid.setHorizontalSpacing(padding);
		wallGrid.setVerticalSpacing(padding);
		wallGrid.setSelector(android.R.color.transparent);
		wallGrid.setNumColumns(3);
		wallAdapter = new WallAppTaskAdapter(this);
		wallGrid.setAdapter(wallAdapter);
		wallGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(DowloadAPPRedBagActivity.this, OwnInstallDetailActivity.class);
				intent.putExtra("wallData", (Serializable) wallAdapter.getItem(position));
				startActivity(intent);
			}
		});
		// The grid loads only when the "wallinit" flag is true and every device check passes: a
		// non-empty Android ID, no emulator, no proxy, no root, no hook and no debugger. If the
		// flag is true but a check fails, the grid stays visible with no data. If the flag is
		// false, the grid is hidden.
		if (helper.getBoolean("wallinit", false)) {
			if (!TextUtils.isEmpty(DeviceUtils.getAndroidId(context))&&!WallGuard.isEmulator()&&!WallGuard.isProxySet(this)&&!WallGuard.isRooted()&&!WallGuard.isHooked()&&!WallGuard.isDebugged()) {
				loadWallAds();
			}

		} else {
			wallGrid.setVisibility(View.GONE);
		}
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.eric.complete_task");
		// From API 33, RECEIVER_NOT_EXPORTED is passed, so broadcasts from other apps do not reach
		// this receiver. Older versions register without the flag.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(wallReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(wallReceiver, intentFilter);
		}

	}

	private void loadWallAds() {
		EricWallManager.getInstance(this).loadAdList(1, 20, new WallDataCallBack() {
			@Override
			public void loadSuccess(List<WallDataBean> list) {
				// A null or empty list hides the grid, as do both error callbacks, which also
				// toast the SDK message.
				if (list != null && list.size() > 0) {
					wallAdapter.setData(list);
				} else {
					wallGrid.setVisibility(View.GONE);
				}
			}

			@Override
			public void loadError(String message) {
				ToastUtils.showToastAsShort(DowloadAPPRedBagActivity.this, message);
				wallGrid.setVisibility(View.GONE);
			}

			@Override
			public void loadFail(String message) {
				ToastUtils.showToastAsShort(DowloadAPPRedBagActivity.this, message);
				wallGrid.setVisibility(View.GONE);
			}
		});
	}

	BroadcastReceiver wallReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Parses "task_id" to an int; a non-numeric value throws NumberFormatException. The
			// Integer is unboxed, so the comparison is by value, and if several items match, the
			// last one is removed.
			String taskId = intent.getExtras().getString("task_id");
			List<WallDataBean> data = wallAdapter.getItems();
			WallDataBean currentData = null;
			for (WallDataBean wallData : data) {
				if (wallData.getTaskID() == Integer.valueOf(taskId)) {
					currentData = wallData;
				}
			}
			// When no item matched, currentData is null and remove(null) leaves a list of non-null
			// items unchanged.
			data.remove(currentData);
			wallAdapter.notifyDataSetChanged();
			// Once the last task is removed, the grid is hidden and the scroll view jumps back to
			// the top.
			if (data == null || data.size() <= 0) {
				wallGrid.setVisibility(View.GONE);
				scrollContainer.scrollTo(0, 0);
			}
		}
	};

	/*
	 * Builds the header row of step icons (download, use, reward) with their labels.
	 */
	private View buildHeaderView(int d, int w1, int w2, int hHead) {
		// The root uses AbsListView.LayoutParams with the fixed height hHead, the params type a
		// list view needs for its header rows.
		LinearLayout head = new LinearLayout(this);
		head.setBackgroundColor(Color.WHITE);
		head.setGravity(Gravity.CENTER_HORIZONTAL);
		head.setId(101);
		head.setOrientation(LinearLayout.VERTICAL);
		head.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, hHead));
		// The first row holds three w1×w2 icons separated by 17 px spacers. The second row holds
		// w1-wide labels separated by 17 px arrows, so each label lines up under its icon.
		LinearLayout imgLinear = new LinearLayout(this);
		// The top padding is d/2, which is 5 px for d = 10; the label row below uses d/4, which
		// truncates to 2 px.
		imgLinear.setPadding(0, d / 2, 0, 0);
		imgLinear.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		imgLinear.setGravity(Gravity.CENTER_HORIZONTAL);
		ImageView imgView = new ImageView(this);
		imgView.setLayoutParams(new LinearLayout.LayoutParams(w1,
				w2));
		imgView.setImageResource(R.mipmap.icon_appdownload);

		imgLinear.addView(imgView);
		View temp = new View(this);
		temp.setLayoutParams(new LinearLayout.LayoutParams(17,
				LinearLayout.LayoutParams.MATCH_PARENT));
		imgLinear.addView(temp);

		imgView = new ImageView(this);
		imgView.setLayoutParams(new LinearLayout.LayoutParams(w1,
				w2));
		imgView.setImageResource(R.mipmap.icon_appuse);
		imgLinear.addView(imgView);
		temp = new View(this);
		temp.setLayoutParams(new LinearLayout.LayoutParams(17,
				LinearLayout.LayoutParams.MATCH_PARENT));
		imgLinear.addView(temp);
		imgView = new ImageView(this);
		imgView.setLayoutParams(new LinearLayout.LayoutParams(w1,
				w2));
		imgView.setImageResource(R.mipmap.icon_appgetpoint);
		imgLinear.addView(imgView);
		head.addView(imgLinear);
		imgLinear = new LinearLayout(this);
		imgLinear.setPadding(0, d / 4, 0, 0);
		imgLinear.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		imgLinear.setGravity(Gravity.CENTER_HORIZONTAL);
		TextView t = new TextView(this);
		t.setGravity(Gravity.CENTER);
		t.setLayoutParams(new LinearLayout.LayoutParams(w1,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		t.setText("下载应用");
		t.setTextColor(0xffB0BABC);
		t.setTextSize(13);
		imgLinear.addView(t);

		imgView = new ImageView(this);
		imgView.setLayoutParams(new LinearLayout.LayoutParams(17,
				LinearLayout.LayoutParams.MATCH_PARENT));
		imgView.setImageResource(R.mipmap.icon_apparrow);
		imgLinear.addView(imgView);

		t = new TextView(this);
		t.setGravity(Gravity.CENTER);
		t.setLayoutParams(new LinearLayout.LayoutParams(w1,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		t.setText("体验应用");
		t.setTextColor(0xffB0BABC);
		t.setTextSize(13);
		imgLinear.addView(t);

		imgView = new ImageView(this);
		imgView.setLayoutParams(new LinearLayout.LayoutParams(17,
				LinearLayout.LayoutParams.MATCH_PARENT));
		imgView.setImageResource(R.mipmap.icon_apparrow);
		imgLinear.addView(imgView);

		t = new TextView(this);
		t.setGravity(Gravity.CENTER);
		t.setLayoutParams(new LinearLayout.LayoutParams(w1,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		t.setText("获得红包");
		t.setTextColor(0xffB0BABC);
		t.setTextSize(13);
		imgLinear.addView(t);
		head.addView(imgLinear);
		return head;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The share SDK gets the result only when data is non-null, and any exception it throws is
		// caught and ignored.
		if (data != null) {
			try {
				UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
			} catch (Exception shareError) {

			}
		}
		// Request code 34 with result 1 opens the first OffwallView task, if there is one, before
		// the result is also forwarded to OffwallView below.
		if (requestCode == 34 && resultCode == 1) {
			if (offwallView.tasks != null && offwallView.tasks.size() > 0) {
				offwallView.onItemClick(0);
			}
		}
		if (offwallView != null) {
			offwallView.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops a pending 152 so the handler does not touch the scroll view or spinner after
		// destroy.
		progressHandler.removeMessages(152);
		if (offwallView != null) {
			offwallView.destoy();
		}
		if (wallReceiver != null) {
			unregisterReceiver(wallReceiver);
		}
		// Releases the EricWallManager wall that initWall set up with loadingWallInit.
		EricWallManager.getInstance(context).destroyWall();
	}

	/**
	 * Turns on three OffwallView channels (Dianle, Weijia, Mijifen) and turns off the other three
	 * named here.
	 */
	public void configureAdChannels() {
		offwallView.setLoadDuomeng(false);
		offwallView.setLoadDianle(true);
		offwallView.setLoadYoumi(false);
		offwallView.setLoadBaidu(false);
		offwallView.setLoadWeijia(true);
		offwallView.setLoadMijifen(true);

	}

	private Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			// Messages 1 and 2 are accepted and ignored. Only 152 ends the loading state by
			// scrolling to the top, hiding progressLayout and stopping the spin animation.
			switch (message.what) {
			case 1:
			case 2:
				break;
			case 152:
				scrollContainer.scrollTo(0, 0);
				progressLayout.setVisibility(View.GONE);
				progressImage.clearAnimation();
				break;
			}
		}
	};
}
