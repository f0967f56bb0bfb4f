/*
 * Rows are fetched with getItem, and the time is formatted to the minute. The amount takes its
 * sign from the point value and its size from the absolute value, so remainPointToYuan only ever
 * receives a non-negative number.
 */
package com.ba.torrotec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ba.torrotec.R;
import com.ba.torrotec.base.BaseListAdapter;
import com.ba.torrotec.bean.UserIncomeResponse;
import com.ba.torrotec.util.AppUtils;

/**
 * One income record: what it was for, when, and the amount in yuan.
 */
public class IncomeDetailAdapter extends BaseListAdapter<UserIncomeResponse.DataBean.RecordListBean> {

    public IncomeDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows skip inflation; every field is set again below.
            convertView = inflater.inflate(R.layout.item_income_detail, parent, false);
        }
        // Example: a point of -250 shows "-" followed by remainPointToYuan(250) and "元". A point
        // of 0 counts as non-negative and gets "+".
        UserIncomeResponse.DataBean.RecordListBean record = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_income_title)).setText(record.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_income_time)).setText(AppUtils.formatTime(record.getCreateTime(), "yyyy-MM-dd HH:mm"));
        ((TextView) convertView.findViewById(R.id.tv_income_point)).setText(
                (record.getPoint() >= 0 ? "+" : "-") + AppUtils.remainPointToYuan(Math.abs(record.getPoint())) + "元");
        return convertView;
    }
}
