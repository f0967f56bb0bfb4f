/*
 * Runs the app's launch screen. It copies two sound assets to local storage, then posts a system
 * init request whose reply is saved through the helper object: the server time offset, page
 * settings, flags and the raw JSON. The reply also drives an update check. Once init succeeds and
 * no update is pending, or after the update dialog closes for an optional update,
 * showLoginOrSplash picks between a WeChat login panel, a splash ad and a timed handler sequence.
 * Each path ends in a signed login request, and a login error with code 1001 leads to
 * registration. A successful login or registration opens MainActivity and finishes this activity.
 */
package com.ba.torrotec.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.alibaba.fastjson.JSON;
import com.ba.torrotec.R;
import com.ba.torrotec.base.ApiError;
import com.ba.torrotec.base.BaseActivity;
import com.ba.torrotec.bean.response.SystemInitResponse;
import com.ba.torrotec.callback.DialogButtonListener;
import com.ba.torrotec.callback.HomeDataCallback;
import com.ba.torrotec.api.ApiConfig;
import com.ba.torrotec.services.UpdateService;
import com.torrotec.view.UpdateDialog;
import com.ba.torrotec.util.AppUtils;
import com.ba.torrotec.util.ClickGuard;
import com.ba.torrotec.util.DeviceUtils;
import com.ba.torrotec.util.FileUtils2;
import com.ba.torrotec.util.LogUtil;
import com.db.ta.sdk.SplashTmListener;
import com.db.ta.sdk.SplashTmView;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * The activity is itself the SplashADListener passed to loadSplashAd and the UMAuthListener passed
 * to doOauthVerify, so both SDKs call back into the methods below.
 */
public class LoginActivity extends BaseActivity implements SplashADListener, UMAuthListener {
    /**
     * Filled in by the init callback and read by showLoginOrSplash, which runs only after that
     * callback has set it.
     */
    SystemInitResponse systemInitResponse;
    private UMShareAPI shareApi;
    private SplashTmView splashTmView;
    private RelativeLayout splashLayout;
    private FrameLayout loginFrame;
    private LinearLayout loginLayout;
    /**
     * Set true when the silent login succeeds and false when it fails or returns an error; no
     * other code writes it.
     */
    private boolean loginInProgress = false;
    private ImageView logoView;

    private SplashAD splashAd;
    private ViewGroup splashContainer;
    private TextView skipView;
    /**
     * Set by the SplashTmView timeout callback.
     */
    private boolean timedOut = false;

    /**
     * Message 1 shows the loading indicator and message 2 sends the login request. Callers post 1
     * at once and 2 after a delay, so the indicator is on screen while the app waits.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Both branches show the same indicator; on first run the first-login flag is
                    // also cleared here.
                    if (helper.isFirstLogin()) {
                        showLoading("");
                        helper.setFirstLogin(false);
                    } else {
                        showLoading("");
                    }
                    break;
                case 2:

                    // TextUtils.isEmpty also accepts null, so a missing stored open id is sent as
                    // an empty string rather than null.
                    if (TextUtils.isEmpty(helper.getOpenId())) {
                        loginWithOpenId("", helper.getTimeOffset());
                    } else {
                        loginWithOpenId(helper.getOpenId(), helper.getTimeOffset());
                    }
                    // The request is sent asynchronously, so the indicator is dismissed once the
                    // call is queued, not when its reply arrives.
                    dismissLoading();
                    break;
            }
        }
    };

    @Override
    protected void initView() {
        // The sounds are copied into FileUtils2.ROOT_PATH only when missing, so later launches
        // skip the copy; a failed copy is only logged and startup goes on.
        File sound_m = new File(FileUtils2.ROOT_PATH + "shake_sound_male.mp3");
        File sound_f = new File(FileUtils2.ROOT_PATH + "shake_match.mp3");

        if (!sound_m.exists()) {
            try {
                copyAsset("shake_sound_male.mp3", "shake_sound_male.mp3");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (!sound_f.exists()) {
            try {
                copyAsset("shake_match.mp3", "shake_match.mp3");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Streams the named asset into ROOT_PATH in 1 KB chunks, overwriting any file there.
     * Try-with-resources closes both streams even when a read or write throws, and the IOException
     * reaches the caller.
     */
    private void copyAsset(String name, String out) throws IOException {
        try (OutputStream os = new FileOutputStream(FileUtils2.ROOT_PATH + out);
             InputStream inputStream = getAssets().open(name)) {
            int len = -1;
            byte[] b = new byte[1024];
            // The loop ends when read returns -1 at end of stream (or 0), writing only the len
            // bytes actually read on each pass.
            while ((len = inputStream.read(b)) > 0) {
                os.write(b, 0, len);
            }
            os.flush();
        }
    }

