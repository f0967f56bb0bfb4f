package com.ba.torrotec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ba.torrotec.R;

import java.util.ArrayList;
import java.util.List;

/** The saved search words; an item's id is its index. */
public class HistoryAdapter extends BaseAdapter {
    private final Context context;
    private List<String> keywords = new ArrayList<>();

    public HistoryAdapter(Context context) {
        this.context = context;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return keywords.size();
    }

    @Override
    public Object getItem(int position) {
        return keywords.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_history, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_history_word)).setText(keywords.get(position));
        return convertView;
    }
}
