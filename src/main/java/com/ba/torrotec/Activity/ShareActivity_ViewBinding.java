/*
 * Connects ShareActivity to its layout. The constructor looks up three views into the activity's
 * fields and attaches click listeners to three more views, all forwarding to onClickHandle, and
 * keeps those views so unbind can detach them. The one-argument constructor binds against the
 * window's decor view, so the layout must already be set.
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
import com.torrotec.view.ScrollGridView;

public class ShareActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; null here marks the bindings as already released.
     */
    private ShareActivity target;

    private View viewIvBack;
    private View viewShareInvite;
    private View viewTvRight;

    @UiThread
    public ShareActivity_ViewBinding(ShareActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShareActivity_ViewBinding(final ShareActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups throw if the id is missing from the layout or the view has another
        // type; the quoted text names the field in that error.
        target.gvUserInvite = Utils.findRequiredViewAsType(source, R.id.gv_users_invite, "field 'gvUserInvite'", ScrollGridView.class);
        target.tvInviteMoney = Utils.findRequiredViewAsType(source, R.id.tv_invite_money, "field 'tvInviteMoney'", TextView.class);
        target.tvInviteNum = Utils.findRequiredViewAsType(source, R.id.invite_num, "field 'tvInviteNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickHandle'");
        viewIvBack = view;
        // ButterKnife's debouncing listener ignores further clicks until it re-enables itself on
        // the main thread, so a rapid double tap calls onClickHandle once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickHandle(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_invite, "method 'onClickHandle'");
        viewShareInvite = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickHandle(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_right, "method 'onClickHandle'");
        viewTvRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickHandle(v);
            }
        });
    }

    /**
     * May run once; a second call throws because target has already been cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        ShareActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gvUserInvite = null;
        target.tvInviteMoney = null;
        target.tvInviteNum = null;

        // Listeners are removed so the views stop holding the anonymous listeners that reference
        // the activity.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewShareInvite.setOnClickListener(null);
        viewShareInvite = null;
        viewTvRight.setOnClickListener(null);
        viewTvRight = null;
    }
}
