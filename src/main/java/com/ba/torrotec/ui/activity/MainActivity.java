/*
 * Runs the home screen: it binds the point balance and menu tiles, fetches the home payload, and
 * sets up offer-wall SDKs from it. requestHomeData posts to the server; on success applyHomeData
 * saves banner, exit, share, order and point values through helper, registers the push alias and
 * calls initWallSdks, after which applyChannelRatios overrides per-channel point settings chosen
 * by the user's current points. A broadcast receiver and taskHandler credit custom-task points and
 * refresh the balance text, which onResume and refreshPointText also redraw. The Back key either
 * finishes at once or shows an ExitConfirmDialog whose exit works only within two seconds of the
 * press.
 */
package com.ba.torrotec.ui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.alibaba.fastjson.JSON;
import com.ba.torrotec.MyApplication;
import com.ba.torrotec.R;
import com.ba.torrotec.base.ApiError;
import com.ba.torrotec.base.BaseActivity;
import com.ba.torrotec.bean.HomeDataResponse;
import com.ba.torrotec.api.ApiConfig;
import com.ba.torrotec.listener.ExitDialogListener;
import com.ba.torrotec.callback.HomeDataCallback;
import com.ba.torrotec.ui.view.ExitConfirmDialog;
import com.ba.torrotec.util.AppUtils;
import com.ba.torrotec.util.ClickGuard;
import com.ba.torrotec.util.LogUtil;
import com.ba.torrotec.util.WallGuard;
import com.vellator.jh.wall.manager.JhWallManager;
import com.db.ta.sdk.AppWallView;
import com.db.ta.sdk.TmListener;
import com.telvitix.ericwall.EricWallManager;
import com.telvitix.ericwall.listener.WallInitListener;
import com.lb.lbsdkwall.manager.LbWallManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.UTrack;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首頁
 */
public class MainActivity extends BaseActivity {
    /**
     * Shows the stored point balance converted by AppUtils.remainPointToYuan; it is bound in
     * initData, and every refresh path in this class writes to it, so it must be bound before any
     * of them runs.
     */
    private TextView pointText;
    //红包信息
    private HomeDataResponse homeData;
    /**
     * Public static flag set to true at the end of initData; nothing in this class clears it, so
     * once set it stays true for the life of the process.
     */
    public static boolean initialized = false;
    //黑胖子广告懸浮AppTuia
    private AppWallView floatAdWall;
    /**
     * Per-channel rate rules from the last successful home response, handed to applyChannelRatios.
     */
    private List<HomeDataResponse.DataBean.ChannelRatioInfosBean> channelRatioInfos;

