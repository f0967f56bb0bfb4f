/*
 * Scrolls inflated avatar-and-title item views across this frame from the right edge to the left,
 * one new item every few seconds, and cycles them forever. enqueue builds and measures each view
 * on the calling thread and appends it to waitingViews. A worker HandlerThread loop polls one view
 * per MESSAGE_DELAY and posts it to the main thread, where showView places it and animates its
 * left margin. When an animation ends, the view is re-appended to the queue and removed from the
 * layout. startDanmu must be called to start the loop; detaching stops it, and re-attaching
 * resumes it once started.
 */
package com.torrotec.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ba.torrotec.R;
import com.ba.torrotec.bean.DynamicBean;
import com.bumptech.glide.Glide;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class DanmuView extends FrameLayout {
    /**
     * Time in ms for one item to cross from the right edge until fully off the left edge.
     */
    private static final long ANIMATION_DURATION = 6000;
    /**
     * Shared by enqueue, the worker thread and animation-end callbacks, so every access
     * synchronizes on the list itself.
     */
    private LinkedList<View> waitingViews = new LinkedList<>();
    /**
     * Zero means not yet known; startDanmu then fills this and mWidth from the laid-out size minus
     * padding.
     */
    private int height;
    private int mWidth;

    private Handler mainHandler = new Handler();

    private boolean started;
    private boolean alignTop;
    /**
     * Gap in ms between dequeues; with a 6000 ms crossing, about two items are moving at once.
     */
    private static final long MESSAGE_DELAY = 3000;
    private static final String TAG = "DanmuView";
    private Handler workerHandler;
    private int topGravity = Gravity.CENTER_VERTICAL;
    private int rowCount;
    private Set<Integer> usedRows = new HashSet<>();
    private int edgeMargin = 10;
    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.mWidth = width;
    }
    public void setTopGravity(int gravity){
        topGravity = gravity;
    }

    /**
     * Clears only queued views; items still animating are re-appended when their animation ends,
     * so they rejoin after the new list.
     */
    public void setDanmuList(List<DynamicBean> list){
        synchronized (waitingViews) {
            waitingViews.clear();
        }
        for(int i = 0;i < list.size();i++){
            enqueue(list.get(i));
        }
    }

    public void addBean(DynamicBean dynamicBean){
        enqueue(dynamicBean);
    }

    public DanmuView(Context context) {
        this(context, null);
    }

    public DanmuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Each instance starts its own worker thread; its loop reschedules itself every MESSAGE_DELAY
     * even when the queue is empty, until messages are removed on detach.
     */
    public DanmuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        HandlerThread handlerThread = new HandlerThread("query");
        handlerThread.start();
        workerHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                final View view;
                synchronized (waitingViews) {
                    view = waitingViews.poll();
                }
                if (view != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showView(view);
                        }
                    });
                }
                // Rescheduling happens whether or not a view was found, so adding items later
                // needs no restart.
                sendEmptyMessageDelayed(0, MESSAGE_DELAY);
            }
        };
    }

    /**
     * Null beans are ignored; the title is rendered as HTML and the avatar is loaded by Glide
     * asynchronously.
     */
    private void enqueue(DynamicBean dynamicBean) {
        if(dynamicBean == null)return;

        final View view = View.inflate(getContext(), R.layout.layout_danmu, null);
        TextView textView = (TextView) view.findViewById(R.id.danmu_content);
        CircleImageView imageView = (CircleImageView)view.findViewById(R.id.danmu_icon);
        textView.setText(Html.fromHtml(dynamicBean.getTitle()));

        Glide.with(getContext()).load(dynamicBean.getHeadimg()).into(imageView);
        // Both measure specs 0 mean UNSPECIFIED, so the view reports its natural size, which
        // showView and computeTop read via getMeasuredWidth/Height.
        view.measure(0, 0);
        synchronized (waitingViews) {
            waitingViews.offerLast(view);
        }
    }

    /**
     * Set only on detach after the loop has started, so attaching a never-started view does not
     * begin scrolling.
     */
    private boolean paused;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (paused) {
            paused = false;
            // Removing pending messages first keeps a single loop running, not two.
            workerHandler.removeMessages(0);
            workerHandler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (started)
            paused = true;
        workerHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /**
     * If both sizes are known the loop starts at once; otherwise it waits for the next global
     * layout, whose listener is removed after its first call.
     */
    public void startDanmu(final boolean alignTop) {
        this.alignTop = alignTop;
        if (mWidth != 0 && height != 0) {
            // started becomes true when the first message is sent, so only one loop is started.
            if (!started) {
                started = true;
                workerHandler.sendEmptyMessage(0);
            }
        } else
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressLint("NewApi")
                @Override
                public void onGlobalLayout() {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (mWidth == 0)
                        mWidth = getWidth()-getPaddingLeft()-getPaddingRight() ;
                    if (height == 0)
                        height = getHeight()-getPaddingTop()-getPaddingBottom();
                    if (!started) {
                        started = true;
                        workerHandler.sendEmptyMessage(0);
                    }
                }
            });
    }

    /**
     * Left margin equals mWidth so the item begins just beyond the right edge; animating to minus
     * its width carries it fully off the left.
     */
    private void showView(final View view) {
        started = true;
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(view.getMeasuredWidth(), view.getMeasuredHeight());
        layoutParams.leftMargin = mWidth;

        // With alignTop the vertical position comes from topGravity (default CENTER_VERTICAL) and
        // topMargin stays 0; otherwise computeTop supplies it.
        if (alignTop)
            layoutParams.gravity = topGravity|Gravity.LEFT;
        else {
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            layoutParams.topMargin = computeTop(view);
        }
        view.setLayoutParams(layoutParams);
        // The tag records the item's top margin.
        view.setTag(layoutParams.topMargin);
        final ValueAnimator valueAnimator = ValueAnimator.ofInt(mWidth, -view.getMeasuredWidth());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int left = (int) animation.getAnimatedValue();
                layoutParams.leftMargin = left;
                view.setLayoutParams(layoutParams);
            }
        });
        addView(view);
        valueAnimator.setDuration(ANIMATION_DURATION);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.start();
        // On end the same view goes back to the queue tail and leaves the layout, so the list
        // repeats endlessly.
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.clearAnimation();
                synchronized (waitingViews) {
                    waitingViews.addLast(view);
                }
                removeView(view);
                animation.cancel();
            }
        });
    }

    /**
     * Flips on every computeTop call to choose between the two positions.
     */
    boolean alternate = true;

    // Alternates between the second row and the first row
    private int computeTop(View view) {
        // Example: height 300 and item height 80 give rowCount 3; taller items than height give 0,
        // which is raised to 1.
        rowCount = height / view.getMeasuredHeight();
        if (rowCount <= 1) {
            rowCount = 1;
        }
        int maybeTop = 0;
       // With height 300, rowCount 3: 300/3 = 100, which is not above 300-80 = 220, so the top is
       // 100.
       if(alternate){
           int row = (int)(Math.random()*rowCount);
           maybeTop =height/rowCount*1;
           alternate = false;
           // Clamp keeps the item inside the frame, leaving edgeMargin below it.
           if(maybeTop > height - view.getMeasuredHeight()){
               maybeTop = height - view.getMeasuredHeight() - edgeMargin;
           }
           if(maybeTop == 0){
               maybeTop = edgeMargin;
           }

       }else {
           // Row 0 always yields top 0, which the check below turns into edgeMargin (10).
           int maybeRow = 0;
           maybeTop = height * maybeRow / rowCount;
           alternate = true;
           if(maybeTop > height - view.getMeasuredHeight()){
               maybeTop = height - view.getMeasuredHeight() - edgeMargin;
           }
           if(maybeTop == 0){
               maybeTop = edgeMargin;
           }

       }
        return maybeTop;
    }
}
