/*
 * Builds in code a dialog that asks the user to turn on an accessibility feature, with step text
 * that names the host app. Both constructors store the screen size in screenW and screenH and make
 * the window background transparent. The one-argument constructor also sets the window type, drops
 * the title bar and stops touches outside the window from cancelling it. setView must be called
 * before show, because it builds the layout and sizes the window. The layout is a transparent area
 * above a white content column, and tapping that area or the close icon dismisses the dialog.
 */
package com.vellator.jh.wall.ui.ext.view;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lb.lbsdkwall.util.ColorUtil2;
import com.lb.lbsdkwall.util.DisplayUtil2;
import com.lb.lbsdkwall.util.Logger;

import java.io.IOException;
import java.io.InputStream;

/**
 * 提示开启辅助功能的对话框
 */
public class CustomDialog extends Dialog {
	/** 上下文对象 */
	Context mContext;

	/**
	 * Read once in the constructor and used by setView to size the window.
	 */
	int screenW;
	int screenH;
 
	public CustomDialog(Context context) {
		super(context);
		this.mContext = context;
		screenW = mContext.getResources().getDisplayMetrics().widthPixels;
		screenH = mContext.getResources().getDisplayMetrics().heightPixels;
		
		// The window type depends on the API level: TYPE_SYSTEM_ALERT below 19, TYPE_TOAST from 19
		// up.
		if (android.os.Build.VERSION.SDK_INT < 19) {
			getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		} else {
			getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
		}
		// requestFeature has to run before any content is set, so it stays here ahead of the
		// setContentView call in setView.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		// Outside touches do nothing, so the dialog closes through the top area, the close icon or
		// the default back-key cancel.
		setCanceledOnTouchOutside(false);
	}

	/**
	 * This sets no window type or title feature.
	 */
	public CustomDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
		screenW = mContext.getResources().getDisplayMetrics().widthPixels;
		screenH = mContext.getResources().getDisplayMetrics().heightPixels;
		// Outside-touch cancelling keeps Dialog's default here.
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	}

	/**
	 * Only delegates to Dialog and does not build content. Without an earlier setView call the
	 * dialog shows no layout.
	 */
	@Override
	public void show() {
		super.show();
	}

	public void setView() {
		RelativeLayout rl = new RelativeLayout(mContext);
		rl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// add 透明的背景view 占据内容区上方，点击关闭
		View topView = new View(mContext);
		rl.addView(topView);
		RelativeLayout.LayoutParams relaParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Id 11 matches the id given to numLin below. RelativeLayout resolves the rule at layout
		// time, so the later setId still works, but both values must change together.
		relaParam.addRule(RelativeLayout.ABOVE, 11);
		topView.setLayoutParams(relaParam);
		topView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// add 底部内容区
		LinearLayout numLin = new LinearLayout(mContext);
		int numId = 11;
		numLin.setId(numId);
		relaParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		relaParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		numLin.setLayoutParams(relaParam);
		numLin.setBackgroundColor(0xffffffff);
		numLin.setOrientation(LinearLayout.VERTICAL);
		// Adds 30dp of white space above the title row and below the step text.
		numLin.setPadding(0, DisplayUtil2.dip2px(mContext, 30), 0, DisplayUtil2.dip2px(mContext, 30));
		rl.addView(numLin);
		{
			// add 标题栏
			RelativeLayout titleRl = new RelativeLayout(mContext);
			LinearLayout.LayoutParams linParam1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil2.dip2px(mContext, 50));
			titleRl.setLayoutParams(linParam1);
			numLin.addView(titleRl);
			{
				// title text
				TextView titleTv = new TextView(mContext);
				relaParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				relaParam.addRule(RelativeLayout.CENTER_IN_PARENT);
				titleTv.setLayoutParams(relaParam);
				titleTv.setText("需开启辅助功能");
				titleTv.setTextColor(0xff555555);
				titleTv.setTextSize(19);
				titleRl.addView(titleTv);

				// 关闭按钮
				ImageView numImg1 = new ImageView(mContext);
				int imgWh = 40;
				// Makes the close button a 40dp square at the right, vertically centred in the
				// 50dp title row.
				relaParam = new RelativeLayout.LayoutParams(DisplayUtil2.dip2px(mContext, imgWh), DisplayUtil2.dip2px(mContext, imgWh));
				relaParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				relaParam.addRule(RelativeLayout.CENTER_VERTICAL);
				numImg1.setLayoutParams(relaParam);
				int img1Id = 7;
				numImg1.setId(img1Id);
				numImg1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
				// 从 assets 加载关闭图标，打开失败时改用备用图片
				InputStream is = null;
				try {
					Logger.log("create cache");

					is = mContext.getAssets().open("vellator/icon_close_taskapp0.png");
					if (is != null) {
						Bitmap rightArrowBmp = BitmapFactory.decodeStream(is);
						if (rightArrowBmp != null) {
							numImg1.setImageBitmap(rightArrowBmp);
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
					try {
						is = mContext.getAssets().open("vellator/icon_close_taskapp.png");
						if (is != null) {
							Bitmap rightArrowBmp = BitmapFactory.decodeStream(is);
							if (rightArrowBmp != null) {
								numImg1.setImageBitmap(rightArrowBmp);
							}
						}
					} catch (Exception ex) {
					}
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				titleRl.addView(numImg1);
			}

			// add 说明文字
			TextView numTv2 = new TextView(mContext);
			numTv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			int svVal = DisplayUtil2.dip2px(mContext, 25);
			int topVal = DisplayUtil2.dip2px(mContext, 10);
			numTv2.setPadding(svVal, topVal, 0, 0);
			numTv2.setTextColor(ColorUtil2.getColor("#555555"));
			linParam1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			numTv2.setLayoutParams(linParam1);
			numTv2.setText("开启辅助功能后，可帮你快速安装应用：");
			numLin.addView(numTv2);

			// add 操作步骤说明
			String app_name = "";
			try {
				PackageManager pm = mContext.getPackageManager();
				if (pm != null) {
					app_name = pm.getPackageInfo(mContext.getPackageName(), 0).applicationInfo.loadLabel(pm).toString();
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			TextView numTv3 = new TextView(mContext);
			numTv3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			svVal = DisplayUtil2.dip2px(mContext, 25);
			topVal = DisplayUtil2.dip2px(mContext, 12);
			numTv3.setPadding(svVal, topVal, 0, 0);
			numTv3.setTextColor(ColorUtil2.getColor("#555555"));
			linParam1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			numTv3.setLayoutParams(linParam1);
			// Adds 8dp of extra spacing between the two step lines.
			numTv3.setLineSpacing(DisplayUtil2.dip2px(mContext, 8), 1f);

			numTv3.setText("1、在上方列表中找到“" + app_name + "”\n2、点击进入并开启辅助功能");
			numLin.addView(numTv3);
		}

		this.setContentView(rl);

		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = screenW;
		// Width is the full screen, and height is the screen height minus 25dp as converted by
		// dip2px. For example, with screenH 1920 and a conversion of 75px, the height is 1845. The
		// bottom-aligned content sits at the foot of this window.
		params.height = screenH - DisplayUtil2.dip2px(mContext, 25);
		getWindow().setAttributes(params);
	}
}
