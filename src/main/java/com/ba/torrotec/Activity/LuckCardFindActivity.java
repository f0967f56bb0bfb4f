/*
 * Runs one round of a find-the-red-packet card game, gated by a chance count kept in prefs under
 * "card_count". Fetching options goes through postSignedRequest, which gets a token, signs the
 * form and posts it; only a successful fetch starts the board and spends a chance. The game view
 * reports a hit, which posts event 110 and closes the screen, or a miss, which reports
 * "card/failed" with the stored "card_key" and offers a restart. The red-packet overlay methods
 * share redBagView, rlContainer, coinView and point. They expect reportCardSuccess to have filled
 * point before showRedBagView runs.
 */
package com.ba.torrotec.Activity;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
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
import com.ba.torrotec.R;
import com.ba.torrotec.base.BaseActivity;
import com.ba.torrotec.bean.EventBusBean;
import com.ba.torrotec.bean.response.LuckFindResponse;
import com.ba.torrotec.callback.DialogButtonListener;
import com.ba.torrotec.callback.JsonCallback;
import com.ba.torrotec.callback.TokenListener;
import com.ba.torrotec.api.ApiConfig;
import com.ba.torrotec.api.TokenManager;
import com.ba.torrotec.util.AppUtils;
import com.ba.torrotec.util.SignUtil;
import com.torrotec.view.GameCountDialog;
import com.ba.torrotec.view.luckcard.FindRedBagGame;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LuckCardFindActivity extends BaseActivity {

    @BindView(R.id.luck_card_game)
    FindRedBagGame luckCardGameView;
    @BindView(R.id.rl_wx_chat_container)
    RelativeLayout wxContainer;
    @BindView(R.id.tv_chance_num)
    TextView tvChanceNum;
    @BindView(R.id.tv_game_tip)
    TextView tvGameTip;
    @BindView(R.id.ll_restart)
    LinearLayout llRestart;
    @BindView(R.id.ll_giveup)
    LinearLayout llGiveup;
    RelativeLayout rlContainer;
    View redBagView;
    ImageView coinView;
    private ScaleAnimation enterAnim;
    private ScaleAnimation exitAnim;


    /**
     * Flipped by each call to playCoinAnimation; both branches start the same animation, so the
     * flag changes nothing else.
     */
    private boolean coinFlipped = true;
    /**
     * Filled from data.point of the "card/success" response; it stays 0, or its last value, if
     * that parse fails, and is added to the stored totals once the coin animation ends.
     */
    private int point;




    @Override
    protected void initData() {
        // Both animations scale about the view's centre over 200 ms: enter grows from half size to
        // full, exit shrinks from full to half. They are built once and reused by showRedBagView
        // and hideRedBagView.
        enterAnim=new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        enterAnim.setDuration(200);
        exitAnim=new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f, Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        exitAnim.setDuration(200);

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_luck_card_find);
        ButterKnife.bind(this);
        // Shows the count before any fetch; loadCardOptions rewrites it after the server answers.
        tvChanceNum.setText("您还有" + prefs.getInt("card_count") + "次机会");
        luckCardGameView.setOnGameListener(new FindRedBagGame.GameListener() {
            @Override
            public void onRedBagHit() {

                //点击成功
                MobclickAgent.onEvent(LuckCardFindActivity.this.context, "find_card_success");
                EventBusBean e = new EventBusBean(110);
                EventBus.getDefault().post(e);
                // The board is disabled before finishing so taps during the exit transition raise
                // no more hit or miss callbacks.
                luckCardGameView.setCanClickable(false);
                finish();
                overridePendingTransition(R.anim.activity_zoom_out1, R.anim.activity_zoom_out1);


            }

            @Override
            public void onRedBagMiss() {
                // 记录错误次数
                MobclickAgent.onEvent(LuckCardFindActivity.this.context, "find_card_fail");
                // Sends the key saved by the latest successful loadCardOptions, so a miss is
                // reported against the round the server handed out.
                reportCardFailure(prefs.getString("card_key"));
                luckCardGameView.setCanClickable(false);
                tvGameTip.setText("没有找到呢，再接再厉");
                llRestart.setVisibility(View.VISIBLE);
            }
        });
        // A fetch is made only while chances remain. With 0 the dialog is shown: its negative
        // button closes the screen, and its positive button does nothing, which leaves the screen
        // open with no round loaded.
        if (prefs.getInt("card_count") > 0) {
            loadCardOptions();
        } else {
            new GameCountDialog(LuckCardFindActivity.this.context, new DialogButtonListener() {
                @Override
                public void onPositive(Dialog d) {
                }

                @Override
                public void onNegative(Dialog d) {
                    finish();
                    overridePendingTransition(R.anim.activity_zoom_out1, R.anim.activity_zoom_out1);
                }
            }).show();
        }

    }

    @OnClick({R.id.iv_back, R.id.ll_giveup, R.id.ll_restart})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.ll_restart:
                // Restart resets the tip and hides itself, then fetches a new round if chances
                // remain; with none left it closes the screen and posts event 22.
                tvGameTip.setText("找到躲起来的红包吧");
                llRestart.setVisibility(View.GONE);
                if (prefs.getInt("card_count") > 0) {
                    loadCardOptions();
                } else {
                    finish();
                    overridePendingTransition(R.anim.activity_zoom_out1, R.anim.activity_zoom_out1);
                    EventBusBean e = new EventBusBean(22);
                    EventBus.getDefault().post(e);
                }

                break;
            case R.id.iv_back:
            case R.id.ll_giveup:
                // Back and give-up leave with activity_zoom_out, while every other exit in this
                // class uses activity_zoom_out1.
                finish();
                overridePendingTransition(R.anim.activity_zoom_out, R.anim.activity_zoom_out);
                break;
        }
    }

    /**
     * Because super is not called, the system back key does not finish the activity; only iv_back,
     * give-up, the dialogs, a hit or the overlay close it.
     */
    @Override
    public void onBackPressed() {
        // Back is ignored while the game screen is shown.
    }


    private void loadCardOptions() {
        // The map starts empty; postSignedRequest fills in the timestamp, nonce, token, version
        // and sign fields.
        Map<String, String> params = new HashMap<>();
        postSignedRequest("card/find", params, new JsonCallback() {
            @Override
            public void onSuccess(String response) {
                LuckFindResponse resData = JSON.parseObject(response, LuckFindResponse.class);
                luckCardGameView.setGameOption(resData.getData().getCardParamsInfos());
                prefs.saveString("card_key", resData.getData().getKey());
                // A chance is spent only once the server has returned options. For example, count
                // 3 is saved as 2 and the board is reset and started. If the count is already 0,
                // the options are set but the board is not restarted.
                int count = prefs.getInt("card_count");
                if (count > 0) {
                    prefs.saveInt("card_count", --count);
                    luckCardGameView.resetBoard();
                    luckCardGameView.startGame();
                }
                tvChanceNum.setText("您还有" + prefs.getInt("card_count") + "次机会");
            }

            @Override
            public void onRequestError(Request request, Exception e) {
                // A network error leaves the count unchanged and shows restart so the user can try
                // again.
                Toast.makeText(context, "网络异常，请重试", Toast.LENGTH_SHORT).show();
                llRestart.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFail(int errorCode, String error) {
                // A failure reported by the server opens the same count dialog that initView shows
                // when no chances are left.
                new GameCountDialog(LuckCardFindActivity.this.context, new DialogButtonListener() {
                    @Override
                    public void onPositive(Dialog d) {
                    }

                    @Override
                    public void onNegative(Dialog d) {
                        finish();
                        overridePendingTransition(R.anim.activity_zoom_out1, R.anim.activity_zoom_out1);
                    }
                }).show();
            }
        });
    }


    private void showRedBagView() {
        rlContainer = new RelativeLayout(context);
        // Setting any click listener, even null, makes a View clickable, so the dimmed container
        // consumes taps instead of passing them to the board underneath.
        rlContainer.setOnClickListener(null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        redBagView = LayoutInflater.from(context).inflate(R.layout.wx_open_red_bag_view, null);

        rlContainer.setLayoutParams(params);
        // The ARGB value gives a translucent black dim behind the packet.
        rlContainer.setBackgroundColor(Color.parseColor("#98000000"));

        ImageView iv_user_icon = (ImageView) redBagView.findViewById(R.id.wx_iv_user_icon);
        TextView tv_user_name = (TextView) redBagView.findViewById(R.id.wx_tv_user_name);
        TextView tvHope = (TextView) redBagView.findViewById(R.id.wx_tv_hope);
        ImageView wxClose = (ImageView) redBagView.findViewById(R.id.wx_iv_close);
        // Closing starts the shrink animation and finishes the activity at once, without awarding
        // point.
        wxClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideRedBagView();
                finish();
                overridePendingTransition(R.anim.activity_zoom_out1, R.anim.activity_zoom_out1);


            }
        });

        coinView = (ImageView) redBagView.findViewById(R.id.wx_iv_coin_open);
        final ImageView coinRotateView = (ImageView) redBagView.findViewById(R.id.wx_iv_coin_open_rotate);
        coinView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static coin is hidden while its rotating copy plays; onAnimationEnd makes it
                // visible again.
                coinView.setVisibility(View.GONE);
                playCoinAnimation(coinRotateView);
            }
        });

        float height = AppUtils.getDeviceHight(context);
        float width = AppUtils.getDeviceWidth(context);
        // The packet fills 6/7 of the screen width and 9/10 of its height, centred. On a 1080×1920
        // screen that is 925×1728, since the int casts truncate 925.7.
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams((int) (width * 6 / 7), (int) (height * 9 / 10));
        p.addRule(RelativeLayout.CENTER_IN_PARENT);
        redBagView.setLayoutParams(p);
        rlContainer.removeAllViews();


        // The host is made visible, and any old animation on the packet is cleared, before the new
        // container is attached and the enter animation starts.
        wxContainer.setVisibility(View.VISIBLE);
        redBagView.clearAnimation();
        rlContainer.addView(redBagView);
        redBagView.startAnimation(enterAnim);
        wxContainer.addView(rlContainer);


    }


    private void playCoinAnimation(ImageView view) {
        AnimatorSet anim = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.anim_in);
        if (!coinFlipped) {
            anim.setTarget(view);
            anim.start();
            coinFlipped = true;
        } else {
            anim.setTarget(view);
            anim.start();
            coinFlipped = false;
        }
        // The listener is added after start(), but it still gets the end callback because the
        // animation ends on later frames.
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The coin is restored and the overlay hidden. The reward is then added to both
                // stored totals, so point 50 on a total of 100 gives 150. Event 1 is posted, and
                // the record screen is opened with "MoneyPoint" before this screen finishes.
                coinView.setVisibility(View.VISIBLE);
                hideRedBagView();
                Intent intent = new Intent(context, WxRedBagRecordActivity.class);
                intent.putExtra("MoneyPoint", point);
                prefs.setMayPoint(prefs.getMayPoint() + point);
                prefs.setTotalPoint(prefs.getTotalPoint() + point);
                EventBusBean e = new EventBusBean(1);
                EventBus.getDefault().post(e);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.activity_zoom_out1, R.anim.activity_zoom_out1);

            }
        });

    }


    private void hideRedBagView() {
        // Clearing first makes the exit scale start from the current frame. The listener is
        // attached after the start, which is safe because the end callback comes later.
        redBagView.clearAnimation();
        redBagView.startAnimation(exitAnim);
        exitAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // The container is detached and emptied, so the next showRedBagView builds a new
                // one.
                redBagView.clearAnimation();
                wxContainer.removeView(rlContainer);
                rlContainer.removeAllViews();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sends the round key to "card/success" and reads data.point into point. The overlay opens
     * whether or not that parse worked. A server failure shows its message, and a network error is
     * silent.
     */
    private void reportCardSuccess(String key) {
        Map<String, String> params = new HashMap<>();
        params.put("key", key);
        postSignedRequest("card/success", params, new JsonCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    JSONObject jb = json.getJSONObject("data");
                    LuckCardFindActivity.this.point = jb.getInt("point");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showRedBagView();
            }

            @Override
            public void onRequestError(Request request, Exception e) {

            }

            @Override
            public void onFail(int errorCode, String error) {
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the missed round's key to "card/failed"; on success it posts event 1. A server failure
     * shows the error text, and a network error is dropped.
     */
    private void reportCardFailure(String key) {
        Map<String, String> params = new HashMap<>();
        params.put("key", key);
        postSignedRequest("card/failed", params, new JsonCallback() {
            @Override
            public void onSuccess(String response) {
                EventBusBean e = new EventBusBean(1);
                EventBus.getDefault().post(e);
            }

            @Override
            public void onRequestError(Request request, Exception e) {

            }

            @Override
            public void onFail(int errorCode, String error) {
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        });
    }


    // Fetches a token, adds the signed common parameters and posts the form.
    private void postSignedRequest(final String url, final Map<String, String> params, final JsonCallback callback) {
        // The caller's map is changed in place. The signature is computed over every field added
        // so far, and sign is added last so it is not part of its own input. If a signing step
        // throws, the trace is printed and the form is still posted with whatever fields were
        // added. On TokenError nothing is posted and the callback is not called, so the screen
        // gets no error state.
        TokenManager.requestToken(prefs, new TokenListener() {
            @Override
            public void TokenSuccess(String token) {
                try {
                    params.put("timestamp", String.valueOf(SignUtil.getServerTime(prefs)));
                    params.put("nonceStr", SignUtil.generateNonceStr());
                    params.put("token", token);
                    params.put("v", String.valueOf(AppUtils.getVersionCode(context)));
                    String signature = SignUtil.generateSignature(params, ApiConfig.signKey);
                    params.put("sign", signature);
                } catch (Exception o) {
                    o.printStackTrace();
                }
                OkHttpUtils.post()
                        .url(ApiConfig.buildUrl(url))
                        .params(params)
                        .build()
                        .execute(callback);
            }

            @Override
            public void TokenError() {
            }
        });
    }
}
