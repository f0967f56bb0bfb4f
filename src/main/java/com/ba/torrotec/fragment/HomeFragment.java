/*
 * Drives the daily red-bag tab. initViews sets up the rankings and loads redbag/home, and
 * showHomeData turns that answer into the round status, counters, countdowns, rankings, danmaku
 * and marquee. homeStatus, taken from that answer, decides what the sign/pay button does: 0 offers
 * the payment dialogs that end in redbag/pay, 2 calls redbag/sign and shows the red-bag overlay,
 * and 1 only shows a toast. Every request goes through postWithToken, which gets a token and adds
 * the signed parameters first. A sign or a non-WeChat pay posts EventBus event 1 and reloads,
 * while incoming events 20 and 33 reload the tab or open the invite page.
 */
package com.ba.torrotec.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.ba.torrotec.Activity.RuleActivity;
import com.ba.torrotec.Activity.ShareActivity;
import com.ba.torrotec.Activity.WxPayWebActivity;
import com.ba.torrotec.Activity.WxRedBagRecordActivity;
import com.ba.torrotec.R;
import com.ba.torrotec.adapter.RankListAdapter;
import com.ba.torrotec.api.ApiConfig;
import com.ba.torrotec.api.TokenManager;
import com.ba.torrotec.base.BaseFragment;
import com.ba.torrotec.bean.DynamicBean;
import com.ba.torrotec.bean.EventBusBean;
import com.ba.torrotec.bean.HomeListBean;
import com.ba.torrotec.bean.response.HomeResponse;
import com.ba.torrotec.callback.DialogCancelListener;
import com.ba.torrotec.callback.DialogOptionListener;
import com.ba.torrotec.callback.JsonCallback;
import com.ba.torrotec.callback.TokenListener;
import com.ba.torrotec.util.AppUtils;
import com.ba.torrotec.util.SignUtil;
import com.ba.torrotec.view.countdownview.CountdownView;
import com.bumptech.glide.Glide;
import com.torrotec.view.AutoVerticalScrollTextView;
import com.torrotec.view.CoinPayDialog;
import com.torrotec.view.CoinTranslateDialog;
import com.torrotec.view.DanmuView;
import com.torrotec.view.EricScrollView;
import com.torrotec.view.PayDialog;
import com.torrotec.view.WelcomeDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 每日红包 tab: the day's red bag round (pay 1 yuan to take part; when the round ends, open one's
 * luck share of the pot), how many are in the round and its pot, the round's countdown, the luck
 * and invite rankings, a danmaku and a marquee of recent red bags, and the ways to the invite page
 * and the rules. A new user sees the welcome once.
 */
public class HomeFragment extends BaseFragment {

    @BindView(R.id.iv_home_share)
    ImageView ivHomeShare;
    @BindView(R.id.chnge_rg)
    RadioGroup rgChange;
    @BindView(R.id.radio_btn1)
    RadioButton rb1;
    @BindView(R.id.radio_btn2)
    RadioButton rb2;
    @BindView(R.id.main_sign_pay)
    ImageView mSignPay;
    @BindView(R.id.tv_home_people)
    TextView totalPeople;
    @BindView(R.id.tv_home_total_money)
    TextView tvTotalMoney;
    /** Shown while the user is not in this round yet, with the time left in it. */
    @BindView(R.id.rl_guafen)
    RelativeLayout rlGuaFen;
    /** Shown while the user is in this round. */
    @BindView(R.id.ll_yili)
    LinearLayout yiliLayout;
    /** "拼手气" block: the user can still take part in this round. */
    @BindView(R.id.ll_shouqi)
    LinearLayout shouqiLayout;
    @BindView(R.id.lv_for_1)
    ListView lvRank1;
    @BindView(R.id.lv_for_2)
    ListView lvRank2;
    @BindView(R.id.count_down)
    CountdownView countdownView;
    @BindView(R.id.count_down_guafen)
    CountdownView countdownGuafen;
    /** Shown once the user is in the round or has a share to open, with the time left. */
    @BindView(R.id.ll_timecount)
    LinearLayout llCount;
    @BindView(R.id.null_view_2)
    LinearLayout nullView2;
    @BindView(R.id.null_view_1)
    LinearLayout nullView1;
    @BindView(R.id.ll_tip)
    LinearLayout llTip;
    @BindView(R.id.tv_tip1)
    TextView tvTip1;
    @BindView(R.id.tv_tip2)
    TextView tvTip2;
    @BindView(R.id.sc_view)
    EricScrollView scView;
    /** Holds the red-bag overlay shown on opening a luck share. */
    @BindView(R.id.rl_wx_chat_container)
    RelativeLayout wxContainer;
    @BindView(R.id.daojishitv)
    TextView daojishitv;
    @BindView(R.id.danmuview)
    DanmuView danmuView;
    @BindView(R.id.marqueeTextView)
    AutoVerticalScrollTextView marqueeTextView;

