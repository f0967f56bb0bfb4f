/*
 * An adapter that feeds a list view with `AdJhTaskApp` tasks, one row per task. Each row is
 * inflated once from `item_own_install_ad`, and its views are cached in an `AppViewHolder` stored
 * as the row's tag. On every bind the row is refilled with the task's name, a bold "+points元"
 * label and the icon, which `ImageLoader` loads asynchronously. The task list is held by
 * reference, so after `setTasks` or any change to that list the list view only redraws once
 * `notifyDataSetChanged` is called.
 */
package com.vellator.jh.wall.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ba.torrotec.R;
import com.torrotec.view.CircleImageView;
import com.vellator.jh.wall.entity.AdJhTaskApp;
import com.vellator.jh.wall.entity.DevApp;
import com.vellator.jh.wall.manager.JhWallManager;
import com.vellator.jh.wall.ui.OffwallView;
import com.vellator.jh.wall.util.PointUtil;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ListInstallNewAdapter extends BaseAdapter {

    Context context;
    private LayoutInflater listContainer;
    List<AdJhTaskApp> tasks;
    private String skin;
    private String fontSkin;

    //定义需要使用到的控件的ID
    public static final int DOWNVIEW_ID = 10256;
    public static final int iconId = 10021;
    public static final int titleId = 10022;
    public static final int viewTaskId = 10019;

    DevApp devApp = null;
    DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.ic_launcher).showImageForEmptyUri(R.mipmap.ic_launcher)
            .showImageOnFail(R.mipmap.ic_launcher).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
    OffwallView mOffersView;
    int screenHeight;
    int screenWidth;
    int VIEW_HEIGHT;

    /**
     * Reads the skin colour and font skin from `JhWallManager` and the screen size in pixels once,
     * at construction, so later display changes are not reflected in this adapter.
     */
    public ListInstallNewAdapter(List<AdJhTaskApp> tasks, Context context, DevApp devApp, OffwallView main) {
        this.context = context;
        this.listContainer = LayoutInflater.from(context);
        this.tasks = tasks;
        this.skin = JhWallManager.getSkin(context);
        this.fontSkin = JhWallManager.getFontSkin(context);
        this.devApp = devApp;
        this.mOffersView = main;

        this.screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Scales the screen height by 180/882; for a 1920-pixel-tall screen this gives 1920 * 180
        // / 882 = 391.8, truncated by the int cast to 391.
        VIEW_HEIGHT = (int) (screenHeight * 180f / 882f);
    }

    public List<AdJhTaskApp> getTasks() {
        return this.tasks;
    }

    /**
     * Replaces only the reference; the list view keeps showing old rows until the adapter is
     * notified.
     */
    public void setTasks(List<AdJhTaskApp> tasks) {
        this.tasks = tasks;
    }

    /**
     * 获取列表的项数
     */
    @Override
    public int getCount() {
        // The task list must be non-null; a null list makes `size()` throw a
        // `NullPointerException`.
        return tasks.size();
    }

    /**
     * 获取列表项
     */
    @Override
    public Object getItem(int arg0) {
        return tasks.get(arg0);
    }

    /**
     * 获取列表项的id
     */
    @Override
    public long getItemId(int arg0) {
        // Ids are simply row positions, so they change whenever the list is reordered or filtered.
        return arg0;
    }

    /**
     * 获取列表项的view
     */
    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2) {
        AdJhTaskApp task = tasks.get(arg0);
        AppViewHolder holder = null;
        // A null `convertView` means the list has no recycled row to offer, so a new row is
        // inflated and its holder attached; otherwise the holder cached on the recycled row is
        // reused.
        if (arg1 == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            arg1 = inflater.inflate(R.layout.item_own_install_ad, null);
            arg1.findViewById(R.id.ad_item_rl);

            holder = new AppViewHolder(arg1);
            arg1.setTag(holder);
        } else {
            holder = (AppViewHolder) arg1.getTag();
        }
        // Applied on every bind, so a recycled row ends up with the bold label whichever path
        // created it.
        holder.appPoint.getPaint().setFakeBoldText(true);
        holder.appName.setText(task.getAppName());
        // The task's total points go through `PointUtil` with a rate of 1.0F, and the result is
        // prefixed with "+" and suffixed with 元.
        String formatPoint = PointUtil.getPointByPointRate(task.getAllPoint(), 1.0F);
        holder.appPoint.setText("+" + formatPoint + "元");
        // Called on every bind, so a recycled row's icon view is pointed at the current task's
        // icon URL rather than keeping the previous task's image.
        ImageLoader.getInstance().displayImage(task.getAppIcon(), holder.appIcon);
        return arg1;
    }

    /**
     * Holds the three child views of a row, looked up by id once when the row is inflated.
     */
    class AppViewHolder {
        public CircleImageView appIcon;
        public TextView appPoint;
        public TextView appName;

        public AppViewHolder(View arg1) {
            appIcon = (CircleImageView) arg1.findViewById(R.id.civ_app_icon);
            appPoint = (TextView) arg1.findViewById(R.id.tv_app_point);
            appName = (TextView) arg1.findViewById(R.id.tv_app_name);
        }
    }

}
