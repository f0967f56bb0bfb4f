/*
 * Shows the details of one offer-wall task that arrives as a Serializable intent extra, and lets
 * the user start it through EricWallManager. The header views from the XML layout are filled by
 * bindData, and getView builds a timeline of reward steps in code. Download progress comes back
 * through an AdCallBack and is shown by widening the download view in updateProgress. initData
 * registers a finish broadcast receiver and the manager's install receiver; onDestroy cancels any
 * download and unregisters both. The fields wallData, typeface and progressCounter are shared by
 * these methods.
 */
package com.ba.torrotec.Activity.wall;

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
import android.text.TextUtils;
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
import com.vellator.jh.wall.util.DisplayUtil;
import com.vellator.jh.wall.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvitix.ericwall.EricWallManager;
import com.telvitix.ericwall.bean.PictureBean;
import com.telvitix.ericwall.bean.WallDataBean;
import com.telvitix.ericwall.listener.AdCallBack;
import com.telvitix.ericwall.utils.LogUtil;
import com.telvitix.ericwall.utils.ToastUtils;

import java.io.InputStream;
import java.util.List;

public class OwnInstallDetailActivity  extends BaseActivity{
	/**
	 * Task being shown, read in initView from the "wallData" extra; while it is null, getView and
	 * bindData are skipped and only error toasts are shown.
	 */
	private WallDataBean wallData;
	/**
	 * Impact font from the assets, applied to the reward amount and to three timeline rows.
	 */
	private Typeface typeface;
	    /**
	     * Closes this screen when the "com.eric.complete_task" broadcast arrives. It is registered
	     * in initData and unregistered in onDestroy.
	     */
	    BroadcastReceiver finishReceiver = new BroadcastReceiver(){

	        @Override
	        public void onReceive(Context context, Intent intent) {
	             finish();
	        }
	    };
	// next download percentage at which the progress bar is redrawn
	int progressCounter=0;
	@Override
	protected void initView() {
		Intent intent=getIntent();
		// The cast assumes the extra under "wallData" is a WallDataBean.
		wallData = (WallDataBean) intent.getExtras().getSerializable("wallData");
		typeface = Typeface.createFromAsset(context.getAssets(),"fonts/impact.ttf");
		
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops any running download and releases the install receiver that initData set up, so
		// neither outlives the screen.
		EricWallManager.getInstance(context).cancelDownload();
		EricWallManager.getInstance(context).unRegisterInstallReciver();
		if(finishReceiver!=null)
		unregisterReceiver(finishReceiver);
	}

	ImageView appIconView,screenshotView1,screenshotView2;
	TextView appNameView,appSizeView,taskDescView,pointView,downloadView;
	private TextView progressText;

