/*
 * Sets up process-wide services when the app starts and hands out shared image display settings.
 * onCreate builds one OkHttp client whose cookie jar is persisted in shared preferences, and gives
 * that client to both HTTP helpers. It then initialises the ad, share, analytics, image loader,
 * push and trade SDKs in a fixed order. The push setup installs handlers that build custom
 * notifications, open PushActivity on a custom click action and broadcast a status intent after
 * registration. The three static option getters build their DisplayImageOptions on the first call
 * and return the same object afterwards; initImageLoader also assigns noGoodsOptions during
 * startup.
 */
package com.ba.torrotec;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.RemoteViews;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.ba.torrotec.bean.HomeDataResponse;
import com.ba.torrotec.constants.Constants;
import com.ba.torrotec.services.MyPushIntentService;
import com.ba.torrotec.ui.activity.PushActivity;
import com.ba.torrotec.util.AppInfoUtil;
import com.ba.torrotec.util.LogUtil;
import com.common.net.http.HttpClientHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.db.ta.sdk.TaSDK;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.telvitix.appsign.util.SystemConstant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

import okhttp3.OkHttpClient;

public class MyApplication extends Application {
    /**
     * Options objects built on demand and kept for the life of the process. Each getter checks its
     * field for null before building, so later calls get the same instance.
     */
    private static DisplayImageOptions launcherOptions;
    private static DisplayImageOptions redbagAdOptions;
    /**
     * Package-private, unlike the other two, and also assigned directly by initImageLoader during
     * onCreate, so getNoGoodsOptions normally returns that startup instance.
     */
    static DisplayImageOptions noGoodsOptions;
    /**
     * Process-wide holder of share entries from the home data response. Nothing in this class
     * assigns it, so it stays null until other code sets it.
     */
    public static List<HomeDataResponse.DataBean.MultShareInfosBean> multShareInfos;

