/*
 * Runs a red-bag screen. System bags appear as a row of grade views and friend-invited bags as up
 * to 15 floating bubbles; the user can grab, unlock or share them. A grab takes two requests:
 * friendShake/get returns a TorrotecPointResponse that decides how the user must share, and
 * friendShake/pick is sent only from a share callback that reports success. redBagMode, together
 * with selectedSystemIndex or selectedInviteIndex, records which bag a pending share belongs to.
 * The Umeng callbacks, WxShareCallback methods, onActivityResult and onResume all read these
 * fields, so they must not change while a share is open. Each outcome either credits the bag or
 * moves it to its next grade and starts that grade's cooldown.
 */
package com.ba.torrotec.ui.activity;

import android.app.Dialog;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.net.http.HttpClient;
import com.common.net.http.PostRequest;
import com.alibaba.fastjson.JSON;
import com.ba.torrotec.MyApplication;
import com.ba.torrotec.R;
import com.ba.torrotec.callback.DialogCallback;
import com.ba.torrotec.callback.HomeDataCallback;
import com.ba.torrotec.callback.ImageUrlCallback;
import com.ba.torrotec.callback.OnShareDialogListener;
import com.ba.torrotec.base.ApiError;
import com.ba.torrotec.base.BaseActivity;
import com.ba.torrotec.bean.BuyFriendSuccessReponse;
import com.ba.torrotec.bean.FriendRedBagResponse;
import com.ba.torrotec.bean.FriendRedBagTipResponse;
import com.ba.torrotec.bean.HomeDataResponse;
import com.ba.torrotec.bean.InviteRedbagInfo;
import com.ba.torrotec.bean.ReciverResponse;
import com.ba.torrotec.bean.response.SystemInitResponse;
import com.ba.torrotec.bean.TorrotecPointResponse;
import com.ba.torrotec.util.AppUtils;
import com.ba.torrotec.util.FileUtil;
import com.ba.torrotec.util.ClickGuard;
import com.ba.torrotec.util.LogUtil;
import com.ba.torrotec.util.QrCodeUtil;
import com.ba.torrotec.util.ShareHelper;
import com.ba.torrotec.util.ScreenCaptureUtil;
import com.ba.torrotec.api.ApiConfig;
import com.torrotec.view.AutoVerticalScrollTextView;
import com.vellator.jh.wall.ui.ext.image.CustomImageView;
import com.ba.torrotec.ui.view.MessageDialog;
import com.ba.torrotec.ui.view.ShakeResultDialog;
import com.ba.torrotec.ui.view.ShareChannelDialog;
import com.ba.torrotec.ui.view.ShareResultDialog;
import com.ba.torrotec.ui.view.UnlockConfirmDialog;
import com.ba.torrotec.view.countdownview.CountdownView;
import com.db.ta.sdk.AppWallView;
import com.db.ta.sdk.TmListener;
import com.jason.wxsdk.WxShareCallback;
import com.jason.wxsdk.WxShareManager;
import com.jason.wxsdk.WxSdkReceiver;
import com.jason.wxsdk.WxSdkType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Three callback roles meet here. As View.OnClickListener it receives taps on grade views and
 * bubbles. As WxShareCallback it receives the WeChat share-check outcome. As UMShareListener it is
 * passed to ShareHelper.share for bag shares, so Umeng results reach onResult, onError and
 * onCancel below.
 */
public class FriendShareRedBagActivity3 extends BaseActivity implements View.OnClickListener, WxShareCallback, UMShareListener {
    FriendRedBagTipResponse redBagTipResponse;
    TorrotecPointResponse pointResponse;
    FriendRedBagResponse redBagResponse;
    SystemInitResponse systemInitResponse;
    // 0默认，
    // 1 H5页面分享
    // 2 二维码分享
    // 3 已收到分享回调
    private int shareState = 0;
    private boolean buyInProgress = false;
    /**
     * Entries for the vertical marquee. loadRedBagTips replaces the contents, and showNextTip
     * reads them in turn.
     */
    ArrayList<FriendRedBagTipResponse.DataBean> tipItems = new ArrayList<>();
    AutoVerticalScrollTextView marqueeTextView;

    /**
     * Index of the next marquee entry. showNextTip increments it and wraps it to 0 at
     * tipItems.size(), so with three tips it runs 0, 1, 2, 0, ...
     */
    int tipIndex;

    /**
     * Ad view loaded in initData and destroyed in onDestroy.
     */
    AppWallView appWallView;

    /**
     * onClick sets this field. pickRedBag or pickInvitedRedBag is chosen from it by the share
     * callbacks, and the failure dialogs use it to pick the list whose grade they advance.
     */
    private int redBagMode = 0;//0默认，1系统，2好友

    /**
     * Index into invitedRedbags, which is also the bubble's view id in redBagContainer.
     * pickInvitedRedBag sets it to -1 when its request finishes; after that, onResult,
     * onShareSuccess and onActivityResult skip the invited pick until another bubble is tapped.
     */
    private int selectedInviteIndex = 0;
    /**
     * Index into systemRedbags, which is also the child index in gradeContainer, because
     * loadFriendRedBags builds one child per bag in list order.
     */
    int selectedSystemIndex = 0;
    /**
     * Invite records from the list response, plus any slot bought in buyFriendSlot.
     * refreshRedBagLists sorts them by inviteId into invitedRedbags or unmatchedInvites.
     */
    List<InviteRedbagInfo> boughtInvites = new ArrayList<>();
    /**
     * Cooldown per grade, indexed by grade number. Every use multiplies an entry by 1000 and
     * compares it with millisecond clocks, so entries are in seconds. Its size also bounds
     * nextGrade, and joinRedbagTimes sends it back with each get request.
     */
    List<Long> redbagTimes = new ArrayList<>();
    private LinearLayout gradeContainer;
    /**
     * Model for the grade row. Element i drives gradeContainer child i through updateGradeView,
     * and loadFriendRedBags replaces the whole list on each successful load.
     */
    ArrayList<FriendRedBagResponse.DataBean.SystemRedbagInfosBean> systemRedbags = new ArrayList<>();
    /**
     * Model for the bubbles, where element i has view id i. loadFriendRedBags does not clear it,
     * so refreshRedBagLists adds only entries it does not already contain. Push messages append to
     * it while it holds fewer than 15.
     */
    List<InviteRedbagInfo> invitedRedbags = new ArrayList<>();
    /**
     * Invite records with a negative inviteId. The list is rebuilt on each refresh, and its pick
     * time, grade and uuid are copied onto the system bag with the same inviteId.
     */
    List<InviteRedbagInfo> unmatchedInvites = new ArrayList<>();
    /**
     * Light animation built once in createShakeAnimation. The same instance is started on every
     * grab-ready grade view and bubble light.
     */
    AnimationSet redBagAnimationSet;

    /**
     * Values for shareState. Only STATE_SYSTEM has an effect, in onResume; STATE_WECHAT and
     * STATE_SHARE just keep onResume from acting.
     */
    private static final int STATE_SYSTEM = 1;
    private static final int STATE_WECHAT = 2;
    private static final int STATE_SHARE = 3;

    /**
     * Hidden in every branch of refreshRedBagLists and of the push handler that can run.
     */
    private LinearLayout friendAddLayout;
    /**
     * Share configurations parsed in initView. The invite-friend channel dialogs read them. It
     * stays null if parsing fails, and the dialogs check for that.
     */
    private List<HomeDataResponse.DataBean.ShareItem> shareItems;

    /**
     * Holds the invited-bag bubbles, each placed by its FrameLayout margins and found again by
     * findViewById(index).
     */
    private FrameLayout redBagContainer;
    /**
     * Loading panel that the list request callbacks hide when they finish, whatever the result.
     */
    LinearLayout progressLayout;
    /**
     * These three lists come from the system-init JSON and are passed unchanged to
     * WxShareManager.startShareCheck before each WeChat system share.
     */
    ArrayList<String> friendLastClasses = new ArrayList<>();
    ArrayList<String> circleLastClasses = new ArrayList<>();
    ArrayList<String> packageNames = new ArrayList<>();

    /**
     * Counts share attempts for the current bag. shareRedBag resets it to 0, and each launched
     * share adds one. The Umeng error and cancel callbacks offer a second chance at 1 and fail the
     * bag at 2. For example: share cancelled (1), retry from ShareResultDialog cancelled again
     * (2), then the failure dialog.
     */
    int shareCount = 0;

