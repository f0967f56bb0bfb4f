/*
 * Shows a paged, pull-to-refresh list of discounted goods and opens the order list or an item's
 * coupon page through the Alibaba Baichuan trade SDK. loadFavorableList posts pageIndex and
 * pageSize, plus the id of the last loaded record after the first page. The response replaces or
 * extends recordList, which the adapter displays and onItemClick indexes by position. pageIndex is
 * the next page to fetch: onRefresh resets it to 1, and onResponse advances it and enables
 * load-more only when the server reports more items. A search bar opens the search screen.
 */
package com.ba.torrotec.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.net.http.HttpClient;
import com.common.net.http.PostRequest;
import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcMyOrdersPage;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.fastjson.JSON;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.ba.torrotec.R;
import com.ba.torrotec.adapter.GoodsAdapter;
import com.ba.torrotec.callback.HomeDataCallback;
import com.ba.torrotec.base.ApiError;
import com.ba.torrotec.base.BaseActivity;
import com.ba.torrotec.bean.FavorableNinePointNineResponse;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class NinePointNineActivity extends BaseActivity implements AdapterView.OnItemClickListener, OnLoadMoreListener, OnRefreshListener {
    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView listView;
    private GoodsAdapter adapter;
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Accumulates every loaded page; the adapter is handed this same list and onItemClick reads it
     * by position, so list rows and indexes stay aligned.
     */
    private ArrayList<FavorableNinePointNineResponse.DataBean.RecordListBean> recordList = new ArrayList<>();
    @Override
    protected void initView() {

    }


    @Override
    public void onResume() {
        super.onResume();
        // Logs an analytics event on every resume, not just on the first display.
        MobclickAgent.onEvent(context,"youhuijuan");
    }

    @Override
    protected void initData() {
        setContentView(R.layout.activity_nine_point_nine);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.tv_title);
        LinearLayout searchLayout = (LinearLayout) findViewById(R.id.ll_search);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NinePointNineActivity.this,SearchActivety.class));
            }
        });
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        title.setText("超值9块9");
        findViewById(R.id.iv_order_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the user's order list as an H5 page; the callbacks are empty, so success
                // and failure both end with no action here.
                AlibcMyOrdersPage alibcPage = new AlibcMyOrdersPage(0,true);
                Map<String, String> exParams = new HashMap<String, String>();
                exParams.put("isv_code", "YOUR_ISV_CODE");
                AlibcShowParams alibcShowParams = new AlibcShowParams(OpenType.H5, false);
                AlibcTrade.show(NinePointNineActivity.this, alibcPage, alibcShowParams, null, exParams, new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult tradeResult) {

                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                });
            }
        });
        listView = (ListView) findViewById(R.id.swipe_target);
        listView.setAdapter(adapter = new GoodsAdapter(NinePointNineActivity.this));
        listView.setOnItemClickListener(this);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayout.setLoadMoreEnabled(false);
        // The spinner is shown for the initial request and cleared by whichever callback answers
        // it; load-more stays off until a response reports more items.
        swipeToLoadLayout.setRefreshing(true);
        loadFavorableList();
    }

    private void loadFavorableList() {
        Map<String, String> params = new HashMap<>();
        // 翻页时带上当前最后一条的 id
        if (pageIndex != 1 && recordList != null && recordList.size() > 0) {
            params.put("lastPageId", String.valueOf(recordList.get(recordList.size() - 1).getId()));
        }
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        ((PostRequest) HttpClient.post()
                .url("http://" + System.getProperty("host.api.example", "api.example") + "/taobao-core/api/huitao/androidIndexData/3"))
                .params(params)
                .build()
                .execute(new HomeDataCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        // A network failure leaves the records already loaded, so pull-to-refresh
                        // stays available.
                        swipeToLoadLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(String response) {
                        FavorableNinePointNineResponse favorableNinePointNineResponse = JSON.parseObject(response, FavorableNinePointNineResponse.class);
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        // Rows are kept only when pageSize is positive; an empty first page hides
                        // the list, while an empty later page leaves loaded items in place.
                        if (favorableNinePointNineResponse != null && favorableNinePointNineResponse.getData().getPageSize() > 0) {
                            swipeToLoadLayout.setVisibility(View.VISIBLE);
                            // Refresh resets pageIndex to 1, so clearing here replaces old goods
                            // rather than appending duplicates.
                            if (pageIndex == 1) {
                                recordList.clear();
                            }
                            recordList.addAll(favorableNinePointNineResponse.getData().getRecordList());
                            adapter.setData(recordList);

                        }else if (pageIndex == 1){
                            swipeToLoadLayout.setVisibility(View.GONE);
                        }
                        // Example: page 1 with hasMore 1 moves pageIndex to 2 and enables
                        // load-more; hasMore 0 keeps pageIndex and turns load-more off.
                        if(favorableNinePointNineResponse != null && favorableNinePointNineResponse.getData().getHasMore()==1){
                            pageIndex++;
                            swipeToLoadLayout.setLoadMoreEnabled(true);
                        }else{
                            swipeToLoadLayout.setLoadMoreEnabled(false);
                        }


                    }

                    @Override
                    public void onApiError(ApiError error) {
                        // API errors only stop the spinners; the list and its contents stay as
                        // they were.
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                    }
                });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes recordList directly, so it relies on the adapter showing that list in
        // the same order with no extra rows; the item's activityId and itemId go into the coupon
        // detail URL.
        String detailUrl = "https://uland.taobao.com/coupon/edetail?pid=YOUR_PID&activityId="+ recordList.get(position).getActivityId()+"&itemId="+recordList.get(position).getItemId()+"&nowake=1";
        AlibcPage alibcPage = new AlibcPage(detailUrl);
        Map<String, String> exParams = new HashMap<String, String>();
        exParams.put("isv_code", "YOUR_ISV_CODE");
        // The item page uses OpenType.Native, while the order list above uses OpenType.H5.
        AlibcShowParams alibcShowParams = new AlibcShowParams(OpenType.Native, false);
        AlibcTrade.show(this, alibcPage, alibcShowParams, null, exParams, new AlibcTradeCallback() {
            @Override
            public void onTradeSuccess(AlibcTradeResult tradeResult) {

            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    @Override
    public void onRefresh() {
        // Restarting at page 1 also drops lastPageId from the next request.
        pageIndex = 1;
        loadFavorableList();
    }

    @Override
    public void onLoadMore() {
        // pageIndex was already advanced by the last response that reported more items.
        loadFavorableList();
    }
}