    @Override
    protected void initView() {
        // Listens for two app-defined actions: one that only redraws the balance and one that
        // carries a custom-task JSON payload for taskHandler.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.xiuyixiu.qq");
        filter.addAction("com.xiuyixiu.custom");
        // On API 33 and up the receiver is registered as not exported, so other apps cannot
        // deliver these actions to it; earlier versions use the plain two-argument call.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(shareReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(shareReceiver, filter);
        }
        // The push status action goes to the same receiver through a second filter; onReceive
        // tells the three actions apart by name.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.umeng.message.example.action.UPDATE_STATUS");
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(shareReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(shareReceiver, intentFilter);
        }

    }

    /**
     * Created on the thread that constructs the activity, so it handles messages on that thread's
     * looper, where updating pointText and starting activities is allowed. It ignores msg.what and
     * expects msg.obj to be a JSON string shaped as {data:{taskName, taskPoint}}.
     */
    private Handler taskHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // Both keys are read before anything else happens, so a payload missing data,
                // taskName or taskPoint throws JSONException here, and then no screen opens and no
                // points are added.
                JSONObject taskObject = new JSONObject((String) msg.obj);
                JSONObject jsonObject1 = taskObject.getJSONObject("data");
                String taskName = jsonObject1.getString("taskName");
                int taskPoint = jsonObject1.getInt("taskPoint");
                Intent intent = new Intent(MainActivity.this, GongXiActivity.class);
                intent.putExtra("taskName", taskName);
                intent.putExtra("taskPoint", taskPoint);
                intent.putExtra("type", 3);//3为自定义任务
                startActivity(intent);
                //设置金币
                int oldGold = helper.getPoint();
                // Credits the task locally by adding it to the stored balance; for example 300
                // stored plus a taskPoint of 50 gives 350, which the next line displays.
                helper.setPoint(taskPoint + oldGold);
                //设置金币显示
                pointText.setText(AppUtils.remainPointToYuan(helper.getPoint()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Dispatches by action name: the custom action redraws the balance, the qq action forwards its
     * custom extra to taskHandler, and the push status action registers the push alias again.
     */
    private BroadcastReceiver shareReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            //邀请奖励刷新
            if (action.equals("com.xiuyixiu.custom")) {
                Log.e("邀请奖励", AppUtils.remainPointToYuan(helper.getPoint()));
                pointText.setText(AppUtils.remainPointToYuan(helper.getPoint()));
            }
            if (action.equals("com.xiuyixiu.qq")) {
                String custom1 = intent.getStringExtra("custom");
                // An empty or absent custom extra is dropped; otherwise the raw string goes to
                // taskHandler, which does not check the what value of 125.
                if (!TextUtils.isEmpty(custom1)) {
                    Message msg = new Message();
                    msg.what = 125;
                    msg.obj = custom1;
                    taskHandler.sendMessage(msg);
                }
            } else if (action.equals("com.umeng.message.example.action.UPDATE_STATUS")) {
                // Reads the user id saved by applyHomeData; when the stored id is empty no alias
                // is added. The alias type matches the one used in applyHomeData, and the result
                // callback is ignored here.
                String userId = helper.getUserId();
                if (!TextUtils.isEmpty(userId)) {
                    pushAgent.addAlias(userId, "ALIPAY-CLIENT", new UTrack.ICallBack() {
                        @Override
                        public void onMessage(boolean b, String s) {
                        }
                    });
                }
            }
        }
    };

    @Override
    protected void initData() {
        // The layout must be set before the findViewById calls below; the pointText bound here is
        // what onResume, refreshPointText, the receiver and taskHandler all write to.
        setContentView(R.layout.activity_main_hub);
        pointText = (TextView) findViewById(R.id.tv_point);
        
        // In share-article mode 1 the third tile gets a new label and icon;
        // _DownLoad_Application_Red_Bag checks the same mode to choose which screen that tile
        // opens.
        if (helper.getShareArticleMode() == 1) {
            TextView tvMain3 = (TextView) findViewById(R.id.tv_main_3);
            tvMain3.setText("分享红包");
            ImageView ivMainIcon3 = (ImageView) findViewById(R.id.iv_main_icon3);
            ivMainIcon3.setImageResource(R.mipmap.main_share_article);
        }
        //AppTuia
        floatAdWall = (AppWallView) findViewById(R.id.apptuia_float);
        //设置监听
        floatAdWall.setAdListener(new TmListener() {
            @Override
            public void onReceiveAd() {
                Log.d("========", "onReceiveAd");
            }

            @Override
            public void onFailedToReceiveAd() {
                Log.d("========", "onFailedToReceiveAd");
            }

            @Override
            public void onLoadFailed() {
                Log.d("========", "onLoadFailed");
            }

            @Override
            public void onCloseClick() {
                Log.d("========", "onCloseClick");
            }

            @Override
            public void onAdClick() {
                Log.d("========", "onAdClick");
            }

            @Override
            public void onAdExposure() {
                Log.d("========", "onAdExposure");
            }
        });
        //加载广告位，参数为广告位id
        floatAdWall.loadAd(1639);

        // The home request is asynchronous, so homeData stays null until it returns and the
        // red-bag tile does nothing until then; initialized is set without waiting for the
        // response.
        requestHomeData();
        initialized = true;
    }

    @Override
    protected void onDestroy() {
        //反注册
        unregisterReceiver(shareReceiver);
        //AppTuia
        if (null != floatAdWall) {
            floatAdWall.destroy();
        }
        super.onDestroy();
    }

    //金币显示
    @Override
    public void onResume() {
        super.onResume();
        // Redraws from helper on every resume, so points credited on other screens appear here;
        // relies on pointText already being bound by initData.
        pointText.setText(AppUtils.remainPointToYuan(helper.getPoint()));
    }

    //初始化广告墙
    private void initWallSdks() {
        // Called only from applyHomeData, after the server user id has been saved, so every
        // helper.getUserId() + "-0-1" parameter below carries that id. By the userId-model-value
        // layout used in applyChannelRatios this means model 0 with value 1, a default that
        // applyChannelRatios may then replace.
        LbWallManager.setDebug(this, false);
        LbWallManager.initApp(this);
        LbWallManager.setQuickTaskTime("10");//设置快速任务刷新间隔（单位：分钟）


        LbWallManager.setParameter(this, helper.getUserId() + "-0-1");// 设置用户的唯一标识
        LbWallManager.setQuickTask(this, false);// 是否隐藏快速任务  false:不隐藏   true:隐藏
        LbWallManager.setRequestType(this, 0);// 设置广告的请求方式
        LbWallManager.setDialogColorNormal(this, getResources().getColor(R.color.green_1_1));// 设置dialog的Textview的正常状态色值
        LbWallManager.setDialogColorPress(this, getResources().getColor(R.color.green_1_2));// 设置dialog的Textview的点击状态色值

        //ads深度集成
        JhWallManager.setDebug(this, false);
        JhWallManager.setAppId(this, "YOUR_JH_APP_ID");

        JhWallManager.initMijifen(this, helper.getUserId() + "-0-1");
        JhWallManager.setAdCompensation(this, "true");
        JhWallManager.setSkin(this, "#d54e43");//状态栏颜色
        JhWallManager.setSkin2(this, "#C2483E");//导航栏颜色
        JhWallManager.setFontSkin(this, "#d54e43");//积分墙字体及积分颜色
        JhWallManager.setToastType(JhWallManager.TOAST_CUSTOM);//积分变化 toast 提示
        JhWallManager.setmToastViewBColor(0xAA000000);
        JhWallManager.setFontSize(16);//积分变化 toast 字体大小
        LbWallManager.setAppId(this, "YOUR_LB_APP_ID");
        LbWallManager.setParameter(this, helper.getUserId() + "-0-1");

        //点乐key
        JhWallManager.setDianleKey(this, "YOUR_DIANLE_KEY");
        //有米appKEY
        JhWallManager.setYouMi(this, "YOUR_YOUMI_APP_ID", "YOUR_YOUMI_APP_SECRET");

        //渠道最大积分设置
        JhWallManager.setPointRemind(false);
        // The same cap of 3000 is set for each of the six channels listed here, with the point
        // reminder switched off just above.
        JhWallManager.setDianleMax_POINT(this, 3000);//点乐
        JhWallManager.setDuomengMax_POINT(this, 3000);//多盟
        JhWallManager.setYoumiMax_POINT(this, 3000);//有米
        JhWallManager.setWeijiaMax_POINT(this, 3000);//微加
        JhWallManager.setBaiduMax_POINT(this, 3000);//百度
        JhWallManager.setMijifenMax_POINT(this, 3000);//米积分

        //黑胖子广告墙
        EricWallManager.getInstance(context).setDebug(true);
        EricWallManager.getInstance(context).setHostName(System.getProperty("host.mango.whjinran.com", "mango.whjinran.com"));

        // The third wall is started only when a device id can be read and none of the five
        // WallGuard checks reports a hit; otherwise init is never called and no wallinit value is
        // written here.
        String ime = AppUtils.getImei(context);
        if (!TextUtils.isEmpty(ime)) {
            // 任一环境检查命中时不初始化广告墙
            if (WallGuard.isSuspectDevice() || WallGuard.isSuspectApp(this) || WallGuard.isSuspectBuild()
                    || WallGuard.isSuspectSystem() || WallGuard.isSuspectRuntime()) {

            } else {
                // Init is asynchronous; the listener records the outcome under wallinit, which is
                // true only on initSuccess and false for both initError and initFail.
                EricWallManager.getInstance(this).init("YOUR_ERIC_WALL_APP_KEY", new WallInitListener() {
                    @Override
                    public void initSuccess() {
                        //标示是否初始化成功
                        helper.put("wallinit", true);
                    }

                    @Override
                    public void initError(final String message) {
                        //标示是否初始化成功
                        helper.put("wallinit", false);
                    }

                    @Override
                    public void initFail() {
                        //标示是否初始化成功
                        helper.put("wallinit", false);
                    }
                });
            }
        }
    }

    /**
     * 首頁資料
     */
    private void requestHomeData() {
        // Posts type=1, the app version code as v, and query=1 to the homeShake/data endpoint;
        // HomeDataCallback passes the body to onResponse as a string.
        OkHttpUtils.post().url(ApiConfig.buildUrl("homeShake/data")).addParams("type", "1")
                .addParams("v", "" + AppUtils.getVersionCode(this))
                .addParams("query", "1").build().execute(new HomeDataCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // A network failure is only logged: homeData keeps its earlier value, which is
                // null on first launch, so the red-bag tile stays inactive.
                LogUtil.log("首頁返回", e.toString());
            }

            @Override
            public void onResponse(String response) {
                // The raw body is saved in helper before it is parsed.
                helper.put("homeData", response);
                homeData = JSON.parseObject(response, HomeDataResponse.class);
                channelRatioInfos = homeData.getData().getChannelRatioInfos();
                // Order matters: applyHomeData saves the user id and the point balance and calls
                // initWallSdks, whose defaults applyChannelRatios then overwrites, choosing ranges
                // by the balance just saved.
                applyHomeData();
                applyChannelRatios(channelRatioInfos);
                // Redraws after applyHomeData replaced the stored balance with the server's value.
                refreshPointText();
                if (homeData.getData().getUserInfo() != null) {
                    LogUtil.log("首頁返回", homeData.getData().getUserInfo().getUserId() + homeData.getData().getUserInfo().getNickname());
                }
            }

            @Override
            public void onApiError(ApiError apiError) {
                
            }
        });
    }

    /**
     * Same conversion as onResume, used by the response path.
     */
    private void refreshPointText() {
        pointText.setText(AppUtils.remainPointToYuan(helper.getPoint()));
    }

    /**
     * 紅包資訊
     */
    private void applyHomeData() {
        // Banner and exit-banner fields are copied into helper under fixed keys for later reads.
        helper.put("my_icon", homeData.getData().getBannerIcon());
        helper.put("my_icon_url", homeData.getData().getBannerUrl());
        // The listener ignores every outcome, so this call has no effect here beyond what
        // ImageLoader itself does with a finished load.
        ImageLoader.getInstance().loadImage(homeData.getData().getExitBannerIcon(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {

            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });

        helper.put("quit_icon", homeData.getData().getExitBannerIcon());
        helper.put("quit_url", homeData.getData().getExitBannerUrl());
        helper.put("quit_flag", homeData.getData().getExitFlag());

        // Share info is stored as a JSON string and only when present, so a response without it
        // leaves the previous value in place.
        if (homeData.getData().getShareInfoWraps() != null) {
            helper.setShareInfo(JSON.toJSONString(homeData.getData().getShareInfoWraps()));
        }
        // 拿到userId
        if (homeData.getData().getUserInfo() != null) {
            // The user id is stored as text; initWallSdks and the push status branch read it back
            // through helper.
            helper.setUserId(String.valueOf(homeData.getData().getUserInfo().getUserId()));
        }
        // orderPoint becomes the smallest value in the list; for [500, 200, 800] the loop starts
        // at 500, drops to 200 and keeps it, so 200 is saved below.
        List<Integer> orderCashList = homeData.getData().getOrderPlusPoint();
        int orderPoint = 0;
        if (orderCashList.size() > 0) {
            orderPoint = orderCashList.get(0);
            for (int i = 0; i < orderCashList.size(); i++) {
                if (orderCashList.get(i) < orderPoint) {
                    orderPoint = orderCashList.get(i);
                }
            }
        } else {
            helper.setOrderPoint(30000);
        }
        // Individual order points are stored only when at least three values arrive; a fourth or
        // later value is not stored separately.
        if (orderCashList.size() >= 3) {
            helper.put("orderPoint1", orderCashList.get(0).intValue());
            helper.put("orderPoint2", orderCashList.get(1).intValue());
            helper.put("orderPoint3", orderCashList.get(2).intValue());
        }

        List<Integer> orderCashTypeList = homeData.getData().getOrderPlusPointType();
        // Type values are stored only when exactly three arrive, unlike the point values above,
        // which accept three or more.
        if (orderCashTypeList != null && orderCashTypeList.size() == 3) {
            helper.put("orderPointType1", orderCashTypeList.get(0).intValue());
            helper.put("orderPointType2", orderCashTypeList.get(1).intValue());
            helper.put("orderPointType3", orderCashTypeList.get(2).intValue());
        }

        helper.setOrderPoint(orderPoint);
        // The balance from the server replaces whatever balance helper held, including any credits
        // added locally by taskHandler.
        helper.setPoint(homeData.getData().getPointInfo().getMayPoint());

        // Kept in a static field on MyApplication rather than in helper.
        MyApplication.multShareInfos = homeData.getData().getMultShareInfos();
        //友盟推送别名
        if (homeData.getData().getUserInfo() != null && !TextUtils.isEmpty(String.valueOf(homeData.getData().getUserInfo().getUserId()))) {
            pushAgent.addAlias(String.valueOf(homeData.getData().getUserInfo().getUserId()), "ALIPAY-CLIENT",
                    new UTrack.ICallBack() {
                        @Override
                        public void onMessage(boolean isSuccess, String message) {
                            if (isSuccess) {
                                LogUtil.log("addAlias:", message);
                            } else {
                                LogUtil.log("addAlias:", message);
                            }
                        }
                    });
        }
        // Runs last, after the user id above has been saved, because the wall parameters are built
        // from it.
        initWallSdks();
    }

    // 按可能积分所在区间设置各渠道的积分比例或固定积分，无匹配区间时使用默认设置
    public void applyChannelRatios(List<HomeDataResponse.DataBean.ChannelRatioInfosBean> channelRatioInfos) {
        LogUtil.log("色織", "");
        boolean isHavePointModel = false;
        // Each channel entry starts with isHavePointModel cleared, so a match in one channel never
        // suppresses the default of the next. Channel types 1, 4, 5, 6 and 7 are configured; types
        // 2 and 3 and any other value leave the SDKs unchanged.
        for (HomeDataResponse.DataBean.ChannelRatioInfosBean channelRatioInfo : channelRatioInfos) {
            isHavePointModel = false;
            switch (channelRatioInfo.getType()) {
                //点乐
                case 1:
                    List<HomeDataResponse.DataBean.ChannelRatioInfosBean.RatioInfosBean> ratioInfos = channelRatioInfo.getRatioInfos();
                    // A rule applies when startPoint <= mayPoint < endPoint; rule type 0 sets a
                    // rate and type 1 sets fixed points. Every matching rule is applied in list
                    // order, so the last match wins; with mayPoint 1500 and ranges [0,1000) and
                    // [1000,5000), only the second matches.
                    for (HomeDataResponse.DataBean.ChannelRatioInfosBean.RatioInfosBean ratioInfo : ratioInfos) {
                        if (ratioInfo.getType() == 0) {
                            if (homeData.getData().getPointInfo().getMayPoint() < ratioInfo.getEndPoint()
                                    && homeData.getData().getPointInfo().getMayPoint() >= ratioInfo.getStartPoint()) {
                                // The user id parameter joins the user id, the rule type and the
                                // ratio with hyphens, the same userId-model-value layout as the
                                // defaults in initWallSdks.
                                JhWallManager.setDLPointRate(this, ratioInfo.getRatio());
                                JhWallManager.setDianleUserId(this, homeData.getData().getUserInfo().getUserId() + "-" + ratioInfo.getType() + "-" + ratioInfo.getRatio());
                                isHavePointModel = true;
                            }
                        } else if (ratioInfo.getType() == 1) {
                            //  激活积分
                            if (homeData.getData().getPointInfo().getMayPoint() < ratioInfo.getEndPoint()
                                    && homeData.getData().getPointInfo().getMayPoint() >= ratioInfo.getStartPoint()) {
                                // Points arrive multiplied by 100 and are divided back with
                                // integer division, so 250 becomes 2 and the remainder is dropped.
                                JhWallManager.setDianle_installPoint(ratioInfo.getPoint() / 100);
                                //  签到积分
                                JhWallManager.setDianle_signPoint(ratioInfo.getPoint() / 100);
                                JhWallManager.setDianleUserId(this, homeData.getData().getUserInfo().getUserId() + "-" + ratioInfo.getType() + "-" + ratioInfo.getPoint());
                                isHavePointModel = true;
                            }
                        }
                    }
                    // The channel's default rule applies only when no range matched, with the same
                    // meaning for type 0 and type 1; a default of any other type sets nothing.
                    if (!isHavePointModel) {
                        if (channelRatioInfo.getDefaultRatioInfo().getType() == 0) {
                            JhWallManager.setDLPointRate(this, channelRatioInfo.getDefaultRatioInfo().getRatio());
                            JhWallManager.setDianleUserId(this, homeData.getData().getUserInfo().getUserId() + "-" + channelRatioInfo.getDefaultRatioInfo().getType() + "-" + channelRatioInfo.getDefaultRatioInfo().getRatio());
                            isHavePointModel = false;
                        } else if (channelRatioInfo.getDefaultRatioInfo().getType() == 1) {
                            //  点乐激活积分
                            JhWallManager.setDianle_installPoint(channelRatioInfo.getDefaultRatioInfo().getPoint() / 100);
                            //  点乐签到积分
                            JhWallManager.setDianle_signPoint(channelRatioInfo.getDefaultRatioInfo().getPoint() / 100);
                            JhWallManager.setDianleUserId(this, homeData.getData().getUserInfo().getUserId() + "-" + channelRatioInfo.getDefaultRatioInfo().getType() + "-" + channelRatioInfo.getDefaultRatioInfo().getPoint());
                            isHavePointModel = false;
                        }
                    }
                    break;
                case 2:

                    break;
                case 3:

                    break;
                //百度
                case 4:
                    List<HomeDataResponse.DataBean.ChannelRatioInfosBean.RatioInfosBean> ratioInfos4 = channelRatioInfo.getRatioInfos();
                    for (HomeDataResponse.DataBean.ChannelRatioInfosBean.RatioInfosBean ratioInfo : ratioInfos4) {
                        if (ratioInfo.getType() == 0) {
                            if (homeData.getData().getPointInfo().getMayPoint() < ratioInfo.getEndPoint()
                                    && homeData.getData().getPointInfo().getMayPoint() >= ratioInfo.getStartPoint()) {
                                // This channel sets only its rate or points and, unlike types 1
                                // and 6, sets no user id parameter.
                                JhWallManager.setBAIDUPointRate(this, ratioInfo.getRatio());
                                isHavePointModel = true;
                            }
                        } else if (ratioInfo.getType() == 1) {
                            if (homeData.getData().getPointInfo().getMayPoint() < ratioInfo.getEndPoint()
                                    && homeData.getData().getPointInfo().getMayPoint() >= ratioInfo.getStartPoint()) {
                                // 百度激活积分
                                JhWallManager.setBaidu_installPoint(ratioInfo.getPoint() / 100);
                                // 百度签到积分
                                JhWallManager.setBaidu_signPoint(ratioInfo.getPoint() / 100);
                                isHavePointModel = true;
                            }
                        }
                    }
                    if (!isHavePointModel) {
                        if (channelRatioInfo.getDefaultRatioInfo().getType() == 0) {
                            JhWallManager.setBAIDUPointRate(this, channelRatioInfo.getDefaultRatioInfo().getRatio());
                            isHavePointModel = false;
                        } else if (channelRatioInfo.getDefaultRatioInfo().getType() == 1) {
                            //  百度激活积分
                            JhWallManager.setBaidu_installPoint(channelRatioInfo.getDefaultRatioInfo().getPoint() / 100);
                            //  百度签到积分
                            JhWallManager.setBaidu_signPoint(channelRatioInfo.getDefaultRatioInfo().getPoint() / 100);
                            isHavePointModel = false;
                        }
                    }
                    break;
                //微加
                case 5:
                    List<HomeDataResponse.DataBean.ChannelRatioInfosBean.RatioInfosBean> ratioInfos5 = channelRatioInfo.getRatioInfos();
                    for (HomeDataResponse.DataBean.ChannelRatioInfosBean.RatioInfosBean ratioInfo : ratioInfos5) {
                        if (ratioInfo.getType() == 0) {
                            if (homeData.getData().getPointInfo().getMayPoint() < ratioInfo.getEndPoint()
                                    && homeData.getData().getPointInfo().getMayPoint() >= ratioInfo.getStartPoint()) {
                                // This channel passes its userId-type-value parameter through
                                // LbWallManager.setParameter, replacing the userId-0-1 value set
                                // in initWallSdks.
                                JhWallManager.setWJPointRate(this, ratioInfo.getRatio());
                                //微加 签到参数设置位置     参数明文(userId-模型-比例)
                                LbWallManager.setParameter(this, homeData.getData().getUserInfo().getUserId() + "-" + ratioInfo.getType() + "-" + ratioInfo.getRatio());
                                isHavePointModel = true;
                            }
                        } else if (ratioInfo.getType() == 1) {
                            if (homeData.getData().getPointInfo().getMayPoint() < ratioInfo.getEndPoint()
                                    && homeData.getData().getPointInfo().getMayPoint() >= ratioInfo.getStartPoint()) {
                                //  安装积分（注意是已扩大100倍的积分）
                                JhWallManager.setWeijia_installPoint(ratioInfo.getPoint() / 100);
                                //  签到积分（注意是已扩大100倍的积分）
                                JhWallManager.setWeijia_signPoint(ratioInfo.getPoint() / 100);
                                isHavePointModel = true;
                                //  微加 签到参数设置位置     参数明文(userId-模型-积分)
                                LbWallManager.setParameter(this, homeData.getData().getUserInfo().getUserId() + "-" + ratioInfo.getType() + "-" + ratioInfo.getPoint());
                            }
                        }
                    }
                    if (!isHavePointModel) {
                        if (channelRatioInfo.getDefaultRatioInfo().getType() == 0) {
                            JhWallManager.setWJPointRate(this, channelRatioInfo.getDefaultRatioInfo().getRatio());
                            //微加 签到参数设置位置  参数明文(userId-模型-比例)
                            LbWallManager.setParameter(this, homeData.getData().getUserInfo().getUserId() + "-" + channelRatioInfo.getDefaultRatioInfo().getType() + "-" + channelRatioInfo.getDefaultRatioInfo().getRatio());
                            isHavePointModel = false;
                        } else if (channelRatioInfo.getDefaultRatioInfo().getType() == 1) {
                            //  微加激活积分
                            JhWallManager.setWeijia_installPoint(channelRatioInfo.getDefaultRatioInfo().getPoint() / 100);
                            //  微加签到积分
                            JhWallManager.setWeijia_signPoint(channelRatioInfo.getDefaultRatioInfo().getPoint() / 100);
                            //  微加 签到参数设置位置     参数明文(userId-模型-积分)
                            LbWallManager.setParameter(this, homeData.getData().getUserInfo().getUserId() + "-" + channelRatioInfo.getDefaultRatioInfo().getType() + "-" + channelRatioInfo.getDefaultRatioInfo().getPoint());
                            isHavePointModel = false;
                        }
                    }

                    break;
                //米积分
                case 6:
                    List<HomeDataResponse.DataBean.ChannelRatioInfosBean.RatioInfosBean> ratioInfos6 = channelRatioInfo.getRatioInfos();
                    for (HomeDataResponse.DataBean.ChannelRatioInfosBean.RatioInfosBean ratioInfo : ratioInfos6) {
                        if (ratioInfo.getType() == 0) {
                            if (homeData.getData().getPointInfo().getMayPoint() < ratioInfo.getEndPoint()
                                    && homeData.getData().getPointInfo().getMayPoint() >= ratioInfo.getStartPoint()) {
                                // Same pattern as type 1, using this channel's own rate, point and
                                // user id setters.
                                JhWallManager.setMJFPointRate(this, ratioInfo.getRatio());
                                JhWallManager.setMijifenUserId(this, homeData.getData().getUserInfo().getUserId() + "-" + ratioInfo.getType() + "-" + ratioInfo.getRatio());
                                isHavePointModel = true;
                            }
                        } else if (ratioInfo.getType() == 1) {
                            if (homeData.getData().getPointInfo().getMayPoint() < ratioInfo.getEndPoint()
                                    && homeData.getData().getPointInfo().getMayPoint() >= ratioInfo.getStartPoint()) {
                                //  安装积分（注意是已扩大100倍的积分）
                                JhWallManager.setMijifen_installPoint(ratioInfo.getPoint() / 100);
                                //  签到积分（注意是已扩大100倍的积分）
                                JhWallManager.setMijifen_signPoint(ratioInfo.getPoint() / 100);
                                JhWallManager.setMijifenUserId(this, homeData.getData().getUserInfo().getUserId() + "-" + ratioInfo.getType() + "-" + ratioInfo.getPoint());
                                isHavePointModel = true;
                            }
                        }
                    }
                    if (!isHavePointModel) {
                        if (channelRatioInfo.getDefaultRatioInfo().getType() == 0) {
                            JhWallManager.setMJFPointRate(this, channelRatioInfo.getDefaultRatioInfo().getRatio());
                            JhWallManager.setMijifenUserId(this, homeData.getData().getUserInfo().getUserId() + "-" + channelRatioInfo.getDefaultRatioInfo().getType() + "-" + channelRatioInfo.getDefaultRatioInfo().getRatio());
                            isHavePointModel = false;
                        } else if (channelRatioInfo.getDefaultRatioInfo().getType() == 1) {
                            //  米积分激活积分
                            JhWallManager.setMijifen_installPoint(channelRatioInfo.getDefaultRatioInfo().getPoint() / 100);
                            //  米积分签到积分
                            JhWallManager.setMijifen_signPoint(channelRatioInfo.getDefaultRatioInfo().getPoint() / 100);
                            JhWallManager.setMijifenUserId(this, homeData.getData().getUserInfo().getUserId() + "-" + channelRatioInfo.getDefaultRatioInfo().getType() + "-" + channelRatioInfo.getDefaultRatioInfo().getPoint());
                            isHavePointModel = false;
                        }
                    }
                    break;
                //黑胖子
                case 7:
                    List<HomeDataResponse.DataBean.ChannelRatioInfosBean.RatioInfosBean> ratioInfos7 = channelRatioInfo.getRatioInfos();
                    for (HomeDataResponse.DataBean.ChannelRatioInfosBean.RatioInfosBean ratioInfo : ratioInfos7) {
                        // This channel goes to EricWallManager: rule type 0 maps to point model 1
                        // with the ratio, and type 1 maps to model 2 with the raw point value,
                        // which is not divided by 100 as it is for the other channels. Its
                        // parameter uses helper's saved user id and, for ratios, the ratio cut to
                        // an integer by intValue, so 1.5 is written as 1.
                        if (ratioInfo.getType() == 0) {
                            if (homeData.getData().getPointInfo().getMayPoint() < ratioInfo.getEndPoint()
                                    && homeData.getData().getPointInfo().getMayPoint() >= ratioInfo.getStartPoint()) {
                                //积分模式1：按比例
                                EricWallManager.getInstance(this).setPointModel(1, ratioInfo.getRatio());
                                //设置用户的唯一标识  参数填充规则用户id-模型-比例
                                EricWallManager.getInstance(this).setParam(helper.getUserId() + "-" + ratioInfo.getType() + "-" + Float.valueOf(ratioInfo.getRatio()).intValue());
                                isHavePointModel = true;
                            }
                        } else if (ratioInfo.getType() == 1) {
                            if (homeData.getData().getPointInfo().getMayPoint() < ratioInfo.getEndPoint()
                                    && homeData.getData().getPointInfo().getMayPoint() >= ratioInfo.getStartPoint()) {
                                //积分模式2：按积分
                                EricWallManager.getInstance(this).setPointModel(2, ratioInfo.getPoint());
                                //设置用户的唯一标识  参数填充规则用户id-模型-积分
                                EricWallManager.getInstance(this).setParam(helper.getUserId() + "-" + ratioInfo.getType() + "-" + ratioInfo.getPoint());
                                isHavePointModel = true;
                            }
                        }
                    }
                    // The default rule follows the same mapping to models 1 and 2.
                    if (!isHavePointModel) {
                        if (channelRatioInfo.getDefaultRatioInfo().getType() == 0) {
                            //积分模式1：按比例
                            EricWallManager.getInstance(this).setPointModel(1, channelRatioInfo.getDefaultRatioInfo().getRatio());
                            //设置用户的唯一标识  参数填充规则用户id-模型-比例
                            EricWallManager.getInstance(this).setParam(helper.getUserId() + "-" + channelRatioInfo.getDefaultRatioInfo().getType() + "-" + Float.valueOf(channelRatioInfo.getDefaultRatioInfo().getRatio()).intValue());
                            isHavePointModel = false;
                        } else if (channelRatioInfo.getDefaultRatioInfo().getType() == 1) {
                            //积分模式2：按积分
                            EricWallManager.getInstance(this).setPointModel(2, channelRatioInfo.getDefaultRatioInfo().getPoint());
                            //设置用户的唯一标识  参数填充规则用户id-模型-积分
                            EricWallManager.getInstance(this).setParam(helper.getUserId() + "-" + channelRatioInfo.getDefaultRatioInfo().getType() + "-" + channelRatioInfo.getDefaultRatioInfo().getPoint());
                            isHavePointModel = false;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    //摇一摇抽红包
    public void _TorroTec_RedBag(View v) {
        // ClickGuard drops rapid repeat taps; after the network check, a null homeData, meaning no
        // successful response yet, makes the tap do nothing.
        if (ClickGuard.isFastClick()) return;
        if (!AppUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        if (homeData == null) {
            return;
        }
        Intent intent = new Intent(this, ShakeActivity.class);
        // ShakeActivity receives banner, share and count values from the response; banner_info is
        // added only for banner type 2.
        intent.putExtra("banner_type", homeData.getData().getBannerType());
        intent.putExtra("share_type", homeData.getData().getShareType());
        intent.putExtra("redbag_count", homeData.getData().getRedbagCount());
        if (homeData.getData().getBannerType() == 2) {
            intent.putExtra("banner_info", homeData.getData().getBannerInfo());
        }
        startActivity(intent);
    }

    //9.9优惠
    public void youhuiClick(View view) {
        // Same fast-click and network guards as the other tiles.
        if (ClickGuard.isFastClick())
            return;
        if (!AppUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        startActivity(new Intent(this, NinePointNineActivity.class));

    }

    //好友分享红包
    public void _Friend_Red_Bag(View v) {
        if (ClickGuard.isFastClick())
            return;
        if (!AppUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        startActivity(new Intent(this, FriendShareRedBagActivity3.class));
    }

    //应用推荐
    public void _DownLoad_Application_Red_Bag(View v) {
        if (ClickGuard.isFastClick())
            return;
        if (!AppUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        // Share-article mode 1 sends this tile to the article screen, matching the new tile label
        // set in initData; otherwise an analytics event is sent before the download screen opens.
        if (helper.getShareArticleMode() == 1) {
            startActivity(new Intent(this, ShareArticleActivity.class));
        } else {
            MobclickAgent.onEvent(context, "AppDownload");
            startActivity(new Intent(this, DowloadAPPRedBagActivity.class));
        }

    }

    //My Money Bag
    public void _My_Money_Bag(View view) {
        if (ClickGuard.isFastClick())
            return;
        if (!AppUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        startActivity(new Intent(this, MyRedBagActivity.class));
    }

    //邀请好友
    public void _invite_Friend(View view) {
        // Unlike the other tiles, this one opens without the fast-click or network checks.
        startActivity(new Intent(this, InviteFriendActivity.class));
    }

    private long exitTime = 0;
    private long exitIntervalMillis = 2000;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first Back event of a press is handled; repeats from holding the key fall
        // through and return false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // 确认退出
            if (helper.getExitConfirmMode() == 1) {
                // The press time starts the two-second window that onExitClick measures against.
                firstBackPressTime = System.currentTimeMillis();
                exitDialog = new ExitConfirmDialog(MainActivity.this, new ExitDialogListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onShow() {
                        // Schedules message 1 on exitHandler, which closes the dialog two seconds
                        // after it is shown if it is still open.
                        exitHandler.sendEmptyMessageDelayed(1, 2000);
                    }

                    @Override
                    public void onConfirm() {

                    }

                    @Override
                    public void onDismiss() {

                    }

                    @Override
                    public void onExitClick(Dialog dialog) {
                        // An exit tap within 2000 ms of the Back press finishes the activity; a
                        // later tap only closes the dialog, so a tap at 2500 ms just closes it.
                        if (System.currentTimeMillis() - firstBackPressTime < 2000) {
                            dialog.dismiss();
                            MainActivity.this.finish();
                        } else {
                            if (exitDialog != null && exitDialog.isShowing()) {
                                exitDialog.close();
                            }
                        }
                    }
                });
                // A new dialog is built on each Back press and stored in exitDialog, which both
                // exitHandler and onExitClick check.
                exitDialog.show();
                exitTime = firstBackPressTime;
                return true;
            } else {
                // finish() is called, but the method still returns false, so the key event is
                // reported as not handled.
                finish();
            }

        }
        return false;
    }

    /**
     * Shared between onKeyDown and the dialog listener.
     */
    long firstBackPressTime;
    ExitConfirmDialog exitDialog;
    /**
     * Created on the constructing thread like taskHandler and handles only what 1; the isShowing
     * check leaves a dialog that was already closed or dismissed alone.
     */
    Handler exitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (exitDialog != null && exitDialog.isShowing()) {
                        exitDialog.close();
                    }
                    break;
                default:
                    break;
            }
        }
    };

}
