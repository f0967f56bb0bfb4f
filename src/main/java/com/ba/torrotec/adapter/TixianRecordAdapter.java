/*
 * Lists entries of TiXianRecordResponse, one row each. The type field chooses the icon, the point
 * value is converted with AppUtils.remainPointToYuan, and the status code sets both the label
 * color and the row's click behavior. Rows with status 0 or 1 open an ExchangeTipDialog with the
 * record's details when tapped, while status 2 clears any click listener. ButterKnife-bound
 * holders are kept in the row tag, so reused rows are only rebound.
 */
package com.ba.torrotec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ba.torrotec.R;
import com.ba.torrotec.base.BaseListAdapter;
import com.ba.torrotec.bean.response.TiXianRecordResponse;
import com.ba.torrotec.util.AppUtils;
import com.torrotec.view.ExchangeTipDialog;

public class TixianRecordAdapter extends BaseListAdapter<TiXianRecordResponse.DataBean.RecordListBean> {


    public TixianRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Passing the parent with attachToRoot false resolves the row's layout parameters
            // against the list without attaching it; the list attaches the row itself.
            convertView = inflater.inflate(
                    R.layout.listview_item_tixian, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Type 1 selects the tixian_alipay icon; every other value falls through to tixian_wx.
        if (list.get(position).getType() == 1) {
            holder.ivIcon.setImageResource(R.mipmap.tixian_alipay);
            holder.tvTixianName.setText("");
        } else {
            holder.ivIcon.setImageResource(R.mipmap.tixian_wx);
            holder.tvTixianName.setText("");
        }
        holder.tvMoney.setText(AppUtils.remainPointToYuan(list.get(position).getPoint()));
        // Each handled status sets or clears the row's click listener, because a recycled view
        // keeps the listener from the row it showed before.
        if (list.get(position).getStatus() == 0) {
            holder.tvStatus.setText("");
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.colorAccent));
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // For status 0 the dialog gets the record's error text, formatDate of the
                    // creation time and the converted amount. The list is read at tap time, so the
                    // dialog reflects whatever the list holds at that moment.
                    ExchangeTipDialog exchangeTipDialog = new ExchangeTipDialog(context, list.get(position).getError(), AppUtils.formatDate(list.get(position).getCreateTime()), AppUtils.remainPointToYuan(list.get(position).getPoint()) + "");
                    exchangeTipDialog.show();
                }
            });
        } else if (list.get(position).getStatus() == 1) {
            holder.tvStatus.setText("");
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.text_green));
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Status 1 builds the same dialog with the same date and amount, but without
                    // the record's error text.
                    ExchangeTipDialog exchangeTipDialog = new ExchangeTipDialog(context, "", AppUtils.formatDate(list.get(position).getCreateTime()), AppUtils.remainPointToYuan(list.get(position).getPoint()) + "");
                    exchangeTipDialog.show();
                }
            });
        } else if (list.get(position).getStatus() == 2) {
            holder.tvStatus.setText("");
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.text_grey));
            // Passing null removes any listener left on this view by an earlier binding, so status
            // 2 rows are not clickable.
            convertView.setOnClickListener(null);
        }
        // The row shows the time through formatTime, while the dialogs use formatDate on the same
        // createTime.
        holder.tvTime.setText(AppUtils.formatTime(list.get(position).getCreateTime(),""));
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_tixian_name)
        TextView tvTixianName;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_money)
        TextView tvMoney;
        @BindView(R.id.tv_status)
        TextView tvStatus;
        @BindView(R.id.tv_error)
        TextView tvError;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
