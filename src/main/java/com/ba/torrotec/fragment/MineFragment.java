/*
 * Shows the signed-in user's earnings screen: nickname, total earned, balance and paid-in amounts,
 * and two switchable lists of income records and cards. Each data load first asks TokenManager for
 * a token, then sends a signed form POST built from timestamp, nonce, app version and token.
 * Success handlers write the results into prefs and the bound views. EventBus messages from
 * elsewhere trigger repaints or reloads, and this fragment posts its own messages after user info
 * arrives. The withdraw button routes through a choice dialog to binding or payout screens, and
 * the share button builds a poster image, caches it on disk and opens a share dialog.
 */
package com.ba.torrotec.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.ba.torrotec.Activity.BindAlipayActivity;
import com.ba.torrotec.Activity.BindWxActivity;
import com.ba.torrotec.Activity.GetMoneyActivity;
import com.ba.torrotec.Activity.NewTaskActivity;
import com.ba.torrotec.Activity.SettingActivity;
import com.ba.torrotec.Activity.TiXianActivity;
import com.ba.torrotec.Activity.UserInfoActivity;
import com.ba.torrotec.R;
import com.ba.torrotec.util.AppUtils;
import com.ba.torrotec.util.FileUtil;
import com.ba.torrotec.util.LogUtil;
import com.ba.torrotec.util.QrCodeUtil;
import com.ba.torrotec.util.ScreenCaptureUtil;
import com.ba.torrotec.util.ShareHelper;
import com.ba.torrotec.util.SignUtil;
import com.ba.torrotec.adapter.AccountDetailAdapter;
import com.ba.torrotec.adapter.CardDetailAdapter;
import com.ba.torrotec.base.BaseFragment;
import com.ba.torrotec.bean.EventBusBean;
import com.ba.torrotec.bean.UserInfoBean;
import com.ba.torrotec.bean.response.AccountDetailsResponse;
import com.ba.torrotec.bean.response.CardDetailResponse;
import com.ba.torrotec.bean.response.TixianResponse;
import com.ba.torrotec.bean.response.UserShare;
import com.ba.torrotec.callback.DialogButtonListener;
import com.ba.torrotec.callback.DialogOptionListener;
import com.ba.torrotec.callback.JsonCallback;
import com.ba.torrotec.callback.TokenListener;
import com.ba.torrotec.api.ApiConfig;
import com.ba.torrotec.api.TokenManager;
import com.torrotec.view.CircleImageView2;
import com.torrotec.view.ListViewForScrollView;
import com.torrotec.view.ShareDialog2;
import com.torrotec.view.TipDialog;
import com.torrotec.view.WithdrawDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.File;
import java.util.HashMap;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc 我的界面
 */

public class MineFragment extends BaseFragment {

    /**
     * ButterKnife.bind in createView fills every field annotated with BindView, so they are null
     * before that call; the network callbacks below write to them directly.
     */
    @BindView(R.id.tv_name)
    TextView tvName;
    /**
     * Shows the total earned: totalPoint plus tasktotalpoint, converted by
     * AppUtils.remainPointToYuan, set both in loadUserInfo and on event type 1.
     */
    @BindView(R.id.tv_account_total_point)
    TextView tvTotalPoint;
    /**
     * Shows the pay point value that loadUserInfo also stores under "pay_in".
     */
    @BindView(R.id.tv_account_in)
    TextView tvAccountIn;
    /**
     * Shows mayPoint plus taskpoint; the withdraw success handlers overwrite it with the converted
     * value of a zeroed mayPoint alone.
     */
    @BindView(R.id.tvaccountPoint)
    TextView tvAccountPoint;
    /**
     * Tab header for the panel in llMeiriView; changeTitle gives the active header colorAccent and
     * the other text_black.
     */
    @BindView(R.id.tv_list_title1)
    TextView tvListTitle1;
    @BindView(R.id.tv_list_title2)
    TextView tvListTitle2;
    /**
     * Underline under each tab header; changeTitle makes one VISIBLE and the other INVISIBLE, so
     * the row keeps its height.
     */
    @BindView(R.id.line_1)
    View line1;
    @BindView(R.id.line_2)
    View line2;
    @BindView(R.id.rl_content)
    RelativeLayout llContent;
    @BindView(R.id.civ_icon)
    ImageView civIcon;
    @BindView(R.id.tv_mine_tixian)
    TextView tvMineTixian;
    @BindView(R.id.lv_for_detail)
    ListView lvDetails;
    @BindView(R.id.iv_new_task)
    ImageView ivNewTask;
    /**
     * The two list panels that changeTitle switches; the hidden one is GONE, so it takes no space
     * in the layout.
     */
    @BindView(R.id.ll_meiri_view)
    LinearLayout llMeiriView;
    @BindView(R.id.ll_card_view)
    LinearLayout llCardView;
    @BindView(R.id.lv_for_detail_card)
    ListViewForScrollView lvDetailCard;
    /**
     * Placeholder for the income list, shown by loadAccountDetails when the response has no
     * records.
     */
    @BindView(R.id.null_view)
    LinearLayout nullView;
    /**
     * Placeholder for the card list, shown by loadCardDetails when the response has no cards.
     */
    @BindView(R.id.null_view_card)
    LinearLayout nullViewCard;
    /**
     * These adapters are assigned in initViews and stay null until then.
     */
    private AccountDetailAdapter accountDetailAdapter;
    /**
     * Filled by loadCardDetails; its success handler calls setData on it, so the view setup in
     * initViews must already have run.
     */
    private CardDetailAdapter cardDetailAdapter;

