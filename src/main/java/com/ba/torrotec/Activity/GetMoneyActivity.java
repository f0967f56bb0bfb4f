/*
 * Runs the withdrawal screen. A typed yuan amount is multiplied by 100 and checked against point
 * balances in prefs: getMayPoint is the freely withdrawable part, "taskpoint" the part needing
 * review, and "limitPoint" the type 2 threshold. A TextWatcher keeps the input well formed and
 * enables confirm only within range. Confirming chooses a direct withdrawal, a type 2 withdrawal
 * or the review dialog. Each withdrawal fetches a token, signs and posts its parameters, opens
 * TiXianActivity with the reply, posts event 1 and closes. Event 21 refreshes the pending amount
 * while registered.
 */
package com.ba.torrotec.Activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.ba.torrotec.R;
import com.ba.torrotec.api.ApiConfig;
import com.ba.torrotec.api.TokenManager;
import com.ba.torrotec.base.BaseActivity;
import com.ba.torrotec.bean.EventBusBean;
import com.ba.torrotec.bean.response.TixianResponse;
import com.ba.torrotec.callback.JsonCallback;
import com.ba.torrotec.callback.TokenListener;
import com.ba.torrotec.util.AppUtils;
import com.ba.torrotec.util.LogUtil;
import com.ba.torrotec.util.SignUtil;
import com.torrotec.view.WithdrawResponseDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GetMoneyActivity extends BaseActivity {

    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_account_type)
    TextView tvAccountType;
    @BindView(R.id.tv_account_num)
    TextView tvAccountNum;
    @BindView(R.id.et_money)
    EditText etMoney;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_limite_point)
    TextView tvLimitePoint;
    /**
     * Set once in initView from the intent. A value of 1 selects the Alipay title and endpoint,
     * and 2 selects the WeChat ones.
     */
    private int payType;

    @Override
    protected void initData() {
        // Registered here and unregistered unconditionally in onDestroy, so the event 21 handler
        // only runs while this screen exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusBean event) {
        if (event.getMessageType() == 21) {
            // Re-reads "taskpoint" so the label follows a balance changed elsewhere. The text is
            // built the same way as in initView.
            tvLimitePoint.setText("有"+ AppUtils.remainPointToYuan(this.prefs.getInt("taskpoint"))+"元提现需审核");
        }
    }


    @Override
    protected void initView() {
        // The starting intent must carry extras with an int "type": 1 is Alipay and 2 is WeChat.
        // Any other value leaves the title unset and makes submit do nothing. Read here because
        // initView runs before initData.
        payType = getIntent().getExtras().getInt("type");
        setContentView(R.layout.activity_get_money);
        ButterKnife.bind(this);
        if (payType == 1) {
            tvTitle.setText("支付宝提现");
        } else if (payType == 2) {
            tvTitle.setText("微信提现");
        }


        tvLimitePoint.setText("有" + AppUtils.remainPointToYuan(this.prefs.getInt("taskpoint"))+"元提现需审核" );
        // The hint shows only getMayPoint, while the watcher's upper bound also adds "taskpoint",
        // so amounts above the hint can still pass.
        etMoney.setHint("可提现金额" + AppUtils.remainPointToYuan(this.prefs.getMayPoint())+"元");

        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keep at most two decimal places
                if (s.toString().contains(".")) {
                    // The count of characters after the dot is length - 1 - indexOf("."). For
                    // "12.345" that is 6 - 1 - 2 = 3, so the text is cut at index 2 + 3, giving
                    // "12.34". setText re-enters this watcher with the shorter text before this
                    // call carries on.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 2 + 1);
                        etMoney.setText(s);
                        etMoney.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor after both characters. substring(0)
                // returns the whole trimmed string.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    etMoney.setText(s);
                    etMoney.setSelection(2);
                }

                // A leading zero not followed by a dot is reduced to the zero alone, so typing
                // "05" leaves "0". The return skips validation here because setText has already
                // re-run the watcher on "0".
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etMoney.setText(s.subSequence(0, 1));
                        etMoney.setSelection(1);

                        return;
                    }
                }


                if (!TextUtils.isEmpty(s)) {
                    // The check is done in points. The cast drops any fraction of a point before
                    // the comparison with the whole balance, getMayPoint plus the taskpoint that
                    // needs review (submit sends the part above getMayPoint to review or type 2).
                    if ((int) (Float.parseFloat(s.toString()) * 100) > prefs.getMayPoint() + prefs.getInt("taskpoint")) {
                        // For example, with getMayPoint 500 and taskpoint 300, typing "9" gives
                        // 900 > 800 and disables confirm.
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText("金额超出限制");
                        tvSure.setEnabled(false);
                    } else {
                        // Anything below 100 points, that is under 1.00 yuan, including "0" and
                        // "0.", keeps confirm disabled. With the balances above, "3" gives 300 and
                        // enables it.
                        if ((Float.parseFloat(s.toString())) * 100 >= 0 && (Float.parseFloat(s.toString())) * 100 < 100 ) {
                            Log.e("dev","" + (Float.parseFloat(s.toString())) * 100);
                            tvError.setVisibility(View.VISIBLE);
                            tvError.setText("提现最低1.00元");
                            tvSure.setEnabled(false);
                        } else {
                            tvError.setVisibility(View.INVISIBLE);
                            tvSure.setEnabled(true);
                        }

                    }
                } else {
                    // Empty input hides the message but still keeps confirm disabled.
                    tvError.setVisibility(View.INVISIBLE);
                    tvSure.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


    }

    /**
     * Both withdrawal methods have this shape and differ only in the endpoint path. extraType is
     * only forwarded to TiXianActivity as "type", while type and point are signed and sent to the
     * server.
     */
    private void withdrawWeChat(final int extraType, final int type, final int point) {
        TokenManager.requestToken(this.prefs, new TokenListener() {
            @Override
            public void TokenSuccess(String token) {

                HashMap<String, String> params = new HashMap<>();

                try {
                    //生成签名
                    params.put("timestamp", String.valueOf(SignUtil.getServerTime(prefs)));
                    params.put("nonceStr", SignUtil.generateNonceStr());
                    params.put("v", String.valueOf(AppUtils.getVersionCode(context)));
                    params.put("token", token);
                    params.put("point", String.valueOf(point));
                    params.put("type", String.valueOf(type));
                    // The signature covers the six entries above, and "sign" is added after it, so
                    // it is not part of its own input. If any step throws, the request is still
                    // sent with the entries put before the failure.
                    String sign = SignUtil.generateSignature(params, ApiConfig.signSecret);
                    params.put("sign", sign);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                OkHttpUtils.post()
                        .url(ApiConfig.buildUrl("orderExtra/wxpay"))
                        .params(params)
                        .build()
                        .execute(new JsonCallback() {
                            @Override
                            public void onSuccess(String body) {
                                try {
                                    // A body that fails to parse, or whose data is null, lands in
                                    // the catch below, so no result screen opens and this screen
                                    // stays.
                                    TixianResponse tixianResponse = JSON.parseObject(body, TixianResponse.class);
                                    Intent intent = new Intent(context, TiXianActivity.class);
                                    intent.putExtra("point", tixianResponse.getData().getPoint());
                                    intent.putExtra("status", tixianResponse.getCode());
                                    intent.putExtra("type", extraType);
                                    startActivity(intent);
                                    // Event 1 is posted on both the success path and the failure
                                    // path before this screen finishes.
                                    EventBus.getDefault().post(new EventBusBean(1));
                                    finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onRequestError(Request request, Exception e) {

                            }

                            @Override
                            public void onFail(int errCode, String errMsg) {
                                // The server's error code and message replace the point value, so
                                // the result screen gets "msg" instead of "point".
                                Intent intent = new Intent(context, TiXianActivity.class);
                                intent.putExtra("status", errCode);
                                intent.putExtra("msg", errMsg);
                                intent.putExtra("type", extraType);
                                startActivity(intent);
                                EventBus.getDefault().post(new EventBusBean(1));
                                finish();

                            }


                        });
            }

            @Override
            public void TokenError() {

            }
        });
    }


    private void withdrawAlipay(final int extraType, final int type, final int point) {
        TokenManager.requestToken(this.prefs, new TokenListener() {
            @Override
            public void TokenSuccess(String token) {

                HashMap<String, String> params = new HashMap<>();

                try {
                    //生成签名
                    params.put("timestamp", String.valueOf(SignUtil.getServerTime(prefs)));
                    params.put("nonceStr", SignUtil.generateNonceStr());
                    params.put("v", String.valueOf(AppUtils.getVersionCode(context)));
                    params.put("token", token);
                    params.put("point", String.valueOf(point));
                    params.put("type", String.valueOf(type));
                    String sign = SignUtil.generateSignature(params, ApiConfig.signSecret);
                    params.put("sign", sign);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // Same signed parameters as withdrawWeChat, posted to the Alipay endpoint instead.
                OkHttpUtils.post()
                        .url(ApiConfig.buildUrl("orderExtra/alipay"))
                        .params(params)
                        .build()
                        .execute(new JsonCallback() {
                            @Override
                            public void onSuccess(String body) {
                                try {
                                    TixianResponse tixianResponse = JSON.parseObject(body, TixianResponse.class);
                                    Intent intent = new Intent(context, TiXianActivity.class);
                                    intent.putExtra("point", tixianResponse.getData().getPoint());
                                    intent.putExtra("status", tixianResponse.getCode());
                                    intent.putExtra("type", extraType);
                                    startActivity(intent);
                                    EventBus.getDefault().post(new EventBusBean(1));
                                    finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onRequestError(Request request, Exception e) {

                            }

                            @Override
                            public void onFail(int errCode, String errMsg) {
                                Intent intent = new Intent(context, TiXianActivity.class);
                                intent.putExtra("status", errCode);
                                intent.putExtra("msg", errMsg);
                                intent.putExtra("type", extraType);
                                startActivity(intent);
                                EventBus.getDefault().post(new EventBusBean(1));
                                finish();
                            }

                        });
            }

            @Override
            public void TokenError() {

            }
        });
    }

    @OnClick({R.id.iv_back, R.id.tv_right, R.id.tv_tixian_all, R.id.tv_check_response, R.id.to_shenhe, R.id.tv_sure, R.id.rl_choice_type})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                startActivity(new Intent(context, TiXianRecordListActivity.class));
                break;
            case R.id.tv_tixian_all:
                // Fills in the whole getMayPoint amount, which makes the watcher validate it; the
                // cursor then moves to the end.
                etMoney.setText(AppUtils.remainPointToYuan(prefs.getMayPoint()));
                etMoney.setSelection(etMoney.getText().length());
                break;
            case R.id.tv_check_response:
                showReviewDialog();
                break;
            case R.id.to_shenhe:
                startActivity(new Intent(context, ShenHeDetail.class));
                break;
            case R.id.rl_choice_type:

                break;
            case R.id.tv_sure:

                // limitPoint is how far above getMayPoint an amount must reach to go as type 2.
                // Amounts in between open the review dialog.
                int limitPoint = this.prefs.getInt("limitPoint");
                // The conversion matches the watcher: yuan times 100, with any fraction of a point
                // dropped by the cast.
                int point = (int) ((Float.parseFloat(etMoney.getText().toString())) * 100);


                LogUtil.e("dev", "point=" + point);
                if (payType == 2) {
                    //微信提现
                    if (point >= 100) {
                        if (point <= prefs.getMayPoint()) {
                            withdrawWeChat(2, 1, point);
                        } else if (point >= limitPoint + prefs.getMayPoint()) {
                              withdrawWeChat(2, 2, point);
                        } else {
                            //免审限制，走审核流程
                           showReviewDialog();
                        }
                    }

                } else if (payType == 1) {
                    //支付宝提现
                    if (point >= 100) {
                        if (point <= prefs.getMayPoint()) {
                            withdrawAlipay(1, 1, point);
                        } else if (point >= limitPoint + prefs.getMayPoint()) {
                            withdrawAlipay(1, 2, point);

                        } else {
                            //免审限制
                          showReviewDialog();
                        }
                    }
                }


                break;
        }
    }

    /**
     * Used both for the pending-review link and for amounts between the free limit and the type 2
     * threshold.
     */
    private void showReviewDialog() {
        new WithdrawResponseDialog(context).show();
    }
}
