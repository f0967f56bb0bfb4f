/*
 * An expandable list adapter: each group is an `AdJhSignGroup` and its children are the
 * `AdJhTaskApp` entries in that group's list. Both the group headers and the child rows are built
 * in code rather than from XML layouts. A child row's views are given the fixed ids declared below
 * in `getChildiew`, and `getChildView` finds them again by those ids. One `SignViewHolder` class
 * serves both kinds of row: a header fills only `titleText` and `spacerLayout`, while a child
 * fills the icon, title, point and how-to views. A header shows the group's date, its weekday name
 * and the summed points; a child shows the app name, shortened how-to text and a points label
 * coloured by task state.
 */
package com.vellator.jh.wall.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellator.jh.wall.entity.AdJhSignGroup;
import com.vellator.jh.wall.entity.AdJhTaskApp;
import com.vellator.jh.wall.entity.DevApp;
import com.vellator.jh.wall.entity.type.AdJhTaskState;
import com.vellator.jh.wall.manager.JhWallManager;
import com.vellator.jh.wall.ui.SignWallView;
import com.vellator.jh.wall.ui.ext.image.RoundImageView;
import com.vellator.jh.wall.util.ColorUtil;
import com.vellator.jh.wall.util.DisplayUtil;
import com.vellator.jh.wall.util.LogUtil;
import com.vellator.jh.wall.util.PointUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ListSignAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Public and held by reference, so callers can change the groups directly, but the view only
     * refreshes after `notifyDataSetChanged`.
     */
    public List<AdJhSignGroup> listGroup;
    SignWallView mSignWallView;
    private String skin;
    //定义需要使用到的控件的ID
    public static final int iconId = 10021;
    /**
     * Together with `iconId` above, these ids are set with `setId` on the views created in
     * `getChildiew`, so `findViewById` can locate them inside a single child row.
     */
    public static final int titleId = 10022;
    public static final int appSizeId = 10023;
    public static final int pointId = 10024;
    public static final int signViewId = 10025;
    DevApp devApp;
    /**
     * `dateYYYY` parses a group's date string, and `dateFm` ("EEEE") turns it into the full
     * weekday name in the device's default locale; `SimpleDateFormat` is not thread-safe, so both
     * are meant for use on the UI thread only.
     */
    SimpleDateFormat dateYYYY = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat dateFm = new SimpleDateFormat("EEEE");

    int tempIndex = 0;

    public ListSignAdapter(SignWallView activity, List<AdJhSignGroup> listGroup, Context context, DevApp devApp) {
        this.mSignWallView = activity;
        this.listGroup = listGroup;
        this.skin = JhWallManager.getSkin(context);
        this.context = context;
        this.devApp = devApp;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        return listGroup.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {

        // Child and group ids are plain positions, which matches `hasStableIds` returning false.
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        return listGroup.get(groupPosition).getList().size();

    }

    @Override
    public Object getGroup(int groupPosition) {

        return listGroup.get(groupPosition);

    }

    @Override
    public int getGroupCount() {

        return listGroup.size();

    }

    @Override
    public long getGroupId(int groupPosition) {

        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {

        AdJhSignGroup signGroup = listGroup.get(groupPosition);

        if (signGroup != null) {

            SignViewHolder holder;
            // The header is built only when the list offers no recycled view; a recycled header
            // already carries its holder as its tag.
            if (convertView == null) {
                holder = new SignViewHolder();
                // `AbsListView.LayoutParams` are used because this view's direct parent is the
                // list view itself.
                AbsListView.LayoutParams fillParent = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                LinearLayout ll = new LinearLayout(context);
                ll.setOrientation(LinearLayout.VERTICAL);
                ll.setLayoutParams(fillParent);
                // list大标题
                RelativeLayout dateLayout = new RelativeLayout(context);
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context, 35));
                param.setMargins(DisplayUtil.dip2px(context, 5), 0, DisplayUtil.dip2px(context, 20), DisplayUtil.dip2px(context, 2));
                dateLayout.setLayoutParams(param);
                dateLayout.setBackgroundColor(ColorUtil.getColor("#FFFFFF"));
                // 间隔layout
                RelativeLayout layout_spacer = new RelativeLayout(context);
                // The 10dp grey spacer separates one day's header from the previous group and is
                // hidden for the first group.
                RelativeLayout.LayoutParams spacerParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context, 10));
                spacerParam.setMargins(DisplayUtil.dip2px(context, 5), 0, DisplayUtil.dip2px(context, 0), DisplayUtil.dip2px(context, 2));
                layout_spacer.setLayoutParams(spacerParam);
                layout_spacer.setBackgroundColor(ColorUtil.getColor("#f5f5f5"));
                // 标题控件
                TextView title = new TextView(context);
                title.setText("2015-01-01");
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                title.setSingleLine(true);
                title.setTextColor(ColorUtil.getColor("#999999"));
                title.setGravity(Gravity.LEFT);
                RelativeLayout.LayoutParams titleParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                titleParam.setMargins(DisplayUtil.dip2px(context, 10), DisplayUtil.dip2px(context, 10), 0, 0);
                title.setLayoutParams(titleParam);
                // 分割线
                View v1 = new View(context);
                RelativeLayout.LayoutParams vParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context, 1));
                // The header box is 35dp tall, so a 1dp divider with a 34dp top margin covers its
                // last pixel row (34 + 1 = 35).
                vParam.setMargins(0, DisplayUtil.dip2px(context, 34), 0, 0);
                v1.setLayoutParams(vParam);
                v1.setBackgroundColor(ColorUtil.getColor("#F3F3F3"));
                //组装
                dateLayout.addView(title);
                dateLayout.addView(v1);

                ll.addView(layout_spacer);
                ll.addView(dateLayout);

                // A header fills only these two holder fields; the child-row fields stay null on a
                // group holder.
                holder.titleText = title;
                holder.spacerLayout = layout_spacer;
                ll.setTag(holder);

                convertView = ll;
            } else {
                holder = (SignViewHolder) convertView.getTag();
            }

            // Visibility is set on every bind because a recycled header may come from a group with
            // the opposite `isFirst` value.
            if (signGroup.isFirst()) {
                holder.spacerLayout.setVisibility(View.GONE);
            } else {
                holder.spacerLayout.setVisibility(View.VISIBLE);
            }

            Date date = null;
            // If the date string does not match yyyy-MM-dd, the exception is printed and `date`
            // stays null, so the weekday is empty and the title shows "date()" with empty
            // parentheses.
            try {
                if (dateYYYY != null) {
                    date = dateYYYY.parse(signGroup.getDate());
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String dateWeek = "";
            if (date != null) {
                dateWeek = dateFm.format(date);
            }
            String point_str = signGroup.getSumPoint();
            // Builds "送 X元" from the formatted sum, giving a header title of the form
            // "date(weekday) 合计送 X元".
            String content_point = String.format("送 %s%s", PointUtil.format(point_str), "元");
            holder.titleText.setText(String.format("%s(%s) 合计%s", signGroup.getDate(), dateWeek, content_point));
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        AdJhTaskApp task = (AdJhTaskApp) listGroup.get(groupPosition).getList().get(childPosition);

        SignViewHolder holder;
        if (convertView == null) {
            holder = new SignViewHolder();
            // `getChildiew` returns the outer `LinearLayout`; the id-tagged views sit deeper
            // inside it, and `findViewById` searches the whole subtree, so lookups on the outer
            // layout still find them.
            LinearLayout item1 = this.getChildiew();
            //获取图标
            holder.appIcon = (ImageView) item1.findViewById(iconId);
            //获取标题控件
            holder.titleText = (TextView) item1.findViewById(titleId);
            //获取点数控件
            holder.signPoint = (TextView) item1.findViewById(signViewId);
            // The naming is crossed: `signHowDo` is the grey `pointId` text under the name, and
            // `signPoint` is the right-aligned `signViewId` label.
            holder.signHowDo = (TextView) item1.findViewById(pointId);
            item1.setTag(holder);
            convertView = item1;
        } else {
            holder = (SignViewHolder) convertView.getTag();
        }
        // `replace` removes the fixed prefix and every ")" in the string, not only the last one; a
        // result longer than 14 characters keeps its first 14 and gains "...", so 20 characters
        // become 14 + 3 = 17.
        String childTile = task.getSignHowDo().replace("此任务当前可做(", "").replace(")", "");
        if (childTile.length() > 14) {
            holder.signHowDo.setText(childTile.substring(0, 14) + "...");
        } else {
            holder.signHowDo.setText(childTile);
        }
        holder.titleText.setText(task.getAppName());
        String point_str = task.getCurrrentSignPoint();
        String content_point = String.format("+%s%s", PointUtil.format(point_str), "元");
        // Only when `LogUtil.debug` is on, a short tag is appended for `qudaoType` values 11, 12,
        // 13, 14, 17 and 18; any other value, and every value in non-debug builds, adds nothing.
        boolean isDebug = LogUtil.debug;
        String point2 = "";
        if (isDebug) {
            if (task.getQudaoType() == 11) {
                point2 = "(dl)";
            } else if (task.getQudaoType() == 12) {
                point2 = "(dm)";
            } else if (task.getQudaoType() == 13) {
                point2 = "(ym)";
            } else if (task.getQudaoType() == 14) {
                point2 = "(wj)";
            } else if (task.getQudaoType() == 17) {
                point2="(mz)";
            }else if (task.getQudaoType() == 18) {
                point2="(lyq)";
            }
        }
        // The text is set before the state check so that the finished branch below can overwrite
        // it.
        holder.signPoint.setText(content_point + point2);
        // The colour is set on every bind because a recycled row still carries the previous task's
        // colour: `noRun` and any unlisted state are grey, `run` uses the skin colour, and
        // `finish` is red.
        if (task.getState() == AdJhTaskState.noRun) {
            int colorGray = ColorUtil.getColor("#9A9A9A");
            holder.signPoint.setTextColor(colorGray);
        } else if (task.getState() == AdJhTaskState.run) {//进行中
            int colorOrange = ColorUtil.getColor(skin);
            holder.signPoint.setTextColor(colorOrange);
        } else if (task.getState() == AdJhTaskState.finish) {//已完成
            int colorRed = ColorUtil.getColor("#FF7777");
            holder.signPoint.setTextColor(colorRed);
            // For finished tasks the points and any debug tag are replaced by the completion text.
            holder.signPoint.setText("已完成");
        } else {
            int colorGray = ColorUtil.getColor("#9A9A9A");
            holder.signPoint.setTextColor(colorGray);
        }

        // Rebinds the icon on every call so a recycled row does not keep the previous task's
        // image.
        ImageLoader.getInstance().displayImage(task.getAppIcon(), holder.appIcon);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // False because ids are positions and shift whenever the groups or children change.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        // Returning true lets taps on child rows reach the expandable list's child click listener.
        return true;
    }

    // 获取item1的linearLayout,并设置样式
    private LinearLayout getChildiew() {
        // Builds a 60dp child row: a square icon box on the left, a name with grey how-to text in
        // the middle, a point label on the right and a divider along the bottom. The icon, name,
        // how-to text and point label get the id constants so `getChildView` can find them.
        AbsListView.LayoutParams fillParent = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        LinearLayout signLayout = new LinearLayout(context);
        signLayout.setOrientation(LinearLayout.VERTICAL);
        signLayout.setLayoutParams(fillParent);

        int perHeight = DisplayUtil.dip2px(context, 60);
        //设置主内容
        RelativeLayout item1 = new RelativeLayout(context);
        LinearLayout.LayoutParams contentParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, perHeight);
        item1.setLayoutParams(contentParam);
        item1.setBackgroundColor(ColorUtil.getColor("#FFFFFF"));

        //定义包图片的LinearLayout
        LinearLayout leftBox = new LinearLayout(context);
        // The left box is a `perHeight` square, and the middle box's left margin equals
        // `perHeight`, so the text starts right after the icon area.
        RelativeLayout.LayoutParams leftBoxParam = new RelativeLayout.LayoutParams(perHeight, perHeight);
        leftBox.setLayoutParams(leftBoxParam);
        leftBox.setGravity(Gravity.CENTER);   //居中
        item1.addView(leftBox);

        //设置LOGO图标
        LinearLayout.LayoutParams iconParam = new LinearLayout.LayoutParams(DisplayUtil.dip2px(context, 40), DisplayUtil.dip2px(context, 40));
        iconParam.gravity = Gravity.CENTER;
        RoundImageView iconView = new RoundImageView(context);
        iconView.setId(iconId);
        iconView.setLayoutParams(iconParam);
        leftBox.addView(iconView);

        LinearLayout midBox = new LinearLayout(context);
        RelativeLayout.LayoutParams midBoxParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, perHeight);
        midBoxParam.leftMargin = perHeight;
        midBox.setLayoutParams(midBoxParam);
        midBox.setGravity(Gravity.CENTER_VERTICAL);
        midBox.setOrientation(LinearLayout.VERTICAL);
        item1.addView(midBox);
        //设置名称控件
        TextView nameView = new TextView(context);
        nameView.setText("");
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, JhWallManager.getFontSize());
        nameView.setTextColor(ColorUtil.getColor("#000000"));
        nameView.setGravity(Gravity.CENTER);
        nameView.setId(titleId);
        LinearLayout.LayoutParams nameParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nameView.setLayoutParams(nameParam);
        midBox.addView(nameView);

        LinearLayout ll2 = new LinearLayout(context);
        LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ll2.setLayoutParams(param1);
        midBox.addView(ll2);
        // 文字控件
        TextView tv3 = new TextView(context);
        tv3.setText("安装可获得");
        tv3.setId(pointId);
        tv3.setTextSize(TypedValue.COMPLEX_UNIT_SP, JhWallManager.getFontSize() - 1);
        // `setMaxEms(14)` limits width in ems, while `getChildView` separately limits the text to
        // 14 characters.
        tv3.setMaxEms(14);
        tv3.setSingleLine(true);
        tv3.setTextColor(ColorUtil.getColor("#999999"));
        tv3.setGravity(Gravity.LEFT);
        LinearLayout.LayoutParams tagParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tv3.setLayoutParams(tagParam);
        ll2.addView(tv3);

        //分割线
        View v1 = new View(context);
        RelativeLayout.LayoutParams paramView = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context, 1));
        // A top margin of `perHeight` minus 0.8dp places the 1dp divider on the row's bottom edge.
        paramView.setMargins(0, perHeight - DisplayUtil.dip2px(context, 0.8f), 0, 0);
        v1.setLayoutParams(paramView);
        v1.setBackgroundColor(ColorUtil.getColor("#F3F3F3"));
        //设置显示点数的控件
        TextView pointView = new TextView(context);
        // The typeface is loaded from the assets every time a child row is created; recycled rows
        // reuse the one already set.
        Typeface typeFace =Typeface.createFromAsset(context.getAssets(), "fonts/impact.ttf");
        pointView.setTypeface(typeFace);
        pointView.setTextSize(TypedValue.COMPLEX_UNIT_SP, JhWallManager.getFontSize() - 1);
        pointView.setTextColor(ColorUtil.getColor(JhWallManager.getFontSkin(context)));
        pointView.setGravity(Gravity.CENTER);
        pointView.setId(signViewId);
        RelativeLayout.LayoutParams pointParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DisplayUtil.dip2px(context, 36));
        // The -1 passed to `addRule` equals `RelativeLayout.TRUE`, pinning the label to the right
        // edge and centring it vertically.
        pointParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        pointParam.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        pointParam.setMargins(0, 0, DisplayUtil.dip2px(context, 10), 0);
        pointView.setLayoutParams(pointParam);

        item1.addView(pointView);

        //组装
        item1.addView(v1);
        signLayout.addView(item1);
        return signLayout;
    }


    /**
     * One holder type for both headers and child rows; each kind of row fills only the fields it
     * uses.
     */
    private class SignViewHolder {//任务列视图持类
        ImageView appIcon;//应用程序的图标
        TextView titleText;//应用程序的名字
        TextView signPoint;//签到状态显示积分数
        TextView signHowDo;//签到内容
        RelativeLayout spacerLayout;//间隔
        TextView extraText;//留做
    }
}
