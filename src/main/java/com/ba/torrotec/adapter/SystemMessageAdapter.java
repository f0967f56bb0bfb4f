/*
 * Binds system message records to list rows. Each record's title goes into the type view, its
 * content into the title view, and its creation time, formatted by AppUtils.formatTime, into the
 * date view. Rows are recycled through a ButterKnife-bound holder kept in the view tag.
 */
package com.ba.torrotec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ba.torrotec.R;
import com.ba.torrotec.base.BaseListAdapter;
import com.ba.torrotec.bean.response.SystemMessageResponse;
import com.ba.torrotec.util.AppUtils;

public class SystemMessageAdapter extends BaseListAdapter<SystemMessageResponse.DataBean.RecordListBean> {


    public SystemMessageAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // With a null parent, the layout parameters of item_system_message are not resolved
            // against the list when it is inflated.
            convertView = inflater.inflate(
                    R.layout.item_system_message, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvMessageType.setText(list.get(position).getTitle());
        holder.tvMessageTitle.setText(list.get(position).getContent());
        holder.tvMessageDate.setText(AppUtils.formatTime(list.get(position).getCreateTime(),""));
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_message_type)
        TextView tvMessageType;
        @BindView(R.id.tv_message_title)
        TextView tvMessageTitle;
        @BindView(R.id.tv_message_date)
        TextView tvMessageDate;

        ViewHolder(View view) {
            // Fills the three @BindView fields from view through
            // SystemMessageAdapter$ViewHolder_ViewBinding.
            ButterKnife.bind(this, view);
        }
    }
}
