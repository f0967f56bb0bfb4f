/*
 * Inflates item_account_detail only when no recycled row is passed in, then fills the row's title,
 * formatted create time and amount from the item at that position. CardDetailAdapter inherits this
 * drawing unchanged.
 */
package com.ba.torrotec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ba.torrotec.R;
import com.ba.torrotec.base.BaseListAdapter;
import com.ba.torrotec.bean.response.AccountDetailsResponse;
import com.ba.torrotec.util.AppUtils;

/**
 * Income rows of the mine tab (user/incomes): what was earned, when, and how much.
 */
public class AccountDetailAdapter extends BaseListAdapter<AccountDetailsResponse.DataBean> {

    public AccountDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows skip inflation; every field is rewritten below, so no old values show
        // through.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_account_detail, parent, false);
        }
        // The amount always gets a leading "+", and the point value is converted by
        // AppUtils.remainPointToYuan before display.
        AccountDetailsResponse.DataBean item = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_detail_title)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_detail_time)).setText(AppUtils.formatTime(item.getCreateTime()));
        ((TextView) convertView.findViewById(R.id.tv_detail_point)).setText("+" + AppUtils.remainPointToYuan(item.getPoint()));
        return convertView;
    }
}
