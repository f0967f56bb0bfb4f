/*
 * Fills install-task rows from WallDataBean entries. Each row shows the task name, a bold reward
 * label and the task icon loaded through the shared ImageLoader. The constructor reads the screen
 * size from the context's display metrics and derives VIEW_HEIGHT from it. Each holder finds its
 * three views once and is kept in the view tag, so recycled rows are only rebound.
 */
package com.ba.torrotec.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ba.torrotec.R;
import com.ba.torrotec.base.BaseListAdapter;
import com.ba.torrotec.util.AppUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvitix.ericwall.bean.WallDataBean;

/**
 * 自有任务 安装适配器
 */
public class WallAppTaskAdapter extends BaseListAdapter<WallDataBean> {

    /**
     * Universal Image Loader options: the launcher icon is shown while loading, for an empty URI
     * and on failure. Bitmaps are decoded as RGB_565 and cached both in memory and on disk.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.ic_launcher)
            .showImageForEmptyUri(R.mipmap.ic_launcher)
            .showImageOnFail(R.mipmap.ic_launcher)
            .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true)
            .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT).build();

    public WallAppTaskAdapter(Context context) {
        super(context);
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Scales 180 by the ratio of the screen height to 882. For example, a 1764-pixel-high
        // screen gives 180 * 1764 / 882 = 360. The float literal keeps the arithmetic in floating
        // point until the final int cast.
        VIEW_HEIGHT = (int) (180.0f * screenHeight / 882);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AppTaskViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.item_own_install_ad,null);
            convertView.findViewById(R.id.ad_item_rl);
            holder = new AppTaskViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AppTaskViewHolder)convertView.getTag();
        }
        // Fake bold is applied through the label's paint on every bind, so new and recycled rows
        // get it alike.
        holder.pointView.getPaint().setFakeBoldText(true);
        holder.nameView.setText(list.get(position).getTaskName());
        // The total reward is narrowed to int with a cast before remainPointToYuan converts it for
        // display.
        int point=(int)list.get(position).getTaskTotalPoint();
        holder.pointView.setText("+"+ AppUtils.remainPointToYuan(point)+"");
        ImageLoader.getInstance().displayImage(list.get(position).getTaskIcon(), holder.icon);
        return convertView;
    }

    class AppTaskViewHolder {
        public ImageView icon;
        public TextView nameView;
        public TextView pointView;

        public AppTaskViewHolder(View base) {
            icon = (ImageView) base.findViewById(R.id.civ_app_icon);
            pointView = (TextView) base.findViewById(R.id.tv_app_point);
            nameView = (TextView) base.findViewById(R.id.tv_app_name);
        }
    }

    /**
     * Screen size in pixels, read once in the constructor; VIEW_HEIGHT is derived from
     * screenHeight.
     */
    int screenHeight;
    int screenWidth;
    int VIEW_HEIGHT;
}
