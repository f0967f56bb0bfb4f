/*
 * Search screen that switches between a history-and-keyword panel and a paged list of goods
 * results. initData builds the views, loads saved history words and requests hot keywords as tags.
 * History taps, the keyboard search action, tag taps, pull-to-refresh and load-more all end in
 * loadGoods. loadGoods reads the query from searchInput at request time, replaces goodsRecords on
 * page 1 and appends on later pages. historyWords is one list shared by the history adapter and
 * HistoryStore, so each change is set on the adapter and, on most paths, saved at once. Clearing
 * the input brings the history panel back.
 */
package com.ba.torrotec.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.net.http.HttpClient;
import com.common.net.http.PostRequest;
import com.alibaba.fastjson.JSON;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.ba.torrotec.R;
import com.ba.torrotec.adapter.GoodsAdapter;
import com.ba.torrotec.adapter.HistoryAdapter;
import com.ba.torrotec.callback.DialogCallback;
import com.ba.torrotec.callback.HomeDataCallback;
import com.ba.torrotec.base.ApiError;
import com.ba.torrotec.base.BaseActivity;
import com.ba.torrotec.bean.FavorableNinePointNineResponse;
import com.ba.torrotec.bean.KeyWordResponse;
import com.ba.torrotec.bean.ShopListResponse;
import com.ba.torrotec.util.HistoryStore;
import com.ba.torrotec.api.ApiConfig;
import com.ba.torrotec.constants.Navigator;
import com.ba.torrotec.ui.view.ClearEditText;
import com.ba.torrotec.ui.view.ConfirmDialog;
import com.ba.torrotec.ui.view.Tag;
import com.ba.torrotec.ui.view.TagListView;
import com.ba.torrotec.ui.view.TagView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 搜索界面
 */
public class SearchActivety extends BaseActivity implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener, TagListView.OnTagClickListener {

    /**
     * Source of the query. loadGoods reads its current text on every request, so load-more and
     * refresh search for whatever text is in the box at that moment.
     */
    ClearEditText searchInput;
    private TagListView tagListView;
    private HistoryAdapter historyAdapter;
    private GoodsAdapter goodsAdapter;
    private HistoryStore historyStore;
    /**
     * Filled once by loadKeywords; each tag's id is its index in the keyword response.
     */
    private final List<Tag> tags = new ArrayList<>();
    /**
     * Replaced in initData by the stored list; that same list object is then given to the adapter,
     * appended to and saved.
     */
    private List<String> historyWords = new ArrayList<>();

    SwipeToLoadLayout swipeLayout;
    ScrollView historyScroll;
    /**
     * Backs the result list; item clicks index it by the adapter id.
     */
    List<FavorableNinePointNineResponse.DataBean.RecordListBean> goodsRecords = new ArrayList<>();
    /**
     * Only an emptied box changes the screen: it hides the results and shows history. Typing new
     * text does not show results; only a finished search does.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            final int len = s.length();
            if (len == 0) {
                showResults(false);
            }
        }
    };


    @Override
    protected void initView() {
    }

    /**
     * The page most recently returned by a successful request; onLoadMore asks for the one after
     * it.
     */
    private int pageIndex = 1;
    /**
     * Sent with every request; it does not change.
     */
    private int pageSize = 20;

    @Override
    public void onResume() {
        super.onResume();
        // 启动 Activity 相关信息的统计
        MobclickAgent.onEvent(context, "searchActivity");
    }

