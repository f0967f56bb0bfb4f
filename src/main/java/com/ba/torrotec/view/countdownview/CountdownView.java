/*
 * A countdown stores only its end moment on the elapsedRealtime clock, and each tick recomputes
 * the time left from it, so late ticks cannot build up drift. start fixes the end and runs the
 * first tick at once; the tick then reposts itself on the view until the time left is zero and
 * tells the listener. stop and detaching remove the pending tick.
 */
package com.ba.torrotec.view.countdownview;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Counts down to a moment and shows the time left as HH:MM:SS, once a second, stopping at
 * 00:00:00.
 */
public class CountdownView extends TextView {
    private long endAt;
    private boolean running;
    private OnCountdownEndListener onCountdownEndListener;

    /** Told when a running countdown reaches zero. */
    public interface OnCountdownEndListener {
        void onEnd(CountdownView view);
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = Math.max(0, endAt - SystemClock.elapsedRealtime());
            show(left);
            if (running && left > 0) {
                // Waiting at most the time left lands the final tick on zero: from 2500 ms the
                // ticks see 1500, 500 and then 0.
                postDelayed(this, Math.min(1000, left));
            } else {
                // The listener fires only when a running countdown reaches zero, after running is
                // cleared, so a listener that calls start begins from a clean state.
                boolean ended = running && left == 0;
                running = false;
                if (ended && onCountdownEndListener != null) {
                    onCountdownEndListener.onEnd(CountdownView.this);
                }
            }
        }
    };

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Starts counting down from millis. */
    public void start(long millis) {
        removeCallbacks(tick);
        endAt = SystemClock.elapsedRealtime() + millis;
        running = true;
        tick.run();
    }

    /** Goes on counting down to the moment set by the last start. */
    public void restart() {
        // The end moment is kept, so time spent stopped still counts: stopped with 10 s left and
        // restarted 4 s later, the view shows 6 s.
        removeCallbacks(tick);
        running = true;
        tick.run();
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        onCountdownEndListener = listener;
    }

    public void stop() {
        running = false;
        removeCallbacks(tick);
    }

    private void show(long millis) {
        long seconds = millis / 1000;
        // Seconds are floored: 3,725,999 ms gives 3725 s, shown as 01:02:05; hours are not capped,
        // so 100 hours print as 100.
        setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Without this, a pending tick would keep reposting on a detached view; running is left
        // unchanged, so restart can resume.
        removeCallbacks(tick);
    }
}
