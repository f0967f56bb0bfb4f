/*
 * Uses a view holder. A freshly inflated row gets a holder with its four TextViews looked up once
 * and stored as the row's tag. Recycled rows take that holder back from the tag. Each record fills
 * in the task name, the channel, the amount with "+" and "元", and the time to the minute.
 */
package com.ba.torrotec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ba.torrotec.R;
import com.ba.torrotec.base.BaseListAdapter;
import com.ba.torrotec.bean.response.TaskListRecordResponse;
import com.ba.torrotec.util.AppUtils;

/**
 * 任务红包记录适配器
 */
public class TaskRecordAdapter extends BaseListAdapter<TaskListRecordResponse.DataBean.RecordListBean> {

    public TaskRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The layout is inflated with a null parent, so any layout params on the root of
            // item_task_record are not applied.
            convertView = inflater.inflate(R.layout.item_task_record, null);
            holder = new ViewHolder(convertView);
            // The else branch depends on every row view having been tagged here; a view without
            // this tag would fail the cast.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TaskListRecordResponse.DataBean.RecordListBean record = list.get(position);
        holder.nameView.setText(record.getTaskName());
        holder.channelView.setText(record.getChannel());
        // The "+" is always added, whatever the point value; the amount comes from
        // remainPointToYuan.
        holder.pointView.setText("+" + AppUtils.remainPointToYuan(record.getPoint()) + "元");
        holder.timeView.setText(AppUtils.formatTime(record.getCreateTime(), "yyyy-MM-dd HH:mm"));
        return convertView;
    }

    /**
     * A static nested class, so it holds no reference to the adapter.
     */
    static class ViewHolder {
        TextView nameView;
        TextView channelView;
        TextView pointView;
        TextView timeView;

        /**
         * The four findViewById lookups run only here, once per inflated row.
         */
        ViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.tv_record_name);
            channelView = (TextView) view.findViewById(R.id.tv_record_channel);
            pointView = (TextView) view.findViewById(R.id.tv_record_point);
            timeView = (TextView) view.findViewById(R.id.tv_record_time);
        }
    }
}