    /**
     * Filled on each load. showRankList reads getCount() from both adapters to pick the ranking
     * view or its empty note.
     */
    private RankListAdapter luckAdapter;
    private RankListAdapter inviteAdapter;
    /** 0 = not in this round, 1 = in it, 2 = a luck share waits to be opened. Passed on to the invite page. */
    private int homeStatus;
    /**
     * Set once the danmaku has been started, so later loads only swap its list.
     */
    private boolean danmuStarted;
    /**
     * Rows the marquee cycles through. It is replaced with the dynamics list on every load.
     */
    private List<DynamicBean> marqueeList = new ArrayList<>();
    /**
     * Index of the row that currently shows. It is reset to 0 on every load.
     */
    private int marqueeIndex;
    private final Handler marqueeHandler = new Handler(Looper.getMainLooper());
    /**
     * Moves the marquee one row every 3000 ms and wraps with the modulo, so with 3 rows the index
     * runs 0, 1, 2, 0. The next view is filled before showNext, so the row that slides in already
     * shows its data. The tick stops rescheduling itself once the list is empty or the view is
     * gone.
     */
    private final Runnable marqueeTick = new Runnable() {
        @Override
        public void run() {
            if (marqueeTextView != null && !marqueeList.isEmpty()) {
                marqueeIndex = (marqueeIndex + 1) % marqueeList.size();
                fillMarqueeRow(marqueeTextView.getNextView(), marqueeList.get(marqueeIndex));
                marqueeTextView.showNext();
                marqueeHandler.postDelayed(this, 3000);
            }
        }
    };

    @Override
    protected View createView() {
        // The view is inflated against the container but not attached, since the caller of
        // createView takes the returned view.
        View view = LayoutInflater.from(activity).inflate(R.layout.home_fragment, container, false);
        ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroy. onEvent needs this to receive events 20
        // and 33.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onViewReady(View view) {
    }