	@Override
	protected void initData() {
    	setContentView(R.layout.activity_own_install_detail);
    	// Paired with unregisterReceiver in onDestroy; the install receiver set up on the next
    	// line is paired with unRegisterInstallReciver there.
    	registerReceiver(finishReceiver, new IntentFilter("com.eric.complete_task"));
		EricWallManager.getInstance(context).initInstallRecicer();
		appIconView=(ImageView) findViewById(R.id.iv_app_icon);
		screenshotView1=(ImageView) findViewById(R.id.imageView_1);
		screenshotView2=(ImageView) findViewById(R.id.imageView_2);
		appNameView=(TextView) findViewById(R.id.tv_app_name);
		appSizeView=(TextView) findViewById(R.id.tv_app_size);
		taskDescView=(TextView) findViewById(R.id.task_des);
		pointView=(TextView) findViewById(R.id.tv_app_total_point);
		downloadView=(TextView) findViewById(R.id.tv_download);
		progressText=(TextView) findViewById(R.id.tv_progress);
		RelativeLayout rl_continer=(RelativeLayout) findViewById(R.id.rl_continer);
		// getView reads wallData on nearly every row, so the timeline is added only when the task
		// is present.
		if (wallData!=null) {
			rl_continer.addView(getView());
		}else {
			ToastUtils.showToastAsShort(context, "数据加载错误，请退出APP重新打开");
		}
		downloadView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (wallData!=null) {
					
					startDownload(wallData);
				}else {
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
		((TextView)findViewById(R.id.tv_title)).setText("应用详情");
		// Header fields are filled only when there is data; otherwise the layout's default texts
		// stay.
		if (wallData!=null) {
			bindData();
		}
	}

	/**
	 * Fills the XML header from wallData: two screenshots, icon, name, size with an "M" suffix,
	 * description, total reward and the action label for the task status.
	 */
	private void bindData() {
		try {
			// The thumbnail field holds a JSON array parsed with fastjson; if it has fewer than
			// two entries or fails to parse, the screenshots stay empty and only a log line is
			// written.
			List<PictureBean>  list= JSON.parseArray(wallData.getTaskHumbnail(),PictureBean.class);
			if(list!=null&&list.size()>=2){
				ImageLoader.getInstance().displayImage(list.get(0).getPic(),screenshotView1);
				ImageLoader.getInstance().displayImage(list.get(1).getPic(),screenshotView2);
			}
		} catch (Exception e) {
			LogUtil.e("图片解析出错");
		}
		ImageLoader.getInstance().displayImage(wallData.getTaskIcon(), appIconView);
		appNameView.setText(wallData.getTaskName());
		appSizeView.setText(wallData.getTaskSize()+"M");
		taskDescView.setText(wallData.getTaskDescription());
		pointView.setTypeface(typeface     );
		// The point total is narrowed to int before conversion, so any fraction is dropped.
		pointView.setText("+"+AppUtils.remainPointToYuan((int)wallData.getTaskTotalPoint())+"元");
		// Status 1 or 3 shows "download", 2 or 5 shows "install", 4 or 6 shows "continue trying";
		// any other value leaves the label unchanged.
		switch (wallData.getTaskStatus()) {
			case 1:
			case 3:
				progressText.setText("下载");
				break;
			case 2:
			case 5:
				progressText.setText("安装");
				break;
			case 4:
			case 6:
				progressText.setText("继续体验");
				break;

		}
	}
	/**
	 * Hands the task to EricWallManager; its callbacks drive the progress bar, and both success
	 * and error reset progressCounter so the next attempt redraws from 0%.
	 */
	private void startDownload(final WallDataBean wallDataBean) {
    	EricWallManager.getInstance(this).startTask(wallDataBean, new AdCallBack() {
			
			@Override
			public void downloadSuccess() {
				Toast.makeText(context, "下载成功", Toast.LENGTH_SHORT).show();
				progressCounter=0;
			}
			@Override
			public void inProgress(float progress, Long totalSize) {
				// Throttles redraws to one per whole percent: progress 0.423 gives p=42, which
				// redraws and sets the counter to 43, so a later 0.425 (also 42) is skipped.
				int p=(int) (progress*100);
				LogUtil.e("p==========="+p);
				if(p>=progressCounter){
					updateProgress((int) (progress*100));
					progressCounter=p+1;
				}
				
			}
			@Override
			public void error(String str) {
				ToastUtils.showToastAsShort(OwnInstallDetailActivity.this, str);
				progressCounter=0;
				
			}
		});
	}
	/**
	 * Turns a percentage into the download view's width and label. Because the view gets new
	 * RelativeLayout params holding only width and height, any placement rules set in XML are
	 * dropped.
	 */
	public void updateProgress(int rate) {
		LogUtil.e("-----rate------"+rate);
		// Width runs over the screen minus 20dp; for a 1080 px screen where 20dp is 60 px, rate 50
		// gives (1080-60)*50/100.0 = 510 px.
		float d= (float) ((DisplayUtil.getScreenWidth(this)- DisplayUtil.dip2px(this, 20))*rate/100.0);
		LogUtil.e("-----ww------"+d);
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams((int) d, RelativeLayout.LayoutParams.WRAP_CONTENT);
		downloadView.setLayoutParams(layoutParams);
		// At 100% or more the label switches to "install", the same text bindData uses for status
		// 2 or 5.
		if (rate>=100) {
			progressText.setText("安装");
			
		}else{
			// "%%" prints a literal percent sign, so rate 42 reads "下载42%".
			progressText.setText(String.format("下载%s%%",rate+""));
		}
	}

	
	/**
	 * Builds the task-instruction timeline in code: a title, a red-ringed first-install row, a
	 * grey connector with the step tip, a locked next-day row, another connector and a locked
	 * more-tasks row, all in one white padded column.
	 */
	public View getView() {
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		// The root is as wide as the device and as tall as its content.
		RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(AppUtils.getDeviceWidth(context), RelativeLayout.LayoutParams.WRAP_CONTENT);
		linearLayout.setLayoutParams(rootParams);

		LinearLayout tipContent = new LinearLayout(context);
		tipContent.setPadding(DisplayUtil.dip2px(context, 10), 0, DisplayUtil.dip2px(context, 10), DisplayUtil.dip2px(context, 10));
		tipContent.setBackgroundColor(Color.WHITE);
		linearLayout.addView(tipContent);
		tipContent.setOrientation(LinearLayout.VERTICAL);
		
		
		TextView tvTiTle=new TextView(context);
		tipContent.addView(tvTiTle);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtil.dip2px(context, 70.5f), DisplayUtil.dip2px(context, 24f));
		layoutParams.topMargin = DisplayUtil.dip2px(context, 10f);
		layoutParams.bottomMargin = DisplayUtil.dip2px(context, 10f);
		tvTiTle.setLayoutParams(layoutParams);
		tvTiTle.setText("任务说明");
		tvTiTle.setGravity(Gravity.CENTER);
		tvTiTle.setTextColor(0xff666666);
		tvTiTle.setTextSize(14);

		LinearLayout tipContent2 = new LinearLayout(context);
		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context, 26f));
		tipContent2.setLayoutParams(layoutParams);
		tipContent2.setGravity(Gravity.CENTER_VERTICAL);
		tipContent.addView(tipContent2);
		
		View c= new View(context);
		// This one params object is also given to both locked-circle containers below, so all
		// three circles are 26dp with a 20dp left margin, and changing it changes all three.
		LinearLayout.LayoutParams circleParams = new LinearLayout.LayoutParams(DisplayUtil.dip2px(context, 26), DisplayUtil.dip2px(context, 26));
		circleParams.leftMargin = DisplayUtil.dip2px(context, 20f);
		// Only the first circle uses the red colour of the reward text; the later circles use the
		// grey 0xffa0a0a0 of the connectors.
		c.setBackgroundDrawable(Util.getGradientCircleDrawable(context,Color.WHITE ,4 , Color.parseColor("#d94747")));
		c.setLayoutParams(circleParams);
		tipContent2.addView(c);
		
		TextView tv1 = new TextView(context);
		tv1.setTypeface(typeface);
		tv1.setId(91);
		tv1.setTextColor(0xff262422);
		tv1.setText("首次安装注册"+wallData.getTaskName());
		tv1.setTextSize(15);
		tv1.setPadding(DisplayUtil.dip2px(context, 10f), 0, 0, 0);
		tipContent2.addView(tv1);
		
		if (wallData == null) {
		}
		
		// The first-install reward is appended as a span, so only the amount is red while the task
		// name keeps the dark row colour.
		SpannableString sp = new SpannableString("+"+AppUtils.remainPointToYuan((int)wallData.getFirstInstallPoint())+"元");
		sp.setSpan(new ForegroundColorSpan(Color.parseColor("#d94747")), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv1.append(sp);
		
		LinearLayout tipContent3 = new LinearLayout(context);
		tipContent3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		c = new View(context);
		// A 31dp margin centres the 4dp line under the circles: 20dp margin plus half of 26dp
		// gives 33dp, minus half of 4dp gives 31dp.
		layoutParams = new LinearLayout.LayoutParams(DisplayUtil.dip2px(context, 4), LinearLayout.LayoutParams.MATCH_PARENT);
		layoutParams.leftMargin = DisplayUtil.dip2px(context, 31f);
		c.setLayoutParams(layoutParams);
		c.setMinimumHeight(DisplayUtil.dip2px(context,30f));
		c.setBackgroundColor(0xffa0a0a0);
		tipContent3.addView(c);
		tipContent.addView(tipContent3);

		TextView tv2 = new TextView(context);
		tv2.setPadding(DisplayUtil.dip2px(context, 20f), DisplayUtil.dip2px(context, 4f), DisplayUtil.dip2px(context, 10f), DisplayUtil.dip2px(context, 10f));
		tv2.setId(92);
		tv2.setTextColor(Color.parseColor("#d94747"));
		tv2.setTextSize(15);
		tipContent3.addView(tv2);
			// The step tip shows in red beside the connector and sets that row's height.
			tv2.setText(wallData.getTaskStepTip());
		
		
		
		LinearLayout tipContent4 = new LinearLayout(context);
		tipContent4.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		tipContent4.setGravity(Gravity.CENTER_VERTICAL);
		tipContent.addView(tipContent4);
		
		RelativeLayout relativeLayout = new RelativeLayout(context);
		relativeLayout.setBackgroundDrawable(Util.getGradientCircleDrawable(context, Color.WHITE, 4, 0xffa0a0a0));
		relativeLayout.setLayoutParams(circleParams);

		ImageView sugImage = new ImageView(context);
		// Lock icon is 11dp, centred in its 26dp circle; this params object is shared by both lock
		// images.
		RelativeLayout.LayoutParams lockParams = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(context, 11f), DisplayUtil.dip2px(context, 11f));
		lockParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		sugImage.setLayoutParams(lockParams);
		// The lock image is read from the assets; if opening or decoding fails, the exception is
		// ignored and the circle shows as an empty ring.
		try {
			InputStream isd = context.getAssets().open("vellator/suo.png");
			if (isd != null) {
				Bitmap bitmap = BitmapFactory.decodeStream(isd);
				isd.close();
				if (bitmap != null)
					sugImage.setImageBitmap(bitmap);
			}
		} catch (Exception e) {
		}
		relativeLayout.addView(sugImage);
		
		tipContent4.addView(relativeLayout);
		
		TextView tv3 = new TextView(context);
		tv3.setTypeface(typeface);
		tv3.setTextColor(0xff262422);
		tv3.setId(93);
		tv3.setEllipsize(TextUtils.TruncateAt.END);
		// The next-day reward text is limited to two lines and ends with an ellipsis if longer.
		tv3.setMaxLines(2);
		tv3.setText("明天再次使用 +"+AppUtils.remainPointToYuan((int)wallData.getFirstSignPoint())+"元");
		tv3.setTextSize(15);
		tv3.setPadding(DisplayUtil.dip2px(context, 10f), 0, 0, 0);
		tipContent4.addView(tv3);
		
		LinearLayout tipContent5 = new LinearLayout(context);
		tipContent5.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		c = new View(context);
		layoutParams = new LinearLayout.LayoutParams(DisplayUtil.dip2px(context, 4), LinearLayout.LayoutParams.MATCH_PARENT);
		layoutParams.leftMargin = DisplayUtil.dip2px(context, 31f);
		c.setLayoutParams(layoutParams);
		// This connector's minimum height is 20dp, shorter than the 30dp one above the step tip.
		c.setMinimumHeight(DisplayUtil.dip2px(context,20f));
		c.setBackgroundColor(0xffa0a0a0);
		tipContent5.addView(c);
		tipContent.addView(tipContent5);
		
		LinearLayout tipContent6 = new LinearLayout(context);
		tipContent6.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context, 26f)));
		tipContent6.setGravity(Gravity.CENTER_VERTICAL);
		tipContent.addView(tipContent6);
		
		relativeLayout = new RelativeLayout(context);
		relativeLayout.setBackgroundDrawable(Util.getGradientCircleDrawable(context, Color.WHITE, 4, 0xffa0a0a0));
		relativeLayout.setLayoutParams(circleParams);
		tipContent6.addView(relativeLayout);
		
		sugImage = new ImageView(context);
		sugImage.setLayoutParams(lockParams);
		try {
			// The lock bitmap is decoded again for the second circle, handled the same way as the
			// first.
			InputStream isd = context.getAssets().open("vellator/suo.png");
			if (isd != null) {
				Bitmap bitmap = BitmapFactory.decodeStream(isd);
				isd.close();
				if (bitmap != null)
					sugImage.setImageBitmap(bitmap);
			}
		} catch (Exception e) {
		}
		relativeLayout.addView(sugImage);
		
		TextView tv4 = new TextView(context);
		tv4.setTypeface(typeface);
		tv4.setTextColor(0xff262422);
		tv4.setId(94);
		// Reward for further tasks, converted the same way as the other point values.
		tv4.setText("更多任务 +"+AppUtils.remainPointToYuan((int)wallData.getOtherPoint())+"元");
		tv4.setTextSize(15);
		tv4.setPadding(DisplayUtil.dip2px(context, 10f), 0, 0, 0);
		tipContent6.addView(tv4);
		return linearLayout;
	}
}
