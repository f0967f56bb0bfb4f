// Stand-in for Umeng share and WeChat/QQ sign-in (com.umeng.socialize.UMShareAPI). Answers from what
// is on this device: isInstall = the platform's app package (WeChat com.tencent.mm, QQ
// com.tencent.mobileqq) is installed; sign-in and user info answer onComplete only when it is, with
// ids made on this device (ANDROID_ID + platform), else onError. Callbacks come on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.umeng.commonsdk.stub.DeviceIds;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static UMShareAPI instance;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    /** The app package that serves the platform. */
    static String packageOf(SHARE_MEDIA platform) {
        switch (platform) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                return "com.tencent.mm";
            default:
                return "com.tencent.mobileqq";
        }
    }

    static boolean installed(Context context, SHARE_MEDIA platform) {
        try {
            context.getPackageManager().getPackageInfo(packageOf(platform), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return installed(activity, platform);
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(activity, platform, UMAuthListener.ACTION_AUTHORIZE, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(activity, platform, UMAuthListener.ACTION_GET_PROFILE, listener);
    }

    /** Results come straight from the device here; nothing waits for an activity result. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void answer(final Activity activity, final SHARE_MEDIA platform, final int action,
                        final UMAuthListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onStart(platform);
                if (!installed(activity, platform)) {
                    listener.onError(platform, action,
                            new Throwable(packageOf(platform) + " is not installed"));
                    return;
                }
                listener.onComplete(platform, action, userData(platform, action));
            }
        });
    }

    private Map<String, String> userData(SHARE_MEDIA platform, int action) {
        String p = platform == SHARE_MEDIA.WEIXIN_CIRCLE ? "WEIXIN"
                : platform == SHARE_MEDIA.QZONE ? "QQ" : platform.name();
        String openid = DeviceIds.derive(context, p + ":openid", 28);
        String unionid = DeviceIds.derive(context, p + ":unionid", 28);
        Map<String, String> data = new HashMap<String, String>();
        data.put("uid", unionid);
        data.put("openid", openid);
        data.put("unionid", unionid);
        data.put("access_token", DeviceIds.derive(context, p + ":token", 32));
        if (action == UMAuthListener.ACTION_GET_PROFILE) {
            String nick = Build.MODEL + "-" + openid.substring(0, 4);
            data.put("screen_name", nick);
            data.put("name", nick);
            // The avatar fields are always empty strings here, whereas the real SDK fills them
            // from the platform profile.
            data.put("profile_image_url", "");
            data.put("iconurl", "");
        }
        return data;
    }
}
