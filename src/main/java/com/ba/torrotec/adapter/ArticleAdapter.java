/*
 * Each row reuses the recycled view when one is given and loads the icon through Universal Image
 * Loader. Two texts are derived from the item: a "【关注】" prefix for non-zero task types, and the
 * remaining count.
 */
package com.ba.torrotec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ba.torrotec.R;
import com.ba.torrotec.base.BaseListAdapter;
import com.ba.torrotec.bean.ArticleListBean;
import com.nostra13.universalimageloader.core.ImageLoader;

/** Rows of article tasks: icon, title, price per read, times left. */
public class ArticleAdapter extends BaseListAdapter<ArticleListBean.DataBean.RecordListBean> {

    public ArticleAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows skip inflation; all four views are set again below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_article, parent, false);
        }
        // Task type 0 shows the bare title; any other type gets the "【关注】" prefix. The count left
        // is totalCount minus clickCount, so 100 total and 37 clicks show "剩余63次".
        ArticleListBean.DataBean.RecordListBean item = list.get(position);
        // The image loads asynchronously into the row's ImageView, so a recycled row takes the new
        // item's icon.
        ImageLoader.getInstance().displayImage(item.getIcon(), (ImageView) convertView.findViewById(R.id.iv_article_icon));
        ((TextView) convertView.findViewById(R.id.tv_article_title)).setText(item.getTaskType() == 0 ? item.getTitle() : "【关注】" + item.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_article_price)).setText("￥" + item.getPrice());
        ((TextView) convertView.findViewById(R.id.tv_article_left)).setText("剩余" + (item.getTotalCount() - item.getClickCount()) + "次");
        return convertView;
    }
}
