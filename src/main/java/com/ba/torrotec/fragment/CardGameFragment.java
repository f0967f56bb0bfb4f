/*
 * Drives a card-flip game screen: it loads the remaining flips, a ranking list and the two
 * share-task states from the server, starts the game activity when flips remain, and runs share
 * tasks that earn extra flips. Every server call goes through postWithToken, which fetches a
 * token, adds signing fields to the form and posts it. An event-bus message can open a full-screen
 * red-envelope overlay; tapping its coin plays a flip animation, closes the overlay and reports
 * the card key saved in prefs, which credits points and opens the record screen. The flip count is
 * kept in prefs under "card_count" and shown in tvCardCount.
 */
package com.ba.torrotec.fragment;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.ba.torrotec.Activity.LuckCardFindActivity;
import com.ba.torrotec.Activity.WxRedBagRecordActivity;
import com.ba.torrotec.R;
import com.ba.torrotec.adapter.LuckCardListAdapter;
import com.ba.torrotec.api.ApiConfig;
import com.ba.torrotec.api.TokenManager;
import com.ba.torrotec.base.BaseFragment;
import com.ba.torrotec.bean.CardInitResponse;
import com.ba.torrotec.bean.EventBusBean;
import com.ba.torrotec.bean.ShareInfo;
import com.ba.torrotec.bean.response.ShareResponse;
import com.ba.torrotec.callback.DialogButtonListener;
import com.ba.torrotec.callback.JsonCallback;
import com.ba.torrotec.callback.TokenListener;
import com.ba.torrotec.util.AppUtils;
import com.ba.torrotec.util.ShareHelper;
import com.ba.torrotec.util.SignUtil;
import com.torrotec.view.GameAwardDialog;
import com.torrotec.view.GameCountDialog;
import com.torrotec.view.ListViewForScrollView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.zhy.http.okhttp.OkHttpUtils;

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
 * @des 翻牌 fragment
 */

public class CardGameFragment extends BaseFragment {


    @BindView(R.id.lv_luck_list)
    ListViewForScrollView lvLuckList;

    @BindView(R.id.ll_start_game)
    LinearLayout llStartGame;
    /**
     * Overlay root, built anew on each showRedBagView call and removed from wxContainer when the
     * hide animation ends.
     */
    RelativeLayout rlContainer;
    @BindView(R.id.rl_wx_chat_container)
    RelativeLayout wxContainer;
    @BindView(R.id.tv_share_more)
    TextView tvShareMore;
    @BindView(R.id.tv_share_wx)
    TextView tvShareWx;
    @BindView(R.id.tv_share_circle)
    TextView tvShareCircle;

    @BindView(R.id.card_count)
    TextView tvCardCount;
    /**
     * Coin button of the current overlay; hidden while the flip animation runs and shown again
     * when it ends.
     */
    ImageView coinOpenView;
    View redBagView;
    /**
     * Built in initData; showRedBagView and hideRedBagView start these, so they must not run
     * before initData has set them.
     */
    private ScaleAnimation showAnimation;
    private ScaleAnimation hideAnimation;
    private UMShareAPI shareApi;
    /**
     * Server share-task flags: 0 means the task is still open, any other value means done.
     * loadCardInfo sets both, and a completed share sets the matching one to 1.
     */
    private int circleStatus;
    private int friendStatus;
    private LuckCardListAdapter adapter;



