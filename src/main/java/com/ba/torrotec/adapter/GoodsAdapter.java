package com.ba.torrotec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ba.torrotec.R;
import com.ba.torrotec.bean.FavorableNinePointNineResponse;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/** Rows of Taobao coupon goods (the 9.9 list and the search results); an item's id is its index. */
public class GoodsAdapter extends BaseAdapter {
    private final Context context;
    private List<FavorableNinePointNineResponse.DataBean.RecordListBean> goods = new ArrayList<>();

    public GoodsAdapter(Context context) {
        this.context = context;
    }

    public void setGoods(List<FavorableNinePointNineResponse.DataBean.RecordListBean> goods) {
        this.goods = goods;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_goods, parent, false);
        }
        FavorableNinePointNineResponse.DataBean.RecordListBean item = goods.get(position);
        ImageLoader.getInstance().displayImage(item.getPic(), (ImageView) convertView.findViewById(R.id.iv_goods_pic));
        ((TextView) convertView.findViewById(R.id.tv_goods_title)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_goods_price)).setText("￥" + item.getPrice());
        ((TextView) convertView.findViewById(R.id.tv_goods_coupon)).setText("券" + item.getCouponPrice() + "元");
        return convertView;
    }
}
