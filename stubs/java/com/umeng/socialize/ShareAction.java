// Stand-in for Umeng share (com.umeng.socialize.ShareAction): builds a share intent for the
// platform's app package (WeChat / QQ); onResult only when this device resolves and starts it,
// else onError. Callbacks come on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMImage image;
    private UMWeb web;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart(platform);
                }
                Intent intent = buildIntent();
                if (intent.resolveActivity(activity.getPackageManager()) == null) {
                    fail(new Throwable("no " + UMShareAPI.packageOf(platform) + " share target on this device"));
                    return;
                }
                try {
                    activity.startActivity(intent);
                } catch (RuntimeException e) { // not found, refused, or a file: URI the system will not pass on
                    fail(e);
                    return;
                }
                // onResult here only means the target activity was started, so a share the user
                // abandons still reports success. This stub never calls onCancel, while the real
                // SDK reports a cancelled share through it.
                if (listener != null) {
                    listener.onResult(platform);
                }
            }
        });
    }

    private void fail(Throwable t) {
        if (listener != null) {
            listener.onError(platform, t);
        }
    }

    private Intent buildIntent() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(UMShareAPI.packageOf(platform));
        StringBuilder sb = new StringBuilder();
        if (web != null) {
            for (String s : new String[]{web.getTitle(), web.getDescription(), web.toUrl()}) {
                if (s != null && s.length() > 0) {
                    if (sb.length() > 0) {
                        sb.append('\n');
                    }
                    sb.append(s);
                }
            }
        }
        if (image != null && image.asFileImage() != null) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image.asFileImage()));
        } else {
            intent.setType("text/plain");
            if (image != null && image.toUrl() != null && web == null) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(image.toUrl());
            }
        }
        if (web != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, web.getTitle());
        }
        intent.putExtra(Intent.EXTRA_TEXT, sb.toString());
        return intent;
    }
}
