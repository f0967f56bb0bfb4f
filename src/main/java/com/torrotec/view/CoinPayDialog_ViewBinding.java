/*
 * Looks up the vp_viewPage ViewPager in the dialog's view tree and assigns it to the dialog's
 * vpViewPage field. The lookup throws if the id is missing or the view has another type. unbind
 * clears that field and the stored target, and a second call throws.
 */
package com.torrotec.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ba.torrotec.R;

public class CoinPayDialog_ViewBinding implements Unbinder {
    private CoinPayDialog target;

    @UiThread
    public CoinPayDialog_ViewBinding(CoinPayDialog target) {
        // Searches the decor view, so the dialog's content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CoinPayDialog_ViewBinding(CoinPayDialog target, View source) {
        this.target = target;

        target.vpViewPage = Utils.findRequiredViewAsType(source, R.id.vp_viewPage, "field 'vpViewPage'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CoinPayDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vpViewPage = null;
    }
}
