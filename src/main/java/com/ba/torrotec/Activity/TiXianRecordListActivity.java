/*
 * initView sets up the SwipeToLoadLayout with refresh on and load-more off, then loads the first
 * page. Each load gets a token and posts pageIndex and pageSize, signed, to user/withdraw. The
 * shared pageIndex field decides whether a reply replaces the list or is appended to it. The
 * server's hasMore flag both advances pageIndex and switches load-more on or off. Every outcome,
 * including a token failure, stops both spinners.
 */
package com.ba.torrotec.Activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.ba.torrotec.R;
import com.ba.torrotec.adapter.TixianRecordAdapter;
import com.ba.torrotec.api.ApiConfig;
import com.ba.torrotec.api.TokenManager;
import com.ba.torrotec.base.BaseActivity;
import com.ba.torrotec.bean.response.TiXianRecordResponse;
import com.ba.torrotec.callback.JsonCallback;
import com.ba.torrotec.callback.TokenListener;
import com.ba.torrotec.util.AppUtils;
import com.ba.torrotec.util.SignUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * Paged withdrawal records (user/withdraw), as the review and message lists page: refresh reloads
 * page 1, load-more asks for the next page while the server reports hasMore == 1.
 */
public class TiXianRecordListActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    /**
     * List adapter, replaced by setData for page 1 and extended by addData for later pages.
     */
    private TixianRecordAdapter adapter;
    private SwipeToLoadLayout swipeToLoadLayout;
    private View emptyView;
    /**
     * The page the next load asks for. It is raised right after a reply with hasMore == 1, so
     * between loads it already points at the following page; onRefresh puts it back to 1.
     */
    private int pageIndex = 1;
    /**
     * Fixed page size sent with every request.
     */
    private int pageSize = 20;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_tixian_record);
        ((TextView) findViewById(R.id.tv_title)).setText("提现记录");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        // Shown in place of the list when page 1 comes back with no records.
        emptyView = findViewById(R.id.empty_view);
        // Load-more starts off and is switched on only when a reply reports hasMore == 1, so a
        // short first page never leads to a second request.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setRefreshEnabled(true);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        adapter = new TixianRecordAdapter(context);
        ((ListView) findViewById(R.id.swipe_target)).setAdapter(adapter);
        // First load, with pageIndex still at 1.
        loadRecords();
    }

    @Override
    protected void initData() {

    }

    private void loadRecords() {
        TokenManager.requestToken(prefs, new TokenListener() {
            @Override
            public void TokenSuccess(String token) {
                Map<String, String> params = new HashMap<>();
                try {
                    // pageIndex and pageSize go into the map before sign, so the signature covers
                    // the paging values too.
                    params.put("timestamp", String.valueOf(SignUtil.getServerTime(prefs)));
                    params.put("nonceStr", SignUtil.generateNonceStr());
                    params.put("v", String.valueOf(AppUtils.getVersionCode(context)));
                    params.put("token", token);
                    params.put("pageIndex", String.valueOf(pageIndex));
                    params.put("pageSize", String.valueOf(pageSize));
                    params.put("sign", SignUtil.generateSignature(params, ApiConfig.signKey));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                OkHttpUtils.post().url(ApiConfig.buildUrl("user/withdraw")).params(params).build()
                        .execute(new JsonCallback() {
                            @Override
                            public void onSuccess(String response) {
                                // Both spinners are stopped because this one callback serves
                                // refresh and load-more alike.
                                swipeToLoadLayout.setRefreshing(false);
                                swipeToLoadLayout.setLoadingMore(false);
                                TiXianRecordResponse recordResponse = JSON.parseObject(response, TiXianRecordResponse.class);
                                // The empty view appears only when the first page is empty. An
                                // empty later page falls to the else branch and appends nothing.
                                if (recordResponse.getData().getRecordList().isEmpty() && pageIndex == 1) {
                                    swipeToLoadLayout.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.VISIBLE);
                                } else {
                                    swipeToLoadLayout.setVisibility(View.VISIBLE);
                                    emptyView.setVisibility(View.GONE);
                                    // Example: after a refresh pageIndex is 1 and setData replaces
                                    // the list. That reply carries hasMore 1, so pageIndex becomes
                                    // 2, and the next load-more appends page 2 with addData.
                                    if (pageIndex == 1) {
                                        adapter.setData(recordResponse.getData().getRecordList());
                                    } else {
                                        adapter.addData(recordResponse.getData().getRecordList());
                                    }
                                }
                                // This check runs after the list update because the branch above
                                // needs pageIndex to still hold the page just loaded.
                                if (recordResponse.getData().getHasMore() == 1) {
                                    pageIndex++;
                                    swipeToLoadLayout.setLoadMoreEnabled(true);
                                } else {
                                    swipeToLoadLayout.setLoadMoreEnabled(false);
                                }
                            }

                            @Override
                            public void onRequestError(Request request, Exception e) {
                                // On a network failure both spinners stop and pageIndex is
                                // unchanged, so the next pull asks for the same page again.
                                swipeToLoadLayout.setRefreshing(false);
                                swipeToLoadLayout.setLoadingMore(false);
                            }

                            @Override
                            public void onFail(int code, String msg) {
                                // On a server failure both spinners stop and pageIndex is
                                // unchanged, so the same page is asked for again.
                                swipeToLoadLayout.setRefreshing(false);
                                swipeToLoadLayout.setLoadingMore(false);
                            }
                        });
            }

            @Override
            public void TokenError() {
                // Without a token no request is made, but both spinners still have to be stopped.
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
            }
        });
    }

    @Override
    public void onRefresh() {
        // The reset comes before the load, so the reply goes through setData and replaces the list
        // instead of being appended.
        pageIndex = 1;
        loadRecords();
    }

    @Override
    public void onLoadMore() {
        // pageIndex is left alone here; the last successful reply already moved it to the next
        // page.
        loadRecords();
    }
}
