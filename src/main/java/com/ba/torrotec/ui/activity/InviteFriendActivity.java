/*
 * Shows the user's invite statistics and invited-friend list, and offers a share dialog with four
 * channels. initView parses cached share-item JSON into shareItems. initData builds the screen,
 * fires the user/invite request whose callback fills the counters and the adapter, and wires the
 * header text to ShareChannelDialog. Channels 1 and 2 pick share items by shareType and shareInfo
 * type: shareType 2 items become a QR-code poster that goes to the system share, while other items
 * go through the Umeng share API. Channels 3 and 4 use the application-wide multShareInfos list
 * instead.
 */
package com.ba.torrotec.ui.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ba.torrotec.MyApplication;
import com.ba.torrotec.R;
import com.ba.torrotec.adapter.ShareAdapter;
import com.ba.torrotec.base.ApiError;
import com.ba.torrotec.base.BaseActivity;
import com.ba.torrotec.bean.HomeDataResponse;
import com.ba.torrotec.bean.InviteResponse;
import com.ba.torrotec.callback.HomeDataCallback;
import com.ba.torrotec.callback.ImageUrlCallback;
import com.ba.torrotec.callback.OnShareDialogListener;
import com.ba.torrotec.api.ApiConfig;
import com.torrotec.view.ListViewForScrollView;
import com.ba.torrotec.ui.view.ShareChannelDialog;
import com.ba.torrotec.util.AppUtils;
import com.ba.torrotec.util.FileUtil;
import com.ba.torrotec.util.LogUtil;
import com.ba.torrotec.util.QrCodeUtil;
import com.ba.torrotec.util.ShareHelper;
import com.ba.torrotec.util.ScreenCaptureUtil;
import com.common.net.http.HttpClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.util.List;

import okhttp3.Call;

public class InviteFriendActivity extends BaseActivity {

    private ListViewForScrollView shareListView;
    private TextView rightText;
    private ShareAdapter shareAdapter;
    private LinearLayout noFriendLayout;
    private TextView inviteNumText;
    private TextView inviteMoneyText;
    /**
     * Null when the cached JSON fails to parse. The channel 1 and 2 handlers check for that and
     * then share nothing.
     */
    private List<HomeDataResponse.DataBean.ShareItem> shareItems;


