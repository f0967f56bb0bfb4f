// Stand-in for TuiA ads (com.db.ta.sdk.AppWallView): an empty view; loadAd answers "no ad"
// (onFailedToReceiveAd, on the main thread).
package com.db.ta.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AppWallView extends FrameLayout {
    private TmListener listener;

    public AppWallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(TmListener listener) {
        this.listener = listener;
    }

    public void loadAd(int adSlotId) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFailedToReceiveAd();
                }
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
