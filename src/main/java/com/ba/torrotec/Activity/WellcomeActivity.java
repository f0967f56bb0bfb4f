/*
 * Runs the app's first screen. It asks the server for init data and then shows an update dialog, a
 * login page or a splash ad, depending on the version and on whether a user is already known. The
 * login page is the last page of a guide pager. Login goes through UMShareAPI OAuth, then a
 * platform profile request, then a signed loginOrRegister post whose returned ids and tokens are
 * saved to prefs before MainActivity starts. Dismissing or failing the splash ad, declining an
 * optional update and a successful login each lead to MainActivity, while refusing a forced update
 * ends the process.
 */
package com.ba.torrotec.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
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
import com.ba.torrotec.bean.response.LoginResponse;
import com.ba.torrotec.bean.response.SystemInitResponse;
import com.ba.torrotec.callback.DialogButtonListener;
import com.ba.torrotec.callback.JsonCallback;
import com.ba.torrotec.api.ApiConfig;
import com.ba.torrotec.util.AppUtils;
import com.ba.torrotec.util.DeviceUtils;
import com.ba.torrotec.util.FileUtils2;
import com.ba.torrotec.util.LogUtil;
import com.ba.torrotec.util.SignUtil;
import com.ba.torrotec.util.UserUtils;
import com.torrotec.view.DownloadDialog;
import com.torrotec.view.UpdateDialog;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class WellcomeActivity extends BaseActivity implements ViewPager.OnPageChangeListener, SplashADListener {
    private boolean splashCancelled = false;
    /**
     * Agreement state for the login page: it starts true, is flipped by the check icon and must be
     * true for the WeChat login tap to start OAuth.
     */
    private boolean agreeChecked = true;
    @BindView(R.id.viewPage)
    ViewPager viewPager;
    @BindView(R.id.relative_splash)
    RelativeLayout relativeSplash;
    @BindView(R.id.ll_Login)
    LinearLayout llWxLogin;
    @BindView(R.id.iv_bg)
    ImageView ivbg;

    private ImageView logoView;

    SplashAD splashAd;

    AnimationSet animationSet;

    private GuidePagerAdapter pagerAdapter;
    private ViewGroup splashContainer;
    private TextView skipView;


    /**
     * These three images become the first pager pages; the login layout is appended after them,
     * giving four pages in all.
     */
    private static final int[] guideImages = {
            R.mipmap.wc1,
            R.mipmap.wc2,
            R.mipmap.wc3};

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!splashCancelled) {
                startActivity(new Intent(context, MainActivity.class));
                finish();
            }
        }
    };

    /**
     * Pager adapter over a fixed list of views built beforehand, where each page's key object is
     * the view itself.
     */
    public class GuidePagerAdapter extends PagerAdapter {
        private List<View> views;

        public GuidePagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            // A null list is treated as having no pages.
            return views != null ? views.size() : 0;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position), 0);
            // The page view, added at index 0 of the pager above, is returned as its own key,
            // which is why isViewFromObject can compare by identity.
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // No adapter state is saved, so nothing is restored after recreation.
            return null;
        }

        @Override
        public void startUpdate(View container) {

        }

        @Override
        public void finishUpdate(View container) {

        }
    }

    @Override
    protected void initData() {
        // When the push library returns a result for this start, the rest of init is skipped: the
        // screen stays only if it is the task root, otherwise it simply closes.
        if (XGPushManager.onActivityStarted(this) != null) {
            if (isTaskRoot()) {
                return;
            } else {
                finish();
                return;
            }
        }
        // shareApi is created here and used later by the login tap and both OAuth listeners, so it
        // must exist before any login tap.
        shareApi = UMShareAPI.get(this);
        // isNew is set to 1 on every normal start; a successful login overwrites it with the
        // server's status.
        prefs.saveInt("isNew", 1);
        // The rest of this screen waits on the init reply, which decides between update dialog,
        // login page and splash ad.
        requestSystemInit();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.layout_wellcome);
        ButterKnife.bind(this);
        splashContainer = (ViewGroup) findViewById(R.id.splash_container);
        skipView = (TextView) findViewById(R.id.skip_view);
        List<View> views = new ArrayList<View>();
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        // Each guide image fills the page and is stretched to it with FIT_XY, ignoring its aspect
        // ratio.
        for (int i = 0; i < guideImages.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(mParams);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            imageView.setImageResource(guideImages[i]);
            views.add(imageView);
        }
        View loginview = getLayoutInflater().inflate(R.layout.startbg, null);
        // The login button is looked up in the activity's content view, not in loginview, so it
        // has to exist in layout_wellcome.
        findViewById(R.id.ll_wx_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!agreeChecked) {
                    Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                } else {
                    // OAuth starts only if WeChat is installed. The loading indicator shown here
                    // is dismissed later by the callbacks on error, on cancel or when the login
                    // request finishes.
                    if (shareApi.isInstall(WellcomeActivity.this,
                            SHARE_MEDIA.WEIXIN)) {
                        shareApi.doOauthVerify(WellcomeActivity.this,
                                SHARE_MEDIA.WEIXIN, loginListener);
                        showDefaultLoading();
                    } else {
                        Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        views.add(loginview);
        pagerAdapter = new GuidePagerAdapter(views);
        viewPager.setAdapter(pagerAdapter);

        // This activity receives the pager's page changes; its callbacks below only log them.
        viewPager.setOnPageChangeListener(this);
        final ImageView checkView = (ImageView) findViewById(R.id.iv_check);
        checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreeChecked = !agreeChecked;
                // The icon mirrors agreeChecked after each toggle.
                checkView.setImageResource(agreeChecked ? R.mipmap.icon_select : R.mipmap.icon_no_select);
            }
        });
    }


    /**
     * The ad's outcome is reported through adListener, which is this activity, so the callbacks
     * below decide when the screen moves on.
     */
    private void startSplashAd(Activity activity, ViewGroup adContainer, View skipContainer, String appId, String posId,
                               SplashADListener adListener, int fetchDelay) {
        splashAd = new SplashAD(activity, adContainer, skipContainer, appId, posId, adListener, fetchDelay);
    }

    @Override
    public void onADPresent() {
        Log.i("AD_DEMO", "SplashADPresent");
    }

    private void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onADDismissed() {
        Log.i("AD_DEMO", "SplashADDismissed");
        // When the ad is dismissed the user moves on to MainActivity and this screen closes.
        startMainActivity();

    }

    @Override
    public void onNoAD(AdError error) {
        Log.i("AD_DEMO", String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", error.getErrorCode(),
                error.getErrorMsg()));
        // A failed ad load does not block start-up; the flow goes straight to MainActivity.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onADClicked() {
        Log.i("AD_DEMO", "SplashADClicked");
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        Log.i("AD_DEMO", "SplashADTick " + millisUntilFinished + "");
        // Remaining time is shown in whole seconds rounded up: 2300 ms gives 2.3 and shows 3, and
        // only 0 ms shows 0.
        skipView.setText((int) Math.ceil(millisUntilFinished / 1000d) + "");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home presses are consumed so they do not leave this screen; all other keys get
        // the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        LogUtil.e("eric", "position==" + position + "===positionOffset==" + positionOffset + "positionOffsetPixels==" + positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        LogUtil.e("eric", "state==" + state);
    }

    /**
     * First OAuth step: on success it requests the user's platform profile, and that result goes
     * to userInfoListener.
     */
    UMAuthListener loginListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogUtil.e("eric", "onStart");
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            shareApi.getPlatformInfo(WellcomeActivity.this, platform, userInfoListener);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            LogUtil.e("eric", "onError");
            dismissLoading();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            LogUtil.e("eric", "onCancel");
            dismissLoading();
        }
    };

    private UMAuthListener userInfoListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogUtil.e("eric", "userinfoonStart");
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // A null data map ends the flow without a toast or a request.
            if (data != null) {
                if (platform == SHARE_MEDIA.WEIXIN) {
                    String sex = data.get("gender");
                    // Profile fields are saved to prefs before the server call, so they stay
                    // stored even if loginOrRegister fails.
                    prefs.setUnionId(data.get("unionid"));
                    prefs.setOpenId(data.get("openid"));
                    prefs.setNickName(data.get("screen_name"));
                    prefs.setIconImage(data.get("profile_image_url"));
                    String gender = "0";
                    if ("".equals(sex)) {
                        gender = "1";
                    } else if ("".equals(sex)) {
                        gender = "2";
                    }
                    // Without an openid there is nothing to register with, so no request is sent.
                    if (!TextUtils.isEmpty(data.get("openid"))) {
                        loginOrRegister(data.get("openid"), gender, data.get("screen_name"), data.get("profile_image_url"), data.get("unionid"));
                    } else {
                        Toast.makeText(WellcomeActivity.this, "", Toast.LENGTH_SHORT).show();
                    }
                } else if (platform == SHARE_MEDIA.QQ) {
                    //获取qq用户信息
                    String sex = data.get("gender");
                    // The QQ branch stores and sends the same fields as the WeChat branch.
                    prefs.setUnionId(data.get("unionid"));
                    prefs.setOpenId(data.get("openid"));
                    prefs.setNickName(data.get("screen_name"));
                    prefs.setIconImage(data.get("profile_image_url"));
                    String gender = "0";
                    if ("".equals(sex)) {
                        gender = "1";
                    } else if ("".equals(sex)) {
                        gender = "2";
                    }
                    if (!TextUtils.isEmpty(data.get("openid"))) {
                        loginOrRegister(data.get("openid"), gender, data.get("screen_name"), data.get("profile_image_url"), data.get("unionid"));
                    } else {
                        Toast.makeText(WellcomeActivity.this, "", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Errors and cancels only dismiss the loading indicator, leaving the login page up for
            // another try.
            dismissLoading();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            dismissLoading();
        }
    };


    /**
     * Posts type "0" and the installed version code to system/init; each callback below ends in
     * checkVersion.
     */
    public void requestSystemInit() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "0");
        params.put("v", String.valueOf(AppUtils.getVersionCode(context)));
        OkHttpUtils.post().url(ApiConfig.buildUrl("system/init")).params(params).build().execute(new JsonCallback() {
            @Override
            public void onSuccess(String response) {
                SystemInitResponse systemInitResponse = JSON.parseObject(response, SystemInitResponse.class);
                // lag is the server clock minus the local clock in ms, so a server value of
                // 1000500 against a local 1000000 stores 500 as the timestamp offset.
                Long lag = systemInitResponse.getData().getTimestamp() - System.currentTimeMillis();
                prefs.setTimestamp(lag);
                // The whole raw reply is kept under update_info, not just the parsed version data.
                prefs.saveString("update_info", response);
                if (systemInitResponse.getData().getVersion() != null) {
                    checkVersion(systemInitResponse.getData().getVersion());
                } else {
                    // A reply without version data goes through the same check with an empty
                    // VersionBean.
                    checkVersion(new SystemInitResponse.DataBean.VersionBean());
                }
            }

            // Without the version check's answer the user goes on as when no update is offered.
            @Override
            public void onRequestError(Request request, Exception e) {
                LogUtil.e("eric", e.toString());
                checkVersion(new SystemInitResponse.DataBean.VersionBean());
            }

            @Override
            public void onFail(int errorCode, String message) {
                LogUtil.e("eric", message);
                checkVersion(new SystemInitResponse.DataBean.VersionBean());
            }
        });
    }

    @OnClick(R.id.tv_xieyi)
    public void Login(View v) {
        // Only tv_xieyi is bound to this method, and a tap opens the agreement page in
        // WebViewActivity.
        switch (v.getId()) {
            case R.id.tv_xieyi:
                startActivity(new Intent(this, WebViewActivity.class));
                break;
        }
    }


    private void checkVersion(SystemInitResponse.DataBean.VersionBean versionBean) {
        int versionCode = AppUtils.getVersionCode(this);
        int serverVersionCode = versionBean.getCode();
        // Only a strictly newer server code shows the dialog, for example installed 12 against
        // server 13; equal or lower codes fall through.
        if (versionCode < serverVersionCode) {//需要更新版本
            showUpdateDialog(versionBean.getCoerce(), versionBean.getCreateTime(), versionBean.getName(), versionBean.getSize() + "",
                    versionBean.getDescription(), versionBean.getUrl());
        } else {
            // A user counts as new only when both the UUID and the stored user id are empty; then
            // the login page is shown instead of the splash ad.
            if (TextUtils.isEmpty(UserUtils.getUUID()) && TextUtils.isEmpty(prefs.getUserId())) {
                llWxLogin.setVisibility(View.VISIBLE);
                relativeSplash.setVisibility(View.GONE);
                ivbg.setVisibility(View.VISIBLE);
            } else {
                relativeSplash.setVisibility(View.VISIBLE);
                ivbg.setVisibility(View.GONE);
                llWxLogin.setVisibility(View.GONE);
                // Known users get the splash ad, whose callbacks later open MainActivity.
                startSplashAd(this, splashContainer, skipView,
                        "", "", this, 0);
            }
        }
    }

    private void showUpdateDialog(final int versionCoerce, Long createTime, final String versionName, String size, String updateInfo, final String url) {
        // createTime is unboxed here for formatting, so it must not be null.
        UpdateDialog updateDialog = new UpdateDialog(this, versionCoerce, AppUtils.formatTime(createTime.longValue(), ""),
                versionName, size, updateInfo,
                new DialogButtonListener() {
                    @Override
                    public void onPositive(Dialog dialog) {
                        dialog.dismiss();
                        // The cached package is looked for under app_name plus the version name
                        // with dots replaced, so version "1.2.3" gives app_name followed by
                        // "1_2_3.apk".
                        File apkfile = new File(FileUtils2.getApkUpdatePath(),
                                context.getString(R.string.app_name) + versionName.replace(".", "_")
                                        + ".apk");
                        if (apkfile.exists()) {// 如果已经下载到本地，则直接安装
                            Uri uri = Uri.fromFile(apkfile);
                            // A package already downloaded is installed directly without
                            // downloading it again.
                            installApkNew(uri);
                        } else {// 下载apk
                            new DownloadDialog(WellcomeActivity.this, url, versionName).show();
                        }
                    }

                    @Override
                    public void onNegative(Dialog dialog) {
                        dialog.dismiss();
                        // versionCoerce 1 marks a forced update: refusing it closes the screen and
                        // kills the process. Any other value lets the user continue to
                        // MainActivity.
                        if (versionCoerce == 1) {
                            finish();
                            android.os.Process.killProcess(android.os.Process.myPid());
                        } else {
                            startActivity(new Intent(context, MainActivity.class));
                            finish();
                        }

                    }
                });
        updateDialog.show();
    }

    protected void installApkNew(Uri uri) {
        //下载完毕然后安装
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // NEW_TASK starts the installer in its own task, apart from this process, which is ended
        // right after.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
        // The process ends right after handing off to the installer.
        android.os.Process.killProcess(android.os.Process.myPid());
    }


    /**
     * Sends the server-adjusted timestamp, a nonce, the version, device identifiers and the
     * profile fields; the code argument is sent as unionId.
     */
    private void loginOrRegister(String openId, String sex, String name, String avatar, String code) {
        Map<String, String> params = new HashMap<>();
        try {
            params.put("timestamp", String.valueOf(SignUtil.getServerTime(prefs)));
            params.put("nonceStr", SignUtil.generateNonceStr());
            params.put("v", String.valueOf(AppUtils.getVersionCode(context)));
            params.put("type", "0");
            params.put("imei", AppUtils.getImei(context));
            params.put("imsi", DeviceUtils.getImsi(context));
            params.put("androidId", DeviceUtils.getAndroidId(context));
            params.put("device", DeviceUtils.getDevice(context));
            params.put("wifi", DeviceUtils.getWifiSsid(context));
            params.put("mac", DeviceUtils.getMac());
            params.put("linux", DeviceUtils.getLinuxInfo());

            params.put("nickname", name);
            params.put("pkgName", context.getPackageName());
            params.put("sex", sex);
            params.put("openId", openId);
            params.put("regType", "1");
            params.put("headimg", avatar);
            params.put("unionId", code);
            // sign is computed over every parameter put so far, so it must stay the last put; a
            // key added after it would not be covered by the signature.
            params.put("sign", SignUtil.generateSignature(params, ApiConfig.signKey));
        } catch (Exception e) {
            // If any step throws, the trace is printed and the request below still goes out with
            // the parameters added before the failure.
            e.printStackTrace();
        }
        OkHttpUtils.post().url(ApiConfig.buildUrl("system/lgnOrReg")).params(params).build().execute(new JsonCallback() {
            @Override
            public void onSuccess(String response) {
                LoginResponse loginResponse = JSON.parseObject(response, LoginResponse.class);
                MobclickAgent.onEvent(context, "register_success");
                long l = SignUtil.getServerTime(prefs);
                prefs.setRefreshTokenTime(l);
                // isNew now takes the server's status, replacing the 1 written in initData.
                prefs.saveInt("isNew", loginResponse.getData().getStatus());
                prefs.setUserId(loginResponse.getData().getUserId());
                prefs.setTicket(loginResponse.getData().getTicket());
                prefs.setToken(loginResponse.getData().getTokenInfo().getToken());
                prefs.setExpire(loginResponse.getData().getTokenInfo().getExpire());
                // UserUtils is refreshed with the new ticket before MainActivity starts.
                UserUtils.getInstance(context).updata(loginResponse.getData().getTicket());
                startActivity(new Intent(context, MainActivity.class));
                finish();
                dismissLoading();
            }

            @Override
            public void onRequestError(Request request, Exception e) {
                LogUtil.e("Eric", e.toString());
                dismissLoading();
            }

            @Override
            public void onFail(int errorCode, String message) {
                // Server-side failures show the server's message, while transport errors in
                // onRequestError are only logged.
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                dismissLoading();
            }
        });
    }


    UMShareAPI shareApi;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // OAuth results arrive through onActivityResult, and forwarding them to UMShareAPI is what
        // lets loginListener and userInfoListener fire.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