    @Override
    protected void initViews(View view) {
        // Both adapters must exist before setChecked below, because the checked-change listener
        // calls showRankList, which reads their counts.
        lvRank1.setAdapter(luckAdapter = new RankListAdapter(context));
        lvRank2.setAdapter(inviteAdapter = new RankListAdapter(context));
        rgChange.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showRankList(checkedId == R.id.radio_btn2 ? 2 : 1);
            }
        });
        // If rb1 was not checked yet, this fires the listener, and the luck ranking's empty note
        // shows until data arrives.
        rb1.setChecked(true);
        loadHomeData();
        // isNew is saved as 1 before the dialog opens, so the welcome shows only while the stored
        // value is still 0.
        if (prefs.getInt("isNew") == 0) {
            prefs.saveInt("isNew", 1);
            new WelcomeDialog(context).show();
        }
    }

    /** Shows one of the two rankings, or its empty note when it has no rows. */
    private void showRankList(int which) {
        // which 1 means the luck ranking and any other value the invite ranking. Exactly one of
        // the four views stays visible; for example, which 2 with no invite rows shows only
        // nullView2.
        boolean first = which == 1;
        lvRank1.setVisibility(first && luckAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
        nullView1.setVisibility(first && luckAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        lvRank2.setVisibility(!first && inviteAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
        nullView2.setVisibility(!first && inviteAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Event 20: the home tab was selected again, so reload and go back to the top. Event 33: the
     * new-task page asked for the invite page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusBean event) {
        if (event.getMessageType() == 20) {
            // Scrolls back to the top before the reload.
            scView.smoothScrollTo(0, 0);
            loadHomeData();
        } else if (event.getMessageType() == 33) {
            openInvitePage();
        }
    }

    /**
     * A failure code shows the server's message in a toast. A failed request shows nothing.
     */
    private void loadHomeData() {
        postWithToken("redbag/home", new HashMap<String, String>(), new JsonCallback() {
            @Override
            public void onSuccess(String json) {
                HomeResponse response = JSON.parseObject(json, HomeResponse.class);
                // A null ivHomeShare means the views are not bound, so the answer is dropped. An
                // answer without a body is dropped too.
                if (response == null || response.getData() == null || ivHomeShare == null) {
                    return;
                }
                showHomeData(response.getData());
            }

            @Override
            public void onRequestError(Request request, Exception e) {
            }

            @Override
            public void onFail(int code, String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showHomeData(HomeResponse.DataBean data) {
        // Must be set before the branches below. signOrPay and openInvitePage read it later, until
        // the next load.
        homeStatus = data.getStatus();
        // The tab host answers tab clicks once this is known.
        prefs.saveInt("NoviceStatus", data.getNoviceStatus());
        // What the pay dialogs offer and allow.
        prefs.saveInt("maycoin", data.getMayCoin());
        // The balance the pay dialogs check. sign adds to it locally until the next load.
        prefs.setMayPoint(data.getMayPoint());
        if (data.getQrCode() != null) {
            // The invite link that the QR card (MyCodeActivity) encodes.
            prefs.setQrCodeUrl(data.getQrCode());
        }
        totalPeople.setText(String.valueOf(data.getTotalPeople()));
        // Amounts come in points and are shown in yuan through remainPointToYuan.
        tvTotalMoney.setText(AppUtils.remainPointToYuan(data.getTotalMoney()));
        // Status 0 shows the join block and the round countdown. The other countdown is stopped so
        // only one runs.
        if (homeStatus == 0) {
            shouqiLayout.setVisibility(View.VISIBLE);
            yiliLayout.setVisibility(View.GONE);
            rlGuaFen.setVisibility(View.VISIBLE);
            llCount.setVisibility(View.GONE);
            llTip.setVisibility(View.GONE);
            countdownView.stop();
            countdownGuafen.start(data.getRemainTime());
        } else {
            shouqiLayout.setVisibility(View.GONE);
            // The "already in" block shows only for status 1.
            yiliLayout.setVisibility(homeStatus == 1 ? View.VISIBLE : View.GONE);
            rlGuaFen.setVisibility(View.GONE);
            llCount.setVisibility(View.VISIBLE);
            llTip.setVisibility(View.VISIBLE);
            daojishitv.setText(homeStatus == 1 ? "距本轮结束" : "距下一轮红包");
            tvTip1.setText(homeStatus == 1 ? "本轮已投入" : "拼手气红包待领取");
            tvTip2.setText((homeStatus == 1 ? "1.00" : AppUtils.remainPointToYuan(data.getTodayPoint())) + "元");
            countdownGuafen.stop();
            countdownView.start(data.getRemainTime());
        }
        // Null ranking lists become empty lists, so the adapters report zero rows and showRankList
        // shows the empty notes.
        luckAdapter.setData(data.getLuckRanks() == null ? new ArrayList<HomeListBean>() : data.getLuckRanks());
        inviteAdapter.setData(data.getInviteRanks() == null ? new ArrayList<HomeListBean>() : data.getInviteRanks());
        // Re-applies the checked tab, because the row counts have changed.
        showRankList(rb2.isChecked() ? 2 : 1);
        List<DynamicBean> dynamics = data.getDynamics() == null ? new ArrayList<DynamicBean>() : data.getDynamics();
        danmuView.setDanmuList(dynamics);
        // The danmaku is started at most once per fragment, and only when there is something to
        // show.
        if (!danmuStarted && !dynamics.isEmpty()) {
            danmuStarted = true;
            danmuView.startDanmu(false);
        }
        // Removing the pending tick before swapping the list keeps a single tick chain running
        // across reloads, and the marquee restarts at row 0.
        marqueeHandler.removeCallbacks(marqueeTick);
        marqueeList = dynamics;
        marqueeIndex = 0;
        if (!marqueeList.isEmpty()) {
            // The current view gets row 0 at once. The first tick, 3000 ms later, moves to row 1,
            // or back to row 0 when there is only one row.
            fillMarqueeRow(marqueeTextView.getCurrentView(), marqueeList.get(0));
            marqueeHandler.postDelayed(marqueeTick, 3000);
        }
    }

    /** A marquee row: avatar (id 11), name (id 12) and what they got (id 13). */
    private void fillMarqueeRow(View row, DynamicBean bean) {
        // The row view must hold views with the ids 11, 12 and 13, or these lookups return null.
        ImageView icon = (ImageView) row.findViewById(11);
        TextView name = (TextView) row.findViewById(12);
        TextView text = (TextView) row.findViewById(13);
        Glide.with(context).load(bean.getHeadimg()).into(icon);
        name.setText(bean.getNickname());
        // The title carries HTML markup, so it goes through Html.fromHtml.
        text.setText(Html.fromHtml(bean.getTitle()));
    }

    @OnClick(R.id.iv_home_share)
    public void intoShare(View view) {
        openInvitePage();
    }

    @OnClick(R.id.tv_share)
    public void share(View view) {
        openInvitePage();
    }

    /**
     * Passes the status from the last load as home_status, which is 0 before any load.
     */
    private void openInvitePage() {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra("home_status", homeStatus);
        startActivity(intent);
    }

    @OnClick(R.id.ll_into_rule)
    public void intoRule(View view) {
        startActivity(new Intent(context, RuleActivity.class));
    }

    /**
     * Not in this round: pay 1 yuan to take part (WeChat pay, or the balance / 淘金币). In it: wait
     * for the round's end. A luck share waiting: open it.
     */
    @OnClick(R.id.main_sign_pay)
    public void signOrPay(View view) {
        // Status 1 only tells the user to wait for the round's end.
        if (homeStatus == 1) {
            Toast.makeText(context, "已参与本轮，本轮结束后拼手气瓜分", Toast.LENGTH_SHORT).show();
            return;
        }
        if (homeStatus == 2) {
            sign();
            return;
        }
        // Alipay stays hidden: the app has no Alipay payment client.
        new PayDialog(context, 0, 1, 0, new DialogOptionListener() {
            @Override
            public void onOptionOne(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onOptionTwo(Dialog dialog) {
                // Option two is WeChat pay, payType 1.
                dialog.dismiss();
                pay(1);
            }

            @Override
            public void onOptionThree(Dialog dialog) {
                dialog.dismiss();
                // maycoin is the value saved from the last load. Above 0, the coin-conversion
                // dialog confirms payType 3; otherwise the balance dialog confirms payType 2.
                int coins = prefs.getInt("maycoin");
                if (coins > 0) {
                    new CoinTranslateDialog(context, confirmPay(3), coins).show();
                } else {
                    new CoinPayDialog(context, confirmPay(2), prefs).show();
                }
            }

            @Override
            public void onOptionFour(Dialog dialog) {
            }
        }).show();
    }

    /**
     * Builds the listener for a pay dialog: confirm closes it and pays with payType, and cancel
     * only closes it.
     */
    private DialogCancelListener confirmPay(final int payType) {
        return new DialogCancelListener() {
            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
                pay(payType);
            }
        };
    }

    /** redbag/pay: 1 = WeChat pay (opens its pay page), 2 = balance, 3 = 淘金币 (both enter the round). */
    private void pay(final int payType) {
        Map<String, String> params = new HashMap<>();
        params.put("payType", String.valueOf(payType));
        postWithToken("redbag/pay", params, new JsonCallback() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject data = new JSONObject(json).getJSONObject("data");
                    // WeChat pay returns a wxpayurl, which the pay web page opens. No reload
                    // happens on this path.
                    if (payType == 1) {
                        Intent intent = new Intent(context, WxPayWebActivity.class);
                        intent.putExtra("wxpayurl", data.getString("wxpayurl"));
                        startActivity(intent);
                        return;
                    }
                    // Balance or coin pay: event 1 tells other subscribers, then the reload picks
                    // up the new round status.
                    EventBus.getDefault().post(new EventBusBean(1));
                    loadHomeData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestError(Request request, Exception e) {
            }

            @Override
            public void onFail(int code, String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Opens the luck share of the ended round. */
    private void sign() {
        postWithToken("redbag/sign", new HashMap<String, String>(), new JsonCallback() {
            @Override
            public void onSuccess(String json) {
                try {
                    // The opened share, in points.
                    int point = new JSONObject(json).getJSONObject("data").getInt("point");
                    // Adds the point to both cached totals, so screens that read prefs see it
                    // before the next load. For example, a mayPoint of 200 and a point of 35 give
                    // 235.
                    prefs.setMayPoint(prefs.getMayPoint() + point);
                    prefs.setTotalPoint(prefs.getTotalPoint() + point);
                    EventBus.getDefault().post(new EventBusBean(1));
                    // The overlay shows first, then the reload moves the tab off status 2.
                    showRedBagView(point);
                    loadHomeData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestError(Request request, Exception e) {
            }

            @Override
            public void onFail(int code, String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** The red-bag overlay: tapping the coin opens the amount screen, the cross just closes it. */
    private void showRedBagView(final int point) {
        // Inflated without attaching and added below, after the container has been emptied.
        View redBagView = LayoutInflater.from(context).inflate(R.layout.wx_open_red_bag_view, wxContainer, false);
        ((TextView) redBagView.findViewById(R.id.wx_tv_user_name)).setText(prefs.getNickName());
        ((TextView) redBagView.findViewById(R.id.wx_tv_hope)).setText("拼手气红包");
        redBagView.findViewById(R.id.wx_iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideRedBagView();
            }
        });
        redBagView.findViewById(R.id.wx_iv_coin_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideRedBagView();
                Intent intent = new Intent(context, WxRedBagRecordActivity.class);
                // The amount screen gets the opened points as MoneyPoint.
                intent.putExtra("MoneyPoint", point);
                startActivity(intent);
            }
        });
        // Removes any earlier overlay, so at most one is shown at a time.
        wxContainer.removeAllViews();
        wxContainer.addView(redBagView);
        wxContainer.setVisibility(View.VISIBLE);
    }

    private void hideRedBagView() {
        wxContainer.removeAllViews();
        wxContainer.setVisibility(View.GONE);
    }

    /** Called by MainActivity on every back key: an open red-bag overlay is closed. */
    public void onBackKeyPressed() {
        // May be called before the views are bound, hence the null check.
        if (wxContainer != null && wxContainer.getVisibility() == View.VISIBLE) {
            hideRedBagView();
        }
    }

    /**
     * Gets a token first and sends nothing if that fails, in which case the callback is never
     * called. The caller's map is filled in place.
     */
    private void postWithToken(final String path, final Map<String, String> params, final JsonCallback callback) {
        TokenManager.requestToken(prefs, new TokenListener() {
            @Override
            public void TokenSuccess(String token) {
                try {
                    params.put("timestamp", String.valueOf(SignUtil.getServerTime(prefs)));
                    params.put("nonceStr", SignUtil.generateNonceStr());
                    params.put("token", token);
                    params.put("v", String.valueOf(AppUtils.getVersionCode(context)));
                    // The signature is made last, so it covers timestamp, nonceStr, token and v
                    // along with the caller's parameters.
                    params.put("sign", SignUtil.generateSignature(params, ApiConfig.signKey));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                OkHttpUtils.post().url(ApiConfig.buildUrl(path)).params(params).build().execute(callback);
            }

            @Override
            public void TokenError() {
            }
        });
    }

    /**
     * Stops the marquee ticks and both countdowns and leaves EventBus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        marqueeHandler.removeCallbacks(marqueeTick);
        // A null countdownView means the views were never bound, so neither countdown is touched.
        if (countdownView != null) {
            countdownView.stop();
            countdownGuafen.stop();
        }
        // Checked first, because registration happens only in createView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
