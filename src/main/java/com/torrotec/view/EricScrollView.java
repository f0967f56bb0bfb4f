/*
 * Forwards every scroll change of this ScrollView to an optional ValueChangeListener, passing the
 * new and the previous vertical offset; horizontal offsets are dropped.
 */
package com.torrotec.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.ba.torrotec.callback.ValueChangeListener;

public class EricScrollView extends ScrollView {

    private ValueChangeListener scrollListener;

    public EricScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EricScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EricScrollView(Context context) {
        super(context);
    }

    /**
     * The listener is called after the base class has handled the change, and only when one is
     * set.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onValuesChanged(t, oldt);
        }
    }

    /**
     * Passing null stops notifications.
     */
    public void setOnScrollChangedListener(ValueChangeListener scrollViewListener) {
        this.scrollListener = scrollViewListener;
    }

}
