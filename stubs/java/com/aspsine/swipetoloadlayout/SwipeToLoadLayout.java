// Stand-in for SwipeToLoadLayout (com.aspsine:swipetoloadlayout): a plain working form. The child with
// id swipe_target fills the layout (else the first child); optional children swipe_refresh_header /
// swipe_load_more_footer show at the top / bottom only while refreshing / loading more. Pulling down at
// the top of the target (more than 64dp) refreshes, pulling up at its bottom loads more, and the listener
// is called after the state is set. From code, setRefreshing(true) / setLoadingMore(true) only show the
// state: the callers start their load themselves.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A plain ViewGroup that sizes the target to its full area, puts the header at the top and the
 * footer at the bottom, and only switches their visibility on state changes; nothing moves with
 * the finger and nothing animates, unlike the library, in which the header and target slide with
 * the drag and scroll back when the state ends.
 */
public class SwipeToLoadLayout extends ViewGroup {
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private View target;
    private View header;
    private View footer;
    private final int touchSlop;
    private final float trigger;
    private float downY;
    private int dragDirection; // 1 = pulling down, -1 = pulling up

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        trigger = 64 * context.getResources().getDisplayMetrics().density;
    }

    private View childById(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        target = childById("swipe_target");
        header = childById("swipe_refresh_header");
        footer = childById("swipe_load_more_footer");
        if (target == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View v = getChildAt(i);
                if (v != header && v != footer) {
                    target = v;
                    break;
                }
            }
        }
        showState();
    }

    private View target() {
        if (target == null && getChildCount() > 0) {
            target = getChildAt(0);
        }
        return target;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int h = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (child == target()) {
                child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            } else {
                measureChild(child, MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = b - t - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (child == footer) {
                child.layout(left, bottom - child.getMeasuredHeight(), left + child.getMeasuredWidth(), bottom);
            } else {
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View t = target();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (refreshing || loadingMore || t == null) {
                    break;
                }
                float dy = ev.getY() - downY;
                if (dy > touchSlop && refreshEnabled && !t.canScrollVertically(-1)) {
                    dragDirection = 1;
                } else if (dy < -touchSlop && loadMoreEnabled && !t.canScrollVertically(1)) {
                    dragDirection = -1;
                }
                break;
            default:
                break;
        }
        return dragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - downY;
                if (dragDirection == 1 && dy > trigger && !refreshing && !loadingMore) {
                    setRefreshing(true);
                    if (refreshing && refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                } else if (dragDirection == -1 && -dy > trigger && !refreshing && !loadingMore) {
                    setLoadingMore(true);
                    if (loadingMore && loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                }
                dragDirection = 0;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragDirection = 0;
                return true;
            default:
                return dragDirection != 0;
        }
    }

    private void showState() {
        if (header != null) {
            header.setVisibility(refreshing ? VISIBLE : GONE);
        }
        if (footer != null) {
            footer.setVisibility(loadingMore ? VISIBLE : GONE);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enable) {
        refreshEnabled = enable;
    }

    public void setLoadMoreEnabled(boolean enable) {
        loadMoreEnabled = enable;
    }

    /** true: shows the header (ignored while refreshing, loading or disabled). */
    public void setRefreshing(boolean refresh) {
        if (refresh) {
            if (!refreshEnabled || refreshing || loadingMore) {
                return;
            }
            refreshing = true;
            showState();
        } else if (refreshing) {
            refreshing = false;
            showState();
        }
    }

    /** true: shows the footer (ignored while loading, refreshing or disabled). */
    public void setLoadingMore(boolean loadMore) {
        if (loadMore) {
            if (!loadMoreEnabled || loadingMore || refreshing) {
                return;
            }
            loadingMore = true;
            showState();
        } else if (loadingMore) {
            loadingMore = false;
            showState();
        }
    }
}
