/*
 * Lists paged records from the "user/channel" endpoint in a ListView wrapped by a
 * SwipeToLoadLayout that supports pull-to-refresh and load-more. initView sets the layout, binds
 * the views, registers this activity as both swipe listeners and triggers the first load.
 * loadRecords fetches a token, signs the current page's parameters and posts them. The response
 * either resets the adapter (page 1) or extends it. pageIndex moves forward and load-more is
 * enabled only while the server's hasMore flag equals 1. onRefresh restarts at page 1, and
 * onLoadMore requests whichever page the previous success prepared.
 */
package com.ba.torrotec.Activity;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.ba.torrotec.R;
import com.ba.torrotec.adapter.TaskRecordAdapter;
import com.ba.torrotec.api.ApiConfig;
import com.ba.torrotec.api.TokenManager;
import com.ba.torrotec.base.BaseActivity;
import com.ba.torrotec.bean.response.TaskListRecordResponse;
import com.ba.torrotec.callback.JsonCallback;
import com.ba.torrotec.callback.TokenListener;
import com.ba.torrotec.util.AppUtils;
import com.ba.torrotec.util.SignUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class TaskWallRecordListActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
    private TaskRecordAdapter recordAdapter;

    @BindView(R.id.swipe_target)
    ListView lvSystemMessage;

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;

    @BindView(R.id.empty_view)
    RelativeLayout emptyView;
    /**
     * Next page to request. It begins at 1, returns to 1 on refresh, and grows by one only after a
     * parsed response whose hasMore is 1.
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    /**
     * Intentionally empty; initView does all the setup, including the first fetch.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_task_record);
        // setContentView has to come first so the bound ids exist in the view tree.
        ButterKnife.bind(this);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Load-more is disabled until the server says further pages exist, which prevents asking
        // for page 2 early.
        mSwipeToLoadLayout.setLoadMoreEnabled(false);
        mSwipeToLoadLayout.setRefreshEnabled(true);
        mSwipeToLoadLayout.setOnRefreshListener(this);
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
        recordAdapter = new TaskRecordAdapter(context);
        lvSystemMessage.setAdapter(recordAdapter);
        loadRecords();
    }

    // Fetches a token first, then requests the current page with signed parameters
    private void loadRecords() {
        // This indicator is dismissed on every outcome below, together with both swipe spinners.
        showDefaultLoading();
        TokenManager.requestToken(prefs, new TokenListener() {
            @Override
            public void TokenSuccess(String token) {
                Map<String, String> params = new HashMap<>();
                params.put("timestamp", String.valueOf(SignUtil.getServerTime(prefs)));
                params.put("nonceStr", SignUtil.generateNonceStr());
                params.put("v", AppUtils.getVersionCode(TaskWallRecordListActivity.this) + "");
                params.put("token", token);
                params.put("pageIndex", String.valueOf(pageIndex));
                params.put("pageSize", String.valueOf(pageSize));
                // Signing happens after every other parameter is in the map because the signature
                // is computed over the map's current contents.
                try {
                    params.put("sign", SignUtil.generateSignature(params, ApiConfig.signKey));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                OkHttpUtils.post().url(ApiConfig.buildUrl("user/channel"))
                        .params(params).build().execute(new JsonCallback() {
                    @Override
                    public void onSuccess(String response) {
                        dismissLoading();
                        // One callback handles initial, refresh and load-more requests, so both
                        // spinner states are cleared.
                        mSwipeToLoadLayout.setRefreshing(false);
                        mSwipeToLoadLayout.setLoadingMore(false);
                        TaskListRecordResponse messageResponse = JSON.parseObject(response, TaskListRecordResponse.class);
                        // An unparsed body or an empty first page swaps the list for the empty
                        // view.
                        if (messageResponse == null || (pageIndex == 1 && messageResponse.getData().getRecordList().size() <= 0)) {
                            mSwipeToLoadLayout.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            mSwipeToLoadLayout.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            // On page 1 the rows are replaced; otherwise they are appended. For
                            // example, two pages of 20 leave 40 rows, and a refresh returns to
                            // page 1's rows.
                            if (pageIndex == 1) {
                                recordAdapter.setData(messageResponse.getData().getRecordList());
                            } else {
                                recordAdapter.addData(messageResponse.getData().getRecordList());
                            }
                        }
                        // Trace: the first load returns hasMore 1, so pageIndex becomes 2 and
                        // load-more is enabled; the next load-more brings page 2, and if its
                        // hasMore is 0, pageIndex stays 2 and load-more is disabled.
                        if (messageResponse != null && messageResponse.getData().getHasMore() == 1) {
                            pageIndex++;
                            mSwipeToLoadLayout.setLoadMoreEnabled(true);
                        } else {
                            mSwipeToLoadLayout.setLoadMoreEnabled(false);
                        }
                    }

                    @Override
                    public void onRequestError(Request request, Exception e) {
                        // Nothing about the list or pageIndex changes, so retrying requests the
                        // same page.
                        dismissLoading();
                        mSwipeToLoadLayout.setRefreshing(false);
                        mSwipeToLoadLayout.setLoadingMore(false);
                    }

                    @Override
                    public void onFail(int code, String error) {
                        dismissLoading();
                        mSwipeToLoadLayout.setRefreshing(false);
                        mSwipeToLoadLayout.setLoadingMore(false);
                    }
                });
            }

            @Override
            public void TokenError() {
                // No request is made without a token; only the UI state is reset.
                dismissLoading();
                mSwipeToLoadLayout.setRefreshing(false);
                mSwipeToLoadLayout.setLoadingMore(false);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resetting first makes the success handler replace the rows instead of appending them.
        pageIndex = 1;
        loadRecords();
    }

    @Override
    public void onLoadMore() {
        // The page number was already advanced by the last success, so it is used as is.
        loadRecords();
    }
}