    /**
     * create Content View
     */
    @Override
    protected View createView() {
        // Inflating with a null parent means the root element's layout_ attributes are not turned
        // into layout params here.
        View view = LayoutInflater.from(activity).inflate(R.layout.mine_fragment, null);
        // Binding must happen before any bound field or OnClick handler is used; it also wires the
        // OnClick methods below.
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick({R.id.tv_list_title1, R.id.tv_list_title2})
    public void changeTitle(View view) {
        switch (view.getId()) {
            case R.id.tv_list_title1:
                tvListTitle1.setTextColor(getResources().getColor(R.color.colorAccent));
                tvListTitle2.setTextColor(getResources().getColor(R.color.text_black));
                line1.setVisibility(View.VISIBLE);
                line2.setVisibility(View.INVISIBLE);
                llMeiriView.setVisibility(View.VISIBLE);
                llCardView.setVisibility(View.GONE);
                break;
            case R.id.tv_list_title2:
                tvListTitle1.setTextColor(getResources().getColor(R.color.text_black));
                tvListTitle2.setTextColor(getResources().getColor(R.color.colorAccent));
                line1.setVisibility(View.INVISIBLE);
                line2.setVisibility(View.VISIBLE);
                llMeiriView.setVisibility(View.GONE);
                llCardView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @OnClick({R.id.iv_icon, R.id.civ_icon})
    public void intoUserInfo(View view) {
        startActivity(new Intent(context, UserInfoActivity.class));
    }

    @OnClick(R.id.iv_setting)
    public void intoSetting(View view) {
        startActivity(new Intent(context, SettingActivity.class));
    }

    @OnClick(R.id.iv_new_task)
    public void intoNewTask(View view) {
        startActivity(new Intent(context, NewTaskActivity.class));
    }


    @OnClick(R.id.tv_mine_tixian)
    public void tiXian(View view) {
        new WithdrawDialog(context, new DialogOptionListener() {
            @Override
            public void onOptionOne(final Dialog dialog) {
                // A stored alipayStatus of 0 prompts the user to bind an account first; any other
                // value goes straight to the payout screen with type 1.
                if (prefs.getInt("alipayStatus") == 0) {
                    new TipDialog(context, new DialogButtonListener() {
                        @Override
                        public void onPositive(Dialog dialogs) {
                            dialogs.dismiss();
                            startActivity(new Intent(context, BindAlipayActivity.class));
                        }

                        @Override
                        public void onNegative(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }).show();
                    // The choice dialog is dismissed right after the tip dialog is shown; the tip
                    // dialog is separate and handles its own dismissal.
                    dialog.dismiss();
                } else {
                    // Type 1 tells GetMoneyActivity which payout route was chosen; the WeChat
                    // branch below passes 2.
                    Intent intent = new Intent(context, GetMoneyActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                    dialog.dismiss();
                }
            }

            @Override
            public void onOptionTwo(final Dialog dialog) {
                // Same flow as option one, but keyed on wxStatus, leading to BindWxActivity or to
                // GetMoneyActivity with type 2.
                if (prefs.getInt("wxStatus") == 0) {
                    new TipDialog(context, new DialogButtonListener() {
                        @Override
                        public void onPositive(Dialog dialogs) {
                            startActivity(new Intent(context, BindWxActivity.class));
                            dialogs.dismiss();
                        }

                        @Override
                        public void onNegative(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }).show();
                    dialog.dismiss();
                } else {
                    Intent intent  = new Intent(context, GetMoneyActivity.class);
                    intent.putExtra("type",2);
                    startActivity(intent);
                    dialog.dismiss();
                }
            }

            @Override
            public void onOptionThree(Dialog dialog) {

            }

            @Override
            public void onOptionFour(Dialog dialog) {

            }
        }).show();
    }

    /**
     * Sends a signed WeChat withdraw request with the given type, then opens TiXianActivity with
     * the result. On success the extras are point, code and type; on a server failure they are
     * code, message and type; a transport error or token failure opens nothing.
     */
    private void requestWxWithdraw(final int type) {
        TokenManager.requestToken(prefs, new TokenListener() {
            @Override
            public void TokenSuccess(String token) {
                HashMap<String, String> map = new HashMap<>();
                try {
                    // The signature is computed over the map before "sign" is added, so the sign
                    // field is not part of what it signs. Any exception while filling the map is
                    // only printed, and the request below is still sent with whatever entries were
                    // already added.
                    map.put("timestamp", String.valueOf(SignUtil.getServerTime(prefs)));//当前时间戳
                    map.put("nonceStr", SignUtil.generateNonceStr());//随机字符串
                    map.put("v", String.valueOf(AppUtils.getVersionCode(context)));//版本号
                    map.put("token", token);
                    map.put("type", String.valueOf(type));
                    String sign = SignUtil.generateSignature(map, ApiConfig.signKey);
                    map.put("sign", sign);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                // ApiConfig.buildUrl turns the relative path "orderExtra/wxpay" into the request
                // URL; the other requests follow the same pattern with their own paths.
                PostFormBuilder builder = OkHttpUtils.post().url(ApiConfig.buildUrl("orderExtra/wxpay"));
                builder.params(map).build().execute(new JsonCallback() {
                    @Override
                    public void onSuccess(String model) {
                        // The local balance is zeroed and repainted before the response is parsed,
                        // so the display updates even when parsing below fails.
                        prefs.setMayPoint(0);
                        tvAccountPoint.setText(AppUtils.remainPointToYuan(prefs.getMayPoint()));
                        try {
                            // A parse error or missing data throws inside the try, so the result
                            // screen is not opened and only a stack trace is printed.
                            TixianResponse response = JSON.parseObject(model, TixianResponse.class);
                            Intent intent = new Intent(context, TiXianActivity.class);
                            intent.putExtra("point", response.getData().getPoint());
                            intent.putExtra("status", response.getCode());
                            intent.putExtra("type", type);
                            startActivity(intent);
                        } catch (Exception ignore) {
                            ignore.printStackTrace();
                        }
                    }

                    @Override
                    public void onRequestError(Request request, Exception e) {

                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // On a server failure the result screen still opens, carrying the failure
                        // code and message in place of a point value.
                        Intent intent = new Intent(context, TiXianActivity.class);
                        intent.putExtra("status", code);
                        intent.putExtra("msg", msg);
                        intent.putExtra("type", type);
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void TokenError() {

            }
        });
    }

    /**
     * Builds the share poster off screen: a vertical stack of three background panels at fixed
     * pixel sizes, holding the avatar and three lines of text in the first panel and a QR code in
     * the second. The stack is rendered to a bitmap and saved as a PNG, and the callback receives
     * the saved file's absolute path.
     */
    public void buildShareImage(Bitmap bitmap, final ShareImageCallback callback) {
        LinearLayout layout = new LinearLayout(context);
        LinearLayout layout1 = new LinearLayout(context);
        LinearLayout layout2 = new LinearLayout(context);
        LinearLayout layout3 = new LinearLayout(context);
        layout1.setBackgroundResource(R.mipmap.xuanyao1);
        layout2.setBackgroundResource(R.mipmap.xuanyao2);
        layout3.setBackgroundResource(R.mipmap.xuanyao3);
        LinearLayout.LayoutParams paramsParent = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layout1.setOrientation(LinearLayout.VERTICAL);
        layout2.setOrientation(LinearLayout.VERTICAL);
        layout3.setOrientation(LinearLayout.VERTICAL);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout1.setGravity(Gravity.CENTER_HORIZONTAL);
        layout2.setGravity(Gravity.CENTER);
        layout3.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);

        // All sizes here are raw pixels, not dp, so the poster comes out the same pixel size on
        // any screen density; the three panels are 540 wide and 317, 252 and 162 high.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(540, 317);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(540, 252);
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(540, 162);
        layout1.setLayoutParams(params1);
        layout2.setLayoutParams(params2);
        layout3.setLayoutParams(params3);

        layout.addView(layout1);
        layout.addView(layout2);
        layout.addView(layout3);

        CircleImageView2 iv = new CircleImageView2(context, null);
        // A 90 by 90 pixel round avatar, pushed 70 pixels down from the top of the first panel.
        LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(90, 90);
        ivParams.setMargins(0, 70, 0, 0);
        iv.setLayoutParams(ivParams);
        iv.setImageBitmap(bitmap);
        layout1.addView(iv);

        TextView tv1 = new TextView(context);
        tv1.setText("我在玩一元淘金赚钱");
        tv1.setTextColor(Color.parseColor("#b68936"));
        // COMPLEX_UNIT_PX keeps the text in raw pixels to match the fixed pixel layout above.
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22);
        LinearLayout.LayoutParams tv1Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tv1Params.setMargins(0, 10, 0, 0);
        tv1.setLayoutParams(tv1Params);

        TextView tv2 = new TextView(context);
        // Uses the same sum as tvTotalPoint, totalPoint plus tasktotalpoint, which is why
        // requestShareImage compares both values before reusing a cached poster.
        tv2.setText("已经赚了" + AppUtils.remainPointToYuan(prefs.getTotalPoint() + prefs.getInt("tasktotalpoint")) + "元");
        tv2.setTextColor(Color.parseColor("#c56441"));
        tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28);
        LinearLayout.LayoutParams tv2Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tv2Params.setMargins(0, 8, 0, 0);
        tv2.setLayoutParams(tv2Params);

        TextView tv3 = new TextView(context);
        tv3.setText("数钱数到手软");
        tv3.setTextColor(Color.parseColor("#c56441"));
        tv3.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28);
        LinearLayout.LayoutParams tv3Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tv3Params.setMargins(0, 6, 0, 0);
        tv3.setLayoutParams(tv3Params);

        layout1.addView(tv1);
        layout1.addView(tv2);
        layout1.addView(tv3);

        ImageView qr = new ImageView(context);
        // The QR code is 150 by 150 pixels, and layout2's CENTER gravity places it in the middle
        // of its 252 pixel panel.
        qr.setImageBitmap(QrCodeUtil.createQrBitmap(prefs.getString("my_share_image_code"), 150, 150));
        layout2.addView(qr);

        // The view tree has not been added to any window in this method, so its size comes only
        // from the 540 by 721 target handed to ScreenCaptureUtil.
        Bitmap shareBitmap = ScreenCaptureUtil.captureViewBitmap(layout, 540, 721);
        // If capture returns null, nothing is saved and the callback is not invoked, so no share
        // dialog opens.
        if (shareBitmap != null) {
            // Uses the file name shareImg.png in a folder ending in yytj/ plus the user id,
            // matching the path requestShareImage checks for a cached poster.
            File file = FileUtil.saveMyBitmap("shareImg.png" , "yytj/"+prefs.getUserId(), shareBitmap, 100, true);
            if (callback != null) {
                callback.onImageSaved(file.getAbsolutePath());
            }
        }
    }

    @OnClick(R.id.btn_xuanyao)
    public void xuanyao(final View view) {
        // Records the share tap with the analytics SDK before the poster flow starts.
        MobclickAgent.onEvent(context,"xuanyao_share");
        requestShareImage();
    }

    /**
     * Fetches the current share code with a signed "user/share" request. It reuses the cached
     * poster when nothing it depends on has changed, and otherwise loads the avatar, rebuilds the
     * poster and opens the share dialog. The status in the response later decides, in
     * showShareDialog, whether sharing goes through the SDK or the system share.
     */
    public void requestShareImage() {
        TokenManager.requestToken(prefs, new TokenListener() {
            @Override
            public void TokenSuccess(String token) {
                final HashMap<String, String> map = new HashMap<>();
                try {
                    map.put("timestamp", String.valueOf(SignUtil.getServerTime(prefs)));//当前时间戳
                    map.put("nonceStr", SignUtil.generateNonceStr());//随机字符串
                    map.put("v", String.valueOf(AppUtils.getVersionCode(context)));//版本号
                    map.put("token", token);
                    String sign = SignUtil.generateSignature(map, ApiConfig.signKey);
                    map.put("sign", sign);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                PostFormBuilder builder = OkHttpUtils.post().url(ApiConfig.buildUrl("user/share"));
                builder.params(map).build().execute(new JsonCallback() {
                    @Override
                    public void onSuccess(String model) {
                        final UserShare userShare = JSON.parseObject(model, UserShare.class);
                        // The new share code is stored before the cache check and before
                        // buildShareImage runs, because both read it back from prefs. Moving this
                        // line below either one would compare against, or encode, the previous
                        // code.
                        prefs.saveString("my_share_image_code", userShare.getData().getUrl());
                        // Points at the same file buildShareImage writes, under external storage,
                        // yytj and the user id.
                        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yytj/"+prefs.getUserId();
                        final File file = new File(path ,"shareImg.png");
                        // reuse the cached image while points, share code and avatar are unchanged
                        if (prefs.getTotalPoint() == prefs.getInt("last_total_point")
                                && prefs.getInt("tasktotalpoint") == prefs.getInt("last_task_total_point")
                                && prefs.getString("my_share_image_code").equals(prefs.getString("last_my_share_image_code"))
                                && prefs.getIconImage().equals(prefs.getString("icon_share")) && file.exists()) {
                            // Example: if the user has earned points since the last build,
                            // totalPoint no longer equals last_total_point and the else branch
                            // rebuilds instead of reaching this line.
                            showShareDialog(userShare.getData().getStatus(),file.getAbsolutePath());
                            LogUtil.e("dev","本地存在图片，不需从新生成");
                        } else {
                            // loadImage fetches the avatar bitmap without a target view; the
                            // listener below picks which bitmap goes into the poster.
                            ImageLoader.getInstance().loadImage(prefs.getIconImage(), new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    // Builds with the default avatar. It stores an empty
                                    // icon_share and leaves the last_ keys untouched, so unless
                                    // the avatar URL is itself empty, the next request fails the
                                    // cache test and tries the real avatar again.
                                    buildShareImage(BitmapFactory.decodeResource(context.getResources(), R.mipmap.user_icon_default), new ShareImageCallback() {
                                        @Override
                                        public void onImageSaved(String fileUrl) {
                                            showShareDialog(userShare.getData().getStatus(), fileUrl);
                                            prefs.saveString("icon_share", "");
                                        }
                                    });
                                }

                                // A failed load or a missing avatar bitmap builds the image with
                                // the default avatar, so the share dialog still opens.
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    if (loadedImage == null) {
                                        loadedImage = BitmapFactory.decodeResource(context.getResources(), R.mipmap.user_icon_default);
                                    }
                                    buildShareImage(loadedImage, new ShareImageCallback() {
                                        @Override
                                        public void onImageSaved(String fileUrl) {
                                            showShareDialog(userShare.getData().getStatus(),fileUrl);
                                            // Records the four inputs the cache test compares, all
                                            // taken after the build, so an unchanged next request
                                            // can reuse this file.
                                            prefs.saveString("icon_share", prefs.getIconImage());
                                            prefs.saveInt("last_total_point", prefs.getTotalPoint());
                                            prefs.saveInt("last_task_total_point", prefs.getInt("tasktotalpoint"));
                                            prefs.saveString("last_my_share_image_code", prefs.getString("my_share_image_code"));
                                            LogUtil.e("dev","本地不存在图片，从新生成成功");
                                        }
                                    });
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {

                                }
                            });
                        }
                    }

                    @Override
                    public void onRequestError(Request request, Exception e) {
                        // A transport failure is only logged; the user sees nothing.
                        LogUtil.e("dev", e.toString());
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // A server-side failure shows the server's message as a short toast.
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void TokenError() {

            }
        });
    }

    /**
     * Passed to each SDK share call in showShareDialog; only a successful share gives feedback, as
     * a toast, while start, error and cancel are silent.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    /**
     * Used for civIcon in loadUserInfo and on event type 18. The default avatar shows while
     * loading, for an empty URL and on failure. RGB_565 uses 2 bytes per pixel instead of
     * ARGB_8888's 4. Memory caching is off and disk caching is on.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.user_icon_default)
            .showImageForEmptyUri(R.mipmap.user_icon_default)
            .showImageOnFail(R.mipmap.user_icon_default)
            .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
            .cacheInMemory(false)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .build();

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // Registration happens here and not earlier, so onEvent can only fire after data loading
        // starts. The three loads each request their own token and run independently, so their
        // responses may arrive in any order.
        EventBus.getDefault().register(this);
        loadUserInfo();
        loadAccountDetails();
        loadCardDetails();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered guard covers a destroy before initData ran, when this fragment was not
        // registered with EventBus.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Loads the user's cards with a signed "user/cards" request. A non-empty list replaces the
     * adapter data and hides the placeholder. An empty or null list only shows the placeholder, so
     * any earlier rows stay in the adapter. A failure or token error changes nothing.
     */
    public void loadCardDetails() {
        TokenManager.requestToken(prefs, new TokenListener() {
            @Override
            public void TokenSuccess(String token) {
                final HashMap<String, String> map = new HashMap<>();
                try {
                    map.put("timestamp", String.valueOf(SignUtil.getServerTime(prefs)));//当前时间戳
                    map.put("nonceStr", SignUtil.generateNonceStr());//随机字符串
                    map.put("v", String.valueOf(AppUtils.getVersionCode(context)));//版本号
                    map.put("token", token);
                    String sign = SignUtil.generateSignature(map, ApiConfig.signKey);
                    map.put("sign", sign);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                PostFormBuilder builder = OkHttpUtils.post().url(ApiConfig.buildUrl("user/cards"));
                builder.params(map).build().execute(new JsonCallback() {
                    @Override
                    public void onSuccess(String model) {
                        CardDetailResponse response = JSON.parseObject(model, CardDetailResponse.class);
                        if (response.getData() != null && response.getData().size() > 0) {
                            // cardDetailAdapter is assigned in initViews; if this response arrived
                            // before that, the call would have no adapter to update.
                            cardDetailAdapter.setData(response.getData());
                            nullViewCard.setVisibility(View.GONE);
                        } else {
                            nullViewCard.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onRequestError(Request request, Exception e) {

                    }

                    @Override
                    public void onFail(int code, String msg) {

                    }
                });
            }

            @Override
            public void TokenError() {

            }
        });

    }

    /**
     * Loads income records with a signed "user/incomes" request and applies the same empty-list
     * rule as loadCardDetails, using nullView and accountDetailAdapter. A failure or token error
     * leaves the list as it was.
     */
    public void loadAccountDetails() {
        TokenManager.requestToken(prefs, new TokenListener() {
            @Override
            public void TokenSuccess(String token) {
                final HashMap<String, String> map = new HashMap<>();
                try {
                    map.put("timestamp", String.valueOf(SignUtil.getServerTime(prefs)));//当前时间戳
                    map.put("nonceStr", SignUtil.generateNonceStr());//随机字符串
                    map.put("v", String.valueOf(AppUtils.getVersionCode(context)));//版本号
                    map.put("token", token);
                    String sign = SignUtil.generateSignature(map, ApiConfig.signKey);
                    map.put("sign", sign);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                PostFormBuilder builder = OkHttpUtils.post().url(ApiConfig.buildUrl("user/incomes"));
                builder.params(map).build().execute(new JsonCallback() {
                    @Override
                    public void onSuccess(String model) {
                        AccountDetailsResponse response = JSON.parseObject(model, AccountDetailsResponse.class);
                        if (response.getData() != null && response.getData().size() != 0) {
                            accountDetailAdapter.setData(response.getData());
                            nullView.setVisibility(View.GONE);
                        } else {
                            nullView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onRequestError(Request request, Exception e) {

                    }

                    @Override
                    public void onFail(int code, String msg) {

                    }
                });
            }

            @Override
            public void TokenError() {

            }
        });

    }

    /**
     * Event返回调用
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusBean bean) {
        // Dispatches on the message type. 18 repaints the avatar from the stored icon URL. 17
        // repaints the name from the stored nickname. 1 reloads user info and cards, then repaints
        // the amounts from prefs at once. 5 reloads user info only. Other types are ignored,
        // including 21 and 4, which loadUserInfo posts.
        if (bean.getMessageType() == 18) {
            ImageLoader.getInstance().displayImage(prefs.getIconImage(), civIcon, options);
        } else if (bean.getMessageType() == 17) {
            tvName.setText(prefs.getNickName() + "累计赚取(元)");
        } else if (bean.getMessageType() == 1) {
            loadUserInfo();
            loadCardDetails();
            // These repaints use the values already in prefs. Example: totalPoint 300 and
            // tasktotalpoint 200 show remainPointToYuan(500) now, and loadUserInfo repaints again
            // when its response arrives. Type 1 does not reload the income list.
            tvTotalPoint.setText(AppUtils.remainPointToYuan(prefs.getTotalPoint() + prefs.getInt("tasktotalpoint")));
            tvAccountPoint.setText(AppUtils.remainPointToYuan(prefs.getMayPoint() + prefs.getInt("taskpoint")));
            tvAccountIn.setText(AppUtils.remainPointToYuan(prefs.getInt("pay_in")));
            // NoviceStatus 2 hides the new-task entry and any other value shows it. initViews
            // applies the same rule, so keep both in step.
            if (prefs.getInt("NoviceStatus") == 2) {
                ivNewTask.setVisibility(View.GONE);
            } else {
                ivNewTask.setVisibility(View.VISIBLE);
            }
        } else if (bean.getMessageType() == 5) {
            loadUserInfo();
        }
    }

    /**
     * Fetches the profile and balances with a signed "redbag/init" request, which also sends type
     * "0" as a signed field. It stores them in prefs, repaints the header views and registers the
     * push account, then posts two events for other subscribers. The rest of the fragment reads
     * these prefs later, for example the withdraw status checks and the share poster amounts.
     */
    public void loadUserInfo() {
        TokenManager.requestToken(prefs, new TokenListener() {
            @Override
            public void TokenSuccess(String token) {
                final HashMap<String, String> map = new HashMap<>();
                try {
                    map.put("timestamp", String.valueOf(SignUtil.getServerTime(prefs)));//当前时间戳
                    map.put("nonceStr", SignUtil.generateNonceStr());//随机字符串
                    map.put("v", String.valueOf(AppUtils.getVersionCode(context)));//版本号
                    map.put("type", "0");
                    map.put("token", token);
                    String sign = SignUtil.generateSignature(map, ApiConfig.signKey);
                    map.put("sign", sign);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                PostFormBuilder builder = OkHttpUtils.post().url(ApiConfig.buildUrl("redbag/init"));
                builder.params(map).build().execute(new JsonCallback() {
                    @Override
                    public void onSuccess(final String s) {
                        UserInfoBean bean = JSON.parseObject(s, UserInfoBean.class);
                        ImageLoader.getInstance().displayImage(bean.getData().getUserDataInfo().getHeadimg(), civIcon, options);
                        prefs.setNickName(bean.getData().getUserDataInfo().getNickname());
                        prefs.setIconImage(bean.getData().getUserDataInfo().getHeadimg());
                        prefs.setUserId(bean.getData().getUserDataInfo().getUserId());
                        // Registers the push service under "android" plus the user id on each
                        // successful load.
                        XGPushManager.registerPush(context,"android"+bean.getData().getUserDataInfo().getUserId());
                        prefs.saveInt("wxStatus", bean.getData().getUserDataInfo().getWeixinStatus());
                        prefs.saveInt("alipayStatus", bean.getData().getUserDataInfo().getAlipayStatus());
                        // The Alipay account and name are stored only when alipayStatus is 1; for
                        // any other status, the values saved earlier stay in prefs.
                        if (bean.getData().getUserDataInfo().getAlipayStatus()==1){
                            prefs.saveString("alipay_account",bean.getData().getUserDataInfo().getAlipayAccount());
                            prefs.saveString("alipay_name",bean.getData().getUserDataInfo().getAlipayUsername());
                        }
                        prefs.saveString("weixinNumber", bean.getData().getWeixinNumber());
                        prefs.saveString("qqNumber", bean.getData().getQqNumber());
                        prefs.saveInt("limitPoint", bean.getData().getLimitPoint());
                        prefs.saveInt("NoviceStatus", bean.getData().getNoviceStatus());
                        tvName.setText(bean.getData().getUserDataInfo().getNickname() + "累计赚取(元)");
                        prefs.saveString("gzh", bean.getData().getWeixinCode());
                        prefs.saveInt("taskpoint", bean.getData().getUserDataInfo().getTaskPoint());
                        prefs.setTotalPoint(bean.getData().getUserDataInfo().getTotalPoint());
                        prefs.setMayPoint(bean.getData().getUserDataInfo().getMayPoint());
                        prefs.saveInt("pay_in", bean.getData().getUserDataInfo().getPayPoint());
                        prefs.saveInt("tasktotalpoint", bean.getData().getUserDataInfo().getTaskTotalPoint());
                        // These texts are computed from the response itself rather than from
                        // prefs, using the same sums as the type 1 event handler, so both paths
                        // show the same figures.
                        tvTotalPoint.setText(AppUtils.remainPointToYuan(bean.getData().getUserDataInfo().getTotalPoint() + bean.getData().getUserDataInfo().getTaskTotalPoint()));
                        tvAccountIn.setText(AppUtils.remainPointToYuan(bean.getData().getUserDataInfo().getPayPoint()));
                        tvAccountPoint.setText(AppUtils.remainPointToYuan(bean.getData().getUserDataInfo().getMayPoint() + bean.getData().getUserDataInfo().getTaskPoint()));
                        prefs.setMayPoint(bean.getData().getUserDataInfo().getMayPoint());
                        // Posted after all prefs writes, so subscribers that read prefs on types
                        // 21 and 4 see the new values; this fragment does not handle either type.
                        EventBus.getDefault().post(new EventBusBean(21));
                        EventBus.getDefault().post(new EventBusBean(4));
                    }

                    @Override
                    public void onRequestError(Request request, Exception e) {

                    }

                    @Override
                    public void onFail(int code, String msg) {

                    }
                });
            }

            @Override
            public void TokenError() {

            }
        });
    }

    /**
     * view create finish
     */
    @Override
    protected void initViews(final View view) {
        // Each adapter is created and assigned inside the setAdapter call, so the field and the
        // list share one instance that the load callbacks later fill.
        lvDetails.setAdapter(accountDetailAdapter = new AccountDetailAdapter(context));
        lvDetailCard.setAdapter(cardDetailAdapter = new CardDetailAdapter(context));
        if (prefs.getInt("NoviceStatus") == 2) {
            ivNewTask.setVisibility(View.GONE);
        } else {
            ivNewTask.setVisibility(View.VISIBLE);
        }
    }

    /**
     * view create finish
     */
    @Override
    protected void onViewReady(View view) {
    }

    /**
     * buildShareImage calls this only after a poster was captured and saved, passing the saved
     * file's absolute path.
     */
    interface ShareImageCallback {
        void onImageSaved(String fileUrl);
    }

    /**
     * Opens the four-target share dialog for the saved poster path. With type 1, every target uses
     * the SDK share with shareListener. With any other type, WeChat, Moments and QQ use the system
     * share, and QZone, which has no system route, shows a toast instead. Every handler dismisses
     * the dialog after acting.
     */
    private void showShareDialog(final int type, final String shareUrl) {
        new ShareDialog2(context, new ShareDialog2.ShareListener() {
            @Override
            public void onWxShare(Dialog dialog) {
                if (type == 1) {
                    ShareHelper.shareImage(activity, SHARE_MEDIA.WEIXIN,shareUrl, shareListener);
                } else {
                    ShareHelper.systemShareToWeixin(activity,shareUrl,"","");
                }
                dialog.dismiss();
            }

            @Override
            public void onWxCircleShare(Dialog dialog) {
                if (type == 1) {
                    ShareHelper.shareImage(activity, SHARE_MEDIA.WEIXIN_CIRCLE,shareUrl,shareListener);
                } else {
                    ShareHelper.systemShareToWeixinCircle(activity,shareUrl,"","","");
                }
                dialog.dismiss();
            }

            @Override
            public void onQqShare(Dialog dialog) {
                if (type == 1) {
                    ShareHelper.shareImage(activity, SHARE_MEDIA.QQ,shareUrl, shareListener);
                } else {
                    ShareHelper.systemShareToQq(activity, shareUrl);
                }
                dialog.dismiss();
            }

            @Override
            public void onQzoneShare(Dialog dialog) {
                if (type == 1) {
                    ShareHelper.shareImage(activity, SHARE_MEDIA.QZONE, shareUrl,shareListener);
                } else {
                    Toast.makeText(activity,"系统分享暂不支持QQ空间",Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Same flow as requestWxWithdraw, but sent to "orderExtra/alipay": the signed request carries
     * the type, success zeroes the local balance and opens TiXianActivity with point, code and
     * type, and a server failure opens it with code and message.
     */
    private void requestAlipayWithdraw(final int type) {
        TokenManager.requestToken(prefs, new TokenListener() {
            @Override
            public void TokenSuccess(String token) {
                HashMap<String, String> map = new HashMap<>();
                try {
                    map.put("timestamp", String.valueOf(SignUtil.getServerTime(prefs)));//当前时间戳
                    map.put("nonceStr", SignUtil.generateNonceStr());//随机字符串
                    map.put("v", String.valueOf(AppUtils.getVersionCode(context)));//版本号
                    map.put("token", token);
                    map.put("type", String.valueOf(type));
                    String sign = SignUtil.generateSignature(map, ApiConfig.signKey);
                    map.put("sign", sign);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                PostFormBuilder builder = OkHttpUtils.post().url(ApiConfig.buildUrl("orderExtra/alipay"));
                builder.params(map).build().execute(new JsonCallback() {
                    @Override
                    public void onSuccess(String model) {
                        // As in the WeChat flow, the balance is zeroed and repainted before
                        // parsing, so the display changes even if the result screen cannot open.
                        prefs.setMayPoint(0);
                        tvAccountPoint.setText(AppUtils.remainPointToYuan(prefs.getMayPoint()));
                        try {
                            TixianResponse response = JSON.parseObject(model, TixianResponse.class);
                            Intent intent = new Intent(context, TiXianActivity.class);
                            intent.putExtra("point", response.getData().getPoint());
                            intent.putExtra("status", response.getCode());
                            intent.putExtra("type", type);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onRequestError(Request request, Exception e) {

                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Intent intent = new Intent(context, TiXianActivity.class);
                        intent.putExtra("status", code);
                        intent.putExtra("msg", msg);
                        intent.putExtra("type", type);
                        startActivity(intent);
                    }
                });

            }

            @Override
            public void TokenError() {

            }
        });
    }


}
