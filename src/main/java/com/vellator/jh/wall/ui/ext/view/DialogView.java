/*
 * Builds the view trees of the two task screens in code and returns their roots. The caller shows
 * a root and then finds its parts by the plain numeric ids set here, to fill in texts, hook up
 * clicks and drive the progress bar. The install screen is a RelativeLayout with a skin-coloured
 * top bar, the download button at the bottom and a scrolling body placed between them. The sign
 * dialog is a vertical stack that ends in the same kind of button. Both screens take their colours
 * from JhWallManager's skin and font skin.
 */
package com.vellator.jh.wall.ui.ext.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.vellator.jh.wall.entity.AdJhTaskApp;
import com.vellator.jh.wall.entity.DevApp;
import com.vellator.jh.wall.manager.JhWallManager;
import com.vellator.jh.wall.util.ColorUtil;
import com.vellator.jh.wall.util.DisplayUtil;
import com.vellator.jh.wall.util.PointUtil;
import com.vellator.jh.wall.util.StringUtil;

/**
 * The task screens' views, built in code with the ids the screens look up:
 * 4 task text (sign dialog), 5 progress bar (a LinearLayout inside the button's RelativeLayout),
 * 6 button text, 7 close, 91 install points, 92 task text, 93 first sign points, 94 other sign
 * points, 100 app description, 101/102 screenshots.
 */
public class DialogView {

	/** The install task screen (DownActivity). type 0 = install. */
	public static RelativeLayout getDialogViewByInstallActivity(Activity activity, AdJhTaskApp app, Object extra, int type, DevApp devApp) {
		RelativeLayout root = new RelativeLayout(activity);
		root.setBackgroundColor(Color.WHITE);

		LinearLayout top = new LinearLayout(activity);
		// Id 8 is the anchor for the scroll view's BELOW rule. These ids are small ints rather
		// than generated resource ids, so they should not repeat inside one root.
		top.setId(8);
		top.setOrientation(LinearLayout.HORIZONTAL);
		top.setGravity(Gravity.CENTER_VERTICAL);
		top.setBackgroundColor(ColorUtil.getColor(JhWallManager.getSkin(activity)));
		// The bar is 48 dp high; dip2px rounds, so at density 1.5 it is 72 px.
		RelativeLayout.LayoutParams topLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(activity, 48));
		root.addView(top, topLp);
		TextView close = text(activity, "返回", 16, Color.WHITE);
		close.setId(7);
		close.setPadding(DisplayUtil.dip2px(activity, 12), 0, DisplayUtil.dip2px(activity, 12), 0);
		top.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		close.setGravity(Gravity.CENTER);
		top.addView(text(activity, StringUtil.getStringByNULL(app.getAppName()), 18, Color.WHITE));

