/*
 * Shows the detail screen for one offer task and runs its download. The task is a WallDataBean
 * passed in the intent extras, and initView also loads a font. bindData and buildTaskPanel both
 * read wallData and typeface, so initView must run before initData. initData inflates the layout,
 * registers a receiver that closes the screen on a task-complete broadcast, adds a task panel
 * built in code, and fills the views. The download button hands the task to the EricWallManager
 * singleton, whose progress callbacks widen the button into a progress bar. onDestroy cancels the
 * download and removes both install receivers.
 */
package com.ba.torrotec.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ba.torrotec.R;
import com.ba.torrotec.base.BaseActivity;
import com.ba.torrotec.util.AppUtils;
import com.ba.torrotec.util.PointFormatter;
import com.vellator.jh.wall.util.DisplayUtil;
import com.vellator.jh.wall.util.DrawableUtil;
import com.telvitix.ericwall.EricWallManager;
import com.telvitix.ericwall.bean.PictureBean;
import com.telvitix.ericwall.bean.WallDataBean;
import com.telvitix.ericwall.listener.AdCallBack;
import com.telvitix.ericwall.utils.LogUtil;
import com.telvitix.ericwall.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.InputStream;
import java.util.List;

public class OwnInstallDetailActivity extends BaseActivity {

	/**
	 * The task shown on this screen, set once in initView; bindData, buildTaskPanel and the
	 * download button all read it.
	 */
	private WallDataBean wallData;
	ImageView appIcon;
	TextView appName;
	TextView appSize;
	TextView totalPoint;

	ImageView screenshotOne;
	ImageView screenshotTwo;

	TextView taskDescription;
	/**
	 * Loaded from assets/fonts/impact.ttf and applied to the total-point text and the three step
	 * labels of the task panel.
	 */
	private Typeface typeface;

