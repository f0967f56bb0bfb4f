/*
 * Connects the dialog's close_pay_coin and tv_sure_translate views to its onViewClicked method.
 * Each uses a DebouncingOnClickListener, so rapid repeated taps are dropped. The found views are
 * kept so unbind can remove their listeners. unbind then clears them and the target, and throws if
 * called twice.
 */
package com.torrotec.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ba.torrotec.R;

public class CoinTranslateDialog_ViewBinding implements Unbinder {
    private CoinTranslateDialog target;

    private View viewClosePayCoin;
    private View viewSureTranslate;

    @UiThread
    public CoinTranslateDialog_ViewBinding(CoinTranslateDialog target) {
        // Searches the decor view, so the dialog's layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CoinTranslateDialog_ViewBinding(final CoinTranslateDialog target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing; the string names the bound method for that error message.
        view = Utils.findRequiredView(source, R.id.close_pay_coin, "method 'onViewClicked'");
        viewClosePayCoin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sure_translate, "method 'onViewClicked'");
        viewSureTranslate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so any later unbind call hits the check above and throws.
        target = null;

        // Removing the listeners stops taps from reaching a dialog that has already been unbound.
        viewClosePayCoin.setOnClickListener(null);
        viewClosePayCoin = null;
        viewSureTranslate.setOnClickListener(null);
        viewSureTranslate = null;
    }
}