    @Override
    public void onCreate() {
        super.onCreate();
        // Obtains the share API instance with the application as context at startup, before any
        // activity asks for it.
        UMShareAPI.get(this);

        LogUtil.debug = true;
        // The cache keeps cookies in memory and the persistor writes them to shared preferences,
        // so a session cookie set by the server survives a process restart.
        PersistentCookieJar cookieJar =
                new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(getApplicationContext()));
        // The holder must be filled before the next line reads it back through getClient.
        HttpClientHolder.setClient(new OkHttpClient.Builder()
                .cookieJar(cookieJar)
                .build());
        // okhttputils (the older screens' sign-in, hub and shake requests) shares the same cookie jar.
        OkHttpUtils.initClient(HttpClientHolder.getClient());
        TaSDK.init(this);
        // The channel value is read once and kept in the static Constants.appChannel, so other
        // code can read it without a Context.
        Constants.appChannel = SystemConstant.getAC(this);
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        Config.DEBUG = false;
        // Runs before any activity starts, because ImageLoader.getInstance() has to be initialised
        // before any display call.
        initImageLoader();
        // Uncaught exceptions are reported through the analytics agent, and the scenario type is
        // set with the application context.
        MobclickAgent.setCatchUncaughtExceptions(true);
        MobclickAgent.setScenarioType(getApplicationContext(), MobclickAgent.EScenarioType.E_UM_NORMAL);
        // Push is configured after the cookie jar and the image loader. Its handlers and
        // registration callback run later, when push events arrive.
        initPush();
        initAlibcTrade();
        // Logs app info under the "ttt" tag through LogUtil, whose debug flag was switched on at
        // the start of onCreate.
        LogUtil.log("ttt", AppInfoUtil.getInfo(this));
    }

    /**
     * Returns the options that show no_goods_pic, building them only if the field is still null;
     * after onCreate, initImageLoader has usually set it already. Every variant here shows one
     * drawable while loading, for an empty URI and on failure, decodes to RGB_565 and caches on
     * disk only.
     */
    public static DisplayImageOptions getNoGoodsOptions() {
        if (noGoodsOptions != null)
            return noGoodsOptions;
        noGoodsOptions = new DisplayImageOptions.Builder().
                showImageOnLoading(R.mipmap.no_goods_pic)
                .showImageForEmptyUri(R.mipmap.no_goods_pic)
                .showImageOnFail(R.mipmap.no_goods_pic)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
        return noGoodsOptions;
    }

    /**
     * Same build-once pattern, showing my_redbag_ad in every fallback state. Unlike
     * noGoodsOptions, nothing builds it during startup, so the first caller triggers the build.
     */
    public static DisplayImageOptions getRedbagAdOptions() {
        if (redbagAdOptions != null)
            return redbagAdOptions;
        redbagAdOptions = new DisplayImageOptions.Builder().
                showImageOnLoading(R.mipmap.my_redbag_ad)
                .showImageForEmptyUri(R.mipmap.my_redbag_ad)
                .showImageOnFail(R.mipmap.my_redbag_ad)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
        return redbagAdOptions;
    }


    /**
     * The launcher-icon variant has the same settings as the default options given to the image
     * loader in initImageLoader, but it is a separate instance.
     */
    public static DisplayImageOptions getLauncherOptions() {
        if (launcherOptions != null)
            return launcherOptions;
        launcherOptions = new DisplayImageOptions.Builder().
                showImageOnLoading(R.mipmap.ic_launcher)
                .showImageForEmptyUri(R.mipmap.ic_launcher)
                .showImageOnFail(R.mipmap.ic_launcher)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
        return launcherOptions;
    }

    /**
     * Hands initialisation to the trade SDK's asyncInit with callbacks that do nothing, so nothing
     * here observes whether initialisation succeeded.
     */
    private void initAlibcTrade() {
        //sdk初始化
        AlibcTradeSDK.asyncInit(this, new AlibcTradeInitCallback() {

            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });

    }

    /**
     * Builds the global image loader configuration. As a side effect it also builds
     * noGoodsOptions, so getNoGoodsOptions skips its own build.
     */
    private void initImageLoader() {
        // RGB_565 uses 2 bytes per pixel instead of 4, so a 1000 x 1000 bitmap takes about 2 MB
        // rather than 4 MB. Memory caching is off and disk caching is on, and IN_SAMPLE_INT
        // downsamples by whole-number factors while decoding.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().
                showImageOnLoading(R.mipmap.ic_launcher)
                .showImageForEmptyUri(R.mipmap.ic_launcher)
                .showImageOnFail(R.mipmap.ic_launcher)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
        // Disk cache files are named by the MD5 of the URI, and the memory cache holds weak
        // references that the garbage collector may clear. Only one size per image is kept in
        // memory, and LIFO loads the most recently queued image first.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(defaultOptions)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
                .memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();

        // Must run before any display call; the instance cannot load images until it has this
        // configuration.
        ImageLoader.getInstance().init(configuration);
        noGoodsOptions = new DisplayImageOptions.Builder().
                showImageOnLoading(R.mipmap.no_goods_pic)
                .showImageForEmptyUri(R.mipmap.no_goods_pic)
                .showImageOnFail(R.mipmap.no_goods_pic)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();

    }

    /**
     * Configures the push agent: alert flags, a message handler for custom messages and
     * notification styles, a click handler for custom actions, registration, and the service that
     * receives pushes.
     */
    private void initPush() {
        final PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.setDebugMode(true);
        mPushAgent.setNotificationPlaySound(1);
        mPushAgent.setNotificationPlayLights(2);
        mPushAgent.setNotificationPlayVibrate(2);

        mPushAgent.setMessageHandler(new UmengMessageHandler() {
            /**
             * 自定义消息的回调方法
             */
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                // new Handler() binds to the looper of the thread calling this method, so the
                // click tracking runs later on that thread rather than inside the callback.
                new Handler().post(new Runnable() {

                    @Override
                    public void run() {
                        // 自定义消息的点击统计
                        UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
                    }
                });
            }

            /**
             * 自定义通知栏样式的回调方法
             */
            @Override
            public Notification getNotification(Context context, UMessage msg) {
                // builder_id arrives with each message. Only id 1 gets the custom RemoteViews
                // layout; any other id falls through to the SDK's default notification.
                switch (msg.builder_id) {
                    case 1:
                        Notification.Builder builder = new Notification.Builder(context);
                        // Title, text and both icons are filled from the message. The same
                        // small-icon id also goes to setSmallIcon, which the platform requires
                        // even when custom content is shown.
                        RemoteViews myNotificationView = new RemoteViews(context.getPackageName(),
                                R.layout.notification_view);
                        myNotificationView.setTextViewText(R.id.notification_title, msg.title);
                        myNotificationView.setTextViewText(R.id.notification_text, msg.text);
                        myNotificationView.setImageViewBitmap(R.id.notification_large_icon,
                                getLargeIcon(context, msg));
                        myNotificationView.setImageViewResource(R.id.notification_small_icon,
                                getSmallIconId(context, msg));
                        builder.setContent(myNotificationView)
                                .setSmallIcon(getSmallIconId(context, msg))
                                .setTicker(msg.ticker)
                                .setAutoCancel(true);

                        return builder.getNotification();
                    default:
                        //其他builder_id使用默认样式
                        return super.getNotification(context, msg);
                }
            }
        });

        /**
         * 自定义通知打开动作：打开推送详情页
         * */
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            // Runs when a notification with a custom action is opened: it copies the message title
            // and text into the extras "title" and "content" and starts PushActivity.
            // FLAG_ACTIVITY_NEW_TASK is needed because this context may not be an activity, and
            // starting an activity from a non-activity context without it throws.
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                try {
                    Bundle data = new Bundle();
                    data.putString("title", msg.title);
                    data.putString("content", msg.text);
                    Intent intent = new Intent(context, PushActivity.class);
                    intent.putExtras(data);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                }
            }
        };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);

        /** 注册推送服务 */
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Log.i("deviceToken", deviceToken);
                sendBroadcast(new Intent("com.umeng.message.example.action.UPDATE_STATUS"));
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.i("deviceToken failed", s + " ：" + s1);
                sendBroadcast(new Intent("com.umeng.message.example.action.UPDATE_STATUS"));
            }
        });

        // Names MyPushIntentService as the service the push agent passes incoming messages to.
        mPushAgent.setPushIntentServiceClass(MyPushIntentService.class);

    }
}
