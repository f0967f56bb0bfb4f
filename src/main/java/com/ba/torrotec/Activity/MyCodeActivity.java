/*
 * Shows the user's QR code card: avatar, nickname (or a guest label plus the user id when none is
 * set), and a QR image built from the stored QR url. The generated bitmap is cached as a PNG named
 * after the user id. The url it was built from is saved under "qr_url_1", so later visits reuse
 * the file unless the url changed or the file is gone. The share button captures the card layout
 * to an image file and opens a share dialog. A long press on the card saves a snapshot as a
 * separate file.
 */
package com.ba.torrotec.Activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ba.torrotec.R;
import com.ba.torrotec.base.BaseActivity;
import com.ba.torrotec.util.AppUtils;
import com.ba.torrotec.util.FileUtil;
import com.ba.torrotec.util.FileUtils2;
import com.ba.torrotec.util.QrCodeUtil;
import com.ba.torrotec.util.ScreenCaptureUtil;
import com.ba.torrotec.util.ShareHelper;
import com.torrotec.view.ShareDialog2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;

/**
 * @描述 我的二维码
 */
public class MyCodeActivity extends BaseActivity implements View.OnLongClickListener {
    private ImageView qrImage;
    private LinearLayout codeLayout;
    /**
     * Avatar display options: the default icon stands in while loading, for an empty uri and on
     * failure. RGB_565 drops the alpha channel to use two bytes per pixel, and corners are rounded
     * with a 10-pixel radius.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.user_icon_default)
            .showImageForEmptyUri(R.mipmap.user_icon_default)
            .showImageOnFail(R.mipmap.user_icon_default)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .displayer(new RoundedBitmapDisplayer(10))
            .build();
    /**
     * The QR image uses a white placeholder and no rounding, so the square code keeps sharp
     * corners.
     */
    DisplayImageOptions whiteBgOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.white_bg)
            .showImageForEmptyUri(R.mipmap.white_bg)
            .showImageOnFail(R.mipmap.white_bg)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .build();

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_my_code);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        codeLayout = (LinearLayout) findViewById(R.id.ll_code_layout);
        codeLayout.setOnLongClickListener(this);
        TextView title = (TextView)findViewById(R.id.tv_title);
        TextView name = (TextView)findViewById(R.id.tv_account_name);
        ImageView hexgImg = (ImageView)findViewById(R.id.civ_account_icon);
        qrImage = (ImageView)findViewById(R.id.iv_qr);

        ImageLoader.getInstance().displayImage(prefs.getIconImage(), hexgImg, options);
        // With no nickname the label is the guest text followed by the user id; for example, user
        // id 42 shows the guest text immediately followed by 42.
        name.setText(TextUtils.isEmpty(prefs.getNickName()) ? "游客" + prefs.getUserId() : prefs.getNickName());
        title.setText("我的二维码");

        // Reuse the cached QR image only if it was generated for the current QR url
        String filePath =  FileUtils2.getImageCachePath() + File.separator + "myCode_only"+ prefs.getUserId() +".png";
        // Compares the url recorded at the last generation with the current one. The QR bitmap is
        // rebuilt when they differ or the cached file does not exist.
        boolean queCodeUrlOk = prefs.getString("qr_url_1").equals(prefs.getQrCodeUrl());
        boolean fileExists = new File(filePath) == null ? false : new File(filePath).exists();
        if(!queCodeUrlOk | !fileExists){
            // Both sides use the same 250 dp value converted to pixels, so the generated code is
            // square.
            Bitmap bitmap = QrCodeUtil.encodeColorQr(null, prefs.getQrCodeUrl(), AppUtils.dip2px(this,250), AppUtils.dip2px(this,250));
            AppUtils.saveBitmapToCache("myCode_only"+ prefs.getUserId(),bitmap);
            // The displayed uri is built from the same cache directory, "myCode_only" plus user
            // id, and ".png" suffix as filePath above.
            ImageLoader.getInstance().displayImage("file://" + FileUtils2.getImageCachePath() + File.separator + "myCode_only"+ prefs.getUserId() +".png", qrImage, whiteBgOptions);
            // The url is recorded only after the bitmap has been generated and saved, so the next
            // visit's check refers to the file just written.
            prefs.saveString("qr_url_1",prefs.getQrCodeUrl());
        }else{
            ImageLoader.getInstance().displayImage("file://" + FileUtils2.getImageCachePath() + File.separator + "myCode_only"+ prefs.getUserId() +".png", qrImage, whiteBgOptions);
        }

        findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For sharing, the card is captured at a fixed 540×721 size, while a long press
                // captures it at its current on-screen size.
                Bitmap shareBitmap = ScreenCaptureUtil.captureViewCache(codeLayout, 540, 721);
                if (shareBitmap != null) {
                    File file = FileUtil.saveMyBitmap("shareImg_mycode.png",
                            "yytj/" + prefs.getUserId(), shareBitmap, 100, true);
                    // Type 1 is passed, so every share target in the dialog takes the
                    // ShareHelper.shareImage route with shareListener.
                    showShareDialog(1, file.getAbsolutePath());
                }
            }
        });
    }

    private void showShareDialog(final int type, final String path) {
        new ShareDialog2(context, new ShareDialog2.ShareListener() {
            @Override
            public void onWxShare(Dialog dialog) {
                // Each dialog callback branches the same way: type 1 shares through the share SDK
                // with a SHARE_MEDIA target, and any other type falls back to system share calls.
                // Each callback dismisses the dialog afterwards.
                if (type == 1) {
                    ShareHelper.shareImage(MyCodeActivity.this,
                            SHARE_MEDIA.WEIXIN, path, shareListener);
                } else {
                    ShareHelper.systemShareToWeixin(MyCodeActivity.this, path, "", "");
                }
                dialog.dismiss();
            }

            @Override
            public void onWxCircleShare(Dialog dialog) {
                if (type == 1) {
                    ShareHelper.shareImage(MyCodeActivity.this,
                            SHARE_MEDIA.WEIXIN_CIRCLE, path, shareListener);
                } else {
                    ShareHelper.systemShareToWeixinCircle(MyCodeActivity.this, path, "", "", "");
                }
                dialog.dismiss();
            }

            @Override
            public void onQqShare(Dialog dialog) {
                if (type == 1) {
                    ShareHelper.shareImage(MyCodeActivity.this,
                            SHARE_MEDIA.QQ, path, shareListener);
                } else {
                    ShareHelper.systemShareToQq(MyCodeActivity.this, path);
                }
                dialog.dismiss();
            }

            @Override
            public void onQzoneShare(Dialog dialog) {
                if (type == 1) {
                    ShareHelper.shareImage(MyCodeActivity.this,
                            SHARE_MEDIA.QZONE, path, shareListener);
                } else {
                    // The system route has no handler for this target, so it only shows a toast;
                    // the dialog is still dismissed below.
                    Toast.makeText(MyCodeActivity.this, "系统分享暂不支持QQ空间", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Only a completed share gives feedback with a toast; start, error and cancel are ignored.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(MyCodeActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    @Override
    public boolean onLongClick(View v) {
        // The snapshot is saved to the per-user folder under a different name from the shared
        // image. The success toast appears only when saveMyBitmap returns a file that exists.
        Bitmap shareBitmap = ScreenCaptureUtil.captureViewSnapshot(codeLayout, codeLayout.getWidth(), codeLayout.getHeight());
        if (shareBitmap != null) {
            File file = FileUtil.saveMyBitmap("Mycode_info.png",
                    "yytj/" + prefs.getUserId(), shareBitmap, 100, true);
            if (file != null && file.exists()) {
                Toast.makeText(context, "二维码保存成功", Toast.LENGTH_SHORT).show();
            }
        }
        // Returning false reports the long press as not consumed.
        return false;
    }
}
