/*
 * Shows a paged list of records fetched from the "user/notify" endpoint, with pull-to-refresh and
 * load-more driven by a SwipeToLoadLayout. initView inflates the layout, binds the views, wires
 * both listeners to this activity and starts the first load. loadRecords obtains a token, builds a
 * signed parameter map for the current pageIndex and posts it. The success callback replaces the
 * adapter's rows on page 1 and appends them on later pages. It then advances pageIndex and enables
 * load-more only while the server reports more pages. onRefresh resets pageIndex to 1 before
 * loading, and onLoadMore reuses the page the last success left.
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
import com.ba.torrotec.adapter.SystemMessageAdapter;
import com.ba.torrotec.api.ApiConfig;
import com.ba.torrotec.api.TokenManager;
import com.ba.torrotec.base.BaseActivity;
import com.ba.torrotec.bean.response.SystemMessageResponse;
import com.ba.torrotec.callback.JsonCallback;
import com.ba.torrotec.callback.TokenListener;
import com.ba.torrotec.util.AppUtils;
import com.ba.torrotec.util.SignUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class SystemMessageActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    private SystemMessageAdapter messageAdapter;

    @BindView(R.id.swipe_target)
    ListView lvSystemMessage;

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;

    @BindView(R.id.empty_view)
    RelativeLayout emptyView;
    /**
     * Page the next request asks for: it starts at 1, is reset by onRefresh, and is incremented
     * only after a parsed response with hasMore == 1, so it already names the next page when
     * onLoadMore fires.
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    /**
     * Nothing to prepare here; all setup, including the first request, lives in initView.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_system_message);
        // Binding must follow setContentView, or the required views cannot be found and binding
        // throws.
        ButterKnife.bind(this);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Load-more stays off until a response reports more pages, so page 2 cannot be requested
        // before page 1 has arrived.
        mSwipeToLoadLayout.setLoadMoreEnabled(false);
        mSwipeToLoadLayout.setRefreshEnabled(true);
        mSwipeToLoadLayout.setOnRefreshListener(this);
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
        messageAdapter = new SystemMessageAdapter(context);
        lvSystemMessage.setAdapter(messageAdapter);
        loadRecords();
    }

    // Fetches a token first, then requests the current page with signed parameters
    private void loadRecords() {
        // Every exit path (token error, request error, failure and success) dismisses this
        // indicator and stops both swipe spinners.
        showDefaultLoading();
        TokenManager.requestToken(prefs, new TokenListener() {
            @Override
            public void TokenSuccess(String token) {
                Map<String, String> params = new HashMap<>();
                params.put("timestamp", String.valueOf(SignUtil.getServerTime(prefs)));
                params.put("nonceStr", SignUtil.generateNonceStr());
                params.put("v", AppUtils.getVersionCode(SystemMessageActivity.this) + "");
                params.put("token", token);
                params.put("pageIndex", String.valueOf(pageIndex));
                params.put("pageSize", String.valueOf(pageSize));
                // The signature covers the six parameters put above, so it has to be computed
                // last; a parameter added after this line would go out unsigned.
                try {
                    params.put("sign", SignUtil.generateSignature(params, ApiConfig.signKey));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                OkHttpUtils.post().url(ApiConfig.buildUrl("user/notify"))
                        .params(params).build().execute(new JsonCallback() {
                    @Override
                    public void onSuccess(String response) {
                        dismissLoading();
                        // Both spinners are stopped because this one callback serves the first
                        // load, refresh and load-more alike.
                        mSwipeToLoadLayout.setRefreshing(false);
                        mSwipeToLoadLayout.setLoadingMore(false);
                        SystemMessageResponse messageResponse = JSON.parseObject(response, SystemMessageResponse.class);
                        // A response that fails to parse, or has no records on the first page, hides
                        // the list and shows the empty view instead.
                        if (messageResponse == null || (pageIndex == 1 && messageResponse.getData().getRecordList().size() <= 0)) {
                            mSwipeToLoadLayout.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            mSwipeToLoadLayout.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            // Page 1 replaces the rows, and later pages append them: after pages 1
                            // and 2 of 20 each the adapter holds 40 rows, and a refresh brings it
                            // back to page 1's rows.
                            if (pageIndex == 1) {
                                messageAdapter.setData(messageResponse.getData().getRecordList());
                            } else {
                                messageAdapter.addData(messageResponse.getData().getRecordList());
                            }
                        }
                        // Example: the first load returns hasMore 1, so pageIndex becomes 2 and
                        // load-more turns on; the next onLoadMore fetches page 2, and if that
                        // returns hasMore 0, pageIndex stays 2 and load-more turns off. An
                        // unparsed body also turns it off.
                        if (messageResponse != null && messageResponse.getData().getHasMore() == 1) {
                            pageIndex++;
                            mSwipeToLoadLayout.setLoadMoreEnabled(true);
                        } else {
                            mSwipeToLoadLayout.setLoadMoreEnabled(false);
                        }
                    }

                    @Override
                    public void onRequestError(Request request, Exception e) {
                        // The list and pageIndex are left unchanged, so a retried load-more asks
                        // for the same page again.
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
                // Without a token no request is sent; the screen only stops its spinners.
                dismissLoading();
                mSwipeToLoadLayout.setRefreshing(false);
                mSwipeToLoadLayout.setLoadingMore(false);
            }
        });
    }

    @Override
    public void onRefresh() {
        // The reset makes the success handler replace the list rather than append to it.
        pageIndex = 1;
        loadRecords();
    }

    @Override
    public void onLoadMore() {
        // pageIndex is not touched here; the previous successful response already advanced it.
        loadRecords();
    }
}
