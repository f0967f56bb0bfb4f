/*
 * Lists the user's income records page by page in a pull-to-refresh list. loadIncomeDetail posts
 * the current pageIndex and pageSize. The response handler appends to recordList, or clears it
 * first on page 1, and hands the list to the adapter. pageIndex always holds the next page to
 * fetch: onRefresh resets it to 1, and onResponse advances it only when the server reports more
 * rows, which is also the only case that enables load-more. An empty first page or an API error
 * swaps the list for noDataLayout.
 */
package com.ba.torrotec.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.net.http.HttpClient;
import com.alibaba.fastjson.JSON;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.ba.torrotec.R;
import com.ba.torrotec.adapter.IncomeDetailAdapter;
import com.ba.torrotec.callback.HomeDataCallback;
import com.ba.torrotec.base.ApiError;
import com.ba.torrotec.base.BaseActivity;
import com.ba.torrotec.bean.UserIncomeResponse;
import com.ba.torrotec.util.AppUtils;
import com.ba.torrotec.util.LogUtil;
import com.ba.torrotec.api.ApiConfig;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MyRedBagIncomeDetail extends BaseActivity implements  OnLoadMoreListener, OnRefreshListener {
    SwipeToLoadLayout swipeToLoadLayout;
    ListView listView;
    private LinearLayout noDataLayout;
    @Override
    protected void initView() {
    }
    private IncomeDetailAdapter adapter;
    /**
     * Holds every page loaded so far and is passed whole to the adapter after each page, so the
     * adapter sees the accumulated list.
     */
    List<UserIncomeResponse.DataBean.RecordListBean> recordList = new ArrayList<>();
    /**
     * Next page to request, counting from 1.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    @Override
    protected void initData() {
        setContentView(R.layout.activity_my_red_bag_income_detail);
        listView = (ListView) findViewById(R.id.swipe_target);
        noDataLayout = (LinearLayout) findViewById(R.id.linear_no);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.tv_title);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        title.setText("收入明细");
        TextView tvRight = (TextView) findViewById(R.id.tv_right);
        tvRight.setVisibility(View.GONE);
        listView.setAdapter(adapter = new IncomeDetailAdapter(context));
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // Load-more stays off until a response reports hasMore equal to 1.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        loadIncomeDetail();
        swipeToLoadLayout.setRefreshing(true);
    }
    private void loadIncomeDetail() {
                HttpClient.post()
                .url(ApiConfig.buildUrl("user/detail"))
                .addParam("v", "" + AppUtils.getVersionCode(MyRedBagIncomeDetail.this))
                .addParam("pageIndex", String.valueOf(pageIndex))
                .addParam("pageSize",String.valueOf(pageSize))
                .build()
                .execute(new HomeDataCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtil.log("首頁返回", e.toString());
                        // The same callback serves both refresh and load-more, so both indicators
                        // are cleared on every outcome.
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        // A network failure leaves the rows already loaded, so pull-to-refresh
                        // stays available.
                        swipeToLoadLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(String response) {
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        UserIncomeResponse incomeResponse = JSON.parseObject(response, UserIncomeResponse.class);
                        // A positive pageSize in the response is taken as meaning this page has
                        // rows; on a later page with none, the rows already shown are left in
                        // place.
                        if (incomeResponse != null && incomeResponse.getData().getPageSize() > 0) {
                            swipeToLoadLayout.setVisibility(View.VISIBLE);
                            noDataLayout.setVisibility(View.GONE);
                            // Refresh resets pageIndex to 1, so clearing here replaces old rows
                            // instead of appending duplicates.
                            if(pageIndex==1){
                                recordList.clear();
                            }
                            recordList.addAll(incomeResponse.getData().getRecordList());
                            adapter.setData(recordList);
                        } else if (pageIndex == 1) {
                            swipeToLoadLayout.setVisibility(View.GONE);
                            noDataLayout.setVisibility(View.VISIBLE);
                        }
                        if(incomeResponse != null && incomeResponse.getData().getHasMore()==1){
                            // Example: the first load with pageIndex 1 and hasMore 1 sets
                            // pageIndex to 2, so the next onLoadMore asks for page 2 with pageSize
                            // 20.
                            pageIndex++;
                            swipeToLoadLayout.setLoadMoreEnabled(true);
                        }else{
                            swipeToLoadLayout.setLoadMoreEnabled(false);
                        }
                    }

                    @Override
                    public void onApiError(ApiError error) {
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        Toast.makeText(MyRedBagIncomeDetail.this,error.getMsg(),Toast.LENGTH_SHORT).show();
                        // Unlike a network failure, an API error hides the list and shows the
                        // empty layout whatever page was being loaded.
                        swipeToLoadLayout.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                });
    }
    @Override
    public void onLoadMore() {
        // No reset here: pageIndex was already advanced by the previous successful response.
        loadIncomeDetail();
    }

    @Override
    public void onRefresh() {
        pageIndex=1;
        loadIncomeDetail();
    }
}
