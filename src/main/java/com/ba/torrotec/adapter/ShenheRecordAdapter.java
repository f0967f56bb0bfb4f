/*
 * Shows entries of ShenHeRecordResponse as list rows. Each row shows the point value converted by
 * AppUtils.remainPointToYuan, the creation time formatted by AppUtils.formatTime, and a status
 * label colored according to the status code. The holder binds its views through ButterKnife and
 * is kept in the row tag, so recycled rows are only rebound.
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
import com.ba.torrotec.bean.response.ShenHeRecordResponse;
import com.ba.torrotec.util.AppUtils;

public class ShenheRecordAdapter extends BaseListAdapter<ShenHeRecordResponse.DataBean.RecordListBean> {


    public ShenheRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent means the root layout parameters of item_shenhe_record
            // are not resolved against the list.
            convertView = inflater.inflate(
                    R.layout.item_shenhe_record, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The point value is converted for display by remainPointToYuan before it reaches the
        // money view.
        holder.tvShenheMoney.setText(AppUtils.remainPointToYuan(list.get(position).getPoint())+"");
        holder.tvShenheTime.setText(AppUtils.formatTime(list.get(position).getCreateTime(),""));
        // Status codes 0, 1 and 2 select text_grey, text_green and colorAccent respectively. No
        // other code matches a branch.
        if (list.get(position).getStatus() == 0) {
            holder.tvShenheStatus.setText("");
            holder.tvShenheStatus.setTextColor(context.getResources().getColor(R.color.text_grey));
        } else if (list.get(position).getStatus() == 1) {
            holder.tvShenheStatus.setText("");
            holder.tvShenheStatus.setTextColor(context.getResources().getColor(R.color.text_green));
        } else if (list.get(position).getStatus() == 2) {
            holder.tvShenheStatus.setText("");
            holder.tvShenheStatus.setTextColor(context.getResources().getColor(R.color.colorAccent));
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_shenhe_money)
        TextView tvShenheMoney;
        @BindView(R.id.tv_shenhe_time)
        TextView tvShenheTime;
        @BindView(R.id.tv_shenhe_status)
        TextView tvShenheStatus;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
