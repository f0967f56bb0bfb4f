/*
 * Connects a NewTaskActivity to the views of its layout, forwards clicks back to it, and cuts
 * those links again in unbind. The constructor looks up each id under a source view, by default
 * the window's decor view, and writes each result straight into a field of the activity. Seven
 * views get a debouncing click listener that calls the activity's onViewClicked. Those seven views
 * are also kept in private fields, because unbind needs them to remove the listeners. Construct it
 * on the UI thread after the layout is set, and call unbind once when the views are no longer
 * used.
 */
package com.ba.torrotec.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ba.torrotec.R;

public class NewTaskActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity. unbind sets it to null, and that null is how a second unbind call is
     * detected.
     */
    private NewTaskActivity target;

    /**
     * These clickable views are kept only so unbind can remove their listeners. iv_back has no
     * field on the activity, so viewIvBack is the only reference to it here.
     */
    private View viewTvLingqu;
    private View viewTvShareWx;
    private View viewTvShareWxCircle;
    private View viewTvPay;
    private View viewTvInvite;
    private View viewTvDownload;
    private View viewIvBack;

    /**
     * Searches the whole window from its decor view, so the activity's content view must already
     * be set, or the first required lookup below fails.
     */
    @UiThread
    public NewTaskActivity_ViewBinding(NewTaskActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each required lookup throws if the id is absent from source, and the quoted text names the
     * field or method in that error. A view of the wrong widget class fails in the typed lookup or
     * cast. Lookups run in order, so a failure leaves the fields before it assigned and the later
     * ones untouched.
     */
    @UiThread
    public NewTaskActivity_ViewBinding(final NewTaskActivity target, View source) {
        this.target = target;

        View view;
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
        target.iv1yuan = Utils.findRequiredViewAsType(source, R.id.iv_1yuan, "field 'iv1yuan'", ImageView.class);
        target.iv2yuan = Utils.findRequiredViewAsType(source, R.id.iv_2yuan, "field 'iv2yuan'", ImageView.class);
        target.iv3yuan = Utils.findRequiredViewAsType(source, R.id.iv_3yuan, "field 'iv3yuan'", ImageView.class);
        target.iv4yuan = Utils.findRequiredViewAsType(source, R.id.iv_4yuan, "field 'iv4yuan'", ImageView.class);
        target.iv5yuan = Utils.findRequiredViewAsType(source, R.id.iv_5yuan, "field 'iv5yuan'", ImageView.class);
        // The progress dots and connecting lines are bound as plain View with no type check, so a
        // widget of any class with these ids is accepted.
        target.dot1 = Utils.findRequiredView(source, R.id.dot1, "field 'dot1'");
        target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
        target.dot2 = Utils.findRequiredView(source, R.id.dot2, "field 'dot2'");
        target.line21 = Utils.findRequiredView(source, R.id.line21, "field 'line21'");
        target.line22 = Utils.findRequiredView(source, R.id.line22, "field 'line22'");
        target.dot3 = Utils.findRequiredView(source, R.id.dot3, "field 'dot3'");
        target.line31 = Utils.findRequiredView(source, R.id.line31, "field 'line31'");
        target.line32 = Utils.findRequiredView(source, R.id.line32, "field 'line32'");
        target.dot4 = Utils.findRequiredView(source, R.id.dot4, "field 'dot4'");
        target.line41 = Utils.findRequiredView(source, R.id.line41, "field 'line41'");
        target.line42 = Utils.findRequiredView(source, R.id.line42, "field 'line42'");
        target.dot5 = Utils.findRequiredView(source, R.id.dot5, "field 'dot5'");
        target.line51 = Utils.findRequiredView(source, R.id.line51, "field 'line51'");
        target.line52 = Utils.findRequiredView(source, R.id.line52, "field 'line52'");
        // Views that are both a field and a click source are fetched once as View and then cast to
        // TextView. The field and the listener host are therefore the same object.
        view = Utils.findRequiredView(source, R.id.tv_lingqu, "field 'tvLingqu' and method 'onViewClicked'");
        target.tvLingqu = Utils.castView(view, R.id.tv_lingqu, "field 'tvLingqu'", TextView.class);
        viewTvLingqu = view;
        // Every click listener here calls the same onViewClicked, so that method receives the
        // clicked view and must tell the seven sources apart itself, for example by id. The
        // debouncing base class drops rapid repeat clicks before doClick runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Each of the five task rows binds the same four parts in the same order: an icon, a
        // ProgressBar, a progress text and a clickable action text.
        target.ivShareWx = Utils.findRequiredViewAsType(source, R.id.iv_share_wx, "field 'ivShareWx'", ImageView.class);
        target.progressBar1 = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'progressBar1'", ProgressBar.class);
        target.tvPg1 = Utils.findRequiredViewAsType(source, R.id.tv_pg1, "field 'tvPg1'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_share_wx, "field 'tvShareWx' and method 'onViewClicked'");
        target.tvShareWx = Utils.castView(view, R.id.tv_share_wx, "field 'tvShareWx'", TextView.class);
        viewTvShareWx = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivShareWxCircle = Utils.findRequiredViewAsType(source, R.id.iv_share_wx_circle, "field 'ivShareWxCircle'", ImageView.class);
        target.progressBar2 = Utils.findRequiredViewAsType(source, R.id.progressBar2, "field 'progressBar2'", ProgressBar.class);
        target.tvPg2 = Utils.findRequiredViewAsType(source, R.id.tv_pg2, "field 'tvPg2'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_share_wx_circle, "field 'tvShareWxCircle' and method 'onViewClicked'");
        target.tvShareWxCircle = Utils.castView(view, R.id.tv_share_wx_circle, "field 'tvShareWxCircle'", TextView.class);
        viewTvShareWxCircle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivPay = Utils.findRequiredViewAsType(source, R.id.iv_pay, "field 'ivPay'", ImageView.class);
        target.progressBar3 = Utils.findRequiredViewAsType(source, R.id.progressBar3, "field 'progressBar3'", ProgressBar.class);
        target.tvPg3 = Utils.findRequiredViewAsType(source, R.id.tv_pg3, "field 'tvPg3'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_pay, "field 'tvPay' and method 'onViewClicked'");
        target.tvPay = Utils.castView(view, R.id.tv_pay, "field 'tvPay'", TextView.class);
        viewTvPay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivInvite = Utils.findRequiredViewAsType(source, R.id.iv_invite, "field 'ivInvite'", ImageView.class);
        target.progressBar4 = Utils.findRequiredViewAsType(source, R.id.progressBar4, "field 'progressBar4'", ProgressBar.class);
        target.tvPg4 = Utils.findRequiredViewAsType(source, R.id.tv_pg4, "field 'tvPg4'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_invite, "field 'tvInvite' and method 'onViewClicked'");
        target.tvInvite = Utils.castView(view, R.id.tv_invite, "field 'tvInvite'", TextView.class);
        viewTvInvite = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivDownload = Utils.findRequiredViewAsType(source, R.id.iv_download, "field 'ivDownload'", ImageView.class);
        target.progressBar5 = Utils.findRequiredViewAsType(source, R.id.progressBar5, "field 'progressBar5'", ProgressBar.class);
        target.tvPg5 = Utils.findRequiredViewAsType(source, R.id.tv_pg5, "field 'tvPg5'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_download, "field 'tvDownload' and method 'onViewClicked'");
        target.tvDownload = Utils.castView(view, R.id.tv_download, "field 'tvDownload'", TextView.class);
        viewTvDownload = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTaskTip1 = Utils.findRequiredViewAsType(source, R.id.tv_task_tip1, "field 'tvTaskTip1'", TextView.class);
        target.tvTaskTip2 = Utils.findRequiredViewAsType(source, R.id.tv_task_tip2, "field 'tvTaskTip2'", TextView.class);
        target.tvTaskTip3 = Utils.findRequiredViewAsType(source, R.id.tv_task_tip3, "field 'tvTaskTip3'", TextView.class);
        target.tvTaskTip4 = Utils.findRequiredViewAsType(source, R.id.tv_task_tip4, "field 'tvTaskTip4'", TextView.class);
        target.tvTaskTip5 = Utils.findRequiredViewAsType(source, R.id.tv_task_tip5, "field 'tvTaskTip5'", TextView.class);
        // The back button only gets a listener. The activity has no field for it, so the error
        // text names just the method.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        viewIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        NewTaskActivity target = this.target;
        // target is read into a local and the field is cleared before any other step. A repeated
        // call therefore throws here instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the views. Activity code that
        // reads them after unbind gets null.
        target.imageView = null;
        target.iv1yuan = null;
        target.iv2yuan = null;
        target.iv3yuan = null;
        target.iv4yuan = null;
        target.iv5yuan = null;
        target.dot1 = null;
        target.line1 = null;
        target.dot2 = null;
        target.line21 = null;
        target.line22 = null;
        target.dot3 = null;
        target.line31 = null;
        target.line32 = null;
        target.dot4 = null;
        target.line41 = null;
        target.line42 = null;
        target.dot5 = null;
        target.line51 = null;
        target.line52 = null;
        target.tvLingqu = null;
        target.ivShareWx = null;
        target.progressBar1 = null;
        target.tvPg1 = null;
        target.tvShareWx = null;
        target.ivShareWxCircle = null;
        target.progressBar2 = null;
        target.tvPg2 = null;
        target.tvShareWxCircle = null;
        target.ivPay = null;
        target.progressBar3 = null;
        target.tvPg3 = null;
        target.tvPay = null;
        target.ivInvite = null;
        target.progressBar4 = null;
        target.tvPg4 = null;
        target.tvInvite = null;
        target.ivDownload = null;
        target.progressBar5 = null;
        target.tvPg5 = null;
        target.tvDownload = null;
        target.tvTaskTip1 = null;
        target.tvTaskTip2 = null;
        target.tvTaskTip3 = null;
        target.tvTaskTip4 = null;
        target.tvTaskTip5 = null;

        // Each anonymous listener holds the final target, so removing it drops the view's
        // reference to the activity. The constructor assigned all seven of these fields, so none
        // is null on the first call.
        viewTvLingqu.setOnClickListener(null);
        viewTvLingqu = null;
        viewTvShareWx.setOnClickListener(null);
        viewTvShareWx = null;
        viewTvShareWxCircle.setOnClickListener(null);
        viewTvShareWxCircle = null;
        viewTvPay.setOnClickListener(null);
        viewTvPay = null;
        viewTvInvite.setOnClickListener(null);
        viewTvInvite = null;
        viewTvDownload.setOnClickListener(null);
        viewTvDownload = null;
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
    }
}
