/*
 * Connects SettingActivity to its layout. It fills the two TextView fields and gives eight rows
 * click listeners that all call onViewClicked. Each row is kept in a private field so unbind can
 * later remove its listener. The constructor runs on the UI thread after the layout is set; unbind
 * reverses it once and throws on a repeat.
 */
package com.ba.torrotec.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ba.torrotec.R;

public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind. A null here means the bindings are already cleared.
     */
    private SettingActivity target;

    /**
     * None of these rows has a field on the activity, so these references are the only way unbind
     * reaches their listeners.
     */
    private View viewSettingMessage;
    private View viewIvBack;
    private View viewSettingHelp;
    private View viewSettingJiakefu;
    private View viewSettingJiaqun;
    private View viewSettingAdvice;
    private View viewSettingClearCache;
    private View viewSettingAboutUs;

    /**
     * Uses the decor view as the search root, so setContentView must come first. SettingActivity's
     * initView does this by binding right after it.
     */
    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        View view;
        // Both texts are required TextViews. initView writes to them right after binding and
        // relies on these assignments.
        target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tvCacheSize'", TextView.class);
        target.tvWxNumber = Utils.findRequiredViewAsType(source, R.id.tv_wx_number, "field 'tvWxNumber'", TextView.class);
        // Each row's error text names only the method, since the view is not stored on the
        // activity. All eight listeners route to onViewClicked, which switches on the view id, so
        // the binding order here does not change behaviour.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        viewIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_message, "method 'onViewClicked'");
        viewSettingMessage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_help, "method 'onViewClicked'");
        viewSettingHelp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_jiakefu, "method 'onViewClicked'");
        viewSettingJiakefu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_jiaqun, "method 'onViewClicked'");
        viewSettingJiaqun = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_advice, "method 'onViewClicked'");
        viewSettingAdvice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_clear_cache, "method 'onViewClicked'");
        viewSettingClearCache = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_about_us, "method 'onViewClicked'");
        viewSettingAboutUs = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Clearing target before the rest makes a repeated call throw IllegalStateException.
     */
    @CallSuper
    @Override
    public void unbind() {
        SettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the two fields drops the activity's references to those views.
        target.tvCacheSize = null;
        target.tvWxNumber = null;

        // Listeners are removed before the references are cleared. Each anonymous listener
        // captured the final target, so this also ends the views' hold on the activity.
        viewSettingMessage.setOnClickListener(null);
        viewSettingMessage = null;
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewSettingHelp.setOnClickListener(null);
        viewSettingHelp = null;
        viewSettingJiakefu.setOnClickListener(null);
        viewSettingJiakefu = null;
        viewSettingJiaqun.setOnClickListener(null);
        viewSettingJiaqun = null;
        viewSettingAdvice.setOnClickListener(null);
        viewSettingAdvice = null;
        viewSettingClearCache.setOnClickListener(null);
        viewSettingClearCache = null;
        viewSettingAboutUs.setOnClickListener(null);
        viewSettingAboutUs = null;
    }
}
