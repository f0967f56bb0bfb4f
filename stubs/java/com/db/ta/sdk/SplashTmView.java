// Stand-in for TuiA splash ads (com.db.ta.sdk.SplashTmView): loadAd answers "no ad"
// (onFailedToReceiveAd) and then, as the SDK does when a splash ends, opens the target class set by
// setTargetClass and finishes the splash activity.
package com.db.ta.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SplashTmView extends FrameLayout {
    private SplashTmListener listener;
    private Activity activity;
    private Class<?> targetClass;

    public SplashTmView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTargetClass(Activity activity, Class<?> targetClass) {
        this.activity = activity;
        this.targetClass = targetClass;
    }

    public void setAdListener(SplashTmListener listener) {
        this.listener = listener;
    }

    public void loadAd(int adSlotId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFailedToReceiveAd();
                }
                if (activity != null && targetClass != null && !activity.isFinishing()) {
                    activity.startActivity(new Intent(activity, targetClass));
                    activity.finish();
                }
            }
        });
    }

    public void destroy() {
        listener = null;
        activity = null;
    }
}
