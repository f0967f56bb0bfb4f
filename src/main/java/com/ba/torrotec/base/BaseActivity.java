/*
 * Base class for the app's screens. onCreate prepares a helper, a preferences wrapper and the push
 * agent, tints and pads the status bar, then calls the subclass hooks initView and initData in
 * that order. onResume and onPause report each screen to the analytics agent. The show and dismiss
 * methods reuse one LoadingDialog, created on first use.
 */
package com.ba.torrotec.base;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Window;
import android.view.WindowManager;

import com.ba.torrotec.R;
import com.ba.torrotec.ui.view.LoadingDialog;
import com.ba.torrotec.util.ActivityHelper;
import com.ba.torrotec.util.UserPrefs;
import com.vellator.jh.wall.tint.StatusBarTintHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public abstract class BaseActivity extends FragmentActivity {
    protected LoadingDialog loadingDialog;
    protected Context context;
    protected ActivityHelper helper;
    protected PushAgent pushAgent;
    protected UserPrefs prefs;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new ActivityHelper(this);
        context = this;
        prefs = new UserPrefs(this);
        pushAgent = PushAgent.getInstance(this);
        pushAgent.onAppStart();
        initStatusBar(this);
        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause so the analytics agent can track time on each screen; a subclass
        // that overrides either method must call super.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }



    /**
     * 初始化通知栏
     */
    public void initStatusBar(Activity activity) {
        // FLAG_TRANSLUCENT_STATUS exists from API 19, so older devices keep an opaque status bar
        // and get no top padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { //19
            setTranslucentFlag(activity, true);
        }
        StatusBarTintHelper statusBarTintManager = new StatusBarTintHelper(activity);
        statusBarTintManager.setTintEnabled(true);
        statusBarTintManager.setTintColorResource(R.color.main_color);
        // The tint strip lies over the top of the window: the content starts below it.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Height falls back to 0 when the system dimen is missing (id 0) or the device is below
        // API 19. For example, a 24dp status bar on a density-3 screen gives 72 pixels of top
        // padding.
        int height = id > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? activity.getResources().getDimensionPixelSize(id) : 0;
        // Replaces any existing padding on the content frame, setting left, right and bottom to 0.
        activity.findViewById(android.R.id.content).setPadding(0, height, 0, 0);
    }

    /**
     * Reads the window attributes, sets or clears only the translucent-status bit, and writes them
     * back; without setAttributes the change would not reach the window.
     */
    private void setTranslucentFlag(Activity activity, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();

        if (on) {
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        } else {
            winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        win.setAttributes(winParams);
    }

    /**
     * 显示加载框
     */
    public void showDefaultLoading(){
        // The dialog is created once per activity and reused, and the isShowing check stops
        // repeated calls from showing it again, always with the fixed text.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if(!loadingDialog.isShowing()){
            loadingDialog.show("授权中...");
        }
    }
    /**
     * Same as showDefaultLoading but with the caller's text; if a dialog is already visible, the
     * new text is ignored.
     */
    public void showLoading(String text) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if(!loadingDialog.isShowing()){
            loadingDialog.show(text);
        }
    }

    /**
     * 隐藏加载框
     */

    public void dismissLoading() {
        // Does nothing if no dialog was ever created or it is already hidden.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.close();
            }
        }
    }

    /**
     * Called from onCreate after the status bar setup and before initData.
     */
    protected abstract void initView();

    protected abstract void initData();
}
