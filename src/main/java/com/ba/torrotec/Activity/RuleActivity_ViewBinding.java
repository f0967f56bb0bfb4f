/*
 * Binds RuleActivity's back button to its back method and detaches it in unbind. No fields on the
 * activity are written.
 */
package com.ba.torrotec.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ba.torrotec.R;

public class RuleActivity_ViewBinding implements Unbinder {
    private RuleActivity target;

    private View viewIvBack;

    /**
     * Searches from the decor view, so the layout must already be set on the activity.
     */
    @UiThread
    public RuleActivity_ViewBinding(RuleActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RuleActivity_ViewBinding(final RuleActivity target, View source) {
        this.target = target;

        View view;
        // Throws if iv_back is absent, naming method 'back' in the error.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
        viewIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        RuleActivity target = this.target;
        // Clearing target first makes a second unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Removing the listener drops the view's reference to the activity, which the anonymous
        // listener captured.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
    }
}
