/*
 * Styles a tag as centred 14 sp text on the search_tag_bg drawable, padded 16 dp at the sides and
 * 8 dp at the top and bottom, with pixels taken from the context density.
 */
package com.ba.torrotec.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.ba.torrotec.R;

/** The view of one Tag inside a TagListView. */
public class TagView extends TextView {

    public TagView(Context context) {
        super(context);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(pad * 2, pad, pad * 2, pad);
        setGravity(Gravity.CENTER);
        setTextSize(14);
        setBackgroundResource(R.drawable.search_tag_bg);
    }
}
