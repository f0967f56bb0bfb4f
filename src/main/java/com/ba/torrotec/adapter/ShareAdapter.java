/*
 * Each row loads the friend's head image through ImageLoader and shows the nickname. The amount
 * earned is turned into yuan by dividing the point value by 100.0 instead of going through
 * AppUtils.
 */
package com.ba.torrotec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ba.torrotec.R;
import com.ba.torrotec.base.BaseListAdapter;
import com.ba.torrotec.bean.InviteResponse;
import com.nostra13.universalimageloader.core.ImageLoader;

/** Rows of invited friends: head image, nickname, what the invite earned. */
public class ShareAdapter extends BaseListAdapter<InviteResponse.DataBean.UserInviteInfosBean> {

    public ShareAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_invite_friend, parent, false);
        }
        // The division by 100.0 is floating point, so a point of 150 shows "+1.5元" and a point of
        // 100 shows "+1.0元".
        InviteResponse.DataBean.UserInviteInfosBean item = list.get(position);
        // The image loads asynchronously, so a recycled row takes the new friend's head image.
        ImageLoader.getInstance().displayImage(item.getHeadimg(), (ImageView) convertView.findViewById(R.id.iv_friend_head));
        ((TextView) convertView.findViewById(R.id.tv_friend_name)).setText(item.getNickname());
        ((TextView) convertView.findViewById(R.id.tv_friend_point)).setText("+" + (item.getPoint() / 100.0) + "元");
        return convertView;
    }
}
