package com.d.a.util;

import android.opengl.GLES10;

import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Provides calculations with {@link ImageSize image sizes}.
 */
public final class ImageSizeUtils {

	/**
	 * OpenGL ES maximum texture size, but never less than 2048 x 2048.
	 */
	private static ImageSize maxTextureSize;
	/**
	 * Lower bound for the maximum texture size.
	 */
	private static final int MIN_TEXTURE_SIZE = 2048;

	static {
		int[] maxTextureSizeArray = new int[1];
		GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSizeArray, 0);
		// If the query writes nothing, the array keeps 0, so the floor keeps the limit at no less
		// than 2048 in each dimension.
		int maxTextureSizeInt = Math.max(maxTextureSizeArray[0], MIN_TEXTURE_SIZE);
		maxTextureSize = new ImageSize(maxTextureSizeInt, maxTextureSizeInt);
	}

	private ImageSizeUtils() {
	}

	/**
	 * Computes target image size.
	 *
	 * @param imageAware         {@link ImageAware} which image should fit to
	 * @param maxImageSize       Size used for each dimension the {@link ImageAware} doesn't define
	 * @return {@link ImageSize Target image size}: the size of the {@link ImageAware}, where width or height
	 *         isn't positive it is taken from {@code maxImageSize}
	 */
	public static ImageSize computeTargetSize(ImageAware imageAware, ImageSize maxImageSize) {
		int width = imageAware.getWidth();
		// Each dimension falls back on its own, so a view with only a known width still keeps that
		// width.
		if (width <= 0) {
			width = maxImageSize.getWidth();
		}

		int height = imageAware.getHeight();
		if (height <= 0) {
			height = maxImageSize.getHeight();
		}

		return new ImageSize(width, height);
	}

	/**
	 * Computes sample size for reducing image contained in original size {@code srcSize} to new size
	 * {@code targetSize}.
	 *
	 * @param srcSize            Original image size
	 * @param targetSize         Target image size
	 * @param viewScaleType      {@link ViewScaleType Scale type} for placing image in {@link ImageAware}
	 * @param powerOf2Scale      Indicates whether sample size should be power-of-2
	 * @return Computed sample size
	 */
	public static int computeSampleSize(ImageSize srcSize, ImageSize targetSize,
			ViewScaleType viewScaleType, boolean powerOf2Scale) {
		final int srcWidth = srcSize.getWidth();
		final int srcHeight = srcSize.getHeight();
		final int targetWidth = targetSize.getWidth();
		final int targetHeight = targetSize.getHeight();
		// Integer division, so a source smaller than the target gives 0 here. Example: 1000x800
		// into 300x300 gives ratios 3 and 2.
		final int widthRatio = srcWidth / targetWidth;
		final int heightRatio = srcHeight / targetHeight;

		int scale = 1;
		switch (viewScaleType) {
			case FIT_INSIDE:
				if (powerOf2Scale) {
					final int halfWidth = srcWidth / 2;
					final int halfHeight = srcHeight / 2;
					// Doubles only while both halved dimensions still reach the target, so the
					// result stays at least target size. Example: 1000x800 into 300x300 gives 2,
					// decoding to 500x400.
					while ((halfWidth / scale) >= targetWidth || (halfHeight / scale) >= targetHeight) {
						scale *= 2;
					}
				} else {
					// Larger ratio, so the whole image fits inside. Example: ratios 3 and 2 give
					// 3.
					scale = Math.max(widthRatio, heightRatio);
				}
				break;
			case CROP:
				if (powerOf2Scale) {
					final int halfWidth = srcWidth / 2;
					final int halfHeight = srcHeight / 2;
					// Doubles while either halved dimension still reaches the target, so one side
					// may drop below it. Example: 1000x800 into 300x300 stops at 2.
					while ((halfWidth / scale) >= targetWidth && (halfHeight / scale) >= targetHeight) {
						scale *= 2;
					}
				} else {
					// Smaller ratio, so both sides still cover the target. Example: ratios 3 and 2
					// give 2.
					scale = Math.min(widthRatio, heightRatio);
				}
				break;
			default:
				break;
		}

		// Zero ratios from a small source, and scale types other than these two, end up at 1, the
		// smallest valid sample size.
		if (scale < 1) {
			scale = 1;
		}

		return scale;
	}

	/**
	 * Computes maximum sample size for loading image in memory to avoid loading too large image into memory.<br />
	 * <br />
	 * For example, max OpenGL ES texture size is 2048 x 2048 and original image has 5000 x 3000 size.<br />
	 * maximum sample size = 3
	 *
	 * @param srcSize Original image size
	 * @return Maximum sample size to reduce loaded image size
	 */
	public static int computeMaxScale(ImageSize srcSize) {
		final int srcWidth = srcSize.getWidth();
		final int srcHeight = srcSize.getHeight();
		final int destWidth = maxTextureSize.getWidth();
		final int destHeight = maxTextureSize.getHeight();

		// Rounded up and not to a power of two. Example: 5000x3000 against 2048 gives ceil(2.44)=3
		// and ceil(1.46)=2, so 3.
		int width = (int) Math.ceil(srcWidth * 1f / destWidth);
		int height = (int) Math.ceil(srcHeight * 1f / destHeight);
		int maxSampleSize = Math.max(width, height);
		return maxSampleSize;
	}

	/**
	 * Computes scale of image contains in original size {@code srcSize} to new size {@code targetSize}.
	 *
	 * @param srcSize            Original image size
	 * @param targetSize         Target image size
	 * @param viewScaleType      {@link ViewScaleType Scale type} for placing image in {@link ImageAware}
	 * @param stretch            Whether <b>stretch</b> should be performed. <b>Stretch</b> allows to upscale image.
	 * @return Computed scale size
	 */
	public static float computeScale(ImageSize srcSize, ImageSize targetSize,
			ViewScaleType viewScaleType, boolean stretch) {
		final int srcWidth = srcSize.getWidth();
		final int srcHeight = srcSize.getHeight();
		final int targetWidth = targetSize.getWidth();
		final int targetHeight = targetSize.getHeight();

		final float widthScale = srcWidth * 1f / targetWidth;
		final float heightScale = srcHeight * 1f / targetHeight;

		int destWidth;
		int destHeight;
		// Fixes the dimension that meets the target and scales the other. Example: 1000x500 into
		// 200x200 has scales 5 and 2.5; FIT_INSIDE pins the width and gives 200x100, a scale of
		// 0.2.
		if (viewScaleType == ViewScaleType.FIT_INSIDE && widthScale >= heightScale || //
				viewScaleType == ViewScaleType.CROP && widthScale < heightScale) {
			destWidth = targetWidth;
			destHeight = (int) (srcHeight / widthScale);
		} else {
			destWidth = (int) (srcWidth / heightScale);
			destHeight = targetHeight;
		}

		float scale = 1;
		// Without stretch, the scale is applied only when both sides shrink. With stretch, any
		// change to both sides counts, upscaling included. Otherwise the scale is 1.
		if ((!stretch && destWidth < srcWidth && destHeight < srcHeight) || //
				(stretch && destWidth != srcWidth && destHeight != srcHeight)) {
			scale = destWidth * 1f / srcWidth;
		}
		return scale;
	}
}
