package com.ba.torrotec.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;

/**
 * Sharing: links and images through Umeng share, images through the system share intents of
 * WeChat (friends / Moments) and QQ. The system shares start for request code 1001, so the
 * sharing screen learns in onActivityResult that the user came back.
 */
public class ShareHelper {

    /** Shares a web link with title, description and thumbnail. */
    public static void share(Activity activity, SHARE_MEDIA platform, String title, String desc, String url,
                             UMImage thumb, UMShareListener listener) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(desc);
        web.setThumb(thumb);
        new ShareAction(activity).setPlatform(platform).withMedia(web).setCallback(listener).share();
    }

    /** Shares an image (a local path or a URL). */
    public static void shareImage(Activity activity, SHARE_MEDIA platform, String path, UMShareListener listener) {
        UMImage image = path != null && new File(path).exists()
                ? new UMImage(activity, new File(path)) : new UMImage(activity, path);
        new ShareAction(activity).setPlatform(platform).withMedia(image).setCallback(listener).share();
    }

    /** System share of an image to a WeChat friend. */
    public static void systemShareToWeixin(Activity activity, String path, String title, String text) {
        systemShare(activity, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI", path, text);
    }

    /** System share of an image to WeChat Moments. */
    public static void systemShareToWeixinCircle(Activity activity, String path, String title, String text,
                                                 String desc) {
        systemShare(activity, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI", path,
                desc == null || desc.isEmpty() ? text : desc);
    }

    /** System share of an image to a QQ friend. */
    public static void systemShareToQq(Activity activity, String path) {
        systemShare(activity, "com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity", path, null);
    }

    private static void systemShare(Activity activity, String pkg, String cls, String path, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setComponent(new ComponentName(pkg, cls));
        intent.setType("image/*");
        if (path != null) intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        if (text != null && !text.isEmpty()) intent.putExtra("Kdescription", text);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            Toast.makeText(activity, "未安装该应用", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.startActivityForResult(intent, 1001);
    }
}
