package com.ba.torrotec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ba.torrotec.R;
import com.ba.torrotec.bean.InviteResponse;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/** Rows of invited friends: head image, nickname, what the invite earned. */
public class ShareAdapter extends BaseAdapter {
    private final Context context;
    private List<InviteResponse.DataBean.UserInviteInfosBean> data = new ArrayList<>();

    public ShareAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<InviteResponse.DataBean.UserInviteInfosBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_invite_friend, parent, false);
        }
        InviteResponse.DataBean.UserInviteInfosBean item = data.get(position);
        ImageLoader.getInstance().displayImage(item.getHeadimg(), (ImageView) convertView.findViewById(R.id.iv_friend_head));
        ((TextView) convertView.findViewById(R.id.tv_friend_name)).setText(item.getNickname());
        ((TextView) convertView.findViewById(R.id.tv_friend_point)).setText("+" + (item.getPoint() / 100.0) + "元");
        return convertView;
    }
}
