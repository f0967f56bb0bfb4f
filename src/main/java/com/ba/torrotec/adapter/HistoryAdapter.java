/*
 * Draws each saved search word as the only text of an item_search_history row, inflating only when
 * no recycled row is passed in.
 */
package com.ba.torrotec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ba.torrotec.R;
import com.ba.torrotec.base.BaseListAdapter;

/** The saved search words; an item's id is its index. */
public class HistoryAdapter extends BaseListAdapter<String> {

    public HistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_search_history, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_history_word)).setText(list.get(position));
        return convertView;
    }
}