    /**
     * Listener with empty callbacks, used only for invite-friend shares from the title-bar
     * dialogs. Because it is not this activity, those shares never reach onResult, onError or
     * onCancel and never pick or fail a bag.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA shareType) {
        }

        @Override
        public void onResult(SHARE_MEDIA shareType) {
        }

        @Override
        public void onError(SHARE_MEDIA shareType, Throwable throwable) {
        }

        @Override
        public void onCancel(SHARE_MEDIA shareType) {
        }
    };

    @Override
    protected void initView() {
        try {
            // Any parse exception is swallowed. shareItems then keeps its previous value, null on
            // first use, and both channel dialogs skip their share-item branches when it is null.
            shareItems = JSON.parseArray(helper.getShareItemsJson(), HomeDataResponse.DataBean.ShareItem.class);
        } catch (Exception e){

        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.xiuyixiu.custom");
        // Context.RECEIVER_NOT_EXPORTED exists from API 33, so older releases use the two-argument
        // registerReceiver. Both receivers are unregistered in onDestroy.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(customReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(customReceiver, intentFilter);
        }
        //分享回调
        IntentFilter filter = new IntentFilter("com.jason.wxsdk.share.result");
        // The receiver is given this activity, which implements WxShareCallback with
        // onShareSuccess and onShareRequired.
        wxSdkReceiver = new WxSdkReceiver(this);
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(wxSdkReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(wxSdkReceiver, filter);
        }

        // The margin lists are filled before any bubble can be added. The pulse, bounce and light
        // animations are built before any view starts them.
        initBubblePositions();
        createScaleAnimations();
        createShakeAnimation();

        // The lists are copied only when present and non-empty, so the three share-check lists
        // stay empty if system init supplied none.
        systemInitResponse = JSON.parseObject(helper.getSystemInitJson(), SystemInitResponse.class);
        if (systemInitResponse != null) {
            if (systemInitResponse.getData().getFriendLastClasses() != null && systemInitResponse.getData().getFriendLastClasses().size() != 0) {
                friendLastClasses.addAll(systemInitResponse.getData().getFriendLastClasses());
            }
            if (systemInitResponse.getData().getCircleLastClasses() != null && systemInitResponse.getData().getCircleLastClasses().size() != 0) {
                circleLastClasses.addAll(systemInitResponse.getData().getCircleLastClasses());
            }
            if (systemInitResponse.getData().getPackageNames() != null && systemInitResponse.getData().getPackageNames().size() != 0) {
                packageNames.addAll(systemInitResponse.getData().getPackageNames());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onEvent(context,"FriendHongbao");
        switch (shareState) {
            case STATE_SYSTEM:
                // The state is cleared before the dialog is shown, so a second resume does not
                // show the failure dialog again. On confirm, showRedBagDialog advances the
                // selected bag to its next grade and starts the cooldown.
                shareState = 0;
                showRedBagDialog("红包领取失败", "红包必须分享才能领取", 1);
                break;
            case STATE_WECHAT:
                break;
            case STATE_SHARE:
                break;
            default:
                //初始态
                break;
        }
    }

    @Override
    protected void initData() {
        setContentView(R.layout.activity_friend_red_bag3);
        marqueeTextView = (AutoVerticalScrollTextView) findViewById(R.id.marqueeTextView);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FriendShareRedBagActivity3.this.finish();
            }
        });
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.scrollview_h);
        gradeContainer = (LinearLayout) findViewById(R.id.hll_container);


        progressLayout = (LinearLayout) findViewById(R.id.llprogress);
        // The linear interpolator keeps the loading rotation at a constant speed. The
        // loadFriendRedBags callbacks clear the animation and hide the panel.
        loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
        LinearInterpolator interpolator = new LinearInterpolator();
        loadingAnimation.setInterpolator(interpolator);
        progressView = ((ImageView) findViewById(R.id.progress_view));
        progressView.startAnimation(loadingAnimation);

        findViewById(R.id.iv_friend_banner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "friend_banner");
            }
        });
        ImageView iv_add_friend = (ImageView) findViewById(R.id.iv_add_friend);
        iv_add_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "friend_float");
            }
        });
        // The floating add-friend icon gets a click listener but is hidden right away, so that
        // listener cannot fire while the icon stays gone.
        iv_add_friend.setVisibility(View.GONE);
        appWallView = (AppWallView) findViewById(R.id.apptuia_float);
        appWallView.setAdListener(new TmListener() {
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
        // The ad wall is loaded with this fixed position id. Its listener only logs each ad event.
        final int adPosId = 1639;
        appWallView.loadAd(adPosId);

        ((TextView) findViewById(R.id.tv_title)).setText("抢红包");
        TextView addFriendTv = (TextView) findViewById(R.id.tv_right);
        addFriendTv.setText("邀请好友");
        addFriendTv.setVisibility(View.VISIBLE);
        ImageView addFriendIv = (ImageView) findViewById(R.id.iv_icon_right);
        addFriendIv.setImageResource(R.mipmap.friend_weixin_add);
        addFriendIv.setVisibility(View.VISIBLE);
        // Invite-friend dialog from the ll_add_ row. Channels 1 and 2 need WeChat installed. Items
        // with shareType 2 are drawn onto a QR poster and shared through the system share sheet.
        // Other items fall back to MyApplication.multShareInfos through Umeng. Every matching
        // entry launches its own share.
        findViewById(R.id.ll_add_).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFinishing()) {
                    ShareChannelDialog shareChannelDialog = new ShareChannelDialog(FriendShareRedBagActivity3.this, new OnShareDialogListener() {
                        @Override
                        public void onChannelSelected(int channel) {
                            // Channel 1 shares to a WeChat friend (share info type 2), channel 2
                            // to WeChat Moments (type 1), channel 3 to QQ (multShare type 4) and
                            // channel 4 to QZone (multShare type 3).
                            switch (channel) {
                                case 1:
                                    if (!AppUtils.isWeixinInstalled(FriendShareRedBagActivity3.this)) {
                                        Toast.makeText(FriendShareRedBagActivity3.this,"微信未安装，请安装微信",Toast.LENGTH_SHORT).show();
                                        break;
                                    }
                                    if (shareItems != null) {
                                        for (HomeDataResponse.DataBean.ShareItem shareItem : shareItems) {
                                            if (shareItem.getShareType() == 2) {
                                                if (shareItem.getShareInfo().getType() == 2) {
                                                    // loadShareImage calls onUrlReady only after the
                                                    // background image loads and the poster file is
                                                    // written, so the share starts later, and not at all
                                                    // if any of those steps fails.
                                                    loadShareImage(shareItem.getShareInfo().getX(), shareItem.getShareInfo().getY(), shareItem.getShareInfo().getUrl(), shareItem.getShareInfo().getIcon(), new ImageUrlCallback() {
                                                        @Override
                                                        public void onUrlReady(String imgUrl) {
                                                            ShareHelper.systemShareToWeixin(FriendShareRedBagActivity3.this, imgUrl, shareItem.getShareInfo().getTitle(), shareItem.getShareInfo().getDescript());
                                                        }
                                                    });
                                                }
                                            } else {
                                                // For items that are not of shareType 2, this dialog
                                                // ignores the item's own share info and shares every
                                                // type-2 entry of MyApplication.multShareInfos
                                                // instead.
                                                if (MyApplication.multShareInfos != null) {
                                                    for (HomeDataResponse.DataBean.MultShareInfosBean multShareInfosBean : MyApplication.multShareInfos) {
                                                        if (multShareInfosBean.getType() == 2) {
                                                            UMImage umImage = new UMImage(FriendShareRedBagActivity3.this, multShareInfosBean.getIcon());
                                                            LogUtil.d("umImage", multShareInfosBean.getIcon());
                                                            ShareHelper.share(FriendShareRedBagActivity3.this, SHARE_MEDIA.WEIXIN, multShareInfosBean.getTitle(),
                                                                    multShareInfosBean.getDescript(), multShareInfosBean.getUrl(),
                                                                    umImage, shareListener);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    break;
                                case 2:
                                    if (!AppUtils.isWeixinInstalled(FriendShareRedBagActivity3.this)) {
                                        Toast.makeText(FriendShareRedBagActivity3.this,"微信未安装，请安装微信",Toast.LENGTH_SHORT).show();
                                        break;
                                    }
                                    if (shareItems != null) {
                                        for (HomeDataResponse.DataBean.ShareItem shareItem : shareItems) {
                                            if (shareItem.getShareType() == 2) {
                                                if (shareItem.getShareInfo().getType() == 1) {
                                                    loadShareImage(shareItem.getShareInfo().getX(), shareItem.getShareInfo().getY(), shareItem.getShareInfo().getUrl(), shareItem.getShareInfo().getIcon(), new ImageUrlCallback() {
                                                        @Override
                                                        public void onUrlReady(String imgUrl) {
                                                            ShareHelper.systemShareToWeixinCircle(FriendShareRedBagActivity3.this, imgUrl, shareItem.getShareInfo().getTitle(), shareItem.getShareInfo().getDescript(), shareItem.getShareInfo().getUrl());
                                                        }
                                                    });
                                                }
                                            } else {
                                                if (MyApplication.multShareInfos != null) {
                                                    for (HomeDataResponse.DataBean.MultShareInfosBean multShareInfosBean : MyApplication.multShareInfos) {
                                                        if (multShareInfosBean.getType() == 1) {
                                                            UMImage umImage = new UMImage(FriendShareRedBagActivity3.this, multShareInfosBean.getIcon());
                                                            ShareHelper.share(FriendShareRedBagActivity3.this, SHARE_MEDIA.WEIXIN_CIRCLE, multShareInfosBean.getTitle(),
                                                                    multShareInfosBean.getDescript(), multShareInfosBean.getUrl(),
                                                                    umImage, shareListener);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    break;
                                case 3:
                                    // The QQ and QZone channels skip the WeChat install check and
                                    // the shareItems check, and read MyApplication.multShareInfos
                                    // directly.
                                    for (HomeDataResponse.DataBean.MultShareInfosBean multShareInfosBean : MyApplication.multShareInfos) {
                                        if (multShareInfosBean.getType() == 4) {
                                            UMImage umImage = new UMImage(FriendShareRedBagActivity3.this, multShareInfosBean.getIcon());
                                            ShareHelper.share(FriendShareRedBagActivity3.this, SHARE_MEDIA.QQ, multShareInfosBean.getTitle(),
                                                    multShareInfosBean.getDescript(), multShareInfosBean.getUrl(),
                                                    umImage, shareListener);
                                        }
                                    }
                                    break;
                                case 4:
                                    for (HomeDataResponse.DataBean.MultShareInfosBean multShareInfosBean : MyApplication.multShareInfos) {
                                        if (multShareInfosBean.getType() == 3) {
                                            UMImage umImage = new UMImage(FriendShareRedBagActivity3.this, multShareInfosBean.getIcon());
                                            ShareHelper.share(FriendShareRedBagActivity3.this, SHARE_MEDIA.QZONE, multShareInfosBean.getTitle(),
                                                    multShareInfosBean.getDescript(), multShareInfosBean.getUrl(),
                                                    umImage, shareListener);
                                        }
                                    }
                                    break;
                            }
                        }
                    });
                    shareChannelDialog.show();
                }
            }
        });

        // Same channel dialog as the ll_add_ row, with one difference: non-QR items here are
        // shared from their own shareInfo (type 2 for friend, type 1 for Moments), not from
        // MyApplication.multShareInfos.
        addFriendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFinishing()) {
                    ShareChannelDialog shareChannelDialog = new ShareChannelDialog(FriendShareRedBagActivity3.this, new OnShareDialogListener() {
                        @Override
                        public void onChannelSelected(int channel) {
                            switch (channel) {
                                case 1:
                                    if (!AppUtils.isWeixinInstalled(FriendShareRedBagActivity3.this)) {
                                        Toast.makeText(FriendShareRedBagActivity3.this,"微信未安装，请安装微信",Toast.LENGTH_SHORT).show();
                                        break;
                                    }
                                    if (shareItems != null) {
                                        for (HomeDataResponse.DataBean.ShareItem shareItem : shareItems) {
                                            if (shareItem.getShareType() == 2) {
                                                if (shareItem.getShareInfo().getType() == 2) {
                                                    loadShareImage(shareItem.getShareInfo().getX(), shareItem.getShareInfo().getY(), shareItem.getShareInfo().getUrl(), shareItem.getShareInfo().getIcon(), new ImageUrlCallback() {
                                                        @Override
                                                        public void onUrlReady(String imgUrl) {
                                                            ShareHelper.systemShareToWeixin(FriendShareRedBagActivity3.this, imgUrl, shareItem.getShareInfo().getTitle(), shareItem.getShareInfo().getDescript());
                                                        }
                                                    });
                                                }
                                            } else {
                                                // Umeng share from the item's own fields, with the
                                                // empty shareListener, so no red-bag callback runs.
                                                if (shareItem.getShareInfo().getType() == 2) {
                                                    UMImage umImage = new UMImage(FriendShareRedBagActivity3.this, shareItem.getShareInfo().getIcon());
                                                    LogUtil.d("umImage", shareItem.getShareInfo().getIcon());
                                                    ShareHelper.share(FriendShareRedBagActivity3.this, SHARE_MEDIA.WEIXIN, shareItem.getShareInfo().getTitle(),
                                                            shareItem.getShareInfo().getDescript(), shareItem.getShareInfo().getUrl(),
                                                            umImage, shareListener);
                                                }
                                            }
                                        }
                                    }
                                    break;
                                case 2:
                                    if (!AppUtils.isWeixinInstalled(FriendShareRedBagActivity3.this)) {
                                        Toast.makeText(FriendShareRedBagActivity3.this,"微信未安装，请安装微信",Toast.LENGTH_SHORT).show();
                                        break;
                                    }
                                    if (shareItems != null) {
                                        for (HomeDataResponse.DataBean.ShareItem shareItem : shareItems) {
                                            if (shareItem.getShareType() == 2) {
                                                if (shareItem.getShareInfo().getType() == 1) {
                                                    loadShareImage(shareItem.getShareInfo().getX(), shareItem.getShareInfo().getY(), shareItem.getShareInfo().getUrl(), shareItem.getShareInfo().getIcon(), new ImageUrlCallback() {
                                                        @Override
                                                        public void onUrlReady(String imgUrl) {
                                                            ShareHelper.systemShareToWeixinCircle(FriendShareRedBagActivity3.this, imgUrl, shareItem.getShareInfo().getTitle(), shareItem.getShareInfo().getDescript(), shareItem.getShareInfo().getUrl());
                                                        }
                                                    });
                                                }
                                            } else {
                                                if (shareItem.getShareInfo().getType() == 1) {
                                                    UMImage umImage = new UMImage(FriendShareRedBagActivity3.this, shareItem.getShareInfo().getIcon());
                                                    ShareHelper.share(FriendShareRedBagActivity3.this, SHARE_MEDIA.WEIXIN_CIRCLE, shareItem.getShareInfo().getTitle(),
                                                            shareItem.getShareInfo().getDescript(), shareItem.getShareInfo().getUrl(),
                                                            umImage, shareListener);
                                                }
                                            }
                                        }
                                    }
                                    break;
                                case 3:
                                    for (HomeDataResponse.DataBean.MultShareInfosBean multShareInfosBean : MyApplication.multShareInfos) {
                                        if (multShareInfosBean.getType() == 4) {
                                            UMImage umImage = new UMImage(FriendShareRedBagActivity3.this, multShareInfosBean.getIcon());
                                            ShareHelper.share(FriendShareRedBagActivity3.this, SHARE_MEDIA.QQ, multShareInfosBean.getTitle(),
                                                    multShareInfosBean.getDescript(), multShareInfosBean.getUrl(),
                                                    umImage, shareListener);
                                        }
                                    }
                                    break;
                                case 4:
                                    for (HomeDataResponse.DataBean.MultShareInfosBean multShareInfosBean : MyApplication.multShareInfos) {
                                        if (multShareInfosBean.getType() == 3) {
                                            UMImage umImage = new UMImage(FriendShareRedBagActivity3.this, multShareInfosBean.getIcon());
                                            ShareHelper.share(FriendShareRedBagActivity3.this, SHARE_MEDIA.QZONE, multShareInfosBean.getTitle(),
                                                    multShareInfosBean.getDescript(), multShareInfosBean.getUrl(),
                                                    umImage, shareListener);
                                        }
                                    }
                                    break;
                            }
                        }
                    });
                    shareChannelDialog.show();
                }
            }
        });
        redBagContainer = (FrameLayout) findViewById(R.id.rl_redbag_continer);
        friendAddLayout = (LinearLayout) findViewById(R.id.ll_friend_add);
        // Without a network neither request is sent. The loading spinner keeps running, because
        // only the list request callbacks clear it.
        if (AppUtils.isNetworkAvailable(this)) {
            loadFriendRedBags();
            loadRedBagTips();
        } else {
            Toast.makeText(this, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
        }

    }

    HorizontalScrollView horizontalScrollView;

    /**
     * Redraws gradeContainer child i from systemRedbags.get(i). The precondition is that
     * loadFriendRedBags has built one child per bag in the same order. The tap listeners are set
     * before this runs because setOnClickListener makes a view clickable, and the setClickable
     * calls here must win.
     */
    public void updateGradeView(final int i) {
        final View view = gradeContainer.getChildAt(i);
        ImageView image_grade = (ImageView)view. findViewById(R.id.image_grade);
        RelativeLayout rl_lock = (RelativeLayout) view.findViewById(R.id.rl_lock);
        RelativeLayout rl_redbag_bg = (RelativeLayout) view.findViewById(R.id.rl_redbag_bg);
        ImageView iv_red_bag_light = (ImageView) view.findViewById(R.id.iv_red_bag_light);
        TextView tv_grade_name = (TextView) view.findViewById(R.id.tv_grade_name);
        TextView red_bag_money = (TextView) view.findViewById(R.id.red_bag_money);
        CountdownView time_count = (CountdownView) view.findViewById(R.id.time_count);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressbar_h);
        LinearLayout ll_progress = (LinearLayout) view.findViewById(R.id.ll_progress_time);
        // Status 0 is locked and shows the unlock price, with rl_lock taking taps. Status 1 is
        // cooling down and shows a countdown. Status 2 is grab-ready, with rl_redbag_bg taking
        // taps and the light animating.
        switch (systemRedbags.get(i).getRedbagStatus()) {
            case 0://未解锁
                rl_redbag_bg.setClickable(false);
                tv_grade_name.setBackgroundResource(R.drawable.tv_bg_gray_circle);
                rl_redbag_bg.setBackgroundResource(R.mipmap.friend_bg_gray);
                ImageLoader.getInstance().displayImage(systemRedbags.get(i).getNormalInviteHeadimg(), image_grade);
                // The price is shown in yuan through AppUtils.remainPointToYuan, the same
                // conversion used for the unlock confirmation text in onClick.
                red_bag_money.setText("￥" + AppUtils.remainPointToYuan(systemRedbags.get(i).getPoint()));
                red_bag_money.setVisibility(View.VISIBLE);
                rl_lock.setVisibility(View.VISIBLE);
                ll_progress.setVisibility(View.GONE);
                iv_red_bag_light.setVisibility(View.GONE);
                break;
            case 1://冷却中
                rl_redbag_bg.setClickable(false);
                tv_grade_name.setBackgroundResource(R.drawable.tv_bg_red_circle);
                rl_redbag_bg.setBackgroundResource(R.mipmap.friend_bg_red);
                ImageLoader.getInstance().displayImage(systemRedbags.get(i).getSelectInviteHeadimg(), image_grade);
                red_bag_money.setVisibility(View.GONE);
                rl_lock.setVisibility(View.GONE);
                ll_progress.setVisibility(View.VISIBLE);
                iv_red_bag_light.setVisibility(View.GONE);
                // System bags store timeCount as an absolute end time in the clock shifted by
                // helper.getTimeDiff(), so the remaining time is that end minus the shifted now.
                long currentServerTime = System.currentTimeMillis() - helper.getTimeDiff();
                //倒计时间隔
                long offSecond = (systemRedbags.get(i).getTimeCount() - currentServerTime);
                // Example: now 1,000,000 and timeCount 1,180,000 give start(180,000) ms. An end
                // time already passed stops the countdown. Unlike the invited bubbles, no end
                // listener is set here.
                if (offSecond > 0) {
                    // 倒计时
                    time_count.start(offSecond);
                } else {
                    time_count.stop();
                }
                iv_red_bag_light.clearAnimation();
                break;
            case 2://可抢
                // Only this status makes the background clickable, so taps reach onClick with tag
                // 666 and open the bag.
                rl_redbag_bg.setClickable(true);
                tv_grade_name.setBackgroundResource(R.drawable.tv_bg_red_circle);
                rl_redbag_bg.setBackgroundResource(R.mipmap.friend_bg_red_qiang);
                ImageLoader.getInstance().displayImage(systemRedbags.get(i).getSelectInviteHeadimg(), image_grade);
                red_bag_money.setVisibility(View.GONE);
                rl_lock.setVisibility(View.GONE);
                ll_progress.setVisibility(View.GONE);
                iv_red_bag_light.setVisibility(View.VISIBLE);
                iv_red_bag_light.startAnimation(redBagAnimationSet);
                break;
        }
    }


    private void loadRedBagTips() {
        // Loads the marquee tips. On success the list is replaced and showNextTip starts its
        // 3-second cycle. Errors and failures leave the marquee as it was.
        HttpClient.post().url(ApiConfig.buildUrl("friendNew/redbagData")).addParam("v", "" + AppUtils.getVersionCode(this))
                .build().execute(new HomeDataCallback() {
            @Override
            public void onSuccess(String result) {
                redBagTipResponse = JSON.parseObject(result, FriendRedBagTipResponse.class);
                tipItems.clear();
                tipItems.addAll(redBagTipResponse.getData());
                // Each call to showNextTip posts its own follow-up, so this starts the
                // self-rescheduling loop that onDestroy ends.
                showNextTip();
            }

            @Override
            public void onError(ApiError error) {

            }

            @Override
            public void onFailure(Call call, Exception e) {

            }
        });
    }

    private void openRedBag(final int position) {
        // Step one of a system-bag grab. It asks friendShake/get for the bag's share requirement,
        // then shows ShakeResultDialog: confirm starts the share and cancel offers the
        // second-chance dialog. Without a network only a toast is shown.
        if (!AppUtils.isNetworkAvailable(this)) {
            Toast.makeText(this,"网络不可用，请检查网络",Toast.LENGTH_SHORT).show();
        } else {
            // The timestamp is the local clock shifted by helper.getTimeDiff(). The same value is
            // signed and sent, so both must come from this one variable.
            final long currentTime = System.currentTimeMillis() - helper.getTimeDiff();
            HttpClient.post().url(ApiConfig.buildUrl("friendShake/get"))
                    .addParam("v", "" + AppUtils.getVersionCode(this))
                    .addParam("userId", helper.getUserId())
                    .addParam("uuid", systemRedbags.get(position).getUuid())
                    .addParam("grade", String.valueOf(systemRedbags.get(position).getGrade()))
                    .addParam("redbagTimes", joinRedbagTimes())
                    .addParam("sign", ApiConfig.signGet(systemRedbags.get(position).getUuid(), String.valueOf(systemRedbags.get(position).getGrade()), joinRedbagTimes(), String.valueOf(currentTime)))
                    .addParam("timestamp", String.valueOf(currentTime))
                    .build().execute(new HomeDataCallback() {
                @Override
                public void onSuccess(String result) {
                    // pointResponse is shared by the result dialogs, shareRedBag, showShareDialog
                    // and the later pick, which credits its TorroTecInfo point. Each new get
                    // replaces it.
                    pointResponse = JSON.parseObject(result, TorrotecPointResponse.class);
                    if (!FriendShareRedBagActivity3.this.isFinishing()) {
                        ShakeResultDialog shakeResultDialog = new ShakeResultDialog(context, pointResponse, new DialogCallback() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                // The QR share type needs usage access. If hasUsageAccess fails,
                                // the dialog stays open and the user is sent to the settings
                                // screen to grant it before confirming again.
                                if (pointResponse.getData().getShareType() == 2) {
                                    if (hasUsageAccess()) {
                                        dialog.dismiss();
                                        shareRedBag(pointResponse);
                                    }
                                } else {
                                    dialog.dismiss();
                                    shareRedBag(pointResponse);
                                }
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                // Cancel does not increment shareCount on this path, unlike the
                                // invited-bag path in requestInvitedRedBag.
                                showShareDialog(pointResponse, position);
                            }

                        });
                        shakeResultDialog.show();
                    }
                }

                @Override
                public void onError(ApiError error) {
                    if (!FriendShareRedBagActivity3.this.isFinishing()) {
                        // Any API error is reported as not yet time to collect. Confirming
                        // advances the bag to its next grade and starts a fresh cooldown, but only
                        // while redBagMode is still 1.
                        MessageDialog messageDialog = new MessageDialog(false, context, "红包领取失败", "领取时间没有到", 1, new DialogCallback() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                //更新UI
                                if (redBagMode == 1) {
                                    systemRedbags.get(position).setGrade(nextGrade(systemRedbags.get(position).getGrade()));
                                    systemRedbags.get(position).setRedbagStatus(1);
                                    // Example: redbagTimes [0, 60, 120, 300] and grade 1 become
                                    // grade 2, so timeCount = shifted now + 120 × 1000 ms.
                                    systemRedbags.get(position).setTimeCount(System.currentTimeMillis() - helper.getTimeDiff() + redbagTimes.get(systemRedbags.get(position).getGrade()) * 1000);
                                    updateGradeView(position);
                                }
                            }

                            @Override
                            public void onCancel(Dialog dialog) {

                            }
                        });
                        messageDialog.show();
                    }
                }

                @Override
                public void onFailure(Call call, Exception e) {

                }
            });
        }
    }



    /**
     * 领取失败
     */
    private void showRedBagDialog(String title, String content, int type) {
        // Used by onResume after an H5 share that reported no result. Confirming fails the
        // selected bag. A system bag gets an absolute end time and is redrawn by updateGradeView.
        // An invited bag gets a duration in milliseconds and is redrawn by refreshCountdown.
        if (!this.isFinishing()) {
            MessageDialog messageDialog = new MessageDialog(false, context, title, content, type, new DialogCallback() {
                @Override
                public void onConfirm(Dialog dialog) {
                    //更新UI
                    if (redBagMode == 1) {
                        systemRedbags.get(selectedSystemIndex).setGrade(nextGrade(systemRedbags.get(selectedSystemIndex).getGrade()));
                        systemRedbags.get(selectedSystemIndex).setRedbagStatus(1);
                        systemRedbags.get(selectedSystemIndex).setTimeCount(System.currentTimeMillis() - helper.getTimeDiff() + redbagTimes.get(systemRedbags.get(selectedSystemIndex).getGrade()) * 1000);
                        updateGradeView(selectedSystemIndex);
                    } else if (redBagMode == 2) {
                        invitedRedbags.get(selectedInviteIndex).setGrade(nextGrade(invitedRedbags.get(selectedInviteIndex).getGrade()));
                        invitedRedbags.get(selectedInviteIndex).setRedBggStatus(1);
                        // Invited bags store timeCount as the remaining duration, not an end time,
                        // because refreshCountdown passes it straight to the countdown view.
                        invitedRedbags.get(selectedInviteIndex).setTimeCount(redbagTimes.get(invitedRedbags.get(selectedInviteIndex).getGrade()) * 1000);
                        refreshCountdown(selectedInviteIndex);
                    }
                }

                @Override
                public void onCancel(Dialog dialog) {

                }
            });
            messageDialog.show();
        }
    }

    /**
     * 分享
     */
    private void shareRedBag(final TorrotecPointResponse pointResponse) {
        // A new share starts the attempt count from zero. The second-chance path in
        // showShareDialog keeps counting from here, so its next failure ends the attempt.
        shareCount = 0;
        if (pointResponse != null) {
            // The QR type first composites the share image and only shares once it is ready.
            // shareState is set to STATE_WECHAT before that, so onResume will not treat the wait
            // as a failed share.
            if (pointResponse.getData().getShareType() == 2) {//二维码分享
                shareState = STATE_WECHAT;
                loadShareImage(pointResponse.getData().getShareInfo().getX(), pointResponse.getData().getShareInfo().getY(), pointResponse.getData().getShareInfo().getUrl(), pointResponse.getData().getShareInfo().getIcon(), new ImageUrlCallback() {
                    @Override
                    public void onUrlReady(String imgUrl) {
                        switch (pointResponse.getData().getShareInfo().getType()) {
                            case 0:
                                // The WeChat types need usage access. Without it hasUsageAccess
                                // opens the settings screens and nothing is shared or counted.
                                if (hasUsageAccess()) {
                                    shareCount++;
                                    // The share check starts before the system share sheet opens,
                                    // with WX_CIRCLE or WX_FRIEND chosen by type and the class and
                                    // package lists from system init. Its outcome is expected back
                                    // through this activity's WxShareCallback methods.
                                    WxShareManager.getInstance().startShareCheck(FriendShareRedBagActivity3.this, WxSdkType.WX_CIRCLE, circleLastClasses,
                                            friendLastClasses, packageNames);
                                    // Type 0 shares the plain URL rather than the composed image
                                    // path that types 1 and 2 pass.
                                    ShareHelper.systemShareToWeixinCircle(FriendShareRedBagActivity3.this, pointResponse.getData().getShareInfo().getUrl(), pointResponse.getData().getShareInfo().getTitle(), pointResponse.getData().getShareInfo().getDescript(), pointResponse.getData().getShareInfo().getUrl());
                                }
                                break;
                            case 1://微信朋友圈
                                if (hasUsageAccess()) {
                                    shareCount++;
                                    WxShareManager.getInstance().startShareCheck(FriendShareRedBagActivity3.this, WxSdkType.WX_CIRCLE, circleLastClasses,
                                            friendLastClasses, packageNames);
                                    ShareHelper.systemShareToWeixinCircle(FriendShareRedBagActivity3.this, imgUrl, pointResponse.getData().getShareInfo().getTitle(), pointResponse.getData().getShareInfo().getDescript(), pointResponse.getData().getShareInfo().getUrl());
                                }
                                break;
                            case 2://微信好友
                                if (hasUsageAccess()) {
                                    shareCount++;
                                    WxShareManager.getInstance().startShareCheck(FriendShareRedBagActivity3.this, WxSdkType.WX_FRIEND, circleLastClasses,
                                            friendLastClasses, packageNames);
                                    ShareHelper.systemShareToWeixin(FriendShareRedBagActivity3.this, imgUrl, pointResponse.getData().getShareInfo().getTitle(), pointResponse.getData().getShareInfo().getDescript());
                                }
                                break;
                            case 3://QQ空间
                                // The QQ types share through Umeng with this activity as the
                                // listener, so onResult, onError and onCancel decide between pick,
                                // retry and failure.
                                shareCount++;
                                UMImage umImage = new UMImage(FriendShareRedBagActivity3.this, pointResponse.getData().getShareInfo().getIcon());
                                ShareHelper.share(FriendShareRedBagActivity3.this, SHARE_MEDIA.QZONE, pointResponse.getData().getShareInfo().getTitle(),
                                        pointResponse.getData().getShareInfo().getDescript(), pointResponse.getData().getShareInfo().getUrl(),
                                        umImage, FriendShareRedBagActivity3.this);
                                break;
                            case 4://QQ好友
                                shareCount++;
                                UMImage umImage2 = new UMImage(FriendShareRedBagActivity3.this, pointResponse.getData().getShareInfo().getIcon());
                                ShareHelper.share(FriendShareRedBagActivity3.this, SHARE_MEDIA.QQ, pointResponse.getData().getShareInfo().getTitle(),
                                        pointResponse.getData().getShareInfo().getDescript(), pointResponse.getData().getShareInfo().getUrl(),
                                        umImage2, FriendShareRedBagActivity3.this);
                                break;
                        }

                    }
                });
            } else if (pointResponse.getData().getShareType() == 1) {//H5页面分享
                // The H5 type marks STATE_SYSTEM. If the user comes back before any Umeng callback
                // changes it, onResume fails the bag.
                shareState = STATE_SYSTEM;
                switch (pointResponse.getData().getShareInfo().getType()) {
                    case 0:
                        shareCount++;
                        ShareHelper.systemShareToWeixinCircle(this, pointResponse.getData().getShareInfo().getUrl(), pointResponse.getData().getShareInfo().getTitle(), pointResponse.getData().getShareInfo().getDescript(), pointResponse.getData().getShareInfo().getUrl());
                        break;
                    case 1://微信朋友圈
                        shareCount++;
                        // Each Umeng type tries its preferred app first. Types 1 and 2 try WeChat,
                        // then QZone; types 3 and 4 try QQ, then WeChat Moments. With neither app
                        // installed a toast is shown, but shareCount has already been incremented.
                        if (AppUtils.isWeixinInstalled(this)) {
                            UMImage umImage = new UMImage(this, pointResponse.getData().getShareInfo().getIcon());
                            ShareHelper.share(FriendShareRedBagActivity3.this, SHARE_MEDIA.WEIXIN_CIRCLE, pointResponse.getData().getShareInfo().getTitle(),
                                    pointResponse.getData().getShareInfo().getDescript(), pointResponse.getData().getShareInfo().getUrl(),
                                    umImage, FriendShareRedBagActivity3.this);
                        } else if (AppUtils.isQQInstalled(this)) {
                            UMImage umImage = new UMImage(this, pointResponse.getData().getShareInfo().getIcon());
                            ShareHelper.share(this, SHARE_MEDIA.QZONE, pointResponse.getData().getShareInfo().getTitle(), pointResponse.getData().getShareInfo().getDescript(), pointResponse.getData().getShareInfo().getUrl(), umImage, this);

                        } else {
                            Toast.makeText(context, "请先安装微信!", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 2://微信好友
                        shareCount++;
                        if (AppUtils.isWeixinInstalled(this)) {
                            UMImage umImage = new UMImage(this, pointResponse.getData().getShareInfo().getIcon());
                            ShareHelper.share(FriendShareRedBagActivity3.this, SHARE_MEDIA.WEIXIN, pointResponse.getData().getShareInfo().getTitle(),
                                    pointResponse.getData().getShareInfo().getDescript(), pointResponse.getData().getShareInfo().getUrl(),
                                    umImage, FriendShareRedBagActivity3.this);
                        } else if (AppUtils.isQQInstalled(this)) {
                            UMImage umImage = new UMImage(this, pointResponse.getData().getShareInfo().getIcon());
                            ShareHelper.share(this, SHARE_MEDIA.QZONE, pointResponse.getData().getShareInfo().getTitle(), pointResponse.getData().getShareInfo().getDescript(), pointResponse.getData().getShareInfo().getUrl(), umImage, this);
                        } else {
                            Toast.makeText(context, "请先安装微信!", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 3://QQ空间
                        shareCount++;
                        LogUtil.d("DEV", "QQZ");
                        if (AppUtils.isQQInstalled(this)) {
                            UMImage umImage = new UMImage(this, pointResponse.getData().getShareInfo().getIcon());
                            ShareHelper.share(FriendShareRedBagActivity3.this, SHARE_MEDIA.QZONE, pointResponse.getData().getShareInfo().getTitle(),
                                    pointResponse.getData().getShareInfo().getDescript(), pointResponse.getData().getShareInfo().getUrl(),
                                    umImage, FriendShareRedBagActivity3.this);
                        } else if (AppUtils.isWeixinInstalled(this)) {
                            UMImage umImage = new UMImage(this, pointResponse.getData().getShareInfo().getIcon());
                            ShareHelper.share(FriendShareRedBagActivity3.this, SHARE_MEDIA.WEIXIN_CIRCLE, pointResponse.getData().getShareInfo().getTitle(),
                                    pointResponse.getData().getShareInfo().getDescript(), pointResponse.getData().getShareInfo().getUrl(),
                                    umImage, FriendShareRedBagActivity3.this);
                        } else {
                            Toast.makeText(context, "请先安装微信!", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 4://QQ好友
                        shareCount++;
                        LogUtil.d("DEV", "QQ");
                        if (AppUtils.isQQInstalled(this)) {
                            UMImage umImage = new UMImage(this, pointResponse.getData().getShareInfo().getIcon());
                            ShareHelper.share(FriendShareRedBagActivity3.this, SHARE_MEDIA.QQ, pointResponse.getData().getShareInfo().getTitle(),
                                    pointResponse.getData().getShareInfo().getDescript(), pointResponse.getData().getShareInfo().getUrl(),
                                    umImage, FriendShareRedBagActivity3.this);
                        } else if (AppUtils.isWeixinInstalled(this)) {
                            UMImage umImage = new UMImage(this, pointResponse.getData().getShareInfo().getIcon());
                            ShareHelper.share(FriendShareRedBagActivity3.this, SHARE_MEDIA.WEIXIN_CIRCLE, pointResponse.getData().getShareInfo().getTitle(),
                                    pointResponse.getData().getShareInfo().getDescript(), pointResponse.getData().getShareInfo().getUrl(),
                                    umImage, FriendShareRedBagActivity3.this);
                        } else {
                            Toast.makeText(context, "请先安装微信!", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        }
    }

    /**
     * 分享确认
     */
    private void showShareDialog(final TorrotecPointResponse pointResponse, final int index) {
        // Second-chance dialog shown after a declined or failed share. Its index is used to find a
        // view in redBagContainer by id and, for invited bags, the entry in invitedRedbags.
        // Confirm repeats the share the way shareRedBag does, but without resetting shareCount, so
        // another failure fails the bag. Cancel fails the bag after its own dialog is confirmed:
        // it resets shareCount and, for invited bags only, re-enables the view and starts the
        // next-grade cooldown.
        if (!this.isFinishing()) {
            ShareResultDialog shareResultDialog = new ShareResultDialog(this, pointResponse, new DialogCallback() {
                @Override
                public void onConfirm(Dialog dialog) {
                    if (pointResponse != null) {
                        if (pointResponse.getData().getShareType() == 2) {
                            //二维码分享
                            shareState = STATE_WECHAT;
                            // For the QR type, usage access is checked before the image loads and
                            // again inside types 1 and 2, because loading is asynchronous and the
                            // grant can change in between. Type 0 here skips the inner check.
                            if (hasUsageAccess()) {
                                loadShareImage(pointResponse.getData().getShareInfo().getX(), pointResponse.getData().getShareInfo().getY(), pointResponse.getData().getShareInfo().getUrl(), pointResponse.getData().getShareInfo().getIcon(), new ImageUrlCallback() {
                                    @Override
                                    public void onUrlReady(String imgUrl) {
                                        switch (pointResponse.getData().getShareInfo().getType()) {
                                            case 0:
                                                shareCount++;
                                                WxShareManager.getInstance().startShareCheck(FriendShareRedBagActivity3.this, WxSdkType.WX_CIRCLE, circleLastClasses,
                                                        friendLastClasses, packageNames);
                                                ShareHelper.systemShareToWeixinCircle(FriendShareRedBagActivity3.this, pointResponse.getData().getShareInfo().getUrl(), pointResponse.getData().getShareInfo().getTitle(), pointResponse.getData().getShareInfo().getDescript(), pointResponse.getData().getShareInfo().getUrl());
                                                break;
                                            case 1://微信朋友圈
                                                if (hasUsageAccess()) {
                                                    shareCount++;
                                                    WxShareManager.getInstance().startShareCheck(FriendShareRedBagActivity3.this, WxSdkType.WX_CIRCLE, circleLastClasses,
                                                            friendLastClasses, packageNames);
                                                    ShareHelper.systemShareToWeixinCircle(FriendShareRedBagActivity3.this, imgUrl, pointResponse.getData().getShareInfo().getTitle(), pointResponse.getData().getShareInfo().getDescript(), pointResponse.getData().getShareInfo().getUrl());
                                                }
                                                break;
                                            case 2://微信好友
                                                if (hasUsageAccess()) {
                                                    shareCount++;
                                                    WxShareManager.getInstance().startShareCheck(FriendShareRedBagActivity3.this, WxSdkType.WX_FRIEND, circleLastClasses,
                                                            friendLastClasses, packageNames);
                                                    ShareHelper.systemShareToWeixin(FriendShareRedBagActivity3.this, imgUrl, pointResponse.getData().getShareInfo().getTitle(), pointResponse.getData().getShareInfo().getDescript());
                                                }
                                                break;
                                            case 3://QQ空间
                                                shareCount++;
                                                UMImage umImage = new UMImage(FriendShareRedBagActivity3.this, pointResponse.getData().getShareInfo().getIcon());
                                                ShareHelper.share(FriendShareRedBagActivity3.this, SHARE_MEDIA.QZONE, pointResponse.getData().getShareInfo().getTitle(),
                                                        pointResponse.getData().getShareInfo().getDescript(), pointResponse.getData().getShareInfo().getUrl(),
                                                        umImage, FriendShareRedBagActivity3.this);
                                                break;
                                            case 4://QQ好友
                                                shareCount++;
                                                UMImage umImage2 = new UMImage(FriendShareRedBagActivity3.this, pointResponse.getData().getShareInfo().getIcon());
                                                ShareHelper.share(FriendShareRedBagActivity3.this, SHARE_MEDIA.QQ, pointResponse.getData().getShareInfo().getTitle(),
                                                        pointResponse.getData().getShareInfo().getDescript(), pointResponse.getData().getShareInfo().getUrl(),
                                                        umImage2, FriendShareRedBagActivity3.this);
                                                break;
                                        }
                                    }
                                });
                            }
                        } else if (pointResponse.getData().getShareType() == 1) {
                            //H5页面分享
                            shareState = STATE_SYSTEM;
                            switch (pointResponse.getData().getShareInfo().getType()) {
                                case 0:
                                    // Unlike shareRedBag, type 0 in the retry path does not
                                    // increment shareCount.
                                    ShareHelper.systemShareToWeixinCircle(FriendShareRedBagActivity3.this, pointResponse.getData().getShareInfo().getUrl(), pointResponse.getData().getShareInfo().getTitle(), pointResponse.getData().getShareInfo().getDescript(), pointResponse.getData().getShareInfo().getUrl());
                                    break;
                                case 1://微信朋友圈
                                    shareCount++;
                                    if (AppUtils.isWeixinInstalled(FriendShareRedBagActivity3.this)) {
                                        UMImage umImage = new UMImage(FriendShareRedBagActivity3.this, pointResponse.getData().getShareInfo().getIcon());
                                        ShareHelper.share(FriendShareRedBagActivity3.this, SHARE_MEDIA.WEIXIN_CIRCLE, pointResponse.getData().getShareInfo().getTitle(),
                                                pointResponse.getData().getShareInfo().getDescript(), pointResponse.getData().getShareInfo().getUrl(),
                                                umImage, FriendShareRedBagActivity3.this);
                                    } else if (AppUtils.isQQInstalled(FriendShareRedBagActivity3.this)) {
                                        UMImage umImage = new UMImage(FriendShareRedBagActivity3.this, pointResponse.getData().getShareInfo().getIcon());
                                        ShareHelper.share(FriendShareRedBagActivity3.this, SHARE_MEDIA.QZONE, pointResponse.getData().getShareInfo().getTitle(),
                                                pointResponse.getData().getShareInfo().getDescript(), pointResponse.getData().getShareInfo().getUrl(),
                                                umImage, FriendShareRedBagActivity3.this);

                                    } else {
                                        Toast.makeText(FriendShareRedBagActivity3.this.context, "请先安装微信!", Toast.LENGTH_SHORT).show();
                                    }
                                    break;
                                case 2://微信好友
                                    shareCount++;
                                    if (AppUtils.isWeixinInstalled(FriendShareRedBagActivity3.this)) {
                                        UMImage umImage = new UMImage(FriendShareRedBagActivity3.this, pointResponse.getData().getShareInfo().getIcon());
                                        ShareHelper.share(FriendShareRedBagActivity3.this, SHARE_MEDIA.WEIXIN, pointResponse.getData().getShareInfo().getTitle(),
                                                pointResponse.getData().getShareInfo().getDescript(), pointResponse.getData().getShareInfo().getUrl(),
                                                umImage, FriendShareRedBagActivity3.this);
                                    } else if (AppUtils.isQQInstalled(FriendShareRedBagActivity3.this)) {
                                        UMImage umImage = new UMImage(FriendShareRedBagActivity3.this, pointResponse.getData().getShareInfo().getIcon());
                                        ShareHelper.share(FriendShareRedBagActivity3.this, SHARE_MEDIA.QZONE, pointResponse.getData().getShareInfo().getTitle(),
                                                pointResponse.getData().getShareInfo().getDescript(), pointResponse.getData().getShareInfo().getUrl(),
                                                umImage, FriendShareRedBagActivity3.this);

                                    } else {
                                        Toast.makeText(FriendShareRedBagActivity3.this.context, "请先安装微信!", Toast.LENGTH_SHORT).show();
                                    }
                                    break;
                                case 3://QQ空间
                                    shareCount++;
                                    LogUtil.d("DEV", "QQZ");
                                    if (AppUtils.isQQInstalled(FriendShareRedBagActivity3.this)) {
                                        UMImage umImage = new UMImage(FriendShareRedBagActivity3.this, pointResponse.getData().getShareInfo().getIcon());
                                        ShareHelper.share(FriendShareRedBagActivity3.this, SHARE_MEDIA.QZONE, pointResponse.getData().getShareInfo().getTitle(),
                                                pointResponse.getData().getShareInfo().getDescript(), pointResponse.getData().getShareInfo().getUrl(),
                                                umImage, FriendShareRedBagActivity3.this);
                                    } else if (AppUtils.isWeixinInstalled(FriendShareRedBagActivity3.this)) {
                                        UMImage umImage = new UMImage(FriendShareRedBagActivity3.this, pointResponse.getData().getShareInfo().getIcon());
                                        ShareHelper.share(FriendShareRedBagActivity3.this, SHARE_MEDIA.WEIXIN_CIRCLE, pointResponse.getData().getShareInfo().getTitle(),
                                                pointResponse.getData().getShareInfo().getDescript(), pointResponse.getData().getShareInfo().getUrl(),
                                                umImage, FriendShareRedBagActivity3.this);
                                    } else {
                                        Toast.makeText(FriendShareRedBagActivity3.this.context, "请先安装微信!", Toast.LENGTH_SHORT).show();
                                    }
                                    break;
                                case 4://QQ好友
                                    shareCount++;
                                    LogUtil.d("DEV", "QQ");
                                    if (AppUtils.isQQInstalled(FriendShareRedBagActivity3.this)) {
                                        UMImage umImage = new UMImage(FriendShareRedBagActivity3.this, pointResponse.getData().getShareInfo().getIcon());
                                        ShareHelper.share(FriendShareRedBagActivity3.this, SHARE_MEDIA.QQ, pointResponse.getData().getShareInfo().getTitle(),
                                                pointResponse.getData().getShareInfo().getDescript(), pointResponse.getData().getShareInfo().getUrl(),
                                                umImage, FriendShareRedBagActivity3.this);
                                    } else if (AppUtils.isWeixinInstalled(FriendShareRedBagActivity3.this)) {
                                        UMImage umImage = new UMImage(FriendShareRedBagActivity3.this, pointResponse.getData().getShareInfo().getIcon());
                                        ShareHelper.share(FriendShareRedBagActivity3.this, SHARE_MEDIA.WEIXIN_CIRCLE, pointResponse.getData().getShareInfo().getTitle(),
                                                pointResponse.getData().getShareInfo().getDescript(), pointResponse.getData().getShareInfo().getUrl(),
                                                umImage, FriendShareRedBagActivity3.this);
                                    } else {
                                        Toast.makeText(FriendShareRedBagActivity3.this.context, "请先安装微信!", Toast.LENGTH_SHORT).show();
                                    }
                                    break;
                            }
                        }
                    }
                }

                @Override
                public void onCancel(Dialog dialog) {
                    if (!isFinishing()) {
                        MessageDialog messageDialog = new MessageDialog(false, FriendShareRedBagActivity3.this, "红包领取失败！", "必须分享才能领取红包", 1, new DialogCallback() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                // The failure is final here. The counter resets, and for invited
                                // bags the bubble becomes tappable again while its next grade's
                                // cooldown starts. For system bags the grade view is left
                                // unchanged.
                                shareCount = 0;
                                if (redBagMode == 2) {
                                    redBagContainer.findViewById(index).setClickable(true);
                                    invitedRedbags.get(index).setGrade(nextGrade(invitedRedbags.get(index).getGrade()));
                                    invitedRedbags.get(index).setRedBggStatus(1);
                                    invitedRedbags.get(index).setTimeCount(redbagTimes.get(invitedRedbags.get(index).getGrade()) * 1000);
                                    refreshCountdown(index);
                                }
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                            }
                        }
                        );
                        messageDialog.show();
                    }
                }
            });
            shareResultDialog.show();
        }
    }

    private WxSdkReceiver wxSdkReceiver;

    /**
     * Checks usage access by asking UsageStatsManager for the last 60 seconds of stats. The
     * framework returns an empty list when access is not granted, and an empty result, for
     * whatever reason, is treated the same way. Below API 21 there is no such service and the
     * check passes.
     */
    private boolean hasUsageAccess() {
        boolean administrator = false;
        if (Build.VERSION.SDK_INT >= 21) {
            UsageStatsManager m = (UsageStatsManager) getSystemService(USAGE_STATS_SERVICE);
            long now = System.currentTimeMillis();
            //获取60秒内的应用数据
            List<UsageStats> stats = m.queryUsageStats(UsageStatsManager.INTERVAL_BEST, now - 1000 * 60, now);
            // Any non-empty list counts as granted.
            if ((stats != null) && (!stats.isEmpty())) {
                administrator = true;
            } else {
                // Opens the system usage-access settings and then a help screen, and returns false
                // so the caller stops the share at this point.
                startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
                startActivity(new Intent(FriendShareRedBagActivity3.this, ActOpenUsageStatsHelp.class));

                administrator = false;
            }
        } else {
            administrator = true;
        }
        return administrator;
    }

    /**
     * 构建红包时间列表的请求参数
     */
    private String joinRedbagTimes() {
        // Joins redbagTimes with commas. For example, [60, 300, 600] becomes "60,300,600". An
        // empty list gives "", so the request still carries the parameter.
        StringBuffer stringBuffer = new StringBuffer();
        if (redbagTimes != null && redbagTimes.size() != 0) {
            for (Long s : redbagTimes) {
                stringBuffer.append(s);
                stringBuffer.append(",");
            }
            // Removes the trailing comma that the loop adds after the last entry.
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        }
        return stringBuffer.toString();
    }

    /**
     * 领取系统的红包
     */
    private void pickRedBag(final int position) {
        //防抖动，防止重复点击
        if (ClickGuard.isFastClick()) {
            return;
        }

        // Step two of a system-bag grab, run only from a share-success path. It sends
        // friendShake/pick; afterwards, success credits the bag and other outcomes may fail it.
        if (!AppUtils.isNetworkAvailable(this)) {
            Toast.makeText(this,"网络不可用，请检查网络",Toast.LENGTH_SHORT).show();
        } else {
            // The same shifted timestamp is signed and sent, as in openRedBag. This sign has no
            // redbagTimes argument.
            final long currentTime = System.currentTimeMillis() - helper.getTimeDiff();
            Map<String, String> params = new HashMap<>();
            params.put("v", "" + AppUtils.getVersionCode(this));
            params.put("userId", helper.getUserId());
            params.put("uuid", systemRedbags.get(position).getUuid());
            params.put("grade", String.valueOf(systemRedbags.get(position).getGrade()));
            params.put("sign", ApiConfig.signPick(systemRedbags.get(position).getUuid(), String.valueOf(systemRedbags.get(position).getGrade()), String.valueOf(currentTime)));
            params.put("timestamp", String.valueOf(currentTime));

            // Null values become "" so every key, such as a missing userId or uuid, is still sent.
            // put on an existing key does not change the map's structure, so changing values
            // during keySet iteration is allowed.
            for (String key : params.keySet()) {
                if (params.get(key) == null) {
                    params.put(key, "");
                }
            }
            ((PostRequest) HttpClient.post().url(ApiConfig.buildUrl("friendShake/pick")))
                    .params(params)
                    .build().execute(new HomeDataCallback() {
                @Override
                public void onSuccess(String result) {
                    shareCount = 0;
                    // The pick response body is not parsed. The credited amount comes from
                    // pointResponse, which the preceding get request stored.
                    helper.setPoint(helper.getPoint() + pointResponse.getData().getTorroTecInfo().getPoint());//更新信用点
                    //更新UI
                    systemRedbags.get(position).setGrade(nextGrade(systemRedbags.get(position).getGrade()));
                    systemRedbags.get(position).setRedbagStatus(1);
                    // After a successful pick the bag cools down at its next grade. For example,
                    // grade 3 with redbagTimes of size 4 wraps to grade 1 and waits redbagTimes[1]
                    // × 1000 ms from now.
                    systemRedbags.get(position).setTimeCount(System.currentTimeMillis() - helper.getTimeDiff() + redbagTimes.get(systemRedbags.get(position).getGrade()) * 1000);
                    updateGradeView(position);
                    if (!FriendShareRedBagActivity3.this.isFinishing()) {
                        MessageDialog messageDialog = new MessageDialog(true, FriendShareRedBagActivity3.this, "分享成功，获得红包", "+" + AppUtils.remainPointToYuan(pointResponse.getData().getTorroTecInfo().getPoint()) + "元", 2, new DialogCallback() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                            }
                        });
                        messageDialog.show();
                    }
                }

                @Override
                public void onError(ApiError error) {
                    shareCount = 0;
                    // Only error code 1008 moves the bag on and shows the server's message. Other
                    // API errors just reset shareCount and leave the bag as it was.
                    if (error.getCode() == 1008) {
                        //更新UI
                        systemRedbags.get(position).setGrade(nextGrade(systemRedbags.get(position).getGrade()));
                        systemRedbags.get(position).setRedbagStatus(1);
                        systemRedbags.get(position).setTimeCount(System.currentTimeMillis() - helper.getTimeDiff() + redbagTimes.get(systemRedbags.get(position).getGrade()) * 1000);
                        updateGradeView(position);
                        if (!FriendShareRedBagActivity3.this.isFinishing()) {
                            MessageDialog messageDialog = new MessageDialog(false, FriendShareRedBagActivity3.this, "红包领取失败", error.getMsg(), 1, new DialogCallback() {
                                @Override
                                public void onConfirm(Dialog dialog) {
                                }

                                @Override
                                public void onCancel(Dialog dialog) {
                                }
                            });
                            messageDialog.show();
                        }
                    }
                }


                @Override
                public void onFailure(Call call, Exception e) {
                    shareCount = 0;
                    // A transport failure always fails the bag: next grade, a new cooldown, and a
                    // server-problem dialog.
                    systemRedbags.get(position).setGrade(nextGrade(systemRedbags.get(position).getGrade()));
                    systemRedbags.get(position).setRedbagStatus(1);
                    systemRedbags.get(position).setTimeCount(System.currentTimeMillis() - helper.getTimeDiff() + redbagTimes.get(systemRedbags.get(position).getGrade()) * 1000);
                    updateGradeView(position);
                    if (!FriendShareRedBagActivity3.this.isFinishing()) {
                        MessageDialog messageDialog = new MessageDialog(false, FriendShareRedBagActivity3.this, "红包领取失败", "服务器出小差了", 1, new DialogCallback() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                            }
                        });
                        messageDialog.show();
                    }
                }
            });
        }
    }


    /**
     * 领取别人邀请的红包
     */
    private void pickInvitedRedBag(final int position) {
        //防抖动，防止重复点击
        if (ClickGuard.isFastClick()) {
            return;
        }
        if (!AppUtils.isNetworkAvailable(this)) {
            // Invited-bag counterpart of pickRedBag. The request is the same, the state changes go
            // to invitedRedbags, and the bubble is redrawn through refreshCountdown.
            Toast.makeText(this,"网络不可用，请检查网络",Toast.LENGTH_SHORT).show();
        } else {
            final long currentTime = System.currentTimeMillis() - helper.getTimeDiff();
            HttpClient.post().url(ApiConfig.buildUrl("friendShake/pick"))
                    .addParam("v", "" + AppUtils.getVersionCode(this))
                    .addParam("userId", helper.getUserId())
                    .addParam("uuid", invitedRedbags.get(position).getUuid())
                    .addParam("grade", String.valueOf(invitedRedbags.get(position).getGrade()))
                    .addParam("sign", ApiConfig.signPick(invitedRedbags.get(position).getUuid(), String.valueOf(invitedRedbags.get(position).getGrade()), String.valueOf(currentTime)))
                    .addParam("timestamp", String.valueOf(currentTime))
                    .build().execute(new HomeDataCallback() {
                @Override
                public void onSuccess(String result) {
                    shareCount = 0;
                    helper.setPoint(helper.getPoint() + pointResponse.getData().getTorroTecInfo().getPoint());//更新信用点
                    //更新UI
                    invitedRedbags.get(position).setGrade(nextGrade(invitedRedbags.get(position).getGrade()));
                    invitedRedbags.get(position).setRedBggStatus(1);
                    // The duration is stored, not an end time. For example, if the next grade's
                    // entry is 120, the bubble counts down 120,000 ms from the moment
                    // refreshCountdown runs.
                    invitedRedbags.get(position).setTimeCount(redbagTimes.get(invitedRedbags.get(position).getGrade()) * 1000);
                    // Clearing the selection stops late share callbacks from picking this bubble a
                    // second time.
                    selectedInviteIndex = -1;
                    refreshCountdown(position);
                    if (!FriendShareRedBagActivity3.this.isFinishing()) {
                        MessageDialog messageDialog = new MessageDialog(true, FriendShareRedBagActivity3.this, "分享成功，获得红包", "+" + AppUtils.remainPointToYuan(pointResponse.getData().getTorroTecInfo().getPoint()) + "元", 2, new DialogCallback() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                            }
                        });
                        messageDialog.show();
                    }
                }

                @Override
                public void onError(ApiError error) {
                    shareCount = 0;
                    // As with system bags, only code 1008 advances the grade. Every error still
                    // redraws the bubble and clears the selection.
                    if (error.getCode() == 1008) {
                        invitedRedbags.get(position).setGrade(nextGrade(invitedRedbags.get(position).getGrade()));
                        invitedRedbags.get(position).setRedBggStatus(1);
                        invitedRedbags.get(position).setTimeCount(redbagTimes.get(invitedRedbags.get(position).getGrade()) * 1000);
                        if (!FriendShareRedBagActivity3.this.isFinishing()) {
                            MessageDialog messageDialog = new MessageDialog(false, FriendShareRedBagActivity3.this, "红包领取失败", error.getMsg(), 1, new DialogCallback() {
                                @Override
                                public void onConfirm(Dialog dialog) {
                                }

                                @Override
                                public void onCancel(Dialog dialog) {

                                }
                            });
                            messageDialog.show();
                        }
                    }
                    // Redrawing also re-enables a bubble whose status is still 2 after a non-1008
                    // error.
                    refreshCountdown(position);
                    selectedInviteIndex = -1;
                }

                @Override
                public void onFailure(Call call, Exception e) {
                    shareCount = 0;
                    invitedRedbags.get(position).setGrade(nextGrade(invitedRedbags.get(position).getGrade()));
                    invitedRedbags.get(position).setRedBggStatus(1);
                    invitedRedbags.get(position).setTimeCount(redbagTimes.get(invitedRedbags.get(position).getGrade()) * 1000);
                    if (!FriendShareRedBagActivity3.this.isFinishing()) {
                        MessageDialog messageDialog = new MessageDialog(false, FriendShareRedBagActivity3.this, "红包领取失败", "服务器不见了", 1, new DialogCallback() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                            }

                            @Override
                            public void onCancel(Dialog dialog) {

                            }
                        });
                        messageDialog.show();
                    }
                    refreshCountdown(position);
                    selectedInviteIndex = -1;
                }
            });
        }

    }

    /**
     * Moves to the next grade and wraps past the last index of redbagTimes back to 1, never to 0.
     * With four entries: 0→1, 1→2, 2→3, 3→1.
     */
    private int nextGrade(int grade) {
        int tempGrade = grade + 1;
        if (tempGrade > redbagTimes.size() - 1) {
            tempGrade = 1;
        }
        return tempGrade;
    }


    /**
     * 点击花费信用点购买
     */
    private void buyFriendSlot(final int position) {
        // Unlocks a locked system bag by spending points through friendShake/buy. On success the
        // bag takes the returned uuid and grade and becomes grab-ready. API errors show the server
        // message, and transport failures do nothing.
        buyInProgress = true;
        if (!AppUtils.isNetworkAvailable(this)) {
            Toast.makeText(this,"网络不可用，请检查网络",Toast.LENGTH_SHORT).show();
        } else {
            final long currentTime = System.currentTimeMillis() - helper.getTimeDiff();
            HttpClient.post().url(ApiConfig.buildUrl("friendShake/buy"))
                    .addParam("v", "" + AppUtils.getVersionCode(this))
                    .addParam("userId", helper.getUserId())
                    .addParam("inviteId", String.valueOf(systemRedbags.get(position).getInviteId()))
                    .addParam("sign", ApiConfig.signBuy(systemRedbags.get(position).getInviteId(), String.valueOf(currentTime)))
                    .addParam("timestamp", String.valueOf(currentTime))
                    .build().execute(new HomeDataCallback() {
                @Override
                public void onSuccess(String result) {
                    // The local point balance drops by the bag's listed price, the same value
                    // shown in the unlock dialog.
                    helper.setPoint(helper.getPoint() - systemRedbags.get(position).getPoint());//更新信用点
                    BuyFriendSuccessReponse buyFriendSuccessReponse = JSON.parseObject(result, BuyFriendSuccessReponse.class);
                    // The bought record is kept with the other invite records so a later refresh
                    // sees it, though loadFriendRedBags replaces the list on reload.
                    boughtInvites.add(buyFriendSuccessReponse.getData());
                    //更新UI
                    systemRedbags.get(position).setUuid(buyFriendSuccessReponse.getData().getUuid());
                    systemRedbags.get(position).setGrade(buyFriendSuccessReponse.getData().getGrade());
                    systemRedbags.get(position).setRedbagStatus(2);
                    long currentTime = System.currentTimeMillis() - helper.getTimeDiff();
                    Long grade = redbagTimes.get(buyFriendSuccessReponse.getData().getGrade()) * 1000;
                    // Example: cooldown 300 s gives 300,000 ms. If the returned pick time is
                    // 100,000 ms ago, timeCount becomes pickTime + 300,000, which is 200,000 ms
                    // from now. The status set above stays 2.
                    long offTime = currentTime - buyFriendSuccessReponse.getData().getPickTime();
                    if (offTime < grade) {
                        systemRedbags.get(position).setTimeCount(buyFriendSuccessReponse.getData().getPickTime() + grade);
                    }
                    updateGradeView(position);
                    if (!FriendShareRedBagActivity3.this.isFinishing()) {
                        MessageDialog messageDialog = new MessageDialog(false, FriendShareRedBagActivity3.this, "恭喜您，解锁好友成功", "", 3, new DialogCallback() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                            }
                        });
                        messageDialog.show();
                    }

                }

                @Override
                public void onError(ApiError error) {
                    Toast.makeText(FriendShareRedBagActivity3.this, error.getMsg(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(Call call, Exception e) {

                }
            });
        }
    }

    private Animation loadingAnimation;
    private ImageView progressView;

    /**
     * 加载所有的好友红包数据
     */
    private void loadFriendRedBags() {
        // Loads the full bag list. The order of the steps below matters. refreshRedBagLists
        // computes each bag's status before any view is drawn. The grade row must exist before
        // updateGradeView runs. showInvitedViews must add the bubbles before updateCountdowns
        // looks them up by id.
        final long currentTime = System.currentTimeMillis() - helper.getTimeDiff();
        HttpClient.post().url(ApiConfig.buildUrl("friendShake/list"))
                .addParam("v", "" + AppUtils.getVersionCode(this))
                .addParam("sign", ApiConfig.signList(String.valueOf(currentTime)))
                .addParam("timestamp", String.valueOf(currentTime))
                .build().execute(new HomeDataCallback() {
            @Override
            public void onSuccess(String result) {
                progressView.clearAnimation();
                progressLayout.setVisibility(View.GONE);
                redBagResponse = JSON.parseObject(result, FriendRedBagResponse.class);
                // The three server lists are replaced, not merged. invitedRedbags is the
                // exception: refreshRedBagLists adds to it.
                boughtInvites.clear();
                boughtInvites.addAll(redBagResponse.getData().getInviteRedbagInfos());
                redbagTimes.clear();
                redbagTimes.addAll(redBagResponse.getData().getRedbagTimes());
                systemRedbags.clear();
                systemRedbags.addAll(redBagResponse.getData().getSystemRedbagInfos());

                refreshRedBagLists();
                // One grade view per system bag, in systemRedbags order, as updateGradeView expects:
                // the bag (tag 666) is grabbed, its lock (tag 777) is bought.
                gradeContainer.removeAllViews();
                for (int i = 0; i < systemRedbags.size(); i++) {
                    View grade = LayoutInflater.from(context).inflate(R.layout.item_rcv_grade_small, gradeContainer, false);
                    ((TextView) grade.findViewById(R.id.tv_grade_name)).setText(systemRedbags.get(i).getInviteNickname());
                    for (int id : new int[]{R.id.rl_redbag_bg, R.id.rl_lock}) {
                        grade.findViewById(id).setTag(R.id.view_type, id == R.id.rl_lock ? 777 : 666);
                        grade.findViewById(id).setTag(R.id.view_position, i);
                        grade.findViewById(id).setOnClickListener(FriendShareRedBagActivity3.this);
                    }
                    gradeContainer.addView(grade);
                    updateGradeView(i);
                }
                showInvitedViews();
                updateCountdowns();
            }

            @Override
            public void onError(ApiError error) {
                progressView.clearAnimation();
                progressLayout.setVisibility(View.GONE);
                LogUtil.d("好友红包", error.getMsg());
            }

            @Override
            public void onFailure(Call call, Exception e) {
                e.printStackTrace();
                progressView.clearAnimation();
                progressLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 刷新红包列表数据
     */
    private void refreshRedBagLists() {
        // Sorts invite records and derives every bag's status from its pick time and its grade's
        // cooldown. It also shows or hides the bubble container. It must run after redbagTimes and
        // systemRedbags are filled, because both are read here.
        unmatchedInvites.clear();
        for (InviteRedbagInfo inviteRedbagInfo : boughtInvites) {
            // A non-negative inviteId marks a friend's own bag, which becomes a bubble. A negative
            // one belongs to a system grade and is matched below.
            if (inviteRedbagInfo.getInviteId() >= 0) {
                // contains relies on InviteRedbagInfo's equality, and it keeps repeated loads from
                // appending the same record twice.
                if (!invitedRedbags.contains(inviteRedbagInfo)) {
                    invitedRedbags.add(inviteRedbagInfo);
                }
            } else {
                if (!unmatchedInvites.contains(inviteRedbagInfo)) {
                    unmatchedInvites.add(inviteRedbagInfo);
                }
            }
        }
        //将已领取的邀请红包分到红包列表
        for (int i = 0; i < unmatchedInvites.size(); i++) {
            // Each unmatched record is copied onto every system bag with an equal inviteId, giving
            // that bag its pick time, grade and uuid.
            for (FriendRedBagResponse.DataBean.SystemRedbagInfosBean systemRedbagInfosBean : systemRedbags) {
                //　inviteId相同就是同一个系统邀请红包
                if (systemRedbagInfosBean.getInviteId() == unmatchedInvites.get(i).getInviteId()) {
                    //　赋值已领取红包的信息
                    systemRedbagInfosBean.setPickTime(unmatchedInvites.get(i).getPickTime());
                    systemRedbagInfosBean.setGrade(unmatchedInvites.get(i).getGrade());
                    systemRedbagInfosBean.setUuid(unmatchedInvites.get(i).getUuid());
                }
            }
        }
        //　系统红包解冻时间和状态
        long currentTime = System.currentTimeMillis() - helper.getTimeDiff();
        for (FriendRedBagResponse.DataBean.SystemRedbagInfosBean systemRedbagInfosBean : systemRedbags) {
            // A grade of -1 means the bag was never picked, so it stays locked at status 0. Any
            // other grade indexes redbagTimes.
            if (systemRedbagInfosBean.getGrade() != -1) {
                //已领取
                Long pickTime = redbagTimes.get(systemRedbagInfosBean.getGrade()) * 1000;
                long timeCurrent = systemRedbagInfosBean.getPickTime();//pick time
                LogUtil.d("服务器时间", "" + AppUtils.formatTime(currentTime));
                LogUtil.d("时间间隔", systemRedbagInfosBean.getInviteNickname() + (currentTime - timeCurrent) + "分钟");
                LogUtil.d("倒计时间隔", systemRedbagInfosBean.getInviteNickname() + pickTime + "分钟");
                // A bag is cooling down only if it was picked strictly in the past and still
                // within the cooldown. Example: cooldown 300,000 ms, picked 120,000 ms ago gives
                // status 1 with end time pick + 300,000. A zero cooldown, a pick 300,000 ms or
                // more ago, or a future pick time all give status 2.
                if (pickTime != 0 && currentTime - timeCurrent > 0 && currentTime - timeCurrent < pickTime) {
                    systemRedbagInfosBean.setRedbagStatus(1);
                    systemRedbagInfosBean.setTimeCount(timeCurrent + pickTime);
                } else {
                    if (pickTime != 0) {
                        systemRedbagInfosBean.setRedbagStatus(2);
                    } else {
                        systemRedbagInfosBean.setRedbagStatus(2);
                    }
                }
            } else {
                systemRedbagInfosBean.setRedbagStatus(0);
            }
        }


        for (InviteRedbagInfo inviteRedbagInfo : invitedRedbags) {
            // Same rule as for system bags, but timeCount holds the remaining time. Picked 120,000
            // ms into a 300,000 ms cooldown leaves 180,000.
            Long pickTime = redbagTimes.get(inviteRedbagInfo.getGrade()) * 1000;
            long timeCurrent = inviteRedbagInfo.getPickTime();//pick time
            if (pickTime != 0 && currentTime - timeCurrent > 0 && currentTime - timeCurrent < pickTime) {
                inviteRedbagInfo.setRedBggStatus(1);
                inviteRedbagInfo.setTimeCount(pickTime - (currentTime - timeCurrent));
            } else {
                if (pickTime != 0) {
                    inviteRedbagInfo.setRedBggStatus(2);
                } else {
                    inviteRedbagInfo.setRedBggStatus(2);
                }
            }
        }

        // The add-friend panel is hidden in both branches. Only the bubble container's visibility
        // depends on whether invited bags exist.
        if (invitedRedbags.size() == 0) {
            friendAddLayout.setVisibility(View.GONE);
            redBagContainer.setVisibility(View.GONE);
        } else {
            friendAddLayout.setVisibility(View.GONE);
            redBagContainer.setVisibility(View.VISIBLE);
        }
    }

    private void showInvitedViews() {
        // Adds one bubble per invited bag, at most 15, because initBubblePositions defines exactly
        // 15 margin slots. Bag i goes to slot i and gets view id i.
        if (invitedRedbags.size() > 0) {
            int invitedSize = invitedRedbags.size();//现有邀请红包数量
            if (invitedSize > 15) {
                invitedSize = 15;
            }
            //展示已邀请的红包
            for (int i = 0; i < invitedSize; i++) {
                addInvitedItem(invitedRedbags.get(i).getInviteNickname(), invitedRedbags.get(i).getInviteHeadimg(), i, leftMargins.get(i), topMargins.get(i), 0, 0);
            }
        }
    }

    /**
     * 抖动效果
     */
    private void createShakeAnimation() {
        // Builds the light effect for grab-ready bags: opacity, scale and a rotation of up to 15
        // degrees about the centre. Each repeats forever and reverses, and their periods differ
        // (500, 1500 and 2000 ms), so the combined motion does not repeat in step.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1f, 0.8f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        //设置动画时长
        scaleAnimation.setDuration(1500);
        //设置动画重复模式
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        //透明度，缩放，旋转摇头效果
        //　透明度
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.8f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatMode(Animation.REVERSE);


        //　摇头
        RotateAnimation rotateAnimation = new RotateAnimation(0, 15, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(2000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.REVERSE);
        // false keeps each child's own interpolator instead of one shared by all three.
        redBagAnimationSet = new AnimationSet(false);
        redBagAnimationSet.addAnimation(alphaAnimation);
        redBagAnimationSet.addAnimation(scaleAnimation);
        redBagAnimationSet.addAnimation(rotateAnimation);
    }

    private ScaleAnimation pulseAnimation;
    private ScaleAnimation bounceAnimation;

    /**
     * Builds the bubble animations. The pulse shrinks to 97 % and back over 1000 ms each way,
     * forever. The bounce grows from 90 % and returns once.
     */
    private void createScaleAnimations() {
        // 持续缩放动画（呼吸效果）
        pulseAnimation = new ScaleAnimation(
                1.0f, 0.97f, 1.0f, 0.97f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        pulseAnimation.setDuration(1000);
        pulseAnimation.setRepeatCount(Animation.INFINITE);
        pulseAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        pulseAnimation.setRepeatMode(Animation.REVERSE);
        // 单次缩放回弹动画（弹性效果）
        bounceAnimation = new ScaleAnimation(
                0.9f, 1.0f, 0.9f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        bounceAnimation.setDuration(800);
        // A repeat count of 1 with REVERSE plays the 800 ms scale forward and then backward once,
        // 1600 ms in total.
        bounceAnimation.setRepeatCount(1);
        bounceAnimation.setInterpolator(new DecelerateInterpolator());
        bounceAnimation.setRepeatMode(Animation.REVERSE);

    }

    /**
     * 添加已邀请的红包
     */
    private void addInvitedItem(String inviteNickname, String inviteHeadimg, int position, int margionLeft, int margionTop, int marginRight, int marginBottom) {
        // Inflates the grade item layout as a floating bubble. The margins set its position inside
        // redBagContainer. Tag 888 routes taps in onClick, and the view id equals the bag's index
        // for later lookups. Pulse and light start at once, and updateCountdowns or
        // refreshCountdown then adjusts them to the bag's status.
        View inflate = LayoutInflater.from(this).inflate(R.layout.item_rcv_grade_small, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // The right and bottom margins are always passed as 0 by the callers, so only left and top
        // position the bubble.
        layoutParams.setMargins(margionLeft, margionTop, marginRight, marginBottom);
        inflate.setLayoutParams(layoutParams);

        ImageView image_grade = (ImageView) inflate.findViewById(R.id.image_grade);
        ImageLoader.getInstance().displayImage(inviteHeadimg, image_grade);
        TextView tv_grade_name = (TextView) inflate.findViewById(R.id.tv_grade_name);
        tv_grade_name.setText(inviteNickname);
        CountdownView time_count = (CountdownView) inflate.findViewById(R.id.time_count);
        inflate.setTag(R.id.view_type, 888);
        // The id doubles as the invitedRedbags index. refreshCountdown, updateCountdowns and
        // onClick all depend on this match.
        inflate.setId(position);
        inflate.setVisibility(View.VISIBLE);
        inflate.setOnClickListener(this);
        // The pulse instance is shared by all bubbles, so they pulse in step.
        inflate.startAnimation(pulseAnimation);
        ImageView iv_red_bag_light = (ImageView) inflate.findViewById(R.id.iv_red_bag_light);
        iv_red_bag_light.startAnimation(redBagAnimationSet);
        redBagContainer.addView(inflate);
    }


    /**
     * Brings every bubble in line with its model. Status 2 enables the bubble and makes it pulse.
     * Status 1 disables it and counts down timeCount milliseconds. The index tag on the countdown
     * view lets the end listener find the model: when the countdown ends, the bag becomes status 2
     * and is redrawn. Only the first 15 invited bags have bubbles, so only they are handled.
     */
    private void updateCountdowns() {
        // Iterates up to the same 15-bubble limit as showInvitedViews, so each lookup finds a
        // bubble.
        for (int i = 0; i < Math.min(invitedRedbags.size(), 15); i++) {
            View view = redBagContainer.findViewById(i);
            CountdownView countdownView = (CountdownView) view.findViewById(R.id.time_count);
            countdownView.setTag(i);
            LinearLayout ll_progress_time = (LinearLayout) view.findViewById(R.id.ll_progress_time);
            RelativeLayout rl_redbag_bg = (RelativeLayout) view.findViewById(R.id.rl_redbag_bg);
            ImageView iv_red_bag_light = (ImageView) view.findViewById(R.id.iv_red_bag_light);

            if (invitedRedbags.get(i).getRedBggStatus() == 2) {
                ll_progress_time.setVisibility(View.GONE);
                rl_redbag_bg.setBackgroundResource(R.mipmap.friend_bg_red_qiang);
                iv_red_bag_light.setVisibility(View.VISIBLE);
                iv_red_bag_light.startAnimation(redBagAnimationSet);
                view.setEnabled(true);
                view.startAnimation(pulseAnimation);
            } else if (invitedRedbags.get(i).getRedBggStatus() == 1) {
                view.clearAnimation();
                view.setEnabled(false);
                ll_progress_time.setVisibility(View.VISIBLE);
                rl_redbag_bg.setBackgroundResource(R.mipmap.friend_bg_red);
                // The stored duration is in milliseconds. restart is called right after start.
                countdownView.start(invitedRedbags.get(i).getTimeCount());
                LogUtil.d("倒计时", invitedRedbags.get(i).getTimeCount() + "");
                countdownView.restart();
                iv_red_bag_light.setVisibility(View.GONE);
                iv_red_bag_light.clearAnimation();
                countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                    @Override
                    public void onEnd(CountdownView view) {
                        // The tag set above lets this listener find its bag. When the countdown
                        // ends the bag becomes status 2 and the bubble is redrawn.
                        invitedRedbags.get((Integer) view.getTag()).setRedBggStatus(2);
                        refreshCountdown((Integer) view.getTag());
                    }
                });
            }
        }
    }


    /**
     * 刷新倒计时
     */
    private void refreshCountdown(final int index) {
        // Redraws one bubble from invitedRedbags.get(index). Status 2 enables and animates it.
        // Status 1 disables it, so it takes no taps, shows the countdown, and turns back to status
        // 2 when the countdown ends.
        View view = redBagContainer.findViewById(index);
        final CountdownView countdownView = (CountdownView) view.findViewById(R.id.time_count);
        // The countdown view's tag keeps the bag index for the end listener below.
        countdownView.setTag(index);
        LinearLayout ll_progress_time = (LinearLayout) view.findViewById(R.id.ll_progress_time);
        RelativeLayout rl_redbag_bg = (RelativeLayout) view.findViewById(R.id.rl_redbag_bg);
        ImageView iv_red_bag_light = (ImageView) view.findViewById(R.id.iv_red_bag_light);

        if (invitedRedbags.get(index).getRedBggStatus() == 2) {
            ll_progress_time.setVisibility(View.GONE);
            rl_redbag_bg.setBackgroundResource(R.mipmap.friend_bg_red_qiang);
            iv_red_bag_light.setVisibility(View.VISIBLE);
            iv_red_bag_light.startAnimation(redBagAnimationSet);
            view.setEnabled(true);
            view.startAnimation(pulseAnimation);
        } else if (invitedRedbags.get(index).getRedBggStatus() == 1) {
            view.clearAnimation();
            view.setEnabled(false);
            ll_progress_time.setVisibility(View.VISIBLE);
            rl_redbag_bg.setBackgroundResource(R.mipmap.friend_bg_red);
            countdownView.start(invitedRedbags.get(index).getTimeCount());
            LogUtil.d("倒计时", invitedRedbags.get(index).getTimeCount() + "");
            countdownView.restart();
            iv_red_bag_light.setVisibility(View.GONE);
            iv_red_bag_light.clearAnimation();
            countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView view) {
                    invitedRedbags.get((Integer) view.getTag()).setRedBggStatus(2);
                    // The recursive call sees status 2 and takes the first branch, so it does not
                    // start another countdown.
                    refreshCountdown(index);
                }
            });
        }
    }

    /**
     * 友盟分享结果回调
     */
    @Override
    public void onStart(SHARE_MEDIA shareType) {

    }

    /**
     * Umeng reports a completed share, so the selected bag is picked. An invited bag is skipped if
     * its selection was already cleared by an earlier pick.
     */
    @Override
    public void onResult(SHARE_MEDIA shareType) {
        // Any Umeng callback moves shareState off STATE_SYSTEM, so the next onResume will not fail
        // the bag.
        shareState = STATE_SHARE;
        if (redBagMode == 1) {
            pickRedBag(selectedSystemIndex);
        } else if (redBagMode == 2) {
            if (selectedInviteIndex != -1) {
                pickInvitedRedBag(selectedInviteIndex);
            }
        }
    }

    /**
     * Umeng share error. After the first attempt (count 1) the retry dialog opens. After the
     * second (count 2) the count resets and a failure dialog appears, whose confirm advances the
     * bag's grade and starts its cooldown. Any other count does nothing.
     */
    @Override
    public void onError(SHARE_MEDIA shareType, Throwable throwable) {
        shareState = STATE_SHARE;
        if (shareCount == 1) {
            // The retry dialog always gets selectedInviteIndex, even when redBagMode is 1.
            showShareDialog(pointResponse, selectedInviteIndex);
        } else if (shareCount == 2) {
            shareCount = 0;
            if (!FriendShareRedBagActivity3.this.isFinishing()) {
                MessageDialog messageDialog = new MessageDialog(false, this, "红包领取失败！", "必须分享才能领取红包", 1, new DialogCallback() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        if (redBagMode == 2) {
                            invitedRedbags.get(selectedInviteIndex).setGrade(nextGrade(invitedRedbags.get(selectedInviteIndex).getGrade()));
                            invitedRedbags.get(selectedInviteIndex).setRedBggStatus(1);
                            invitedRedbags.get(selectedInviteIndex).setTimeCount(redbagTimes.get(invitedRedbags.get(selectedInviteIndex).getGrade()) * 1000);
                            refreshCountdown(selectedInviteIndex);
                        } else if (redBagMode == 1) {
                            systemRedbags.get(selectedSystemIndex).setGrade(nextGrade(systemRedbags.get(selectedSystemIndex).getGrade()));
                            systemRedbags.get(selectedSystemIndex).setRedbagStatus(1);
                            systemRedbags.get(selectedSystemIndex).setTimeCount(System.currentTimeMillis() - helper.getTimeDiff() + redbagTimes.get(systemRedbags.get(selectedSystemIndex).getGrade()) * 1000);
                            updateGradeView(selectedSystemIndex);
                        }
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                    }
                }
                );
                messageDialog.show();
            }
        }
    }

    /**
     * Umeng share cancel, handled the same way as onError: retry at count 1, failure at count 2.
     */
    @Override
    public void onCancel(SHARE_MEDIA shareType) {
        shareState = STATE_SHARE;
        if (shareCount == 1) {
            showShareDialog(pointResponse, selectedInviteIndex);
        } else if (shareCount == 2) {
            shareCount = 0;
            if (!this.isFinishing()) {
                MessageDialog messageDialog = new MessageDialog(false, this, "红包领取失败！", "必须分享才能领取红包", 1, new DialogCallback() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        if (redBagMode == 1) {
                            systemRedbags.get(selectedSystemIndex).setGrade(nextGrade(systemRedbags.get(selectedSystemIndex).getGrade()));
                            systemRedbags.get(selectedSystemIndex).setRedbagStatus(1);
                            systemRedbags.get(selectedSystemIndex).setTimeCount(System.currentTimeMillis() - helper.getTimeDiff() + redbagTimes.get(systemRedbags.get(selectedSystemIndex).getGrade()) * 1000);
                            updateGradeView(selectedSystemIndex);
                        } else if (redBagMode == 2) {
                            invitedRedbags.get(selectedInviteIndex).setGrade(nextGrade(invitedRedbags.get(selectedInviteIndex).getGrade()));
                            invitedRedbags.get(selectedInviteIndex).setRedBggStatus(1);
                            invitedRedbags.get(selectedInviteIndex).setTimeCount(redbagTimes.get(invitedRedbags.get(selectedInviteIndex).getGrade()) * 1000);
                            refreshCountdown(selectedInviteIndex);

                        }
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                    }
                }
                );
                messageDialog.show();
            }
        }
    }

    private List<Integer> leftMargins = new LinkedList<>();
    private List<Integer> topMargins = new LinkedList<>();

    /**
     * Fills 15 bubble positions as fractions of the screen width, each adjusted by dip offsets.
     * Slot i holds bubble i's left and top margins, so bubble i always lands in the same spot.
     */
    private void initBubblePositions() {
        int w = AppUtils.getDeviceWidth(this);
        // A width of 0 falls back to 540 px so the fractions below still give usable positions.
        if (w == 0) {
            w = 540;
        }

        // Indices are added in order 0 to 14, so each add(i, …) appends. Example with w = 1080:
        // slot 3 has left 810 − dip(25) and top 540 + dip(60); slot 5 has top 405 − dip(30).
        leftMargins.add(0, w / 4 + AppUtils.dip2px(this, 10));
        topMargins.add(0, w / 4 + AppUtils.dip2px(this, 20));
        leftMargins.add(1, w / 2 - AppUtils.dip2px(this, 10));
        topMargins.add(1, w / 2 + AppUtils.dip2px(this, 10));
        leftMargins.add(2, w / 2 + AppUtils.dip2px(this, 0));
        topMargins.add(2, w / 4 + AppUtils.dip2px(this, 10));
        leftMargins.add(3, w / 4 * 3 - AppUtils.dip2px(this, 25));
        topMargins.add(3, w / 2 + AppUtils.dip2px(this, 60));
        leftMargins.add(4, w / 4 + AppUtils.dip2px(this, 0));
        topMargins.add(4, w / 2 + AppUtils.dip2px(this, 20));
        leftMargins.add(5, AppUtils.dip2px(this, 30));
        topMargins.add(5, w / 8 * 3 - AppUtils.dip2px(this, 30));
        leftMargins.add(6, AppUtils.dip2px(this, 20));
        topMargins.add(6, w / 6 - AppUtils.dip2px(this, 40));
        leftMargins.add(7, w / 4 + AppUtils.dip2px(this, 15));
        topMargins.add(7, w / 4 * 3 + AppUtils.dip2px(this, 20));
        leftMargins.add(8, w / 4 * 3 - AppUtils.dip2px(this, 10));
        topMargins.add(8, AppUtils.dip2px(this, 53));
        leftMargins.add(9, w / 4 * 3 - AppUtils.dip2px(this, 15));
        topMargins.add(9, w / 4 + AppUtils.dip2px(this, 55));
        leftMargins.add(10, w / 4 + AppUtils.dip2px(this, 0));
        topMargins.add(10, AppUtils.dip2px(this, 15));
        leftMargins.add(11, AppUtils.dip2px(this, 15));
        topMargins.add(11, w / 5 * 3 - AppUtils.dip2px(this, 20));
        leftMargins.add(12, AppUtils.dip2px(this, 25));
        topMargins.add(12, w / 4 * 3 + AppUtils.dip2px(this, 20));
        leftMargins.add(13, w / 2 + AppUtils.dip2px(this, 0));
        topMargins.add(13, AppUtils.dip2px(this, 10));
        leftMargins.add(14, w / 5 * 2 + AppUtils.dip2px(this, 30));
        topMargins.add(14, w / 4 * 3 + AppUtils.dip2px(this, 30));
    }

    /**
     * One handler for all grade views and bubbles. It debounces fast taps and needs a network.
     * Then it routes by the view_type tag: 888 is an invited bubble, 666 a grab-ready system bag,
     * 777 a locked system bag.
     */
    @Override
    public void onClick(View v) {
        //防抖动，防止重复点击
        if (ClickGuard.isFastClick()) {
            return;
        }
        if (!AppUtils.isNetworkAvailable(this)) {
            Toast.makeText(this,"网络不可用，请检查网络",Toast.LENGTH_SHORT).show();
        } else {
            // Each view registered with this listener carries a view_type tag. addInvitedItem sets
            // 888, and loadFriendRedBags sets 666 or 777. The unboxing therefore has a value, and
            // only one branch matches.
            if (((Integer) v.getTag(R.id.view_type)) == 888) {
                //别人邀请的红包
                int id = v.getId();
                redBagMode = 2;
                // Disables further taps on the bubble while its get request runs.
                // requestInvitedRedBag makes it clickable again on every outcome.
                redBagContainer.findViewById(id).setClickable(false);
                selectedInviteIndex = id;
                requestInvitedRedBag(id);
            }
            if (((Integer) v.getTag(R.id.view_type)) == 666) {
                //系统红包
                redBagMode = 1;
                // The view_position tag carries the bag's index in systemRedbags, set when the
                // grade row was built.
                selectedSystemIndex = ((Integer) v.getTag(R.id.view_position));
                openRedBag(selectedSystemIndex);
            }
            if (((Integer) v.getTag(R.id.view_type)) == 777) {
                //未解锁系统红包
                final int position = ((Integer) v.getTag(R.id.view_position));
                selectedSystemIndex = position;
                if (!FriendShareRedBagActivity3.this.isFinishing()) {
                    // Unlocking spends points, so the user must confirm in a dialog before
                    // buyFriendSlot runs. The price comes from the bag in yuan.
                    UnlockConfirmDialog confirm = new UnlockConfirmDialog(this, "解锁" + systemRedbags.get(position).getInviteNickname(), "解锁" + systemRedbags.get(position).getInviteNickname() + "需要消费" + AppUtils.remainPointToYuan(systemRedbags.get(position).getPoint()) + "元", new DialogCallback() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            buyFriendSlot(position);
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                        }
                    });
                    confirm.show();
                }
            }
        }
    }

    /**
     * 请求别人邀请的红包
     */
    private void requestInvitedRedBag(final int id) {
        // Step 1 for an invited bag; the request is the same as in openRedBag. id is both the
        // index into invitedRedbags and the bubble's view id. Every outcome makes the bubble
        // clickable again.
        final long currentTime = System.currentTimeMillis() - helper.getTimeDiff();
        // Confirming starts the share. Cancelling counts one attempt and opens the retry dialog.
        // An API error offers to start the next-grade cooldown. A transport failure only logs.
        HttpClient.post().url(ApiConfig.buildUrl("friendShake/get"))
                .addParam("v", "" + AppUtils.getVersionCode(this))
                .addParam("userId", helper.getUserId())
                .addParam("uuid", invitedRedbags.get(id).getUuid())
                .addParam("grade", String.valueOf(invitedRedbags.get(id).getGrade()))
                .addParam("redbagTimes", joinRedbagTimes())
                .addParam("sign", ApiConfig.signGet(invitedRedbags.get(id).getUuid(), String.valueOf(invitedRedbags.get(id).getGrade()), joinRedbagTimes(), String.valueOf(currentTime)))
                .addParam("timestamp", String.valueOf(currentTime))
                .build().execute(new HomeDataCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d("获取hongbaoshuju成功", "11");
                pointResponse = JSON.parseObject(result, TorrotecPointResponse.class);
                if (!FriendShareRedBagActivity3.this.isFinishing()) {
                    ShakeResultDialog shakeResultDialog = new ShakeResultDialog(context, pointResponse, new DialogCallback() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            if (pointResponse.getData().getShareType() == 2) {
                                if (hasUsageAccess()) {
                                    dialog.dismiss();
                                    shareRedBag(pointResponse);
                                }
                            } else {
                                dialog.dismiss();
                                shareRedBag(pointResponse);
                            }
                            // The bubble becomes tappable again, but refreshCountdown disables it
                            // once the bag enters status 1.
                            redBagContainer.findViewById(id).setClickable(true);
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            // This increment makes the cancel count as a first failed attempt, so
                            // a later failure in the retry flow ends the bag.
                            shareCount++;
                            redBagContainer.findViewById(id).setClickable(true);
                            showShareDialog(pointResponse, id);
                        }
                    });
                    shakeResultDialog.show();
                }
            }

            @Override
            public void onError(ApiError error) {
                // Confirming this dialog advances the grade only if redBagMode is still 2, that
                // is, if no system bag was tapped since.
                redBagContainer.findViewById(id).setClickable(true);
                LogUtil.d("获取hongbaoshujushibai", "11");
                if (!FriendShareRedBagActivity3.this.isFinishing()) {
                    MessageDialog messageDialog = new MessageDialog(false, context, "红包领取失败", "领取时间没有到", 1, new DialogCallback() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            //更新UI
                            if (redBagMode == 2) {
                                invitedRedbags.get(id).setGrade(nextGrade(invitedRedbags.get(id).getGrade()));
                                invitedRedbags.get(id).setRedBggStatus(1);
                                invitedRedbags.get(id).setTimeCount(redbagTimes.get(invitedRedbags.get(id).getGrade()) * 1000);
                                refreshCountdown(id);
                            }
                        }

                        @Override
                        public void onCancel(Dialog dialog) {

                        }

                    });
                    messageDialog.show();
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {
                redBagContainer.findViewById(id).setClickable(true);
                LogUtil.d("获取hongbaoshuju失败", "11");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregisters both receivers from initView, stops the handler's pending work (including
        // the marquee loop), and destroys the ad view before the base class tears down.
        if (customReceiver != null) {
            unregisterReceiver(customReceiver);
        }
        if (wxSdkReceiver != null) {
            unregisterReceiver(wxSdkReceiver);
        }
        // Passing null removes every pending message and runnable, which ends the
        // self-rescheduling showNextTip chain.
        messageHandler.removeCallbacksAndMessages(null);
        appWallView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Umeng needs the result forwarded so its share callbacks can fire.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // For request code 1001 the WeChat share check is asked to evaluate the result. Its
        // outcome is expected back through the WxShareCallback methods.
        if (requestCode == 1001) {
            try {
                WxShareManager.getInstance().checkShareResult(FriendShareRedBagActivity3.this);
            } catch (Exception e) {
                // If the check throws, the selected bag is picked anyway, as on a successful
                // share.
                if (redBagMode == 1) {
                    pickRedBag(selectedSystemIndex);
                } else if (redBagMode == 2) {
                    if (selectedInviteIndex != -1) {
                        pickInvitedRedBag(selectedInviteIndex);
                    }
                }
            }
        }
    }

    /**
     * Takes the "custom" extra from the registered action and hands it to messageHandler as
     * message 123. Empty extras are dropped.
     */
    private BroadcastReceiver customReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.xiuyixiu.custom")) {
                String msg = intent.getStringExtra("custom");
                if (!TextUtils.isEmpty(msg)) {
                    // Sending a message to the handler moves the work to its thread, where the
                    // views are changed.
                    Message message = new Message();
                    message.what = 123;
                    message.obj = msg;
                    messageHandler.sendMessage(message);
                }
            }
        }
    };

    /**
     * Created with the activity, on the main thread, so handleMessage and the tip runnables posted
     * through it run there. Message 123 carries a pushed invite record as JSON.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 123) { //朋友红包推送
                long currentTime = System.currentTimeMillis() - helper.getTimeDiff();
                LogUtil.d("推送返回的数据", (String) msg.obj);
                ReciverResponse reciverResponse = JSON.parseObject((String) msg.obj, ReciverResponse.class);
                InviteRedbagInfo data = reciverResponse != null ? reciverResponse.getData() : null;
                // The grade must index redbagTimes. The size must be under 15 before the add, so
                // the new bubble's index is at most 14 and fits the margin lists.
                if (data != null && data.getGrade() >= 0 && data.getGrade() < redbagTimes.size()
                        && invitedRedbags.size() < 15) {
                    Long pickTime = redbagTimes.get(data.getGrade()) * 1000;
                    long timeCurrent = data.getPickTime();//pick time
                    // Same status rule as refreshRedBagLists: strictly past and within the
                    // cooldown gives status 1 with the remaining duration; otherwise status 2.
                    if (pickTime != 0 && currentTime - timeCurrent > 0 && currentTime - timeCurrent < pickTime) {
                        data.setRedBggStatus(1);
                        data.setTimeCount(pickTime - (currentTime - timeCurrent));
                    } else {
                        if (pickTime != 0) {
                            data.setRedBggStatus(2);
                        } else {
                            data.setRedBggStatus(2);
                        }
                    }
                    invitedRedbags.add(data);
                    if (invitedRedbags.size() == 0) {
                        friendAddLayout.setVisibility(View.VISIBLE);
                        redBagContainer.setVisibility(View.GONE);
                    } else {
                        friendAddLayout.setVisibility(View.GONE);
                        redBagContainer.setVisibility(View.VISIBLE);
                    }
                    int size = invitedRedbags.size();
                    // The new bubble is added at the last index, with that slot's margins and view
                    // id, and refreshCountdown then applies its status.
                    addInvitedItem(invitedRedbags.get(size - 1).getInviteNickname(), invitedRedbags.get(size - 1).getInviteHeadimg(), size - 1, leftMargins.get(size - 1), topMargins.get(size - 1), 0, 0);
                    refreshCountdown(size - 1);
                }
            }
            if (msg.what == 146) {

            }
        }
    };

    int tipDelayMillis = 3000;

    /**
     * Shows one tip in the marquee and schedules the next one after tipDelayMillis. With an empty
     * list it returns without rescheduling, which ends the loop.
     */
    private void showNextTip() {
        if (tipItems.isEmpty()) {
            return;
        }
        FriendRedBagTipResponse.DataBean dataBean = tipItems.get(tipIndex);

        marqueeTextView.prepareNextView();
        View nextView = marqueeTextView.getNextView();
        // The marquee's next view is searched for children with ids 11, 12 and 13. Each one is
        // filled only if it is found.
        CustomImageView img = (CustomImageView) nextView.findViewById(11);
        if (img != null) {
            ImageLoader.getInstance().displayImage(dataBean.getHeadimg(), img);
        }
        TextView text = (TextView) nextView.findViewById(12);
        if (text != null) {
            text.setText("恭喜" + dataBean.getNickname() + "抢到了微信好友");
        }
        TextView money = (TextView) nextView.findViewById(13);
        if (money != null) {
            money.setText(AppUtils.remainPointToYuan(dataBean.getPoint()) + "元红包");
        }

        marqueeTextView.showNext();

        // Wraps after the last tip. With 3 tips the order is 0, 1, 2, 0, ...
        tipIndex++;
        if (tipIndex >= tipItems.size()) {
            tipIndex = 0;
        }

        //再次发送延迟消息
        messageHandler.postDelayed(new Runnable() {
            // Posts through messageHandler so onDestroy's removeCallbacksAndMessages also cancels
            // the pending tip.
            @Override
            public void run() {
                showNextTip();
            }
        }, tipDelayMillis);
    }

    /**
     * Composes a 720×1280 share poster. The loaded bitmap is the background, and a QR code for
     * _url sits in a square at (x, y). The view is captured to a bitmap, saved, and the saved file
     * path is passed to the callback. If QR creation, capture or saving yields nothing, the
     * callback is never called and no share starts.
     */
    private void buildShareQrImage(int x, int y, String _url, Bitmap bitmap, final ImageUrlCallback callback) {
        int real_w, real_h;
        // Example: real_h = (int)(1280 × 200 / 882) = 290, so the QR square is 290×290 px.
        real_w = (int) (1280 * 480f / 882f);
        real_h = (int) (1280 * 200f / 882f);
        //x,y是二维码坐标
        if (x == 0) {
            // A zero coordinate means no position was given. The defaults work out to x = 360 −
            // 333 − 10 = 17 and y = 965, so the square spans 17–307 horizontally and 965–1255
            // vertically, inside the 1280 height.
            x = 360 - (int) (1280 * 230f / 882f) - 10;
        }
        if (y == 0) {
            y = (int) (1280 * 665f / 882f);
        }
        // This layout is never attached to a window. It exists only to be drawn into a bitmap.
        RelativeLayout rl = new RelativeLayout(this);
        rl.setBackgroundDrawable(new BitmapDrawable(bitmap));
        rl.setLayoutParams(new LinearLayout.LayoutParams(720, 1280));
        RelativeLayout l1 = new RelativeLayout(this);
        rl.addView(l1);
        AppUtils.dip2px(this, 3);
        // The QR container is a real_h square placed by its top and left margins.
        RelativeLayout.LayoutParams relaParams = new RelativeLayout.LayoutParams(real_h, real_h);
        relaParams.topMargin = y;
        relaParams.leftMargin = x;
        l1.setLayoutParams(relaParams);

        ImageView iv = new ImageView(this);
        l1.addView(iv);

        RelativeLayout.LayoutParams ivParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        ivParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv.setLayoutParams(ivParams);

        Bitmap qr = null;
        try {
            // The QR is generated at 300×300 px and scaled by the MATCH_PARENT ImageView into the
            // 290 px square. A generation exception is printed and leaves qr null.
            qr = QrCodeUtil.createQrBitmap(_url, 300, 300);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (qr != null) {
            iv.setImageBitmap(qr);

            Bitmap newBitmap = ScreenCaptureUtil.captureViewBitmap(rl, 720, 1280);
            if (newBitmap != null) {
                File file = FileUtil.saveMyBitmap("myQRCode3.jpg", "xiu_pic1", newBitmap, 100, true);
                if (file != null) {
                    // The path is also saved through helper before the callback starts the share.
                    helper.setShareImagePath(file.getAbsolutePath());
                    callback.onUrlReady(file.getAbsolutePath());
                }
            }
        }
    }


    /**
     * Loads the background image asynchronously, then builds the QR poster and calls the callback
     * from there. With an empty image URL nothing happens and the callback never runs. A load
     * failure is only logged.
     */
    private void loadShareImage(final int x, final int y, final String _url, final String image_url, final ImageUrlCallback callback) {
        if (!TextUtils.isEmpty(image_url)) {
            ImageLoader.getInstance().loadImage(image_url, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    LogUtil.d("加载图片", failReason.getType().toString());
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // The poster is built only after the image loads, so the share happens after
                    // an asynchronous delay.
                    buildShareQrImage(x, y, _url, loadedImage, callback);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        }
    }

    /**
     * 微信分享成功回调
     */
    @Override
    public void onShareSuccess() {
        // The WeChat share check reports success, and the selected bag is picked the same way as
        // after a Umeng result.
        if (redBagMode == 1) {
            pickRedBag(selectedSystemIndex);
        } else if (redBagMode == 2) {
            if (selectedInviteIndex != -1) {
                pickInvitedRedBag(selectedInviteIndex);
            }
        }
    }

    /**
     * 未分享成功回调
     */
    @Override
    public void onShareRequired() {
        // The WeChat share check reports that no share was made. Confirming the dialog moves the
        // selected bag to its next grade and starts its cooldown in the list chosen by redBagMode.
        if (!this.isFinishing()) {
            MessageDialog messageDialog = new MessageDialog(false, this, "红包领取失败！", "必须分享才能领取红包", 1, new DialogCallback() {
                @Override
                public void onConfirm(Dialog dialog) {
                    if (redBagMode == 2) {
                        invitedRedbags.get(selectedInviteIndex).setGrade(nextGrade(invitedRedbags.get(selectedInviteIndex).getGrade()));
                        invitedRedbags.get(selectedInviteIndex).setRedBggStatus(1);
                        invitedRedbags.get(selectedInviteIndex).setTimeCount(redbagTimes.get(invitedRedbags.get(selectedInviteIndex).getGrade()) * 1000);
                        refreshCountdown(selectedInviteIndex);
                    } else if (redBagMode == 1) {
                        systemRedbags.get(selectedSystemIndex).setGrade(nextGrade(systemRedbags.get(selectedSystemIndex).getGrade()));
                        systemRedbags.get(selectedSystemIndex).setRedbagStatus(1);
                        systemRedbags.get(selectedSystemIndex).setTimeCount(System.currentTimeMillis() - helper.getTimeDiff() + redbagTimes.get(systemRedbags.get(selectedSystemIndex).getGrade()) * 1000);
                        updateGradeView(selectedSystemIndex);
                    }
                }

                @Override
                public void onCancel(Dialog dialog) {
                }
            }
            );
            messageDialog.show();
        }
    }
}
