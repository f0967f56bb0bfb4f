/*
 * A ViewGroup that flows its children from left to right and starts a new row when the next child
 * would pass the right padding. setTags rebuilds the children as TagViews from a list of Tag.
 * onMeasure runs the wrap rule to size the group, and onLayout repeats the same rule to place each
 * child, so the two loops must stay identical. A gap of 8 dp separates tags within a row and
 * separates the rows.
 */
package com.ba.torrotec.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** Lays tags out in rows, wrapping to a new row when a tag no longer fits. */
public class TagListView extends ViewGroup {

    public interface OnTagClickListener {
        void onTagClick(TagView view, Tag tag);
    }

    /**
     * Read at click time, so it can be set before or after setTags; while it is null, clicks are
     * ignored.
     */
    private OnTagClickListener onTagClickListener;
    private final int spacing;

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    /**
     * Replaces all current children, and each new TagView keeps its own Tag in its click handler.
     */
    public void setTags(List<Tag> tags) {
        removeAllViews();
        for (final Tag tag : tags) {
            final TagView view = new TagView(getContext());
            view.setText(tag.getName());
            view.setTextColor(tag.isChecked() ? Color.parseColor("#E64A3B") : Color.DKGRAY);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(view, tag);
                    }
                }
            });
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit, every child fits on one row, and the reported width becomes the
        // running x.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = Integer.MAX_VALUE;
        }
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The x > left-padding test keeps the first child of a row in place even when it is
            // wider than the row, so an oversize tag never leaves an empty row behind. Example:
            // width 300, padding 0, spacing 8 and three 100 px tags; x goes 0, 108, 216, then 216
            // + 100 > 300, so the third tag wraps.
            if (x + child.getMeasuredWidth() > width - getPaddingRight() && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            // x includes the spacing after each child, so after the last child it sits one spacing
            // past that child's right edge.
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        int height = y + rowHeight + getPaddingBottom();
        // resolveSize fits the wanted size to the parent's measure spec.
        setMeasuredDimension(resolveSize(width == Integer.MAX_VALUE ? x : width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Wraps against the assigned width r - l; when this equals the measured width, rows break
        // exactly where onMeasure counted them.
        int width = r - l;
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x + child.getMeasuredWidth() > width - getPaddingRight() && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
