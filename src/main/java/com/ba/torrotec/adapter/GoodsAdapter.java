/*
 * Inflates item_goods on first use, then shows the picture through ImageLoader, the title, the
 * price after a "￥" sign and the coupon as "券N元". Values are shown exactly as the bean returns
 * them.
 */
package com.ba.torrotec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ba.torrotec.R;
import com.ba.torrotec.base.BaseListAdapter;
import com.ba.torrotec.bean.FavorableNinePointNineResponse;
import com.nostra13.universalimageloader.core.ImageLoader;

/** Rows of Taobao coupon goods (the 9.9 list and the search results); an item's id is its index. */
public class GoodsAdapter extends BaseListAdapter<FavorableNinePointNineResponse.DataBean.RecordListBean> {

    public GoodsAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows skip inflation; all four views are rewritten below.
            convertView = inflater.inflate(R.layout.item_goods, parent, false);
        }
        // Price and coupon are joined into the text without rounding or conversion. For example, a
        // price of 19.9 and a coupon of 10 show "￥19.9" and "券10元".
        FavorableNinePointNineResponse.DataBean.RecordListBean item = list.get(position);
        // The image loads asynchronously, so a recycled row takes the new item's picture.
        ImageLoader.getInstance().displayImage(item.getPic(), (ImageView) convertView.findViewById(R.id.iv_goods_pic));
        ((TextView) convertView.findViewById(R.id.tv_goods_title)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_goods_price)).setText("￥" + item.getPrice());
        ((TextView) convertView.findViewById(R.id.tv_goods_coupon)).setText("券" + item.getCouponPrice() + "元");
        return convertView;
    }
}
