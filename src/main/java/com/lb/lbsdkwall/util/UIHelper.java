/*
 * Builds a short toast text from an optional title and a message and shows it on the main thread,
 * either at once or by posting to the main looper. The toast's look is read from LbWallManager
 * when the toast is made.
 */
package com.lb.lbsdkwall.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.lb.lbsdkwall.manager.LbWallManager;

/** The SDK's toasts; a custom toast type (LbWallManager.setToastType) uses the set background. */
public class UIHelper {
    private final Context context;

    public UIHelper(Context context) {
        // Only the application context is kept, so the helper does not hold on to an activity
        // after it closes.
        this.context = context.getApplicationContext();
    }

    /** title may be null or "": then only msg shows. An empty msg shows nothing. */
    public void showToast(final String title, final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // For example, title "Tip" with msg "Saved" gives "Tip:Saved", and a null title with the
        // same msg gives "Saved".
        final String text = TextUtils.isEmpty(title) ? msg : title + ":" + msg;
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
                // The type and background color are read when the runnable runs, so for a posted
                // toast a change made before it runs still applies.
                if (LbWallManager.getToastType() == LbWallManager.TOAST_CUSTOM) {
                    TextView tv = new TextView(context);
                    tv.setText(text);
                    tv.setTextColor(Color.WHITE);
                    tv.setPadding(24, 16, 24, 16);
                    tv.setBackgroundColor(LbWallManager.getmToastViewBColor());
                    toast.setView(tv);
                }
                toast.show();
            }
        };
        // A toast needs a looper thread, so calls from other threads are posted to the main
        // looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