    @Override
    protected void initData() {
        //only the root activity of the task goes on, any other instance closes itself
        if (!isTaskRoot()) {
            finish();
        } else {
            // The layout and views are bound only for the task root, so a finishing duplicate
            // never touches them.
            setContentView(R.layout.activity_login);
            splashTmView = (SplashTmView) findViewById(R.id.splash_con);
            splashLayout = (RelativeLayout) findViewById(R.id.relative_splash);
            loginFrame = (FrameLayout) findViewById(R.id.frame_login);
            loginLayout = (LinearLayout) findViewById(R.id.linear_login);
            logoView = (ImageView) findViewById(R.id.app_logo);

            splashContainer = (ViewGroup) findViewById(R.id.splash_container);
            skipView = (TextView) findViewById(R.id.skip_view);

            // Without a network only a toast is shown and init is not requested, so the screen
            // does not move on to login or splash.
            if (!AppUtils.isNetworkAvailable(this)) {
                Toast.makeText(this, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
            } else {
                //初始化接口，后续全部处理放在接口请求回来再执行
                requestSystemInit();
                shareApi = UMShareAPI.get(this);
            }
        }


    }

    /**
     * 拉取开屏广告
     *
     * @param activity      展示广告的activity
     * @param adContainer   展示广告的大容器
     * @param skipContainer 自定义的跳过按钮
     * @param appId         应用ID
     * @param posId         广告位ID
     * @param adListener    广告状态监听器
     * @param fetchDelay    拉取广告的超时时长
     */
    private void loadSplashAd(Activity activity, ViewGroup adContainer, View skipContainer, String appId, String posId, SplashADListener adListener, int fetchDelay) {
        // The listener, this activity, gets the ad's present, tick, click, dismiss and no-ad
        // callbacks; the skip view is the one onADTick updates.
        splashAd = new SplashAD(activity, adContainer, skipContainer, appId, posId, adListener, fetchDelay);
    }


    public void _WX_Login(View view) {
        // Without WeChat installed, only a toast is shown and no auth is started.
        if (!AppUtils.isWeixinInstalled(this)) {
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
        } else {
            // Repeated taps that ClickGuard reports as fast clicks are ignored.
            if (!ClickGuard.isFastClick()) {
                // The login panel stays unclickable until onComplete, onError or onCancel sets it
                // clickable again, which blocks a second auth while one is open.
                loginLayout.setClickable(false);
                startWeixinAuth();
                Log.i("SplashActivity", "_WX_Login");
            }
        }
    }

    private void startWeixinAuth() {
        LogUtil.log("", "11");
        // Passing this as listener routes the OAuth result to this activity's onStart, onComplete,
        // onError and onCancel.
        shareApi.doOauthVerify(this, SHARE_MEDIA.WEIXIN, this);
    }

    private void requestSystemInit() {


        // Posts type=2 and the channel value to the init endpoint; every later step runs from
        // inside this callback.
        OkHttpUtils.post().url(ApiConfig.buildUrl("system/init"))
                .addParams("type", "2")
                .addParams("", String.valueOf(AppUtils.getChannel(this)))
                .build()
                .execute(new HomeDataCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                LogUtil.log(call.toString(), e.toString());
                MobclickAgent.onEvent(context, "system_init_error");
                // A network failure leaves the screen as it is, with only a toast and an analytics
                // event.
                Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String str) {
                systemInitResponse = JSON.parseObject(str, SystemInitResponse.class);
                // Only a reply code of 1 goes on; any other code is ignored, and server errors
                // reach onError instead.
                if (systemInitResponse.getCode() == 1) {
                    // Offset is local time minus server time. For example, local 1,000,500 and
                    // server 1,000,000 give 500, so later requests that send now minus the offset
                    // carry server time.
                    Long offsetTime = System.currentTimeMillis() - systemInitResponse.getData().getTimestamp();
                    helper.setTimeOffset(offsetTime);
                    helper.setTorrotecPage(systemInitResponse.getData().getTorrotecPage());
                    helper.setFriendPage(systemInitResponse.getData().getFriendPage());
                    helper.setTime(systemInitResponse.getData().getTime());
                    helper.setBaiduFlag(systemInitResponse.getData().getBaiduFlag());
                    helper.setSj360Flag(systemInitResponse.getData().getSj360Flag());
                    helper.setPpFlag(systemInitResponse.getData().getPpFlag());

                    helper.setQuitFlag(systemInitResponse.getData().getQuitFlag());
                    // The whole init reply is kept as raw JSON alongside the fields saved above.
                    helper.setInitData(str);
                    LogUtil.log("", offsetTime + "");
                    checkVersion(systemInitResponse.getData().getVersion());
                    // With local version 10 and server version 10 the flow goes on here; with
                    // server version 11, checkVersion has already shown the dialog, and only the
                    // dialog's buttons can go on.
                    if (systemInitResponse.getData().getVersion().getCode() <= AppUtils.getVersionCode(LoginActivity.this)) {
                        showLoginOrSplash();
                    }
                }
            }

            @Override
            public void onError(ApiError error) {
                LogUtil.log("", error.getMsg() + "");
                MobclickAgent.onEvent(context, "system_init_fail");
            }
        });

    }


    /**
     * Three cases. WeiXin equal to 0 with no stored open id shows the login panel. WeiXin equal to
     * 0 with a stored open id shows a splash ad or starts WeChat auth again. Any other WeiXin
     * value shows a splash ad or runs the handler login sequence.
     */
    private void showLoginOrSplash() {
        if (systemInitResponse.getData().getWeiXin() == 0) {
            if (TextUtils.isEmpty(helper.getOpenId())) {
                //直接展示登陆界面
                loginFrame.setVisibility(View.VISIBLE);
                splashLayout.setVisibility(View.GONE);
                loginFrame.setBackgroundResource(R.mipmap.bg_splash_wx);
                logoView.setVisibility(View.GONE);
                loginLayout.setVisibility(View.VISIBLE);
            } else {
                //open_id not empty
                loginFrame.setVisibility(View.GONE);
                splashLayout.setVisibility(View.VISIBLE);
                loginLayout.setVisibility(View.GONE);
                // Ads are fetched only when more than 300,000 ms (5 minutes) have passed since the
                // last one. For example, an ad at t and a launch at t+200,000 skip the ad.
                if (System.currentTimeMillis() - helper.getLastAdTime() > (5 * 60 * 1000L)) {
                    loadSplashAd(this, splashContainer, skipView, "", "", this, 0);
                } else {
                    splashContainer.setBackgroundResource(R.mipmap.bg_splash);
                    skipView.setVisibility(View.GONE);
                    logoView.setVisibility(View.GONE);

                    // With an open id stored and the ad skipped, WeChat auth is requested again,
                    // so login waits for the auth callbacks and not for the handler.
                    startWeixinAuth();
                }
            }
        } else {
            loginFrame.setVisibility(View.GONE);
            splashLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);


            if (System.currentTimeMillis() - helper.getLastAdTime() > (5 * 60 * 1000L)) {
                loadSplashAd(this, splashContainer, skipView, "", "", this, 0);
            } else {
                splashContainer.setBackgroundResource(R.mipmap.bg_splash);
                skipView.setVisibility(View.GONE);
                logoView.setVisibility(View.GONE);
                // Loading shows at once and the login request goes out 1500 ms later from message
                // 2.
                handler.sendEmptyMessage(1);
                handler.sendEmptyMessageDelayed(2, 1500L);
            }
        }

    }

    private void checkVersion(SystemInitResponse.DataBean.VersionBean versionInfo) {
        // Strictly less than, so an equal version code shows no dialog.
        if (AppUtils.getVersionCode(this) < versionInfo.getCode()) {
            showUpdateDialog(versionInfo.getCoerce(), versionInfo.getCreateTime(), versionInfo.getCode(), versionInfo.getName(), versionInfo.getSize() + "", versionInfo.getDescription(), versionInfo.getUrl());
        }
    }

    private void showUpdateDialog(int coerce, Long createTime, int code, String name, String size, String description, String url) {
        // The creation time is formatted for display, and the listener's buttons decide whether
        // the launch flow goes on.
        UpdateDialog updateDialog = new UpdateDialog(this, coerce, AppUtils.formatTime(createTime, ""), name, size, description, new DialogButtonListener() {
            @Override
            public void onPositive(Dialog dialog) {
                dialog.dismiss();
                // For a forced update the download starts but showLoginOrSplash is not called, so
                // the app stays on this screen while UpdateService downloads.
                if (coerce == 1) {
                    //onCoerce
                    Intent intent = new Intent(LoginActivity.this, UpdateService.class);
                    intent.putExtra("url", url);
                    intent.putExtra("appName", "" + name + ".apk");
                    // UpdateService receives the download URL, a file name built from the version
                    // name plus .apk, and the target folder.
                    intent.putExtra("dirStr", FileUtils2.getApkUpdatePath());
                    startService(intent);
                } else {
                    Intent intent = new Intent(LoginActivity.this, UpdateService.class);
                    intent.putExtra("url", url);
                    intent.putExtra("appName", "" + name + ".apk");
                    intent.putExtra("dirStr", FileUtils2.getApkUpdatePath());
                    startService(intent);
                    // An optional update downloads in the background while login or splash goes
                    // on.
                    showLoginOrSplash();
                }
            }

            @Override
            public void onNegative(Dialog dialog) {
                dialog.dismiss();
                if (coerce == 1) {
                    // Declining a forced update finishes the activity and kills the process, so
                    // the old version cannot be used.
                    LoginActivity.this.finish();
                    Process.killProcess(Process.myPid());
                } else {

                    showLoginOrSplash();
                }
            }
        });
        updateDialog.show();
    }


    private void loginWithOpenId(String openId, Long offsetTime) {
        LogUtil.log("openID", openId);
        String imei = AppUtils.getImei(this);
        // The device IMEI is stored on first use, and the stored value is sent from then on.
        if (TextUtils.isEmpty(helper.getImei())) {
            helper.setImei(imei);
            imei = helper.getImei();
        } else {
            imei = helper.getImei();
        }
        if (!AppUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
        } else {
            // Server-aligned time, from the offset saved at init; it is used both in the sign and
            // as its own field.
            Long timestamp = System.currentTimeMillis() - offsetTime;
            Map<String, String> params = new HashMap<>();
            if (TextUtils.isEmpty(openId)) {
                params.put("openId", "");
            } else {
                params.put("openId", openId);
            }
            params.put("imei", imei);
            // The sign is derived from the open id, IMEI and the same timestamp string sent beside
            // it, so all three must match what is posted.
            params.put("sign", ApiConfig.getSign(openId, imei, String.valueOf(timestamp)));
            params.put("timestamp", String.valueOf(timestamp));
            params.put("", "" + AppUtils.getChannel(this));


            PostFormBuilder request = (PostFormBuilder) OkHttpUtils.post().url(ApiConfig.buildUrl("system/lgn"));
            request.params(params)
                    .build()
                    .execute(new HomeDataCallback() {


                @Override
                public void onFailure(Call call, Exception e) {
                    LogUtil.log("", e.toString());
                    Toast.makeText(LoginActivity.this, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String str) {
                    // Success opens MainActivity and closes this screen; the reply body is not
                    // read.
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    LoginActivity.this.finish();
                    helper.setFirstLogin(false);
                }

                @Override
                public void onError(ApiError error) {
                    // Only error code 1001 leads to registration, using the profile saved by the
                    // auth listener; other errors are dropped without a message.
                    if (error.getCode() == 1001) {
                        registerUser(helper.getOpenId(), helper.getNickname(), helper.getHeadImg(), helper.getUnionId());
                    }
                }
            });
        }
    }

    //静默登录1001不调用注册
    private void loginSilently(String openId, Long offsetTime) {
        // Unlike loginWithOpenId there is no network check, no navigation and no registration on
        // 1001; the outcome only updates loginInProgress.
        Long timestamp = System.currentTimeMillis() - offsetTime;
        Map<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(openId)) {
            params.put("openId", "");
        } else {
            params.put("openId", openId);
        }

        // The IMEI is read from the device each time here, not from the value cached in the
        // helper.
        params.put("imei", AppUtils.getImei(this));
        params.put("sign", ApiConfig.getSign(openId, AppUtils.getImei(this), String.valueOf(timestamp)));
        params.put("timestamp", String.valueOf(timestamp));
        params.put("", "" + AppUtils.getChannel(this));


        PostFormBuilder request = (PostFormBuilder) OkHttpUtils.post().url(ApiConfig.buildUrl("system/lgn"));
        request.params(params)
                .build()
                .execute(new HomeDataCallback() {


            @Override
            public void onFailure(Call call, Exception e) {
                LogUtil.log("", e.toString());
                loginInProgress = false;
            }

            @Override
            public void onSuccess(String str) {
                loginInProgress = true;

            }

            @Override
            public void onError(ApiError error) {
                loginInProgress = false;
            }
        });
    }


    /**
     * Registers with the auth profile, device identifiers and type=2, then opens MainActivity on
     * success; a server error shows its message as a toast.
     */
    private void registerUser(String openId, String nickName, String headImg, String unionId) {
        if (!AppUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
        } else {
            Long timestamp = System.currentTimeMillis() - helper.getTimeOffset();
            Map<String, String> params = new HashMap<>();
            params.put("openId", openId);
            params.put("imei", AppUtils.getImei(this));
            params.put("sign", ApiConfig.getSign(openId, AppUtils.getImei(this), String.valueOf(timestamp)));
            params.put("timestamp", String.valueOf(timestamp));
            params.put("nickname", nickName);
            params.put("headimg", headImg);
            params.put("imsi", DeviceUtils.getImsi(this));
            params.put("androidId", DeviceUtils.getAndroidId(this));
            params.put("device", DeviceUtils.getDevice(this));
            params.put("mac", DeviceUtils.getMac());
            params.put("wifi", DeviceUtils.getWifiSsid(this));
            params.put("inviteId", "");
            params.put("unionId", unionId);
            params.put("type", "2");
            params.put("", "" + AppUtils.getChannel(this));
            // Null values, such as a missing unionid or IMSI, become empty strings so every form
            // field carries a string. Replacing the value of an existing key adds no entry, so the
            // loop over keySet is not disturbed.
            for (String key : params.keySet()) {
                if (params.get(key) == null) {
                    params.put(key, "");
                }
            }

            try {
                PostFormBuilder request = (PostFormBuilder) OkHttpUtils.post().url(ApiConfig.buildUrl("system/reg"));
                request.params(params).build().execute(new HomeDataCallback() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        LogUtil.log("", e.toString());
                        Toast.makeText(LoginActivity.this, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String str) {
                        LogUtil.log("", str);
                        helper.setFirstLogin(false);
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent);
                        MobclickAgent.onEvent(context, "reg_success");
                        LoginActivity.this.finish();
                    }

                    @Override
                    public void onError(ApiError apiError) {
                        LogUtil.log("", apiError.getMsg());
                        Toast.makeText(LoginActivity.this, apiError.getMsg(), Toast.LENGTH_SHORT).show();
                        MobclickAgent.onEvent(context, "reg_fail");

                    }
                });
            } catch (Exception ex) {
                //自定义上报行为
                MobclickAgent.reportError(this, String.format("{error:%s, msg:%s}", ex.getMessage(), JSON.toJSONString(params)));
            }

        }
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        // Loading shows only when no token is stored and the activity is not already finishing.
        if (TextUtils.isEmpty(helper.getToken())) {
            if (!isFinishing()) {
                showDefaultLoading();
            }

        }
    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
        //授权成功后获取用户信息
        dismissLoading();
        loginLayout.setClickable(true);
        // OAuth succeeding only grants access; the profile fetch that follows reports to
        // authListener, which performs the login.
        shareApi.getPlatformInfo(this, share_media, authListener);

    }

    @Override
    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        loginLayout.setClickable(true);
        dismissLoading();
        Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int i) {
        loginLayout.setClickable(true);
        dismissLoading();
    }


    /**
     * Receives the fetched profile, saves it through the helper and logs in; the WeChat and QQ
     * branches do the same.
     */
    private UMAuthListener authListener = new UMAuthListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {
            Log.i("onStart", "onStart");

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            if (data != null) {
                if (platform == SHARE_MEDIA.WEIXIN) {
                    // All four fields are stored before the open id is checked, so an empty open
                    // id still overwrites the stored values.
                    helper.setUnionId(data.get("unionid"));
                    helper.setOpenId(data.get("openid"));
                    helper.setNickname(data.get("screen_name"));
                    helper.setHeadImg(data.get("profile_image_url"));
                    // Login needs a non-empty open id; without one only a toast is shown.
                    if (!TextUtils.isEmpty(data.get("openid"))) {
                        loginWithOpenId(data.get("openid"), helper.getTimeOffset());
                    } else {
                        Toast.makeText(LoginActivity.this, "", Toast.LENGTH_SHORT).show();
                    }
                } else if (platform == SHARE_MEDIA.QQ) {
                    helper.setUnionId(data.get("unionid"));
                    helper.setOpenId(data.get("openid"));
                    helper.setNickname(data.get("screen_name"));
                    helper.setHeadImg(data.get("profile_image_url"));
                    if (!TextUtils.isEmpty(data.get("openid"))) {
                        loginWithOpenId(data.get("openid"), helper.getTimeOffset());
                    } else {
                        Toast.makeText(LoginActivity.this, "", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "获取用户信息失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

        }
    };

    /**
     * Recording the dismissal time lets showLoginOrSplash skip the ad for the next 5 minutes;
     * loading shows at once and login follows 1000 ms later.
     */
    @Override
    public void onADDismissed() {
        LogUtil.log("", "onADDismissed");
        helper.setLastAdTime(System.currentTimeMillis());
        handler.sendEmptyMessage(1);
        handler.sendEmptyMessageDelayed(2, 1000L);
    }

    @Override
    public void onNoAD(int i) {

        // Null and empty stored open ids are both sent as an empty string.
        if (!TextUtils.isEmpty(helper.getOpenId())) {
            loginSilently(helper.getOpenId(), helper.getTimeOffset());
        } else {
            loginSilently("", helper.getTimeOffset());
        }

        // The first ad container, skip view and logo are hidden before the second ad view is
        // shown.
        splashContainer.setVisibility(View.GONE);
        skipView.setVisibility(View.GONE);
        logoView.setVisibility(View.GONE);
        splashTmView.setVisibility(View.VISIBLE);

        splashTmView.setTargetClass(this, MainActivity.class);
        splashTmView.setAdListener(new SplashTmListener() {
            @Override
            public void onTimeOut() {
                timedOut = true;
            }

            @Override
            public void onReceiveAd() {
                skipView.setVisibility(View.VISIBLE);
                logoView.setVisibility(View.VISIBLE);
                // A 5-second countdown with 1-second ticks drives the skip label; the ad time is
                // recorded only when it finishes.
                new CountDownTimer(5000, 1000) {

                    @Override
                    public void onTick(long l) {
                        // Remaining milliseconds are rounded up to whole seconds, so 4,300 ms
                        // shows 5 and 300 ms shows 1.
                        skipView.setText((int) Math.ceil((double) l / 1000) + "");
                    }

                    @Override
                    public void onFinish() {

                        helper.setLastAdTime(System.currentTimeMillis());
                        Log.i("SplashActivity", "onFinish");
                    }
                }.start();
            }


            @Override
            public void onFailedToReceiveAd() {

                Log.i("SplashActivity", "onFailedToReceiveAd");

            }

            @Override
            public void onLoadFailed() {

                Log.i("SplashActivity", "onLoadFailed");
            }

            @Override
            public void onCloseClick() {
                Log.i("SplashActivity", "onCloseClick");
            }

            @Override
            public void onAdClick() {

                Log.i("SplashActivity", "");
            }

            @Override
            public void onAdExposure() {
                Log.i("SplashActivity", "onAdExposure");
            }
        });

        splashTmView.loadAd(992);
    }

    @Override
    public void onADPresent() {
        LogUtil.log("", "onADPresent");
    }

    @Override
    public void onADClicked() {
        LogUtil.log("", "onADClicked");
    }

    @Override
    public void onADTick(long l) {
        LogUtil.log("", l + "");
        // Rounds the remaining time up, so 2,400 ms displays 3.
        skipView.setText((int) Math.ceil((double) l / 1000) + "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view is null when initData finished a non-root instance before binding it.
        if (splashTmView != null) {
            splashTmView.destroy();
        }
    }
}
