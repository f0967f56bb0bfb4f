package com.ba.torrotec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ba.torrotec.R;
import com.ba.torrotec.bean.ArticleListBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/** Rows of article tasks: icon, title, price per read, times left. */
public class ArticleAdapter extends BaseAdapter {
    private final Context context;
    private List<ArticleListBean.DataBean.RecordListBean> articles = new ArrayList<>();

    public ArticleAdapter(Context context) {
        this.context = context;
    }

    public void setArticles(List<ArticleListBean.DataBean.RecordListBean> articles) {
        this.articles = articles;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return articles.size();
    }

    @Override
    public Object getItem(int position) {
        return articles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_article, parent, false);
        }
        ArticleListBean.DataBean.RecordListBean item = articles.get(position);
        ImageLoader.getInstance().displayImage(item.getIcon(), (ImageView) convertView.findViewById(R.id.iv_article_icon));
        ((TextView) convertView.findViewById(R.id.tv_article_title)).setText(item.getTaskType() == 0 ? item.getTitle() : "【关注】" + item.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_article_price)).setText("￥" + item.getPrice());
        ((TextView) convertView.findViewById(R.id.tv_article_left)).setText("剩余" + (item.getTotalCount() - item.getClickCount()) + "次");
        return convertView;
    }
}
