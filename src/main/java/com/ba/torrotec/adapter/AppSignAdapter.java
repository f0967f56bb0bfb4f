/*
 * Binds sign-in task entries (WallDataBean) into list rows. Each row shows the task icon loaded
 * through the shared ImageLoader, the task name, the sign description, and the sign reward
 * converted by AppUtils.remainPointToYuan and prefixed with a plus sign. A row view is inflated
 * only when none is available for reuse. Its holder is kept in the view tag, so later calls only
 * rebind data.
 */
package com.ba.torrotec.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ba.torrotec.R;
import com.ba.torrotec.base.BaseListAdapter;
import com.ba.torrotec.util.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvitix.ericwall.bean.WallDataBean;

/**
 * 自有任务 签到适配器
 */
public class AppSignAdapter extends BaseListAdapter<WallDataBean> {


    public AppSignAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppSignViewHolder holder;
        // A null convertView means the list has no recycled row to offer, so the layout is
        // inflated and a new holder is built. Otherwise the holder saved in the tag is reused and
        // findViewById is skipped.
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.item_app_sign,null);
            holder = new AppSignViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AppSignViewHolder)convertView.getTag();
        }
        ImageLoader.getInstance().displayImage(list.get(position).getTaskIcon(), holder.icon);
        holder.nameView.setText(list.get(position).getTaskName());
        holder.descView.setText(list.get(position).getSignDes());
        // The sign reward is converted for display by remainPointToYuan and then prefixed with a
        // plus sign.
        holder.pointView.setText("+"+ AppUtils.remainPointToYuan(list.get(position).getSignPoint()) +"");
        return convertView;
    }

    class AppSignViewHolder {
        public ImageView icon;
        public TextView nameView;
        public TextView descView;
        public TextView pointView;

        public AppSignViewHolder(View base) {
            icon = (ImageView) base.findViewById(R.id.iv_app_icon);
            nameView = (TextView) base.findViewById(R.id.tv_app_name);
            descView = (TextView) base.findViewById(R.id.tv_app_des);
            pointView = (TextView) base.findViewById(R.id.tv_app_sign_point);
            // The font asset is loaded in every holder constructor, which means once per newly
            // inflated row. context is the adapter's inherited field.
            Typeface fontFace = Typeface.createFromAsset(context.getAssets(), "fonts/impact.ttf");
            pointView.setTypeface(fontFace);
        }
    }
}