		RelativeLayout button = progressButton(activity);
		// Id 9 is the anchor for the scroll view's ABOVE rule.
		button.setId(9);
		RelativeLayout.LayoutParams btnLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(activity, 46));
		btnLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// The single 10 dp value m serves as the button margins and as the body padding.
		int m = DisplayUtil.dip2px(activity, 10);
		btnLp.setMargins(m, m, m, m);
		root.addView(button, btnLp);

		ScrollView scroll = new ScrollView(activity);
		RelativeLayout.LayoutParams scrollLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Between these two rules the scroll view fills the space from the bar down to the button,
		// so long content scrolls instead of running under the button.
		scrollLp.addRule(RelativeLayout.BELOW, 8);
		scrollLp.addRule(RelativeLayout.ABOVE, 9);
		root.addView(scroll, scrollLp);
		LinearLayout body = new LinearLayout(activity);
		body.setOrientation(LinearLayout.VERTICAL);
		body.setPadding(m, m, m, m);
		// A ScrollView takes one child, so every body part goes into this LinearLayout.
		scroll.addView(body);

		LinearLayout head = new LinearLayout(activity);
		head.setOrientation(LinearLayout.HORIZONTAL);
		head.setGravity(Gravity.CENTER_VERTICAL);
		ImageView icon = new ImageView(activity);
		int iconSize = DisplayUtil.dip2px(activity, 56);
		head.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
		// The icon is loaded only when a URL is present; otherwise the 56 dp view stays blank.
		if (!StringUtil.isEmpty(app.getAppIcon())) {
			ImageLoader.getInstance().displayImage(app.getAppIcon(), icon);
		}
		// Two lines: the app name, then the size and the version separated by two spaces.
		TextView info = text(activity, StringUtil.getStringByNULL(app.getAppName()) + "\n"
				+ StringUtil.getStringByNULL(app.getAppSize()) + "  " + StringUtil.getStringByNULL(app.getAppVersion()), 14, Color.DKGRAY);
		info.setPadding(m, 0, 0, 0);
		head.addView(info);
		body.addView(head);

		String unit = "元";
		// PointUtil.format keeps at most two decimals and drops trailing zeros, so an install
		// point of 2.50 shows as 2.5 and a point of 0 shows as 0.
		TextView install = text(activity, String.format("安装体验: +%s%s", PointUtil.format(String.valueOf(app.getInstallPoint())), unit), 15, Color.RED);
		install.setId(91);
		body.addView(install);
		// Ids 92 and 100 start with empty text, to be filled by whoever looks them up.
		TextView content = text(activity, "", 14, Color.DKGRAY);
		content.setId(92);
		body.addView(content);
		TextView firstSign = text(activity, String.format("首次签到: +%s%s", PointUtil.format(String.valueOf(app.getFirstSignPoint())), unit), 14, Color.DKGRAY);
		firstSign.setId(93);
		body.addView(firstSign);
		TextView otherSign = text(activity, String.format("签到合计: +%s%s", PointUtil.format(String.valueOf(app.getSignSumPoint())), unit), 14, Color.DKGRAY);
		otherSign.setId(94);
		body.addView(otherSign);
		TextView detail = text(activity, "", 14, Color.GRAY);
		detail.setId(100);
		body.addView(detail);
		// The two screenshot views get neither an image nor a size here.
		LinearLayout images = new LinearLayout(activity);
		images.setOrientation(LinearLayout.HORIZONTAL);
		ImageView img1 = new ImageView(activity);
		img1.setId(101);
		ImageView img2 = new ImageView(activity);
		img2.setId(102);
		images.addView(img1);
		images.addView(img2);
		body.addView(images);
		return root;
	}

	/** The sign task dialog (AlertSignDownActivity). type 1 = sign. */
	public static View getDialogViewByActivity(Activity activity, AdJhTaskApp app, Object extra, int type, DevApp devApp) {
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		int m = DisplayUtil.dip2px(activity, 12);
		root.setPadding(m, m, m, m);

		RelativeLayout head = new RelativeLayout(activity);
		TextView title = text(activity, StringUtil.getStringByNULL(app.getAppName()), 17, Color.BLACK);
		head.addView(title);
		TextView close = text(activity, "关闭", 15, Color.GRAY);
		close.setId(7);
		RelativeLayout.LayoutParams closeLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		closeLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		head.addView(close, closeLp);
		root.addView(head);

		// format returns 0 for any text that is not a number, so a missing or bad current sign
		// point shows as +0.
		TextView points = text(activity, String.format("今日签到: +%s元", PointUtil.format(StringUtil.getStringByNULL(app.getCurrrentSignPoint()))), 15, Color.RED);
		root.addView(points);
		TextView content = text(activity, "", 14, Color.DKGRAY);
		// Id 4 starts empty and is the dialog's task text.
		content.setId(4);
		content.setPadding(0, m, 0, m);
		root.addView(content);

		// The button gets no id of its own here; its bar and label are still reachable through ids
		// 5 and 6.
		root.addView(progressButton(activity), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(activity, 44)));
		return root;
	}

	/** The download button: bar 5 (full width until a download reports progress) under text 6. */
	private static RelativeLayout progressButton(Activity activity) {
		RelativeLayout button = new RelativeLayout(activity);
		// Grey background, which shows wherever bar 5 does not cover the button.
		button.setBackgroundColor(ColorUtil.getColor("#FFCCCCCC"));
		LinearLayout bar = new LinearLayout(activity);
		bar.setId(5);
		bar.setBackgroundColor(ColorUtil.getColor(JhWallManager.getFontSkin(activity)));
		// The bar is added before the label, so the label, added after it, draws on top.
		button.addView(bar, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		TextView label = text(activity, "下载", 16, Color.WHITE);
		label.setId(6);
		label.setGravity(Gravity.CENTER);
		button.addView(label, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return button;
	}

	/**
	 * setTextSize with a single argument takes sp units.
	 */
	private static TextView text(Activity activity, String s, int sp, int color) {
		TextView tv = new TextView(activity);
		tv.setText(s);
		tv.setTextSize(sp);
		tv.setTextColor(color);
		return tv;
	}
}
