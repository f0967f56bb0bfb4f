/*
 * Shows the user's review records as a paged list with pull-to-refresh and load-more. loadRecords
 * gets a token and posts a signed user/review request for pageIndex and pageSize. It then either
 * replaces the adapter's data for page 1 or appends to it for later pages. The response's hasMore
 * flag decides whether pageIndex advances and whether load-more is enabled, so onLoadMore simply
 * repeats loadRecords with the already advanced index, while onRefresh resets it to 1 first.
 */
package com.ba.torrotec.Activity;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.ba.torrotec.R;
import com.ba.torrotec.adapter.ShenheRecordAdapter;
import com.ba.torrotec.api.ApiConfig;
import com.ba.torrotec.api.TokenManager;
import com.ba.torrotec.base.BaseActivity;
import com.ba.torrotec.bean.response.ShenHeRecordResponse;
import com.ba.torrotec.callback.JsonCallback;
import com.ba.torrotec.callback.TokenListener;
import com.ba.torrotec.util.AppUtils;
import com.ba.torrotec.util.SignUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;

import okhttp3.Request;

/**
 * @描述 审核记录
 */
public class ShenheRecordActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    /**
     * These views are bound by ButterKnife.bind in initView and stay null before that call.
     */
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @BindView(R.id.swipe_target)
    ListView lvSystemMessage;
    @BindView(R.id.empty_view)
    RelativeLayout emptyView;

    private ShenheRecordAdapter adapter;
    /**
     * Page to request next; it starts at 1, and only a successful response with hasMore == 1
     * increments it.
     */
    private int pageIndex = 1;
    /**
     * Records per page, sent unchanged with every request.
     */
    private int pageSize = 20;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_shenhe_record);
        ButterKnife.bind(this);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShenheRecordActivity.this.finish();
            }
        });
        // Load-more stays off until a response reports hasMore == 1.
        mSwipeToLoadLayout.setLoadMoreEnabled(false);
        mSwipeToLoadLayout.setRefreshEnabled(true);
        mSwipeToLoadLayout.setOnRefreshListener(this);
        mSwipeToLoadLayout.setOnLoadMoreListener(this);

        adapter = new ShenheRecordAdapter(context);
        lvSystemMessage.setAdapter(adapter);

        loadRecords();
    }

    private void loadRecords() {
        // The loading indicator is dismissed on every outcome below, including a token failure.
        showDefaultLoading();
        TokenManager.requestToken(prefs, new TokenListener() {
            @Override
            public void TokenSuccess(String token) {
                HashMap<String, String> params = new HashMap<>();
                params.put("timestamp", String.valueOf(SignUtil.getServerTime(prefs)));
                params.put("nonceStr", SignUtil.generateNonceStr());
                params.put("v", AppUtils.getVersionCode(ShenheRecordActivity.this) + "");
                params.put("token", token);
                params.put("pageIndex", String.valueOf(pageIndex));
                params.put("pageSize", String.valueOf(pageSize));
                try {
                    // sign is added after every other parameter, including pageIndex and pageSize,
                    // so all of them are covered by the signature.
                    params.put("sign", SignUtil.generateSignature(params, ApiConfig.signKey));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                OkHttpUtils.post().url(ApiConfig.buildUrl("user/review")).params(params).build().execute(new JsonCallback() {
                    @Override
                    public void onSuccess(String response) {
                        dismissLoading();
                        // Both swipe states are cleared, whichever gesture started the request.
                        mSwipeToLoadLayout.setRefreshing(false);
                        mSwipeToLoadLayout.setLoadingMore(false);

                        ShenHeRecordResponse shenHeRecordResponse = JSON.parseObject(response, ShenHeRecordResponse.class);

                        // A null response or an empty record list on the first page hides the
                        // list and shows the empty view.
                        if(shenHeRecordResponse!=null && shenHeRecordResponse.getData().getRecordList().size()>0){

                            mSwipeToLoadLayout.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);

                            // Page 1 replaces the adapter contents, which is how a refresh
                            // discards older pages; later pages append.
                            if (pageIndex == 1) {
                                adapter.setData(shenHeRecordResponse.getData().getRecordList());
                            } else {
                                adapter.addData(shenHeRecordResponse.getData().getRecordList());
                            }
                        } else if (pageIndex == 1) {

                            mSwipeToLoadLayout.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }

                        // Example: page 1 with hasMore 1 sets pageIndex to 2 and enables
                        // load-more; page 2 with hasMore 0 appends, leaves pageIndex at 2 and
                        // disables load-more. An empty page after the first leaves the list as it
                        // was.
                        if (shenHeRecordResponse != null && shenHeRecordResponse.getData().getHasMore() == 1) {
                            pageIndex++;
                            mSwipeToLoadLayout.setLoadMoreEnabled(true);
                        } else {
                            mSwipeToLoadLayout.setLoadMoreEnabled(false);
                        }
                    }

                    @Override
                    public void onRequestError(Request request, Exception e) {
                        // Errors keep pageIndex and the current list, so the next pull or
                        // load-more asks for the same page again.
                        dismissLoading();
                        mSwipeToLoadLayout.setRefreshing(false);
                        mSwipeToLoadLayout.setLoadingMore(false);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        dismissLoading();
                        mSwipeToLoadLayout.setRefreshing(false);
                        mSwipeToLoadLayout.setLoadingMore(false);
                    }
                });
            }

            @Override
            public void TokenError() {
                dismissLoading();
                mSwipeToLoadLayout.setRefreshing(false);
                mSwipeToLoadLayout.setLoadingMore(false);
            }
        });
    }

    // 下拉刷新：从第一页重新加载
    @Override
    public void onRefresh() {
        pageIndex = 1;
        loadRecords();
    }

    // 上拉加载更多
    @Override
    public void onLoadMore() {
        // pageIndex was already advanced by the previous successful response, so this requests the
        // next page.
        loadRecords();
    }
}
