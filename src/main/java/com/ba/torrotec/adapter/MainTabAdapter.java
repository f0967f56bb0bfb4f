/*
 * Renders the home menu tabs and highlights one of them. Callers pass a position to
 * setSelectedIndex, which stores it and calls notifyDataSetChanged so the visible rows are
 * redrawn. getView compares each row's position with that index and applies either the selected or
 * the normal image and text color of the MainTabInfo. selectedIndex starts at 0, so the first tab
 * is highlighted until another one is chosen.
 */
package com.ba.torrotec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ba.torrotec.R;
import com.ba.torrotec.base.BaseListAdapter;
import com.ba.torrotec.bean.MainTabInfo;

/**
 * 主页菜单适配器
 */
public class MainTabAdapter extends BaseListAdapter {


    public MainTabAdapter(Context context) {
        super(context);
    }

    private class MainTabViewHolder {
        ImageView icon;
        TextView nameView;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return getTab(position);
    }

    /**
     * Casts the raw list element to MainTabInfo. Because the adapter extends the raw
     * BaseListAdapter, an element of any other type fails here with ClassCastException.
     */
    public MainTabInfo getTab(int position) {
        return (MainTabInfo) list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Any int is accepted. A value outside the list range matches no row, so every tab is drawn in
     * its normal state.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }


    private int selectedIndex;
    /**
     * tabHolder and currentTab are overwritten on each getView call, so they only hold the row
     * bound most recently.
     */
    private MainTabViewHolder tabHolder;
    private MainTabInfo currentTab;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            tabHolder = new MainTabViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_tab_item, null);
            tabHolder.icon = (ImageView) convertView.findViewById(R.id.iv_tab_icon);
            tabHolder.nameView = (TextView) convertView.findViewById(R.id.tv_tab_name);
            convertView.setTag(tabHolder);
        } else {
            tabHolder = (MainTabViewHolder) convertView.getTag();
        }

        currentTab = (MainTabInfo) list.get(position);
        // Both branches set the background and the text color, because a recycled view still
        // carries whichever state it showed at its previous position.
        if (selectedIndex == position) {
            tabHolder.icon.setBackgroundResource(currentTab.getSelectedImg());
            tabHolder.nameView
                    .setTextColor(parent.getResources().getColor(R.color.main_item_select));
        } else {
            tabHolder.icon.setBackgroundResource(currentTab.getNormalImg());
            tabHolder.nameView.setTextColor(parent.getResources().getColor(
                    R.color.main_item_no_select));
        }
        tabHolder.nameView.setText(currentTab.getTabName());
        return convertView;
    }

}