	private TextView progressText;
	TextView downloadButton;
	/**
	 * Closes the screen whenever a broadcast with the action registered in initData arrives;
	 * unregistered in onDestroy.
	 */
	BroadcastReceiver installReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			finish();
		}
	};

	@Override
	protected void initView() {
		// The sender must put a Serializable WallDataBean in the extras under the key "wallData".
		wallData = (WallDataBean) getIntent().getExtras().getSerializable("wallData");
		typeface = Typeface.createFromAsset(context.getAssets(), "fonts/impact.ttf");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the manager's current download and removes the install receiver that
		// initInstallRecicer set up in initData.
		EricWallManager.getInstance(context).cancelDownload();
		EricWallManager.getInstance(context).unRegisterInstallReciver();
		if (installReceiver != null) {
			// Pairs with registerReceiver in initData; Android throws IllegalArgumentException
			// when unregistering a receiver that was never registered.
			unregisterReceiver(installReceiver);
		}
	}

	@Override
	protected void initData() {
		// The layout is inflated here, not in initView, so no findViewById call below may move
		// ahead of this line.
		setContentView(R.layout.activity_own_install_detail);
		IntentFilter filter = new IntentFilter();
		// Any broadcast carrying this action finishes the screen through installReceiver.
		filter.addAction("com.eric.complete_task");
		registerReceiver(installReceiver, filter);
		EricWallManager.getInstance(context).initInstallRecicer();
		appIcon = (ImageView) findViewById(R.id.iv_app_icon);
		screenshotOne = (ImageView) findViewById(R.id.imageView_1);
		screenshotTwo = (ImageView) findViewById(R.id.imageView_2);
		appName = (TextView) findViewById(R.id.tv_app_name);
		appSize = (TextView) findViewById(R.id.tv_app_size);
		taskDescription = (TextView) findViewById(R.id.task_des);

		totalPoint = (TextView) findViewById(R.id.tv_app_total_point);
		downloadButton = (TextView) findViewById(R.id.tv_download);
		progressText = (TextView) findViewById(R.id.tv_progress);

		// The container holds the step panel built in code by buildTaskPanel.
		RelativeLayout continer = (RelativeLayout) findViewById(R.id.rl_continer);
		continer.addView(buildTaskPanel());

		downloadButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Without task data the button only shows a short error toast and starts nothing.
				if (wallData != null) {
					startDownload(wallData);
				} else {
					ToastUtils.showToastAsShort(OwnInstallDetailActivity.this, "应用信息错误，请联系客服");
				}

			}
		});

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		((TextView) findViewById(R.id.tv_title)).setText("应用详情");

		// Runs last because it writes into every view field found above.
		bindData();

	}



	/**
	 * Fills the header views from wallData and picks the action label from the task status.
	 */
	private void bindData() {
		try
		{
			// The thumbnail field is a JSON array of PictureBean, and only its first two pictures
			// are shown. With fewer than two, both screenshot views stay empty. A parse failure is
			// logged, and the icon and text below are still filled.
			List<PictureBean> bean = JSON.parseArray(wallData.getTaskHumbnail(), PictureBean.class);
			if (bean == null || bean.size() < 2) {
			} else {
				ImageLoader.getInstance().displayImage(bean.get(0).getPic(), screenshotOne);
				ImageLoader.getInstance().displayImage(bean.get(1).getPic(), screenshotTwo);
			}
		} catch (Exception e) {
			LogUtil.e("图片解析出错");
		}


		ImageLoader.getInstance().displayImage(wallData.getTaskIcon(), appIcon);

		appName.setText(wallData.getTaskName());
		// The size is shown with an "M" suffix appended directly to the stored value.
		appSize.setText(wallData.getTaskSize() + "M");

		taskDescription.setText(wallData.getTaskDescription());

		totalPoint.setTypeface(typeface);
		// The (int) cast drops any fraction before formatting, so 150.9 points is shown as "+"
		// followed by the formatted 150.
		totalPoint.setText("+" + PointFormatter.format(((int) wallData.getTaskTotalPoint())));

		// Statuses 1 and 3 get the download label, 2 and 5 the install label, and 4 and 6 the
		// continue label. Any other value leaves the label from the layout.
		switch (wallData.getTaskStatus()) {
			case 1:
				progressText.setText("下载");
				break;
			case 2:
				progressText.setText("安装");
				break;
			case 5:
				progressText.setText("安装");
				break;
			case 3:
				progressText.setText("下载");
				break;
			case 4:
				progressText.setText("继续体验");
				break;
			case 6:
				progressText.setText("继续体验");
				break;
		}
	}

	/**
	 * The next percent the progress callback will redraw. It resets to 0 on success or error, so a
	 * later download redraws again from 0.
	 */
	int lastProgress = 0;

	private void startDownload(WallDataBean taskBean) {
		EricWallManager.getInstance(this).startTask(taskBean, new AdCallBack() {
			@Override
			public void downloadSuccess() {
				Toast.makeText(context, "下载成功", Toast.LENGTH_SHORT).show();
				lastProgress = 0;
			}

			@Override
			public void inProgress(float progress, Long total) {

				// The fraction is truncated to a whole percent, so 0.257 gives 25.
				int p = ((int) (progress * 100));
				LogUtil.e("p===========" + p);

				// Redraws only when p reaches the expected percent, then expects the next one. Each
				// percent is drawn at most once however many callbacks repeat it.
				if (p >= lastProgress) {
					updateProgress(p);
					lastProgress = p + 1;
				}
			}

			@Override
			public void error(String error) {
				ToastUtils.showToastAsShort(OwnInstallDetailActivity.this, error);
				lastProgress = 0;
			}

		});

	}

	/**
	 * Sets the download button's width to the progress share of the screen width minus 20dp. For a
	 * 1080px screen at 3x density, 20dp is 60px, so 50% gives (1080-60)*50/100 = 510px.
	 * Multiplying before dividing keeps integer precision. Replacing the LayoutParams drops any
	 * rules or margins the button had from the XML layout.
	 */
	public void updateProgress(int progress) {
		// Width of the download bar for the current progress
		int transformRight = (DisplayUtil.getScreenWidth(this) - DisplayUtil.dip2px(this, 20)) * progress / 100;
		float t = ((float) transformRight);

		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams((int) t, RelativeLayout.LayoutParams.WRAP_CONTENT);
		downloadButton.setLayoutParams(rlp);
		// At 100 or above the label switches to install; below that it reads the download word
		// plus the percent, with "%%" giving a literal percent sign.
		if (progress >= 100) {
			progressText.setText("安装");
		} else {
			progressText.setText(String.format("下载%s%%", progress));
		}
	}


	/**
	 * Builds a white vertical panel in code. It holds a heading and then three steps, each drawn
	 * as a 26dp badge, a label and grey connector lines. The first step shows a red badge, the
	 * first-install points and the step tip. The second and third steps show grey lock badges with
	 * next-day points and other points. The outer layout spans the device width.
	 */
	public View buildTaskPanel() {
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setLayoutParams(new RelativeLayout.LayoutParams(((int) AppUtils.getDeviceWidth(context)), RelativeLayout.LayoutParams.WRAP_CONTENT));

		LinearLayout linearLayo3 = new LinearLayout(context);
		linearLayo3.setPadding(DisplayUtil.dip2px(context, 10), 0, DisplayUtil.dip2px(context, 10), DisplayUtil.dip2px(context, 10));
		linearLayo3.setBackgroundColor(Color.WHITE);
		linearLayout.addView(linearLayo3);

		linearLayo3.setOrientation(LinearLayout.VERTICAL);

		TextView textView = new TextView(context);
		linearLayo3.addView(textView);
		// The heading is a fixed 70.5dp by 24dp box with centred grey text.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtil.dip2px(context, 70.5f), DisplayUtil.dip2px(context, 24));
		layoutParams.topMargin = DisplayUtil.dip2px(context, 10);
		layoutParams.bottomMargin = DisplayUtil.dip2px(context, 10);
		textView.setLayoutParams(layoutParams);
		textView.setText("任务说明");
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(0xff666666);
		textView.setTextSize(14);

		// 第一个line 第一次激活
		LinearLayout linearLayo1 = new LinearLayout(context);
		linearLayo1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context, 26)));
		linearLayo1.setGravity(Gravity.CENTER_VERTICAL);
		linearLayo3.addView(linearLayo1);

		View viewFistLabelTag = new View(context);
		// This 26dp square with a 20dp left margin is reused by both lock badges below, so all
		// three badges line up.
		LinearLayout.LayoutParams layoutParamsView = new LinearLayout.LayoutParams(DisplayUtil.dip2px(context, 26), DisplayUtil.dip2px(context, 26));
		layoutParamsView.leftMargin = DisplayUtil.dip2px(context, 20);

		// A rounded square with a red border marks the first step as the active one.
		viewFistLabelTag.setBackgroundDrawable(DrawableUtil.getRoundRectDrawable(context, Color.WHITE, 4, Color.parseColor("#d94747")));

		viewFistLabelTag.setLayoutParams(layoutParamsView);
		linearLayo1.addView(viewFistLabelTag);

		TextView txtFirstInstallTip = new TextView(context);

		txtFirstInstallTip.setTypeface(typeface);
		txtFirstInstallTip.setId(91);
		txtFirstInstallTip.setTextColor(0xff262422);
		txtFirstInstallTip.setText("首次安装注册 ");
		txtFirstInstallTip.setTextSize(15);
		txtFirstInstallTip.setPadding(DisplayUtil.dip2px(context, 10), 0, 0, 0);
		linearLayo1.addView(txtFirstInstallTip);

		// The span colours only the appended "+points" red, while the label before it keeps its
		// dark colour.
		SpannableString firstInstallMoneySp = new SpannableString("+" + PointFormatter.format((int) wallData.getFirstInstallPoint()));
		firstInstallMoneySp.setSpan(new ForegroundColorSpan(Color.parseColor("#d94747")), 0, firstInstallMoneySp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		txtFirstInstallTip.append(firstInstallMoneySp);

		LinearLayout linearLayo2 = new LinearLayout(context);
		linearLayo2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		View viewLabelTag2 = new View(context);
		// A 4dp vertical line with a 31dp left margin sits under the centre of the badge: 20dp
		// margin plus 13dp half-badge minus 2dp half-line gives 31.
		LinearLayout.LayoutParams layoutParamsView2 = new LinearLayout.LayoutParams(DisplayUtil.dip2px(context, 4), LinearLayout.LayoutParams.MATCH_PARENT);
		layoutParamsView2.leftMargin = DisplayUtil.dip2px(context, 31);
		viewLabelTag2.setLayoutParams(layoutParamsView2);
		// The 30dp minimum height keeps the connector visible even when the step tip is short or
		// empty.
		viewLabelTag2.setMinimumHeight(DisplayUtil.dip2px(context, 30));
		viewLabelTag2.setBackgroundColor(0xffa0a0a0);
		linearLayo2.addView(viewLabelTag2);
		linearLayo3.addView(linearLayo2);

		TextView txtFirstInstallValue = new TextView(context);
		txtFirstInstallValue.setPadding(DisplayUtil.dip2px(context, 20), DisplayUtil.dip2px(context, 4), DisplayUtil.dip2px(context, 10), DisplayUtil.dip2px(context, 10));
		txtFirstInstallValue.setId(92);
		txtFirstInstallValue.setTextColor(Color.parseColor("#d94747"));
		txtFirstInstallValue.setTextSize(15);
		linearLayo2.addView(txtFirstInstallValue);
		// The step tip from the task data sits to the right of the connector line.
		txtFirstInstallValue.setText(wallData.getTaskStepTip());
		// 解锁第二个任务
		LinearLayout linearLayoutSecond = new LinearLayout(context);
		linearLayoutSecond.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context, 26)));
		linearLayoutSecond.setGravity(Gravity.CENTER_VERTICAL);
		linearLayo3.addView(linearLayoutSecond);

		RelativeLayout viewSecondLock = new RelativeLayout(context);
		// Grey-bordered badges mark the later steps as locked.
		viewSecondLock.setBackgroundDrawable(DrawableUtil.getRoundRectDrawable(context, Color.WHITE, 4, 0xFFa0a0a0));
		viewSecondLock.setLayoutParams(layoutParamsView);
		ImageView imageViewSuoSecond = new ImageView(context);
		// An 11dp lock icon centred in the badge; the third badge reuses these params.
		RelativeLayout.LayoutParams layoutParamsViewSecondLock = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(context, 11), DisplayUtil.dip2px(context, 11));
		layoutParamsViewSecondLock.addRule(RelativeLayout.CENTER_IN_PARENT);
		imageViewSuoSecond.setLayoutParams(layoutParamsViewSecondLock);
		try {
			// Any failure opening or decoding the lock image is ignored, leaving the badge without
			// its icon.
			InputStream is = context.getAssets().open("vellator/suo.png");
			if (is != null) {
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				is.close();
				if (bitmap != null) {
					imageViewSuoSecond.setImageBitmap(bitmap);
				}
			}
		} catch (Exception e) {
		}
		viewSecondLock.addView(imageViewSuoSecond);
		linearLayoutSecond.addView(viewSecondLock);
		TextView txtEday = new TextView(context);

		txtEday.setTypeface(typeface);

		txtEday.setTextColor(0xffa0a0a0);
		txtEday.setId(93);
		// The second step shows the sign-in points, truncated to int before formatting.
		txtEday.setText("明天再次使用 +" + PointFormatter.format((int) wallData.getFirstSignPoint()));
		txtEday.setTextSize(15);
		txtEday.setPadding(DisplayUtil.dip2px(context, 10), 0, 0, 0);
		linearLayoutSecond.addView(txtEday);
		LinearLayout linearSecondLow = new LinearLayout(context);
		linearSecondLow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		View viewSecondColor = new View(context);
		LinearLayout.LayoutParams layoutParamsCOLORSecond = new LinearLayout.LayoutParams(DisplayUtil.dip2px(context, 4), LinearLayout.LayoutParams.MATCH_PARENT);
		layoutParamsCOLORSecond.leftMargin = DisplayUtil.dip2px(context, 31);
		viewSecondColor.setLayoutParams(layoutParamsCOLORSecond);
		// This connector is shorter (20dp minimum) because no tip text follows the second step.
		viewSecondColor.setMinimumHeight(DisplayUtil.dip2px(context, 20));
		viewSecondColor.setBackgroundColor(0xffa0a0a0);
		linearSecondLow.addView(viewSecondColor);
		linearLayo3.addView(linearSecondLow);

		// 第三步
		LinearLayout linearLayoutThird = new LinearLayout(context);
		linearLayoutThird.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context, 26)));
		linearLayoutThird.setGravity(Gravity.CENTER_VERTICAL);
		linearLayo3.addView(linearLayoutThird);

		RelativeLayout viewThirdLock = new RelativeLayout(context);
		viewThirdLock.setBackgroundDrawable(DrawableUtil.getRoundRectDrawable(context, Color.WHITE, 4, 0xFFa0a0a0));
		viewThirdLock.setLayoutParams(layoutParamsView);
		linearLayoutThird.addView(viewThirdLock);

		ImageView imageViewSuoThird = new ImageView(context);
		imageViewSuoThird.setLayoutParams(layoutParamsViewSecondLock);
		try {
			InputStream is1 = context.getAssets().open("vellator/suo.png");
			if (is1 != null) {
				Bitmap bitmap1 = BitmapFactory.decodeStream(is1);
				is1.close();
				if (bitmap1 != null) {
					imageViewSuoThird.setImageBitmap(bitmap1);
				}
			}
		} catch (Exception e) {

		}
		viewThirdLock.addView(imageViewSuoThird);

		TextView txtMoreTask = new TextView(context);

		txtMoreTask.setTypeface(typeface);

		txtMoreTask.setTextColor(0xffa0a0a0);
		txtMoreTask.setId(94);
		// The third step shows the remaining points, truncated to int before formatting.
		txtMoreTask.setText("更多任务 +" + PointFormatter.format((int) wallData.getOtherPoint()));
		txtMoreTask.setTextSize(15);
		txtMoreTask.setPadding(DisplayUtil.dip2px(context, 10), 0, 0, 0);
		linearLayoutThird.addView(txtMoreTask);

		// Returns the outer layout that wraps the white panel; initData adds it to the container.
		return linearLayout;

	}

}