    /**
     * Used for shares with status 0: every outcome is ignored, so such a share never reports to
     * the server or adds a flip.
     */
    private UMShareListener silentShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };

    @Override
    protected void onViewReady(View view) {

    }

    @Override
    protected View createView() {
        // Registration here is paired with the unregister in onDestroy, so events arrive for the
        // fragment's whole life between the two calls.
        View view = LayoutInflater.from(activity).inflate(R.layout.card_game_fragment, container,
                false);
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Start button is disabled when the game is launched to stop a second launch; it is
        // enabled again on return, and the count text is re-read from prefs in case it changed
        // meanwhile.
        llStartGame.setEnabled(true);
        tvCardCount.setText("翻牌次数:" + prefs.getInt("card_count"));
    }

    /**
     * Runs on the main thread because each branch touches views. Type 110 opens the overlay, types
     * 112 and 16 reload card info, type 22 shows the flip-count dialog whose buttons do nothing;
     * any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusBean event) {
        if (event.getMessageType() == 110) {
            showRedBagView();
        } else if (event.getMessageType() == 112) {
            loadCardInfo();
        } else if (event.getMessageType() == 22) {
            new GameCountDialog(context, new DialogButtonListener() {
                @Override
                public void onPositive(Dialog dialog) {

                }

                @Override
                public void onNegative(Dialog dialog) {

                }
            }).show();
        } else if (event.getMessageType() == 16) {
            loadCardInfo();
        }
    }

    /**
     * 提交成功出牌
     *
     * @param key
     */
    private void submitCardSuccess(String key) {
        // Posts the key to card/success. On success data.point is added to both point totals in
        // prefs, an event of type 1 is posted and the record screen opens with the point as the
        // MoneyPoint extra; e.g. point 5 with stored totals 10 and 40 gives 15 and 45.
        Map<String, String> params = new HashMap<>();
        params.put("key", key);
        postWithToken("card/success", params, new JsonCallback() {
            @Override
            public void onRequestError(Request request, Exception exception) {

            }

            @Override
            public void onSuccess(String json) {
                // If data or point is missing, the JSONException skips every step below, so
                // nothing is credited and no screen opens.
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int point = jsonObject.getJSONObject("data").getInt("point");
                    Intent intent = new Intent(context, WxRedBagRecordActivity.class);
                    intent.putExtra("MoneyPoint", point);
                    prefs.setMayPoint(prefs.getMayPoint() + point);
                    prefs.setTotalPoint(prefs.getTotalPoint() + point);
                    EventBus.getDefault().post(new EventBusBean(1));
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String responseInfo) {
                // A server failure only shows the server's message; totals stay unchanged.
                Toast.makeText(context, responseInfo, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 仿微信红包弹层
     */
    private void showRedBagView() {
        rlContainer = new RelativeLayout(context);
        // Passing null still marks the container clickable, so taps on the dimmed backdrop are
        // consumed and do not reach the views beneath the overlay.
        rlContainer.setOnClickListener(null);
        RelativeLayout.LayoutParams containLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                .MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        redBagView = LayoutInflater.from(context).inflate(R.layout.wx_open_red_bag_view, null);
        rlContainer.setLayoutParams(containLp);
        rlContainer.setBackgroundColor(Color.parseColor("#98000000"));
        ImageView ivUserIcon = (ImageView) redBagView.findViewById(R.id.wx_iv_user_icon);
        TextView tvUserName = (TextView) redBagView.findViewById(R.id.wx_tv_user_name);
        TextView tvHope = (TextView) redBagView.findViewById(R.id.wx_tv_hope);
        ImageView ivClose = (ImageView) redBagView.findViewById(R.id.wx_iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideRedBagView();
            }
        });
        coinOpenView = (ImageView) redBagView.findViewById(R.id.wx_iv_coin_open);
        final ImageView coinRotateView = (ImageView) redBagView.findViewById(R.id.wx_iv_coin_open_rotate);
        // The coin is hidden before the flip so it cannot be tapped again while the animation
        // runs.
        coinOpenView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coinOpenView.setVisibility(View.GONE);
                playCoinAnimation(coinRotateView);
            }
        });
        // The envelope is sized to 6/7 of the device width and 9/10 of its height and centred; a
        // 1080 by 1920 device gives 925 by 1728 after the int casts.
        float high = AppUtils.getDeviceHight(context);
        float width = AppUtils.getDeviceWidth(context);
        RelativeLayout.LayoutParams redBagLp = new RelativeLayout.LayoutParams((int) ((width * 6) / 7), (int) ((high *
                9) / 10));
        redBagLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        redBagView.setLayoutParams(redBagLp);
        rlContainer.removeAllViews();
        // wxContainer is made visible here and receives the new container last, after the show
        // animation has been started on the envelope.
        wxContainer.setVisibility(View.VISIBLE);
        redBagView.clearAnimation();
        rlContainer.addView(redBagView);
        redBagView.startAnimation(showAnimation);
        wxContainer.addView(rlContainer);
    }

    private boolean coinFlipped = true;

    /**
     * 播放动画
     *
     * @param v
     */
    private void playCoinAnimation(final ImageView v) {

        // A new animator set is inflated on every tap, so the end listener added below belongs to
        // this run only.
        final AnimatorSet set2 = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.anim_in);
        if (!coinFlipped) {
            set2.setTarget(v);
            set2.start();
            coinFlipped = true;
        } else {

            set2.setTarget(v);

            set2.start();
            coinFlipped = false;
        }

        // When the flip ends, the coin comes back, the overlay closes and the key saved under
        // card_key is sent to card/success.
        set2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                coinOpenView.setVisibility(View.VISIBLE);
                hideRedBagView();
                submitCardSuccess(prefs.getString("card_key"));
            }
        });
    }

    /**
     * 隐藏红包弹层
     */

    private void hideRedBagView() {
        redBagView.clearAnimation();
        // hideAnimation is one shared object; setting its listener replaces any earlier one, so
        // the removal below acts on the fields as they stand when the animation ends.
        redBagView.startAnimation(hideAnimation);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.e("jordan", "aaaaaaaaaaaaaa");
                redBagView.clearAnimation();
                // Detaching the container from wxContainer ends the overlay; its children are
                // removed too so the old envelope view is dropped.
                wxContainer.removeView(rlContainer);
                rlContainer.removeAllViews();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    protected void initData() {

        // Both animations scale about the view centre (pivot 0.5 of its own width and height) over
        // 300 ms: show grows from half size to full, hide shrinks from full to half.
        shareApi = UMShareAPI.get(context);
        showAnimation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation
                .RELATIVE_TO_SELF, 0.5f);
        showAnimation.setDuration(300);
        hideAnimation = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        hideAnimation.setDuration(300);
    }

    @OnClick({R.id.tv_share_more, R.id.ll_start_game, R.id.tv_share_circle, R.id.tv_share_wx})
    public void onClickBtn(View view) {
        // tv_share_more and tv_share_wx both target WeChat friends, but tv_share_more passes
        // status 0, which uses the silent listener, so only the wx and circle buttons can complete
        // a task.
        switch (view.getId()) {
            case R.id.tv_share_more:
                requestShare(SHARE_MEDIA.WEIXIN, 0);
                break;
            case R.id.tv_share_wx:
                requestShare(SHARE_MEDIA.WEIXIN, 1);
                break;
            case R.id.tv_share_circle:
                requestShare(SHARE_MEDIA.WEIXIN_CIRCLE, 1);
                break;
            case R.id.ll_start_game:
                // A flip must remain to play. With zero flips a dialog opens whose negative button
                // only dismisses it and whose positive button does nothing.
                if (prefs.getInt("card_count") > 0) {
                    llStartGame.setEnabled(false);
                    startActivity(new Intent(context, LuckCardFindActivity.class));
                    getActivity().overridePendingTransition(R.anim.activity_zoom_in, 0);
                } else {
                    new GameCountDialog(context, new DialogButtonListener() {
                        @Override
                        public void onPositive(Dialog dialog) {

                        }

                        @Override
                        public void onNegative(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }).show();
                }
                break;
        }
    }

    /**
     * 分享
     *
     * @param platform
     * @param status   0 更多 ，1 分享钱
     */
    private void requestShare(final SHARE_MEDIA platform, final int status) {

        // Posts card/share with only the signing fields, then shares the entry the server returns
        // for the chosen platform: circle data for moments, weixin data for friends. If that entry
        // is null nothing is shared.
        Map<String, String> params = new HashMap<>();
        postWithToken("card/share", params, new JsonCallback() {
            @Override
            public void onRequestError(Request request, Exception exception) {

            }

            @Override
            public void onSuccess(String responseInfo) {
                // Counted for every successful card/share response, before any share is attempted.
                MobclickAgent.onEvent(context, "card_share_count");
                ShareResponse response = JSON.parseObject(responseInfo, ShareResponse.class);
                if (response != null && response.getData().getCircle() != null && platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                    shareToPlatform(platform, response.getData().getCircle(), status);
                }
                if (response != null && response.getData().getWeixin() != null && platform == SHARE_MEDIA.WEIXIN) {
                    shareToPlatform(platform, response.getData().getWeixin(), status);
                }
            }

            @Override
            public void onFail(int code, String responseInfo) {
                Toast.makeText(activity, responseInfo, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void shareToPlatform(SHARE_MEDIA platform, ShareInfo shareInfo, int status) {
        // WeChat is checked first. Without WeChat but with QQ, status 1 shares to QZONE while
        // status 0 keeps the requested platform; with neither installed a toast asks the user to
        // install WeChat. Only status 1 uses shareResultListener, the listener that reports and
        // rewards.
        if (shareApi.isInstall(activity, SHARE_MEDIA.WEIXIN)) {
            UMImage image = new UMImage(context, shareInfo.getIcon());

            if (status == 1) {
                ShareHelper.share(activity, platform, shareInfo.getTitle(),
                        shareInfo.getDescript(), shareInfo.getUrl(), image, shareResultListener);
            } else {
                ShareHelper.share(activity, platform, shareInfo.getTitle(),
                        shareInfo.getDescript(), shareInfo.getUrl(), image, silentShareListener);
            }
        } else if (shareApi.isInstall(activity, SHARE_MEDIA.QQ)) {
            UMImage image = new UMImage(context, shareInfo.getIcon());
            if (status == 1) {
                ShareHelper.share(activity, SHARE_MEDIA.QZONE, shareInfo.getTitle(), shareInfo.getDescript(),
                        shareInfo.getUrl(), image, shareResultListener);
            } else {
                ShareHelper.share(activity, platform, shareInfo.getTitle(),
                        shareInfo.getDescript(), shareInfo.getUrl(), image, silentShareListener);
            }
        } else {
            Toast.makeText(context, "请先安装微信!", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * On a finished share to friends or moments, logs an analytics event, marks the task done
     * locally, disables its button and reports type 1 or 2 to card/callBack. Any other platform,
     * such as QZONE, matches neither branch and only logs the event.
     */
    private UMShareListener shareResultListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA mShareMedia) {

        }

        @Override
        public void onResult(SHARE_MEDIA mShareMedia) {

            MobclickAgent.onEvent(context, "card_share_success_count");
            if (mShareMedia == SHARE_MEDIA.WEIXIN) {
                friendStatus = 1;
                tvShareWx.setText("已完成");
                reportShareCallback("1");
                tvShareWx.setEnabled(false);
            } else if (mShareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
                reportShareCallback("2");
                circleStatus = 1;
                tvShareCircle.setText("已完成");
                tvShareCircle.setEnabled(false);
            }
        }

        @Override
        public void onError(SHARE_MEDIA mShareMedia, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA mShareMedia) {

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the subscriber registered in createView so no events reach the fragment after it
        // is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void initViews(View view) {
        // The adapter must exist before loadCardInfo, whose callback passes the ranking list to
        // it.
        adapter = new LuckCardListAdapter(context);
        lvLuckList.setAdapter(adapter);
        loadCardInfo();
    }

    /**
     * 初始化获取卡片信息
     */
    private void loadCardInfo() {
        Map<String, String> params = new HashMap<>();
        // Posts card/init and applies the reply: ranking list to the adapter, each share flag to
        // its button (0 shows 去分享, any other value shows 已完成 and disables it), and the server's
        // flip count saved and shown. Request errors and failures are ignored, leaving the
        // previous values.
        postWithToken("card/init", params, new JsonCallback() {

            @Override
            public void onRequestError(Request request, Exception exception) {

            }

            @Override
            public void onSuccess(String responseInfo) {
                CardInitResponse response = JSON.parseObject(responseInfo, CardInitResponse.class);
                List<CardInitResponse.DataBean.CardRankInfosBean> cardRankInfosBeanList = response.getData().getCardRankInfos();
                adapter.setData(cardRankInfosBeanList);
                circleStatus = response.getData().getCircleStatus();
                friendStatus = response.getData().getFriendStatus();
                if (circleStatus == 0) {
                    tvShareCircle.setText("去分享");
                } else {
                    tvShareCircle.setText("已完成");
                    tvShareCircle.setEnabled(false);
                }
                if (friendStatus == 0) {
                    tvShareWx.setText("去分享");
                } else {
                    tvShareWx.setText("已完成");
                    tvShareWx.setEnabled(false);
                }
                // The server figure overwrites the local count, so any local increase from
                // reportShareCallback is replaced on the next load.
                prefs.saveInt("card_count", response.getData().getCardMayCount());
                tvCardCount.setText("翻牌次数:" + prefs.getInt("card_count"));
            }

            @Override
            public void onFail(int code, String responseInfo) {

            }
        });
    }

    /**
     * 上报分享
     */

    private void reportShareCallback(String type) {
        // type is "1" for friends and "2" for moments, as sent by shareResultListener. On success
        // the local count rises by one without asking the server, e.g. 2 becomes 3, and an award
        // dialog opens whose negative button launches the game the same way onClickBtn does.
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        postWithToken("card/callBack", params, new JsonCallback() {
            @Override
            public void onRequestError(Request request, Exception exception) {

            }

            @Override
            public void onSuccess(String responseInfo) {
                prefs.saveInt("card_count", prefs.getInt("card_count") + 1);
                tvCardCount.setText("翻牌次数:" + prefs.getInt("card_count"));
                new GameAwardDialog(context, new DialogButtonListener() {
                    @Override
                    public void onPositive(Dialog dialog) {

                    }

                    @Override
                    public void onNegative(Dialog dialog) {
                        llStartGame.setEnabled(false);
                        Intent intent = new Intent(context, LuckCardFindActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.activity_zoom_in, 0);
                    }
                }).show();
            }

            @Override
            public void onFail(int code, String responseInfo) {
                // On failure the server's message is shown and the local count is left as it was.
                Toast.makeText(activity, responseInfo, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void postWithToken(final String result, final Map<String, String> params,
                               final JsonCallback callback) {
        // result is the endpoint path handed to ApiConfig.buildUrl. The request is sent only from
        // TokenSuccess, so on TokenError the callback never runs.
        TokenManager.requestToken(prefs, new TokenListener() {
            @Override
            public void TokenSuccess(String token) {
                try {
                    // timestamp, nonceStr, token and v are added to the caller's map before
                    // signing, and sign is added last, so the signature is computed over the
                    // earlier entries. If any step throws, the error is printed and the request
                    // still goes out with the fields added so far.
                    params.put("timestamp", String.valueOf(SignUtil.getServerTime(prefs)));
                    params.put("nonceStr", SignUtil.generateNonceStr());
                    params.put("token", token);
                    params.put("v", String.valueOf(AppUtils.getVersionCode(context)));
                    String sign = SignUtil.generateSignature(params, ApiConfig.signKey);
                    params.put("sign", sign);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                OkHttpUtils.post().url(ApiConfig.buildUrl(result)).params(params).build()
                        .execute(callback);
            }

            @Override
            public void TokenError() {

            }
        });
    }

}
