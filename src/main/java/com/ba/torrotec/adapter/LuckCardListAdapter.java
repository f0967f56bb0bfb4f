/*
 * Fills main_item_list rows from the rank list and loads avatars through Glide with a circle crop.
 * The rank number comes from the position, not from the data, so the list has to arrive already in
 * ranking order.
 */
package com.ba.torrotec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ba.torrotec.R;
import com.ba.torrotec.base.BaseListAdapter;
import com.ba.torrotec.bean.CardInitResponse;
import com.ba.torrotec.util.AppUtils;
import com.bumptech.glide.Glide;
import com.torrotec.view.CircleCropTransformation;
import com.torrotec.view.CircleImageView;

/**
 * The card tab's leaderboard: rank, avatar, name and the amount won from found red bags.
 */
public class LuckCardListAdapter extends BaseListAdapter<CardInitResponse.DataBean.CardRankInfosBean> {

    public LuckCardListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows skip inflation; the rank, name, amount and avatar are all set again
            // below.
            convertView = inflater.inflate(R.layout.main_item_list, parent, false);
        }
        // The rank shown is position + 1, so the first entry reads "1" whatever it holds.
        // Reordering the list changes the ranks shown.
        CardInitResponse.DataBean.CardRankInfosBean row = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_rank_num)).setText(String.valueOf(position + 1));
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(row.getNickname());
        ((TextView) convertView.findViewById(R.id.tv_point)).setText(AppUtils.remainPointToYuan(row.getPoint()) + "元");
        CircleImageView icon = (CircleImageView) convertView.findViewById(R.id.civ_icon);
        // Glide loads the head image into the row's CircleImageView through a
        // CircleCropTransformation. The load is tied to the adapter's context.
        Glide.with(context).load(row.getHeadimg()).bitmapTransform(new CircleCropTransformation(context)).into(icon);
        return convertView;
    }
}
