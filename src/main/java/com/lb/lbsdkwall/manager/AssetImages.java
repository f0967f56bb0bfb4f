/*
 * Lazily decodes a few bitmaps from the "vellator/" asset folder and keeps each in a static field.
 * A field is reloaded when it is null or its bitmap has been recycled. If loadAsset fails it
 * returns null, the field stays null, and the getter tries again on its next call.
 */
package com.lb.lbsdkwall.manager;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Process-wide cache of bitmaps decoded from the app's assets under "vellator/".
 */
public class AssetImages {
	/**
	 * Each URL uses the host from the system property when it is set, falls back to the default
	 * host otherwise, and is fixed once the class is initialized.
	 */
	public static String awardBackUrl = "http://" + System.getProperty("host.cdn.example", "cdn.example") + "/sdk_award_back.png";
	public static String awardAddUrl = "http://" + System.getProperty("host.cdn.example", "cdn.example") + "/sdk_award_add.png";
	public static String tiyanFrameUrl = "http://" + System.getProperty("host.cdn.example", "cdn.example") + "/sdk_tiyan_frame.png";
	public static String tiyanAddUrl = "http://" + System.getProperty("host.cdn.example", "cdn.example") + "/sdk_tiyan_add.png";

	public static Bitmap downloadingBg = null;
	public static Bitmap loadingBg = null;
	public static Bitmap awardBackImage = null;

	public static Drawable downloadingBgDrawable = null;
	public static Bitmap awardBackIcon = null;

	public static Bitmap getDownloadingBg(final Context context) {
		if (downloadingBg == null || (downloadingBg != null && downloadingBg.isRecycled())) {
			downloadingBg = loadAsset(context, "vellator/pic_downloading_bg.png");
		}
		return downloadingBg;
	}

	/**
	 * Wraps the bitmap only once; unlike the bitmap getters, it is not rebuilt if the underlying
	 * bitmap is later recycled.
	 */
	public static Drawable getDownloadingDrawable(final Context context) {
		if (downloadingBgDrawable == null) {
			downloadingBgDrawable = new BitmapDrawable(getDownloadingBg(context));
		}
		return downloadingBgDrawable;
	}

	/**
	 * Loads the same asset as getAwardBackImage but into its own field, so the two can hold
	 * separate Bitmap instances.
	 */
	public static Bitmap getAwardBackIcon(final Context context) {
		if (awardBackIcon == null || (awardBackIcon != null && awardBackIcon.isRecycled())) {
			awardBackIcon = loadAsset(context, "vellator/sdk_award_back.png");
		}
		return awardBackIcon;
	}

	public static Bitmap getLoadingBg(final Context context) {
		if (loadingBg == null || (loadingBg != null && loadingBg.isRecycled())) {
			loadingBg = loadAsset(context, "vellator/icon_loading_bg.png");
		}
		return loadingBg;
	}

	public static Bitmap getAwardBackImage(final Context context) {
		if (awardBackImage == null || (awardBackImage != null && awardBackImage.isRecycled())) {
			awardBackImage = loadAsset(context, "vellator/sdk_award_back.png");
		}
		return awardBackImage;
	}

	/**
	 * The stream is closed in finally whether or not decoding succeeds; decodeStream returns null
	 * for data it cannot decode.
	 */
	public static Bitmap loadAsset(final Context context, final String filePath) {
		Bitmap image = null;// 申明为空
		AssetManager am = context.getResources().getAssets();// 拿到android下的文件内容
		InputStream is = null;// 从硬盘读到缓存里的数据
		try {
			is = am.open(filePath);// 打开这个文件
			image = BitmapFactory.decodeStream(is); // 把is数据写入image
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return image; // 返回正确读取的assets文件，没有读取到为null
	}
}