    /**
     * setContentView must run before any findViewById, and history is loaded before the adapter
     * receives it.
     */
    @Override
    protected void initData() {
        setContentView(R.layout.activity_search);
        historyStore = new HistoryStore(this);
        historyWords = historyStore.loadHistory();

        findViewById(R.id.search_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchInput = (ClearEditText) findViewById(R.id.search_et_input);
        historyScroll = (ScrollView) findViewById(R.id.search_history);
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        tagListView = (TagListView) findViewById(R.id.tagview);
        tagListView.setOnTagClickListener(this);

        // The request is asynchronous and its callback uses tagListView, which is assigned just
        // above.
        loadKeywords();

        ListView listViewHistory = (ListView) findViewById(R.id.history_listv);
        historyAdapter = new HistoryAdapter(context);
        listViewHistory.setAdapter(historyAdapter);
        historyAdapter.setData(historyWords);
        listViewHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks with a negative id are skipped; the id, not the position, picks the
                // history word.
                if (id >= 0) {
                    searchInput.setText(historyWords.get((int) id));
                    // Moves the cursor to the end of the inserted word. This search does not add
                    // to or save history.
                    Editable etext = searchInput.getText();
                    if (etext instanceof Spannable) {
                        Selection.setSelection((Spannable) etext, etext.length());
                    }
                    // 提交搜索
                    loadGoods(1);
                }
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // actionId 0 covers a plain Enter key and requires a KeyEvent; a soft keyboard
                // "search" action submits even with no event. Returning false keeps the default
                // editor handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (actionId == 0 && event != null)) {
                    // The text is appended even if it is already in the list, then saved and shown
                    // at once.
                    historyWords.add(searchInput.getText().toString());
                    historyStore.saveHistory(historyWords);
                    historyAdapter.setData(historyWords);
                    // 提交搜索
                    loadGoods(1);
                }
                // Returning false lets the editor go on with its default handling of the action.
                return false;
            }
        });
        searchInput.addTextChangedListener(textWatcher);
        final RelativeLayout clearSearch = (RelativeLayout) findViewById(R.id.search_clear);
        clearSearch.setOnClickListener(this);

        // SwipeToLoadLayout drives the child whose id is swipe_target, so this list is the one it
        // refreshes and pages.
        ListView listView = (ListView) findViewById(R.id.swipe_target);
        View headView = LayoutInflater.from(this).inflate(R.layout.goods_list_head, null);
        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens an external search for the current query. The text is URL-encoded before
                // it is appended.
                Navigator.openUrl(SearchActivety.this, "https://ai.m.taobao.com/search.html?extra=&q=" + Uri.encode(searchInput.getText().toString()));
            }
        });
        // The header is added before setAdapter, the order older ListView versions require.
        listView.addHeaderView(headView);
        goodsAdapter = new GoodsAdapter(context);
        listView.setAdapter(goodsAdapter);
        // A ListView with a header reports id -1 for the header, so the id >= 0 check skips it,
        // and the id rather than the position (which counts the header) indexes goodsRecords.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (id >= 0) {
                    FavorableNinePointNineResponse.DataBean.RecordListBean goods = goodsRecords.get((int) id);
                    Navigator.openGoods(SearchActivety.this, goods);
                }
            }
        });

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setLoadMoreEnabled(true);
        // The screen starts on the history panel until a search succeeds.
        showResults(false);
    }

    /**
     * true hides the soft keyboard and shows results; false shows the history panel. Exactly one
     * of the two panels is visible after each call.
     */
    private void showResults(boolean showResults) {
        if (showResults) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // 隐藏键盘
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            swipeLayout.setVisibility(View.VISIBLE);
            historyScroll.setVisibility(View.GONE);
        } else {
            swipeLayout.setVisibility(View.GONE);
            historyScroll.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Posts for hot keywords and appends one checked Tag per record, numbered 0, 1, 2 by position,
     * then hands the whole list to tagListView. A failure only shows a toast.
     */
    private void loadKeywords() {
        HttpClient.newPostRequest()
                .url(ApiConfig.buildUrl("getkeyWord"))
                .addParam("", "")
                .build()
                .execute(new HomeDataCallback() {
                    @Override
                    public void onSuccess(String result) {
                        KeyWordResponse keyWordResponse = JSON.parseObject(result, KeyWordResponse.class);
                        List<KeyWordResponse.RecordListBean> records = keyWordResponse.getData();

                        for (int pos = 0; pos < records.size(); pos++) {
                            KeyWordResponse.RecordListBean recordListBean = records.get(pos);
                            Tag tag = new Tag();
                            tag.setId(pos);
                            tag.setChecked(true);
                            tag.setName(recordListBean.getName());
                            tags.add(tag);
                        }
                        tagListView.setTags(tags);
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(ApiError error) {
                        Toast.makeText(context, error.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Only the clear-history button is handled; history is cleared only after the dialog is
     * confirmed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_clear:
                ConfirmDialog confirmDialog = new ConfirmDialog(this, new DialogCallback() {
                    @Override
                    public void onCancel(Dialog dialog) {

                    }

                    @Override
                    public void onConfirm(Dialog dialog) {
                        historyStore.clearHistory();
                        // 初始化历史消息
                        historyWords.removeAll(historyWords);
                        historyAdapter.setData(historyWords);
                        Toast.makeText(SearchActivety.this, "清除历史记录成功", Toast.LENGTH_SHORT).show();
                    }
                });
                confirmDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Sends page, size and current text, then on success records the page and enables load-more
     * only when records came back. For example, load-more after page 2 requests page 3; if page 3
     * is empty, pageIndex becomes 3 and load-more turns off. Failures leave pageIndex and the list
     * unchanged.
     */
    private void loadGoods(final int page) {
        Map<String, String> params = new HashMap<>();
        params.put("pageIndex", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("name", searchInput.getText().toString());

        PostRequest request = (PostRequest) HttpClient.newPostRequest()
                .url(ApiConfig.buildUrl("indexData/2"));
        request.params(params)
                .build()
                .execute(new HomeDataCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // Both spinners are stopped, since this callback serves refresh and
                        // load-more alike.
                        swipeLayout.setRefreshing(false);
                        swipeLayout.setLoadingMore(false);
                        // Set before the checks below, so an empty page still counts as the
                        // current page.
                        pageIndex = page;
                        ShopListResponse response = JSON.parseObject(result, ShopListResponse.class);

                        // No records means no further pages, so load-more is turned off.
                        if (response == null || response.getData().getRecordList() == null || response.getData().getRecordList().size() == 0) {
                            // 关闭加载更多
                            swipeLayout.setLoadMoreEnabled(false);
                        } else {
                            swipeLayout.setLoadMoreEnabled(true);
                        }
                        // A response page size above zero is what makes the list show; the record
                        // list may still be null here.
                        if (response != null && response.getData().getPageSize() > 0) {
                            swipeLayout.setVisibility(View.VISIBLE);
                            // 下拉刷新，清理
                            if (pageIndex == 1) {
                                goodsRecords.clear();
                                showResults(true);
                            }
                            if (response.getData().getRecordList() != null) {
                                goodsRecords.addAll(response.getData().getRecordList());
                            }
                            goodsAdapter.setData(goodsRecords);
                        } else if (pageIndex == 1) {
                            swipeLayout.setVisibility(View.GONE);
                        }
                    }

                    // Network failure: spinners stop and a toast asks the user to check the
                    // connection.
                    @Override
                    public void onFailure(Call call, Exception e) {
                        swipeLayout.setRefreshing(false);
                        swipeLayout.setLoadingMore(false);
                        Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(ApiError error) {
                        swipeLayout.setRefreshing(false);
                        swipeLayout.setLoadingMore(false);
                        Toast.makeText(SearchActivety.this, error.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Refresh always restarts from page 1 with the current text.
     */
    @Override
    public void onRefresh() {
        loadGoods(1);
    }

    /**
     * Requests the page after the last one that loaded.
     */
    @Override
    public void onLoadMore() {
        loadGoods(pageIndex + 1);
    }

    /**
     * Adds the tag's name to history only if absent, saves it, puts it in the box with the cursor
     * at the end and searches page 1.
     */
    @Override
    public void onTagClick(TagView view, Tag t) {
        if (!historyWords.contains(t.getName())) {
            historyWords.add(t.getName());
        }
        historyAdapter.setData(historyWords);
        historyStore.saveHistory(historyWords);
        searchInput.setText(t.getName());
        Editable etext = searchInput.getText();
        if (etext instanceof Spannable) {
            Selection.setSelection((Spannable) etext, etext.length());
        }
        // 提交搜索
        loadGoods(1);
    }
}