    @Override
    protected void initView() {
        try {
            // Any parse error is printed and swallowed, leaving shareItems null rather than empty.
            shareItems = JSON.parseArray(helper.getShareItemsJson(), HomeDataResponse.DataBean.ShareItem.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        setContentView(R.layout.activity_wx_red_bag);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = findViewById(R.id.tv_title);
        inviteNumText = (TextView) findViewById(R.id.tv_invite_num);
        inviteMoneyText = (TextView) findViewById(R.id.tv_invite_money);
        noFriendLayout = (LinearLayout) findViewById(R.id.ll_no_friend);
        shareListView = (ListViewForScrollView) findViewById(R.id.list_invite);
        // Hidden until the invite response arrives. showInviteData reveals it only when the friend
        // list is null or empty.
        noFriendLayout.setVisibility(View.GONE);
        title.setText("邀请好友");
        shareListView.setAdapter(shareAdapter = new ShareAdapter(this));
        // The request is asynchronous, so the counters and list keep their layout values until
        // onSuccess runs. Network and API errors are ignored and leave them unchanged.
        requestInviteInfo();
        ImageView rightImg = (ImageView) findViewById(R.id.iv_icon_right);
        rightImg.setImageResource(R.mipmap.friend_weixin_add);
        rightImg.setVisibility(View.VISIBLE);

//右侧文本的处理
        rightText = (TextView) findViewById(R.id.tv_right);
        rightText.setText(AppUtils.remainPointToYuan(helper.getPoint()) + "元");
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("添加好友");
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Avoids showing a dialog on an activity that is already closing.
                if (!isFinishing()) {
                    ShareChannelDialog dialog = new ShareChannelDialog(InviteFriendActivity.this, new OnShareDialogListener() {
                        @Override
                        public void onChannelSelected(int shareChannel) {
                            // The dialog reports the chosen channel as an int. Channels 1 and 2
                            // are served from shareItems after an installed-app check, and
                            // channels 3 and 4 from MyApplication.multShareInfos without one. Any
                            // other value does nothing.
                            switch (shareChannel) {
                                case 1:


                                    //微信好友
                                    if (!AppUtils.isWeixinInstalled(InviteFriendActivity.this)) {
                                        Toast.makeText(InviteFriendActivity.this, "微信未安装，请安装微信", Toast.LENGTH_SHORT).show();
                                    } else {
                                        // Every matching item triggers its own share, so two
                                        // qualifying items start two share flows one after
                                        // another.
                                        if (shareItems != null) {
                                            for (final HomeDataResponse.DataBean.ShareItem shareItem : shareItems) {
                                                // For channel 1, an item qualifies only if its
                                                // shareInfo type is 2. shareType 2 means building a
                                                // QR poster and handing its file path to the system
                                                // share. Any other shareType sends the icon, title,
                                                // description and url through ShareHelper.share.
                                                if (shareItem.getShareType() == 2) {
                                                    if (shareItem.getShareInfo().getType() == 2) {
                                                        //二维码
                                                        loadShareImage(shareItem.getShareInfo().getX(), shareItem.getShareInfo().getY(), shareItem.getShareInfo().getUrl(), shareItem.getShareInfo().getIcon(), new ImageUrlCallback() {
                                                            @Override
                                                            public void onUrlReady(String uri) {
                                                                ShareHelper.systemShareToWeixin(InviteFriendActivity.this, uri, shareItem.getShareInfo().getTitle(), shareItem.getShareInfo().getDescript());
                                                            }
                                                        });

                                                    }
                                                } else {
                                                    if (shareItem.getShareInfo().getType() == 2) {
                                                        // The UMImage is built from the icon url, so the
                                                        // remote icon becomes the share thumbnail.
                                                        UMImage umImage = new UMImage(InviteFriendActivity.this, shareItem.getShareInfo().getIcon());
                                                        LogUtil.debug("umImage", shareItem.getShareInfo().getIcon());
                                                        ShareHelper.share(InviteFriendActivity.this, SHARE_MEDIA.WEIXIN, shareItem.getShareInfo().getTitle(),
                                                                shareItem.getShareInfo().getDescript(), shareItem.getShareInfo().getUrl(), umImage, shareListener);
                                                    }
                                                }
                                            }
                                        }

                                    }
                                    break;
                                case 2:
                                    //微信朋友圈
                                    if (!AppUtils.isWeixinInstalled(InviteFriendActivity.this)) {
                                        Toast.makeText(InviteFriendActivity.this, "微信未安装，请安装微信", Toast.LENGTH_SHORT).show();
                                    } else {
                                        if (shareItems != null) {
                                            for (final HomeDataResponse.DataBean.ShareItem item : shareItems) {
                                                if (item.getShareType() == 2) {
                                                    // Channel 2 mirrors channel 1 but selects shareInfo
                                                    // type 1 instead of 2. Its system-share call also
                                                    // receives the target url.
                                                    if (item.getShareInfo().getType() == 1) {
                                                        //二维码
                                                        loadShareImage(item.getShareInfo().getX(), item.getShareInfo().getY(), item.getShareInfo().getUrl(), item.getShareInfo().getIcon(), new ImageUrlCallback() {
                                                            @Override
                                                            public void onUrlReady(String uri) {
                                                                ShareHelper.systemShareToWeixinCircle(InviteFriendActivity.this, uri, item.getShareInfo().getTitle(), item.getShareInfo().getDescript(), item.getShareInfo().getUrl());
                                                            }
                                                        });
                                                    }
                                                } else {
                                                    if (item.getShareInfo().getType() == 1) {
                                                        UMImage umImage = new UMImage(InviteFriendActivity.this, item.getShareInfo().getIcon());
                                                        ShareHelper.share(InviteFriendActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE, item.getShareInfo().getTitle(),
                                                                item.getShareInfo().getDescript(), item.getShareInfo().getUrl(), umImage, shareListener);
                                                    }
                                                }
                                            }
                                        }

                                    }
                                    break;
                                case 3:
                                    //QQ好友
                                    for (HomeDataResponse.DataBean.MultShareInfosBean multShareInfosBean : MyApplication.multShareInfos) {
                                        if (multShareInfosBean.getType() == 4) {

                                            UMImage umImage = new UMImage(InviteFriendActivity.this, multShareInfosBean.getIcon());
                                            ShareHelper.share(InviteFriendActivity.this, SHARE_MEDIA.QQ, multShareInfosBean.getTitle(),
                                                    multShareInfosBean.getDescript(), multShareInfosBean.getUrl(), umImage, shareListener);
                                        }
                                    }
                                    break;
                                case 4:
                                    //QQ空间
                                    for (HomeDataResponse.DataBean.MultShareInfosBean multShareInfosBean : MyApplication.multShareInfos) {
                                        // Same as the previous case, except that entries of type 3
                                        // are sent to SHARE_MEDIA.QZONE.
                                        if (multShareInfosBean.getType() == 3) {

                                            UMImage umImage = new UMImage(InviteFriendActivity.this, multShareInfosBean.getIcon());
                                            ShareHelper.share(InviteFriendActivity.this, SHARE_MEDIA.QZONE, multShareInfosBean.getTitle(),
                                                    multShareInfosBean.getDescript(), multShareInfosBean.getUrl(), umImage, shareListener);

                                        }
                                    }

                                    break;
                            }

                        }
                    });
                    dialog.show();
                }
            }
        });
    }

    /**
     * Passed to every Umeng share call on this screen. All four callbacks are empty, so start,
     * success, failure and cancel give the user no feedback here.
     */
    private UMShareListener shareListener = new UMShareListener() {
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

    // Draws the QR code of targetUrl onto the background bitmap and saves the result as a file
    private void createShareImage(int x, int y, String targetUrl, Bitmap bitmap, ImageUrlCallback callback) {
        // Lengths are proportions of an 882-unit reference height, scaled to the 1280-pixel canvas
        // height and truncated to int. The QR box is 1280*200/882 = 290 px square, and imageHeight
        // is 1280*480/882 = 696.
        int imageHeight = (int) (1280 * 480.0f / 882);
        int qrSize = (int) (1280 * 200.0f / 882);
        // A zero coordinate selects the default: x = 360 - 333 - 10 = 17 and y = 1280*665/882 =
        // 965. A position of exactly 0 therefore cannot be requested.
        if (x == 0)
            x = 720 / 2 - (int) (1280 * 230.f / 882) - 10;
        if (y == 0)
            y = (int) (1280 * 665.0f / 882);
        // The loaded bitmap becomes the background of an off-screen 720x1280 container. The view
        // is never attached to the window and exists only to be captured.
        final RelativeLayout linearLayout = new RelativeLayout(this);
        linearLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(720, 1280));

        RelativeLayout relativeLayout = new RelativeLayout(this);
        linearLayout.addView(relativeLayout);

        AppUtils.dip2px(this, 3.0f);
        // The inner layout is placed by margins, which puts the QR box's top-left corner at (x, y)
        // inside the canvas.
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(qrSize, qrSize);
        layoutParams2.topMargin = y;
        layoutParams2.leftMargin = x;
        relativeLayout.setLayoutParams(layoutParams2);

        ImageView qrImg = new ImageView(this);
        relativeLayout.addView(qrImg);
        // -1 is MATCH_PARENT in both directions, so the QR image fills the 290-pixel box and the
        // 600x600 QR bitmap is scaled to fit it.
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(-1, -1);
        layoutParams3.addRule(RelativeLayout.CENTER_IN_PARENT);
        qrImg.setLayoutParams(layoutParams3);
        Bitmap qrBmp = null;
        try {
            // Generation failures are only printed. With a null bitmap, no file is saved and the
            // callback is never called, so the share does not happen.
            qrBmp = QrCodeUtil.createQrBitmap(targetUrl, 600, 600);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (qrBmp != null) {
            qrImg.setImageBitmap(qrBmp);
            // Renders the detached container at 720x1280 to a bitmap. A null result also ends the
            // flow without calling the callback.
            Bitmap bitmap1 = ScreenCaptureUtil.captureViewBitmap(linearLayout, 720, 1280);
            if (bitmap1 != null) {
                File file = FileUtil.saveMyBitmap("myQRCode3.jpg", "xiu_pic1", bitmap1, 100, true);
                if (file != null) {
                    // The absolute path is stored in helper before the callback receives it for
                    // sharing.
                    helper.setShareImagePath(file.getAbsolutePath());
                    callback.onUrlReady(file.getAbsolutePath());
                }
            }
        }
    }

    /**
     * Downloads the background image through ImageLoader and composes the poster once it arrives.
     * x, y and targetUrl are only forwarded to createShareImage.
     */
    private void loadShareImage(final int x, final int y, final String targetUrl, String uri, final ImageUrlCallback callback) {
        // An empty or null icon url skips everything. The failure and cancel callbacks are empty,
        // so in all of these cases the callback is never invoked.
        if (!TextUtils.isEmpty(uri)) {
            ImageLoader.getInstance().loadImage(uri, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                // Composition runs from ImageLoader's completion callback, with the decoded bitmap
                // as the poster background.
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    createShareImage(x, y, targetUrl, loadedImage, callback);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Records an "inviteFriend" analytics event each time the screen returns to the
        // foreground, not only when it is first created.
        MobclickAgent.onEvent(context, "inviteFriend");
    }

    private void requestInviteInfo() {
        // Sends the app version code as the "v" query parameter to the user/invite endpoint.
        HttpClient.get().url(ApiConfig.buildUrl("user/invite"))
                .addParam("v", "" + AppUtils.getVersionCode(this))
                .build()
                .execute(new HomeDataCallback() {
                    @Override
                    public void onSuccess(String s) {
                        try {
                            // Parse and display errors, including a null data object, are caught
                            // and printed, which leaves the screen at its defaults.
                            InviteResponse resp = JSON.parseObject(s, InviteResponse.class);
                            showInviteData(resp.getData());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onApiError(ApiError apiError) {

                    }
                });

    }

    private void showInviteData(InviteResponse.DataBean data) {
        inviteNumText.setText(String.valueOf(data.getInviteCount()));
        // invitePoint is in hundredths, so double division turns 250 into "2.5" and 300 into
        // "3.0".
        inviteMoneyText.setText(String.valueOf(data.getInvitePoint() / 100.0));
        // With no invited friends, the adapter is left untouched and the empty-state layout is
        // shown instead.
        if (data.getUserInviteInfos() == null || data.getUserInviteInfos().size() <= 0) {
            noFriendLayout.setVisibility(View.VISIBLE);
        } else {
            shareAdapter.setData(data.getUserInviteInfos());
        }
    }

}
