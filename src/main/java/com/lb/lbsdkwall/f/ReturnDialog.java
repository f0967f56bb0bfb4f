/*
 * Dialog built entirely in code that shows a reward line and a button labelled with this app's
 * name. setupViews must be called before the dialog is shown, because it installs the content
 * view. Pressing the button tries to force-stop the given package through a reflected
 * ActivityManager method, then starts this app's launch intent, then dismisses; a close icon only
 * dismisses. Button colors come from integers stored through WallSdk's database manager, with
 * built-in defaults when the stored value is 0.
 */
package com.lb.lbsdkwall.f;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lb.lbsdkwall.cache.WallSdk;
import com.lb.lbsdkwall.util.ColorUtil2;
import com.lb.lbsdkwall.util.DisplayUtil2;
import com.lb.lbsdkwall.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

public class ReturnDialog extends Dialog {
	Context mContext;

	public ReturnDialog(Context context) {
		super(context);
		mContext = context;
		// Below KitKat the window is typed TYPE_SYSTEM_ALERT, otherwise TYPE_TOAST.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
			getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		else
			getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
		
		// requestFeature has to run before any content is set, so it stays in the constructor,
		// ahead of setContentView in setupViews.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setCanceledOnTouchOutside(false);
	}

	/**
	 * This constructor sets only the transparent background: no window type, no title removal and
	 * no change to outside-touch cancelling.
	 */
	public ReturnDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

	}

	public void setupViews(String money,String title,final String appPackageName) {

		// All sizes are dp values multiplied by density; for example, 90 * density on a 2.0 screen
		// makes the message area 180 px tall.
		float density = mContext.getResources().getDisplayMetrics().density;
		RelativeLayout view = new RelativeLayout(mContext);

		ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(p);
		{

			LinearLayout linearLayoutForContent = new LinearLayout(mContext);
			LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			GradientDrawable gd = new GradientDrawable();
			gd.setColor(Color.WHITE);
			gd.setCornerRadius(6 * density);
			gd.setStroke((int) (0.8 * density), 0xffd1d3d5);
			linearLayoutForContent.setBackgroundDrawable(gd);

			linearLayoutForContent.setGravity(Gravity.CENTER_VERTICAL);
			linearLayoutForContent.setOrientation(LinearLayout.VERTICAL);
			view.addView(linearLayoutForContent);
			linearLayoutForContent.setLayoutParams(lp);
			{
				TextView tv = new TextView(mContext);
				tv.setId(1000001);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				tv.setTextColor(ColorUtil2.getColor("#000000"));
				LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (90 * density));
				tv.setLayoutParams(tvLp);
				tv.setGravity(Gravity.CENTER);
				// The text is built in order: the fixed prefix, then the styled amount, then the
				// title.
				tv.setText("任务完成，奖励");
				String wards=money;
				// An empty or null amount is shown as "0.0".
				if(TextUtils.isEmpty(wards)){
					wards="0.0";
				}
				SpannableString ss = new SpannableString(wards);
				// The three spans cover the whole amount string: red, bold, and 15 sp converted to
				// pixels by DisplayUtil2.sp2px.
				ss.setSpan(new ForegroundColorSpan(ColorUtil2.getColor("#ff0000")), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ss.setSpan(new StyleSpan(Typeface.BOLD), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ss.setSpan(new AbsoluteSizeSpan(DisplayUtil2.sp2px(mContext, 15)), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv.append(ss);
				tv.append(title);

				linearLayoutForContent.addView(tv);
				LinearLayout lin_line_head = new LinearLayout(mContext);
				lin_line_head.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (0.6 * density)));
				lin_line_head.setBackgroundColor(0xffd7d7d7);
				linearLayoutForContent.addView(lin_line_head);

				LinearLayout lin_continue = new LinearLayout(mContext);
				lin_continue.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// An empty package name skips the stop attempt and goes straight to
						// relaunching this app.
						if(!TextUtils.isEmpty(appPackageName)){
							Logger.log("kill process:" + appPackageName);
							try {
								ActivityManager mActivityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
								String packageName = appPackageName;
								// forceStopPackage(String) is looked up by reflection and invoked
								// on the system ActivityManager. Any exception is only logged, so
								// the relaunch and dismiss still happen.
								Class<?> ActivityManagerNative = Class.forName("android.app.ActivityManager");
								Method forceStopPackage = ActivityManagerNative.getMethod("forceStopPackage", String.class);
								forceStopPackage.invoke(mActivityManager, packageName); // 执行强制关闭（杀进程）
							} catch (Exception e) {
								if(e!=null&&e.getMessage()!=null){
									Logger.log("kill error:"+e.getMessage());
								}
								
							}
						}

						try{
						// The relaunch uses this app's own launch intent. Its failure is caught
						// and logged, so dismiss() on the next step always runs.
						Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());   
				        mContext.startActivity(intent);
				        
						}catch (Exception e) {
							if(e!=null&&e.getMessage()!=null){
								Logger.log("start self error:"+e.getMessage());
							}
							
						}
						dismiss();
					}
				});

				LinearLayout.LayoutParams llpCont = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (40 * density));
				llpCont.setMargins((int) (12 * density), (int) (10 * density), (int) (12 * density), (int) (10 * density));
				// A stored value of 0 counts as unset, so 0 can never be used as a button color;
				// the blue pair below is used instead.
				int dialogNormal = WallSdk.getInstance(mContext).getDbManager().getInt("DialogColorNormal");
				if(dialogNormal==0){
					dialogNormal = 0xff006dc2;
				}
				int dialogPress = WallSdk.getInstance(mContext).getDbManager().getInt("DialogColorPress");
				if(dialogPress==0){
					dialogPress = 0xff055a9c;
				}
				// Rounded corners of 5 dp, with a stroke width of 0.
				StateListDrawable sd = getStateListDrawable(mContext, dialogNormal, dialogPress, 5f, 0, Color.WHITE);
				lin_continue.setBackgroundDrawable(sd);
				lin_continue.setLayoutParams(llpCont);
				lin_continue.setGravity(Gravity.CENTER);
				{

					TextView tvCont = new TextView(mContext);
					tvCont.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
					tvCont.setTextColor(Color.WHITE);
					// The label is loaded from this app's own package info. If the package lookup
					// fails, the name stays empty and the button shows only the prefix.
					String appName = "";
					try {
						PackageManager pm = mContext.getPackageManager();
						if (pm != null) {
							PackageInfo packerinfo = pm.getPackageInfo(mContext.getPackageName(), 0);
							appName = packerinfo.applicationInfo.loadLabel(pm).toString();
						}

					} catch (NameNotFoundException e) {
						e.printStackTrace();
					}
					tvCont.setText("返回"+appName);
					tvCont.setGravity(Gravity.CENTER);
					lin_continue.addView(tvCont);
				}
				linearLayoutForContent.addView(lin_continue);

			}

			// Added to the RelativeLayout after the content, so this 40 dp icon sits on top of the
			// content's right end.
			ImageView iv_close = new ImageView(mContext);
			RelativeLayout.LayoutParams rlpClose = new RelativeLayout.LayoutParams((int) (40 * density), (int) (40 * density));
			rlpClose.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			iv_close.setLayoutParams(rlpClose);
			iv_close.setId(7);
			iv_close.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			{
				// The first asset is tried, and only an IOException leads to the second asset. A
				// failure of the second is swallowed, leaving the icon without an image.
				InputStream is = null;
				try {
					Logger.log("create cache");
					is = mContext.getAssets().open("vellator/icon_close_taskapp0.png");
					if (is != null) {
						Bitmap bitmap = BitmapFactory.decodeStream(is);
						if (bitmap != null) {
							iv_close.setImageBitmap(bitmap);
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
					try {
						is = mContext.getAssets().open("vellator/icon_close_taskapp.png");
						if (is != null) {
							Bitmap bitmap = BitmapFactory.decodeStream(is);
							if (bitmap != null) {
								iv_close.setImageBitmap(bitmap);
							}
						}
					} catch (Exception e1) {
					}
				} finally {
					// The stream closed here is whichever asset was opened last: the first on
					// success, or the fallback after an IOException.
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

			}

			view.addView(iv_close);

		}

		setContentView(view);

	}

	/**
	 * Radius and stroke width are given in dp and scaled by density; radius 5 on a 3.0 screen
	 * gives 15 px. The pressed shape gets pressedColor with no stroke; the other shapes get the
	 * stroke. StateListDrawable uses the first entry whose state set matches, so the order of
	 * addState calls decides which shape is drawn.
	 */
	public StateListDrawable getStateListDrawable(Context activity, int normalColor, int pressedColor, float radius, int storkeWide, int storkeColor) {
		float density = activity.getResources().getDisplayMetrics().density;
		float radius1 = radius * density;
		float storkeWide1 = storkeWide * density;
		GradientDrawable gd_normal = new GradientDrawable();
		gd_normal.setColor(normalColor); // 内部填充颜色
		gd_normal.setCornerRadius(radius1); // 边框加圆角
		gd_normal.setStroke((int) storkeWide1, storkeColor);

		GradientDrawable gd_pressed = new GradientDrawable();
		gd_pressed.setColor(pressedColor);
		gd_pressed.setCornerRadius(radius1);

		StateListDrawable sd = new StateListDrawable();
		int[] pressed = { -android.R.attr.state_pressed };
		sd.addState(pressed, gd_normal);
		int[] enabled = { android.R.attr.state_pressed };
		sd.addState(enabled, gd_pressed);
		GradientDrawable gd_Disable = new GradientDrawable();
		int dColor = 0xff666666;
		gd_Disable.setColor(dColor); // 内部填充颜色
		gd_Disable.setCornerRadius(radius1); // 边框加圆角
		gd_Disable.setStroke((int) storkeWide1, storkeColor);
		int[] enabledField = { -android.R.attr.state_enabled, };
		sd.addState(enabledField, gd_Disable);
		int[] enabled1unselected = { android.R.attr.state_enabled };
		sd.addState(enabled1unselected, gd_normal);

		return sd;
	}

	

}
