/*
 * Shows a paged article list for share rewards. initData sets the title, wires the list and
 * SwipeToLoadLayout, starts the refresh spinner and loads the first page. loadArticles signs the
 * user id, page, page size and a timestamp with ApiConfig.createSign, posts them, and moves
 * pageIndex on only when the server reports more data. Here pageIndex is the next page to request,
 * and onRefresh resets it to 1. Tapping an item opens one of two detail screens chosen by its task
 * type.
 */
package com.ba.torrotec.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.net.http.HttpClient;
import com.common.net.http.MapRequest;
import com.alibaba.fastjson.JSON;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.ba.torrotec.R;
import com.ba.torrotec.adapter.ArticleAdapter;
import com.ba.torrotec.callback.HomeDataCallback;
import com.ba.torrotec.base.ApiError;
import com.ba.torrotec.base.BaseActivity;
import com.ba.torrotec.bean.ArticleListBean;
import com.ba.torrotec.util.LogUtil;
import com.ba.torrotec.api.ApiConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ShareArticleActivity extends BaseActivity implements AdapterView.OnItemClickListener, OnLoadMoreListener, OnRefreshListener {

    private SwipeToLoadLayout swipeLayout;
    private ListView listView;

    private ArticleAdapter articleAdapter;
    private int pageSize = 20;
    /**
     * The next page to request; it grows by one only when a response reports hasMore == 1.
     */
    private int pageIndex = 1;
    /**
     * Backs the adapter; item clicks index it by position, since this list has no header.
     */
    private List<com.ba.torrotec.bean.ArticleListBean.DataBean.RecordListBean> articles = new ArrayList<>();


    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        setContentView(R.layout.activity_arctile_list);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        tv_title.setText("分享红包");
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);

        listView = (ListView) findViewById(R.id.swipe_target);
        articleAdapter = new ArticleAdapter(this);
        listView.setAdapter(articleAdapter);
        listView.setOnItemClickListener(this);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        // Load-more stays off until a response says more pages exist; the spinner shows during the
        // first load.
        swipeLayout.setLoadMoreEnabled(false);
        swipeLayout.setRefreshing(true);
        loadArticles();
    }

    private void loadArticles() {
        Map<String, String> params = new HashMap<>();
        // The same timestamp goes into the signature and the parameters, so both must use this one
        // value.
        long timestamp = System.currentTimeMillis();
        //-----加密参数处理----------
        String sign = ApiConfig.createSign(
                helper.getUserId(),
                String.valueOf(pageIndex),
                String.valueOf(pageSize),
                String.valueOf(timestamp));
        //----end-------
        params.put("sign", sign);
        params.put("userId", helper.getUserId());
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("timestamp", String.valueOf(timestamp));
        // The host comes from a system property, with a built-in default when the property is
        // unset.
        MapRequest postRequest = (MapRequest) HttpClient.newMapRequest().url("http://" + System.getProperty("host.www.article-service.example", "www.article-service.example") + "/article/list");
        postRequest.params(params)
                .build()
                .execute(new HomeDataCallback() {
                    @Override
                    public void onSuccess(String arg0) {

                        swipeLayout.setRefreshing(false);
                        swipeLayout.setLoadingMore(false);
                        ArticleListBean articleListBean = JSON.parseObject(arg0, ArticleListBean.class);
                        // Captured before pageIndex is increased below. For example, page 1 with
                        // hasMore 1 makes pageIndex 2, yet firstPage stays true so old articles
                        // are still cleared.
                        boolean firstPage = pageIndex == 1;

                        if (articleListBean != null && articleListBean.getData() != null
                                && articleListBean.getData().getHasMore() == 1) {
                            // Moves to the next page only when the server reports more.
                            pageIndex += 1;
                            swipeLayout.setLoadMoreEnabled(true);
                        } else {
                            swipeLayout.setLoadMoreEnabled(false);
                        }
                        // A null bean or missing data is treated like an empty page.
                        if (articleListBean != null && articleListBean.getData() != null
                                && articleListBean.getData().getPageSize() > 0) {
                            // 下拉刷新，清理
                            swipeLayout.setVisibility(View.VISIBLE);
                            // Refresh replaces the list; load-more appends to it.
                            if (firstPage) {
                                articles.clear();
                            }
                            articles.addAll(articleListBean.getData().getRecordList());
                            articleAdapter.setData(articles);
                        } else if (firstPage) {
                            // A first-page response with page size 0 hides the whole list.
                            swipeLayout.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onFailure(Call arg0, Exception arg1) {
                        // Failures are only logged; nothing is shown to the user.
                        LogUtil.log("首頁返回", arg1.toString());
                        swipeLayout.setRefreshing(false);
                        swipeLayout.setLoadingMore(false);
                        // A network failure, like an API error, leaves whatever is already
                        // shown so pull-to-refresh stays available.
                        swipeLayout.setVisibility(View.VISIBLE);
                    }

                    // API errors only stop the spinners and show nothing.
                    @Override
                    public void onError(ApiError apiError) {
                         swipeLayout.setRefreshing(false);
                         swipeLayout.setLoadingMore(false);
                    }
                });
    }

    /**
     * taskType 0 opens the article detail screen and any other value opens GuanZhuWXActivity; both
     * receive the tapped article as "articleData".
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (articles.get(position).getTaskType() == 0) {
            Intent intent = new Intent(this, ArticleDetailActivity.class);
            intent.putExtra("articleData", articles.get(position));
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, GuanZhuWXActivity.class);
            intent.putExtra("articleData", articles.get(position));
            startActivity(intent);
        }
    }

    @Override
    public void onLoadMore() {
        // Uses pageIndex as already advanced by the last successful load.
        loadArticles();
    }

    @Override
    public void onRefresh() {
        // Reset first so the response clears the list and paging starts again.
        pageIndex = 1;
        loadArticles();
    }
}
