/*
 * Drives the newcomer task screen: it fetches the user's progress on five tasks with a signed
 * POST, shows each task's counter and button state, and lights a five-step reward track by how
 * many tasks are done. initView binds the views and calls loadInitData, whose success stores
 * noviceRedbagInfo and calls initUI, which counts finished tasks and passes that count to
 * showProgressStage. A share tap runs requestShareInfo, then shareWith, then shareListener, and on
 * a WeChat result sendShareCallback reports it and reloads the data. The claim button is enabled
 * only when all five tasks are done, and it calls receiveReward, which updates local points and
 * moves to the record screen.
 */
package com.ba.torrotec.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.ba.torrotec.R;
import com.ba.torrotec.api.ApiConfig;
import com.ba.torrotec.api.TokenManager;
import com.ba.torrotec.base.BaseActivity;
import com.ba.torrotec.bean.EventBusBean;
import com.ba.torrotec.bean.ShareInfo;
import com.ba.torrotec.bean.response.NewTaskInitResponse;
import com.ba.torrotec.bean.response.ShareResponse;
import com.ba.torrotec.callback.JsonCallback;
import com.ba.torrotec.callback.TokenListener;
import com.ba.torrotec.util.AppUtils;
import com.ba.torrotec.util.ShareHelper;
import com.ba.torrotec.util.SignUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 新人任务界面
 */

