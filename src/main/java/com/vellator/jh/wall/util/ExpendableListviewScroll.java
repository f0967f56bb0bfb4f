/*
 * An expandable list that measures itself tall enough to show every row.
 */
package com.vellator.jh.wall.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/** An ExpandableListView that shows all its rows (for use inside a ScrollView). */
public class ExpendableListviewScroll extends ExpandableListView {

	public ExpendableListviewScroll(Context context) {
		super(context);
	}

	public ExpendableListviewScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a huge bound lets the list size to its full content height; the shift by 2
		// keeps the size inside the bits below the spec's two mode bits.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
