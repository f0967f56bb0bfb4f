/*
 * Full-screen guide built entirely in code, with no layout resource. A translucent dark backdrop
 * centers a card with this app's icon and label and a switch image on its right. Below it are a
 * line asking the user to turn that label on, an arrow image beside the text, and a button that
 * closes the activity. The label and icon come from PackageManager and the two images are decoded
 * from assets. A failed load is caught and logged, leaving that view empty instead of stopping the
 * layout.
 */
package com.ba.torrotec.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellator.jh.wall.util.Util;
import com.lb.lbsdkwall.util.DisplayUtil2;
import com.lb.lbsdkwall.util.Logger;

import java.io.IOException;
import java.io.InputStream;

public class ActOpenUsageStatsHelp extends Activity {
	/**
	 * Set to this activity in onCreate before showUsageStatsDialog uses it.
	 */
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, which showUsageStatsDialog calls at
		// its very end.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		showUsageStatsDialog();
	}

	public void showUsageStatsDialog() {
		// Card height in pixels, reused as the icon cell width so the cell is square; the icon
		// inside is h minus 16dp, e.g. at density 2 the card is 132px and the icon 100px, leaving
		// 16px on each side.
		int h = DisplayUtil2.dip2px(context, 66);

		LinearLayout layoutALL = new LinearLayout(context);
		layoutALL.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Alpha 0xD0 gives black at about 81% opacity over whatever lies behind the activity.
		layoutALL.setBackgroundColor(0xD0000000);
		layoutALL.setGravity(Gravity.CENTER);
		layoutALL.setOrientation(LinearLayout.VERTICAL);

		//中间白色内容框
		RelativeLayout layoutContent = new RelativeLayout(context);
		layoutContent.setId(11);
		layoutContent.setBackgroundDrawable(Util.getGradientDrawable(context, 2, 0xffffff, 1.8f, Color.WHITE));
		LinearLayout.LayoutParams rl = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
		// 40dp on each side makes the card span the screen width minus 80dp.
		rl.leftMargin = DisplayUtil2.dip2px(context, 40);
		rl.rightMargin = DisplayUtil2.dip2px(context, 40);
		layoutContent.setLayoutParams(rl);
		layoutALL.addView(layoutContent);

		//icon和标题内容框
		LinearLayout layoutC = new LinearLayout(context);
		// Wrap-content width keeps the icon and title at the card's left, leaving room for the
		// switch image aligned to the right edge.
		layoutC.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		layoutC.setGravity(Gravity.CENTER_VERTICAL);
		layoutContent.addView(layoutC);

		//icon
		LinearLayout layoutIcon = new LinearLayout(context);
		layoutIcon.setLayoutParams(new LinearLayout.LayoutParams(h, ViewGroup.LayoutParams.MATCH_PARENT));
		layoutIcon.setGravity(Gravity.CENTER);
		layoutC.addView(layoutIcon);

		ImageView img = new ImageView(context);
		img.setId(1);
		img.setLayoutParams(new LinearLayout.LayoutParams(h - DisplayUtil2.dip2px(context, 16), h - DisplayUtil2.dip2px(context, 16)));
		layoutIcon.addView(img);
		// Stays empty if the lookup fails, so the title and the tip line then show a blank label.
		String labelName = "";

		try {
			PackageManager pm = context.getPackageManager();
			Drawable drawable = null;
			if (pm != null){
				PackageInfo packages = pm.getPackageInfo(context.getPackageName(), 0);
				labelName = packages.applicationInfo.loadLabel(pm).toString();
				// The icon is only loaded when a PackageManager is available; otherwise the
				// ImageView stays empty.
				drawable = packages.applicationInfo.loadIcon(context.getPackageManager());
			}
			if (drawable != null){
				img.setImageDrawable(drawable);
			}
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}


		//标题
		TextView tip = new TextView(context);
		tip.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		tip.setId(2);
		tip.setText(labelName);
		tip.setTextSize(15);
		tip.setTextColor(Color.WHITE);
		layoutC.addView(tip);

		ImageView icOpen = new ImageView(context);
		// A 36x20dp switch image, centered vertically and 12dp in from the card's right edge.
		RelativeLayout.LayoutParams rlHead = new RelativeLayout.LayoutParams(DisplayUtil2.dip2px(context, 36), DisplayUtil2.dip2px(context, 20));
		rlHead.rightMargin = DisplayUtil2.dip2px(context, 12);
		rlHead.addRule(RelativeLayout.CENTER_VERTICAL);
		rlHead.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		icOpen.setLayoutParams(rlHead);
		InputStream abInputStream2 = null;
		try {
			Logger.log("create cache");
			// The path is relative to the assets root; decodeStream returns null for undecodable
			// data, which the check below skips.
			abInputStream2 = context.getAssets().open("vellator/kaiguan.png");
			if (abInputStream2 != null) {
				Bitmap b = BitmapFactory.decodeStream(abInputStream2);
				if (b != null) {
					icOpen.setImageBitmap(b);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The finally block closes the stream whether decoding succeeded or an IOException was
			// thrown.
			if (abInputStream2 != null){
				try {
					abInputStream2.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		layoutContent.addView(icOpen);

		//text
		RelativeLayout tipLayout = new RelativeLayout(context);
		// An 80dp band that holds the tip text and the arrow.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil2.dip2px(context, 80));
		tipLayout.setLayoutParams(lp);
		layoutALL.addView(tipLayout);

		//引导文字
		int iconWidth = (int) (DisplayUtil2.getScreenWidth(context) * 75f / 522f);
		TextView tvTip = new TextView(context);
		// Id 21 lets the arrow be placed RIGHT_OF this text.
		tvTip.setId(21);
		RelativeLayout.LayoutParams ltip = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		ltip.addRule(RelativeLayout.CENTER_IN_PARENT);
		tvTip.setLayoutParams(ltip);
		// Wraps the label in quotes, e.g. label X yields 请开启"X".
		tvTip.setText("请开启"+"\"" + labelName +"\"");
		tvTip.setTextColor(Color.WHITE);
		tvTip.setTextSize(15);
		tvTip.getPaint().setFakeBoldText(true);
		tipLayout.addView(tvTip);

		//箭头
		ImageView arrow = new ImageView(context);
		RelativeLayout.LayoutParams arrowL = new RelativeLayout.LayoutParams((iconWidth), ViewGroup.LayoutParams.MATCH_PARENT);
		arrowL.addRule(RelativeLayout.RIGHT_OF, 21);
		arrowL.leftMargin = DisplayUtil2.dip2px(context, 5);
		arrow.setLayoutParams(arrowL);
		// FIT_START scales the image to fit and anchors it at the top-left of its box, so the
		// arrow sits at the top of the 80dp band.
		arrow.setScaleType(ImageView.ScaleType.FIT_START);
		InputStream arrowInputStream2 = null;
		try {
			Logger.log("create cache");
			arrowInputStream2 = context.getAssets().open("vellator/zhishijiantou.png");
			if (arrowInputStream2 != null) {
				Bitmap b = BitmapFactory.decodeStream(arrowInputStream2);
				if (b != null) {
					arrow.setImageBitmap(b);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (arrowInputStream2 != null){
				try {
					arrowInputStream2.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		tipLayout.addView(arrow);


		TextView tvOk = new TextView(context);
		// The later setTextSize(15) call replaces this 16sp size, since the last call wins.
		tvOk.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tvOk.setGravity(Gravity.CENTER);
		tvOk.setBackgroundDrawable(Util.getGradientDrawable(context, 2, 0, 1.8f, Color.WHITE));
		tvOk.setTextColor(Color.WHITE);
		// A fixed 130x44dp button.
		tvOk.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil2.dip2px(context, 130), DisplayUtil2.dip2px(context, 44)));
		tvOk.setTextSize(15);
		tvOk.setText("知道了");
		tvOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing only ends this guide; nothing here opens a settings screen.
				finish();
			}
		});
		layoutALL.addView(tvOk);
		// The content is set once, after the whole view tree is built.
		setContentView(layoutALL);
	}
}
