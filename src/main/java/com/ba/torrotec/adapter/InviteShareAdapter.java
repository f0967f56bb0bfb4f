package com.ba.torrotec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ba.torrotec.R;
import com.ba.torrotec.base.BaseListAdapter;
import com.ba.torrotec.bean.UserInviteInfo;
import com.bumptech.glide.Glide;
import com.torrotec.view.CircleImageView;

/**
 * The six slots of the invite page. Slot 0 is the user's own step (today's red bag taken or
 * not, from homeStatus); a slot with userId -1 is free for an invitee; the others show an invitee
 * and whether the invite is complete.
 */
public class InviteShareAdapter extends BaseListAdapter<UserInviteInfo> {
    private final int homeStatus;

    public InviteShareAdapter(Context context, int homeStatus) {
        super(context);
        this.homeStatus = homeStatus;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_invite_user, parent, false);
        }
        CircleImageView icon = (CircleImageView) convertView.findViewById(R.id.civ_invite_icon);
        TextView name = (TextView) convertView.findViewById(R.id.tv_invite_name);
        TextView state = (TextView) convertView.findViewById(R.id.tv_invite_state);
        UserInviteInfo info = getItem(position);
        if (position == 0) {
            icon.setImageResource(R.mipmap.user_icon_default);
            name.setText("我");
            state.setText(homeStatus != 0 ? "已领取" : "未领取");
        } else if (info.getUserId() == -1) {
            icon.setImageResource(R.mipmap.invite_add);
            name.setText("邀请好友");
            state.setText("");
        } else {
            Glide.with(context).load(info.getHeadimg()).placeholder(R.mipmap.user_icon_default).into(icon);
            name.setText(info.getNickname());
            state.setText(info.getStatus() == 1 ? "已完成" : "未完成");
        }
        return convertView;
    }
}