public class NewTaskActivity extends BaseActivity {
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.iv_1yuan)
    ImageView iv1yuan;
    @BindView(R.id.dot1)
    View dot1;
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.iv_2yuan)
    ImageView iv2yuan;
    @BindView(R.id.dot2)
    View dot2;
    @BindView(R.id.line22)
    View line22;
    @BindView(R.id.line21)
    View line21;
    @BindView(R.id.iv_3yuan)
    ImageView iv3yuan;
    @BindView(R.id.dot3)
    View dot3;
    @BindView(R.id.line31)
    View line31;
    @BindView(R.id.line32)
    View line32;
    @BindView(R.id.iv_4yuan)
    ImageView iv4yuan;
    @BindView(R.id.dot4)
    View dot4;
    @BindView(R.id.line41)
    View line41;
    @BindView(R.id.line42)
    View line42;
    @BindView(R.id.iv_5yuan)
    ImageView iv5yuan;
    @BindView(R.id.dot5)
    View dot5;
    @BindView(R.id.line51)
    View line51;
    @BindView(R.id.line52)
    View line52;
    @BindView(R.id.tv_task_tip1)
    TextView tvTaskTip1;
    @BindView(R.id.progressBar1)
    ProgressBar progressBar1;
    @BindView(R.id.tv_pg1)
    TextView tvPg1;
    @BindView(R.id.tv_share_wx)
    TextView tvShareWx;
    @BindView(R.id.iv_share_wx)
    ImageView ivShareWx;
    @BindView(R.id.tv_task_tip2)
    TextView tvTaskTip2;
    @BindView(R.id.progressBar2)
    ProgressBar progressBar2;
    @BindView(R.id.tv_pg2)
    TextView tvPg2;
    @BindView(R.id.tv_share_wx_circle)
    TextView tvShareWxCircle;
    @BindView(R.id.iv_share_wx_circle)
    ImageView ivShareWxCircle;
    @BindView(R.id.tv_task_tip3)
    TextView tvTaskTip3;
    @BindView(R.id.progressBar3)
    ProgressBar progressBar3;
    @BindView(R.id.tv_pg3)
    TextView tvPg3;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.iv_pay)
    ImageView ivPay;
    @BindView(R.id.tv_task_tip4)
    TextView tvTaskTip4;
    @BindView(R.id.progressBar4)
    ProgressBar progressBar4;
    @BindView(R.id.tv_pg4)
    TextView tvPg4;
    @BindView(R.id.tv_invite)
    TextView tvInvite;
    @BindView(R.id.iv_invite)
    ImageView ivInvite;
    @BindView(R.id.tv_task_tip5)
    TextView tvTaskTip5;
    @BindView(R.id.progressBar5)
    ProgressBar progressBar5;
    @BindView(R.id.tv_pg5)
    TextView tvPg5;
    @BindView(R.id.tv_download)
    TextView tvDownload;
    @BindView(R.id.iv_download)
    ImageView ivDownload;
    @BindView(R.id.tv_lingqu)
    TextView tvLingqu;

    /**
     * Share client obtained in initData and used by shareWith to check which apps are installed
     * before sharing.
     */
    private UMShareAPI shareApi;
    /**
     * Latest task progress from novice/init; it is replaced on every reload and read only by
     * initUI, which runs right after each assignment.
     */
    private NewTaskInitResponse.DataBean.NoviceRedbagInfoBean noviceRedbagInfo;


    @Override
    protected void initData() {
        // Nothing else is set up here; all network loading starts from initView.
        shareApi = UMShareAPI.get(context);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_new_task);
        // Binding must happen after setContentView, because the @BindView fields and the @OnClick
        // handler are resolved against the inflated layout; loadInitData comes after it since its
        // callback writes to those views.
        ButterKnife.bind(this);
        //请求新手任务数据
        loadInitData();
    }

    /**
     * 请求新手任务界面数据
     */
    private void loadInitData() {
        // Each request in this class starts by getting a token; TokenError is left empty, so
        // without a token nothing is sent and the screen stays in its current state.
        TokenManager.requestToken(prefs, new TokenListener() {
            @Override
            public void TokenSuccess(String token) {
                Map<String, String> paramsMap = new HashMap<>();
                try {
                    // Same parameter set as the other requests here: server-based timestamp,
                    // random nonce, app version code and token; the signature is put in last so it
                    // is computed over those four entries and does not include itself.
                    paramsMap.put("timestamp", String.valueOf(SignUtil.getServerTime(prefs)));
                    paramsMap.put("nonceStr", SignUtil.generateNonceStr());
                    paramsMap.put("v", String.valueOf(AppUtils.getVersionCode(context)));
                    paramsMap.put("token", token);
                    paramsMap.put("sign", SignUtil.generateSignature(paramsMap, ApiConfig.signKey));
                } catch (Exception e) {
                    // An exception while building parameters is only printed, and the request
                    // below is still sent with whatever entries were added before it.
                    e.printStackTrace();
                }
                OkHttpUtils.post()
                        .params(paramsMap)
                        .url(ApiConfig.buildUrl("novice/init"))
                        .build()
                        .execute(new JsonCallback() {
                            @Override
                            public void onSuccess(String response) {
                                // The whole screen is driven by the nested redbag info; initUI is
                                // called only here, after that field has been set.
                                NewTaskInitResponse taskInitResponse = JSON.parseObject(response, NewTaskInitResponse.class);
                                noviceRedbagInfo = taskInitResponse.getData().getNoviceRedbagInfo();
                                initUI();
                            }

                            // Transport errors are ignored here, while server-side failures reach
                            // onFail and are shown as a toast with the server's message.
                            @Override
                            public void onRequestError(Request request, Exception e) {

                            }

                            @Override
                            public void onFail(int errorCode, String message) {
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            }
                        });
            }

            @Override
            public void TokenError() {

            }
        });
    }

    /**
     * 请求分享信息
     */
    private void requestShareInfo(final SHARE_MEDIA shareMedia) {
        // Fetches share content for the tapped button; the same signed parameters as loadInitData
        // are sent, with no field naming the target platform.
        TokenManager.requestToken(prefs, new TokenListener() {
            @Override
            public void TokenSuccess(String token) {
                Map<String, String> paramsMap = new HashMap<>();
                try {
                    paramsMap.put("timestamp", String.valueOf(SignUtil.getServerTime(prefs)));
                    paramsMap.put("nonceStr", SignUtil.generateNonceStr());
                    paramsMap.put("v", String.valueOf(AppUtils.getVersionCode(context)));
                    paramsMap.put("token", token);
                    paramsMap.put("sign", SignUtil.generateSignature(paramsMap, ApiConfig.signKey));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                OkHttpUtils.post()
                        .params(paramsMap)
                        .url(ApiConfig.buildUrl("novice/share"))
                        .build()
                        .execute(new JsonCallback() {
                            @Override
                            public void onSuccess(String response) {
                                ShareResponse shareResponse = JSON.parseObject(response, ShareResponse.class);
                                // The response can hold both a Moments entry and a WeChat-friend
                                // entry; only the one that matches shareMedia is used, so each tap
                                // leads to at most one shareWith call. If data itself is absent,
                                // getData() here would throw before any check on circle or weixin.
                                if (shareResponse != null && shareResponse.getData().getCircle() != null && shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
                                    shareWith(shareMedia, shareResponse.getData().getCircle());
                                }
                                if (shareResponse != null && shareResponse.getData().getWeixin() != null && shareMedia == SHARE_MEDIA.WEIXIN) {
                                    shareWith(shareMedia, shareResponse.getData().getWeixin());
                                }
                            }

                            @Override
                            public void onRequestError(Request request, Exception e) {

                            }

                            @Override
                            public void onFail(int errorCode, String message) {
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            }
                        });
            }

            @Override
            public void TokenError() {

            }
        });
    }

    /**
     * 分享至指定平台,未安装微信但安装了QQ时分享到QQ空间
     *
     * @param shareMedia
     */
    private void shareWith(SHARE_MEDIA shareMedia, ShareInfo shareInfo) {
        // Whether WeChat is installed decides the path even for a Moments share; with WeChat
        // present, the requested platform is used unchanged.
        if (shareApi.isInstall(this, SHARE_MEDIA.WEIXIN)) {
            UMImage imageMask = new UMImage(context, shareInfo.getIcon());
            ShareHelper.share(this, shareMedia, shareInfo.getTitle(), shareInfo.getDescript(), shareInfo.getUrl(), imageMask, shareListener);
        } else if (shareApi.isInstall(this, SHARE_MEDIA.QQ)) {
            UMImage imageMask = new UMImage(context, shareInfo.getIcon());
            // The fallback always targets QZONE, whatever shareMedia was. shareListener reports
            // results only for WEIXIN and WEIXIN_CIRCLE, so a QZONE share is counted in analytics
            // but never reported to the server.
            ShareHelper.share(this, SHARE_MEDIA.QZONE, shareInfo.getTitle(), shareInfo.getDescript(), shareInfo.getUrl(), imageMask, shareListener);
        } else {
            // With neither WeChat nor QQ installed, the user is only shown a message and no share
            // starts.
            Toast.makeText(context, "请先安装微信!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 分享结果回调监听
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            // The analytics event fires for every successful share, including the QZONE fallback,
            // before the platform check below.
            MobclickAgent.onEvent(context, "new_member_success_count");
            // Type codes sent to novice/callBack: 1 for a WeChat friend share, which feeds
            // friendCount on the first task row, and 2 for Moments, which feeds circleCount on the
            // second row.
            if (share_media == SHARE_MEDIA.WEIXIN) {
                sendShareCallback(1);
            } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                sendShareCallback(2);
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };


    /**
     * 发送分享成功回调
     *
     * @param type
     */
    private void sendShareCallback(final int type) {
        // Reports one finished share of the given type so the server can raise the matching
        // counter; the type is added before the signature so it is covered by it.
        TokenManager.requestToken(prefs, new TokenListener() {
            @Override
            public void TokenSuccess(String token) {
                Map<String, String> paramsMap = new HashMap<String, String>();
                try {
                    paramsMap.put("timestamp", String.valueOf(SignUtil.getServerTime(prefs)));
                    paramsMap.put("nonceStr", SignUtil.generateNonceStr());
                    paramsMap.put("v", String.valueOf(AppUtils.getVersionCode(context)));
                    paramsMap.put("token", token);
                    // Concatenating with an empty string turns the int into its decimal text, for
                    // example 1 becomes "1".
                    paramsMap.put("type", "" + type);
                    paramsMap.put("sign", SignUtil.generateSignature(paramsMap, ApiConfig.signKey));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                OkHttpUtils.post()
                        .params(paramsMap)
                        .url(ApiConfig.buildUrl("novice/callBack"))
                        .build()
                        .execute(new JsonCallback() {
                            @Override
                            public void onSuccess(String response) {
                                Toast.makeText(context, "完成分享任务", Toast.LENGTH_SHORT).show();
                                // Reloading runs novice/init again, so the counters, buttons and
                                // progress track are rebuilt from the server's updated numbers
                                // rather than changed locally.
                                loadInitData();
                            }

                            @Override
                            public void onRequestError(Request request, Exception e) {

                            }

                            @Override
                            public void onFail(int errorCode, String message) {
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            }
                        });
            }

            @Override
            public void TokenError() {

            }
        });
    }

    /**
     * 领取奖励
     */
    private void receiveReward() {
        // Claims the newcomer reward; reachable only through tv_lingqu, which showProgressStage
        // enables only when all five tasks are complete.
        TokenManager.requestToken(prefs, new TokenListener() {
            @Override
            public void TokenSuccess(String token) {
                Map<String, String> paramsMap = new HashMap<String, String>();
                try {
                    paramsMap.put("timestamp", String.valueOf(SignUtil.getServerTime(prefs)));
                    paramsMap.put("nonceStr", SignUtil.generateNonceStr());
                    paramsMap.put("v", String.valueOf(AppUtils.getVersionCode(context)));
                    paramsMap.put("token", token);
                    paramsMap.put("sign", SignUtil.generateSignature(paramsMap, ApiConfig.signKey));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                OkHttpUtils.post()
                        .params(paramsMap)
                        .url(ApiConfig.buildUrl("novice/receive"))
                        .build()
                        .execute(new JsonCallback() {
                            @Override
                            public void onSuccess(String response) {
                                //新手红包领取成功统计
                                MobclickAgent.onEvent(context, "pick_new_success");
                                // NoviceStatus is set to 2 locally so other code reading prefs
                                // sees the reward as claimed, without waiting for another request.
                                prefs.saveInt("NoviceStatus", 2);
                                EventBus.getDefault().post(new EventBusBean(1));

                                Intent intent = new Intent(context, WxRedBagRecordActivity.class);
                                // The same 500 is passed to the next screen and added to both the
                                // may-point and total-point counters stored in prefs, so the local
                                // balances match what that screen receives.
                                intent.putExtra("MoneyPoint", 500);
                                prefs.setMayPoint(prefs.getMayPoint() + 500);
                                prefs.setTotalPoint(prefs.getTotalPoint() + 500);
                                // EventBusBean(1) is posted both before and after the point
                                // update, so any subscriber handling code 1 after this second post
                                // reads the increased balances.
                                EventBus.getDefault().post(new EventBusBean(1));

                                startActivity(intent);
                                // Finishing after startActivity takes this screen off the back
                                // stack, so Back from the record screen does not return to a
                                // reward that has already been claimed.
                                finish();
                            }

                            @Override
                            public void onRequestError(Request request, Exception e) {

                            }

                            @Override
                            public void onFail(int errorCode, String message) {
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            }
                        });
            }

            @Override
            public void TokenError() {

            }
        });
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        // Counts how many of the five tasks are complete; only the number matters, not which
        // tasks, so finishing any two tasks gives stage 2.
        int progressStage = 0;

        int friendCount = noviceRedbagInfo.getFriendCount();
        int initFriendCount = noviceRedbagInfo.getInitFriendCount();

        // The five blocks below share one pattern: progress is set to the done count, max to the
        // required count, and the label shows done/required, for example 3/5.
        progressBar1.setProgress(friendCount);
        progressBar1.setMax(initFriendCount);
        tvTaskTip1.setText("分享给" + initFriendCount + "个好友");
        tvPg1.setText(friendCount + "/" + initFriendCount);
        // A task counts as done only when the count is positive and has reached the target:
        // friendCount 3 with initFriendCount 3 disables the button and adds one to the stage,
        // while 0 with a target of 0 still shows as open.
        if (friendCount > 0 && friendCount >= initFriendCount) {
            tvShareWx.setEnabled(false);
            tvShareWx.setText("已完成");
            // Completed buttons are disabled and greyed so a second tap cannot start the action
            // again; the else branch re-enables and whitens them, which matters when the same
            // views are refreshed after a reload.
            tvShareWx.setTextColor(getResources().getColor(R.color.newtask_tv_unenable));

            progressStage++;
        } else {
            tvShareWx.setEnabled(true);
            tvShareWx.setText("去分享");
            tvShareWx.setTextColor(getResources().getColor(R.color.white));
        }

        int circleCount = noviceRedbagInfo.getCircleCount();
        int initCircleCount = noviceRedbagInfo.getInitCircleCount();

        progressBar2.setProgress(circleCount);
        progressBar2.setMax(initCircleCount);
        tvTaskTip2.setText("分享到朋友圈" + initCircleCount + "次");
        tvPg2.setText(circleCount + "/" + initCircleCount);
        // Same completion rule as the first task, applied to Moments shares, which
        // sendShareCallback reports with type 2.
        if (circleCount > 0 && circleCount >= initCircleCount) {
            tvShareWxCircle.setEnabled(false);
            tvShareWxCircle.setText("已完成");
            tvShareWxCircle.setTextColor(getResources().getColor(R.color.newtask_tv_unenable));

            progressStage++;
        } else {
            tvShareWxCircle.setEnabled(true);
            tvShareWxCircle.setText("去分享");
            tvShareWxCircle.setTextColor(getResources().getColor(R.color.white));
        }

        int payCount = noviceRedbagInfo.getPayCount();
        int initPayCount = noviceRedbagInfo.getInitPayCount();

        progressBar3.setProgress(payCount);
        progressBar3.setMax(initPayCount);
        tvTaskTip3.setText("完成" + initPayCount + "次每日红包活动");
        tvPg3.setText(payCount + "/" + initPayCount);
        // Same rule for the daily redbag task; its button closes this screen and posts event 31
        // rather than doing any work here.
        if (payCount > 0 && payCount >= initPayCount) {
            tvPay.setEnabled(false);
            tvPay.setText("已完成");
            tvPay.setTextColor(getResources().getColor(R.color.newtask_tv_unenable));

            progressStage++;
        } else {
            tvPay.setEnabled(true);
            tvPay.setText("去参加");
            tvPay.setTextColor(getResources().getColor(R.color.white));
        }

        int inviteCount = noviceRedbagInfo.getInviteCount();
        int initInviteCount = noviceRedbagInfo.getInitInviteCount();

        progressBar4.setProgress(inviteCount);
        progressBar4.setMax(initInviteCount);
        tvTaskTip4.setText("成功邀请" + initInviteCount + "个好友");
        tvPg4.setText(inviteCount + "/" + initInviteCount);
        // Same rule for the invite task; its button closes this screen and posts event 32.
        if (inviteCount > 0 && inviteCount >= initInviteCount) {
            tvInvite.setEnabled(false);
            tvInvite.setText("已完成");
            tvInvite.setTextColor(getResources().getColor(R.color.newtask_tv_unenable));

            progressStage++;
        } else {
            tvInvite.setEnabled(true);
            tvInvite.setText("去邀请");
            tvInvite.setTextColor(getResources().getColor(R.color.white));
        }

        int installCount = noviceRedbagInfo.getInstallCount();
        int initInstallCount = noviceRedbagInfo.getInitInstallCount();

        progressBar5.setProgress(installCount);
        progressBar5.setMax(initInstallCount);
        tvTaskTip5.setText("下载完成" + initInstallCount + "个应用红包");
        tvPg5.setText(installCount + "/" + initInstallCount);
        // Same rule for the download task; its button posts event 30 and closes this screen.
        if (installCount > 0 && installCount >= initInstallCount) {
            tvDownload.setEnabled(false);
            tvDownload.setText("已完成");
            tvDownload.setTextColor(getResources().getColor(R.color.newtask_tv_unenable));

            progressStage++;
        } else {
            tvDownload.setEnabled(true);
            tvDownload.setText("去下载");
            tvDownload.setTextColor(getResources().getColor(R.color.white));
        }

        // The stage goes from 0 to 5; stage 0 matches no case below, so with nothing done the
        // track keeps its layout defaults.
        showProgressStage(progressStage);
    }


    /**
     * 按已完成的任务数点亮对应阶段的图标、圆点和连接线,全部完成后可领取
     *
     * @param progressStage 阶段进度
     */
    private void showProgressStage(int progressStage) {
        // Each case repeats every step of the lower cases and adds its own, so stage 3 lights
        // icons 1 to 3, dots 1 to 3 and the lines before dot 3. The switch only sets lit resources
        // and never restores defaults, so a view that is already lit stays lit on a later call
        // with a lower stage.
        switch (progressStage) {
            case 1:
                iv1yuan.setImageResource(R.mipmap.a1yuan);
                dot1.setBackgroundResource(R.drawable.circle_num_red_bg);
                break;
            case 2:
                iv1yuan.setImageResource(R.mipmap.a1yuan);
                iv2yuan.setImageResource(R.mipmap.a2yuan);

                dot1.setBackgroundResource(R.drawable.circle_num_red_bg);
                dot2.setBackgroundResource(R.drawable.circle_num_red_bg);

                // Lines line1 and line21 join steps one and two; each later step adds the line
                // leaving the previous dot and the line entering its own, for example line22 and
                // line31 for step three.
                line1.setBackgroundResource(R.color.newtask_complete);
                line21.setBackgroundResource(R.color.newtask_complete);
                break;
            case 3:
                iv1yuan.setImageResource(R.mipmap.a1yuan);
                iv2yuan.setImageResource(R.mipmap.a2yuan);
                iv3yuan.setImageResource(R.mipmap.a3yuan);

                dot1.setBackgroundResource(R.drawable.circle_num_red_bg);
                dot2.setBackgroundResource(R.drawable.circle_num_red_bg);

                line1.setBackgroundResource(R.color.newtask_complete);
                line21.setBackgroundResource(R.color.newtask_complete);

                dot3.setBackgroundResource(R.drawable.circle_num_red_bg);
                line22.setBackgroundResource(R.color.newtask_complete);
                line31.setBackgroundResource(R.color.newtask_complete);

                break;
            case 4:
                iv1yuan.setImageResource(R.mipmap.a1yuan);
                iv2yuan.setImageResource(R.mipmap.a2yuan);
                iv3yuan.setImageResource(R.mipmap.a3yuan);
                iv4yuan.setImageResource(R.mipmap.a4yuan);

                dot1.setBackgroundResource(R.drawable.circle_num_red_bg);
                dot2.setBackgroundResource(R.drawable.circle_num_red_bg);

                line1.setBackgroundResource(R.color.newtask_complete);
                line21.setBackgroundResource(R.color.newtask_complete);

                dot3.setBackgroundResource(R.drawable.circle_num_red_bg);
                line22.setBackgroundResource(R.color.newtask_complete);
                line31.setBackgroundResource(R.color.newtask_complete);

                dot4.setBackgroundResource(R.drawable.circle_num_red_bg);
                line32.setBackgroundResource(R.color.newtask_complete);
                line41.setBackgroundResource(R.color.newtask_complete);

                break;
            case 5:
                iv1yuan.setImageResource(R.mipmap.a1yuan);
                iv2yuan.setImageResource(R.mipmap.a2yuan);
                iv3yuan.setImageResource(R.mipmap.a3yuan);
                iv4yuan.setImageResource(R.mipmap.a4yuan);
                iv5yuan.setImageResource(R.mipmap.a5yuan);

                dot1.setBackgroundResource(R.drawable.circle_num_red_bg);
                dot2.setBackgroundResource(R.drawable.circle_num_red_bg);

                line1.setBackgroundResource(R.color.newtask_complete);
                line21.setBackgroundResource(R.color.newtask_complete);

                dot3.setBackgroundResource(R.drawable.circle_num_red_bg);
                line22.setBackgroundResource(R.color.newtask_complete);
                line31.setBackgroundResource(R.color.newtask_complete);

                dot4.setBackgroundResource(R.drawable.circle_num_red_bg);
                line32.setBackgroundResource(R.color.newtask_complete);
                line41.setBackgroundResource(R.color.newtask_complete);

                dot5.setBackgroundResource(R.drawable.circle_num_red_bg);
                line42.setBackgroundResource(R.color.newtask_complete);
                line51.setBackgroundResource(R.color.newtask_complete);

                // Only stage 5 enables the claim button, so receiveReward can be started only
                // after all five tasks have counted as done.
                tvLingqu.setEnabled(true);
                break;
        }
    }

    /**
     * 界面点击事件
     *
     * @param v
     */
    @OnClick({R.id.iv_back, R.id.tv_share_wx, R.id.tv_share_wx_circle, R.id.tv_pay, R.id.tv_download, R.id.tv_invite, R.id.tv_lingqu})
    public void onViewClicked(View v) {
        // Both share buttons fetch share content first, the back button just closes, and the pay,
        // invite and download buttons close the screen and post a numeric EventBus code.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_lingqu:
                receiveReward();
                break;
            case R.id.tv_share_wx:
                requestShareInfo(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.tv_share_wx_circle:
                requestShareInfo(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.tv_pay:
                // finish() only schedules the activity to close, so the post on the next line
                // still runs; this is why pay and invite can finish before posting while download
                // posts first, and all three reach the bus.
                finish();
                EventBus.getDefault().post(new EventBusBean(31));
                break;
            case R.id.tv_invite:
                finish();
                EventBus.getDefault().post(new EventBusBean(32));
                break;
            case R.id.tv_download:
                EventBus.getDefault().post(new EventBusBean(30));
                finish();
                break;
        }
    }
}
