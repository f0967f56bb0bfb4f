/*
 * Fills ranking rows from HomeListBean entries. The avatar is loaded with Glide and cropped into a
 * circle. The rank shown is the 1-based position, and the rank badge cycles through a five-entry
 * color palette. The point text comes from one of two format strings, chosen by which of count or
 * point is non-zero. Views are bound through ButterKnife in the ViewHolder, which is stored in the
 * row tag for reuse.
 */
package com.ba.torrotec.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ba.torrotec.R;
import com.ba.torrotec.base.BaseListAdapter;
import com.ba.torrotec.bean.HomeListBean;
import com.ba.torrotec.util.AppUtils;
import com.torrotec.view.CircleCropTransformation;
import com.torrotec.view.CircleImageView;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class RankListAdapter extends BaseListAdapter<HomeListBean> {

    /**
     * Badge background colors, indexed by position modulo 5.
     */
    private String[] rankBadgeColors = {"#FFC107", "#B0BEC5", "#D7A26C", "#90A4AE", "#90A4AE"};

    public RankListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.main_item_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String imageUrl = list.get(position).getHeadimg();
        Glide.with(context).load(imageUrl).bitmapTransform(new CircleCropTransformation(context)).into(holder.civIcon);
        holder.tvName.setText(list.get(position).getNickname());
        // The rank is position + 1; for example, position 0 shows 1.
        holder.tvRankNum.setText(String.valueOf(position + 1));
        // count takes priority and is shown through the list_tv2 format whenever it is non-zero.
        // Only when count is zero is a non-zero point converted by remainPointToYuan and shown
        // through list_tv. Html.fromHtml lets the format strings carry markup.
        if (list.get(position).getCount() != 0) {
            holder.tvPoint.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.list_tv2), list.get(position).getCount() + "")));
        } else if (list.get(position).getPoint() != 0) {
            holder.tvPoint.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.list_tv), AppUtils.remainPointToYuan(list.get(position).getPoint()))));
        }
        // Example: position 6 (rank 7) gives 6 % 5 = 1, which is the second palette entry, the
        // same as position 1 (rank 2).
        holder.tvRankNum.setBackground(AppUtils.createBadgeBackground(rankBadgeColors[position % 5]));
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_rank_num)
        TextView tvRankNum;
        @BindView(R.id.civ_icon)
        CircleImageView civIcon;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_point)
        TextView tvPoint;

        ViewHolder(View view) {
            // Fills the @BindView fields below from the given row view through
            // RankListAdapter$ViewHolder_ViewBinding.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Universal Image Loader options: the default user icon is shown while loading, for an empty
     * URI and on failure. Bitmaps are decoded as RGB_565 and cached on disk but not in memory.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.user_icon_default)
            .showImageForEmptyUri(R.mipmap.user_icon_default)
            .showImageOnFail(R.mipmap.user_icon_default)
            .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(false).cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
}
