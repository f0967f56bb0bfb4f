package com.d.a.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Provides utility methods for {@link MemoryCache}.
 */
public final class MemoryCacheUtils {

	private static final String SIZE_DIVIDER = "x";
	private static final String KEY_SEPARATOR = "_";

	private MemoryCacheUtils() {
	}

	/**
	 * Generates key for {@link MemoryCache memory cache} from specified {@code imageUri} and
	 * presented as {@link ImageSize}.<br />
	 * Pattern for generated memory cache key ({@link String}):
	 * "[imageUri]_[targetImageSize.width]x[targetImageSize.height]".
	 *
	 * @param imageUri         Original image URI
	 * @param targetSize Target image size
	 * @return Key for memory cache
	 */
	public static String generateKey(String imageUri, ImageSize targetSize) {
		// Example: "a.png" at 100x80 gives "a.png_100x80".
		return new StringBuilder(imageUri).
			append(KEY_SEPARATOR).
			append(targetSize.getWidth()).
			append(SIZE_DIVIDER).
			append(targetSize.getHeight()).
			toString();
	}

	/**
	 * Compares keys from {@link MemoryCache memory cache} by the part before the last separator,
	 * i.e. by the image URI without the size suffix.
	 * <br/> Example: imageUri_100x100
	 */
	     public static Comparator<String> keyComparator(){
	         return new Comparator<String>() {
	             @Override
	             public int compare(String key1, String key2) {
	                 // Cuts at the last separator because the URI itself may contain "_". A key
	                 // with no separator makes substring throw.
	                 String key1Prefix = key1.substring(0, key1.lastIndexOf(KEY_SEPARATOR));
	                 String key2Prefix = key2.substring(0, key2.lastIndexOf(KEY_SEPARATOR));
	                 return key1Prefix.compareTo(key2Prefix);
	             }
	         };
	    }

	/**
	 * Finds all keys for {@link MemoryCache memory cache} from specified {@code imageUri}.<br />
	 *
	 * If the file contains cached copies of different sizes (only sized cache key: imageUri_150x100, imageUri_200x200 ...)
	 *
	 * @param imageUri         Original image URI
	 * @param memoryCache      {@link MemoryCache memory cache}
	 * @return A list of keys from cache where they are associated with specified {@code imageUri}
	 */
	public static List<String> findKeysByPrefix(String imageUri, MemoryCache memoryCache) {
		List<String> keys = new ArrayList<String>();
		for (String key : memoryCache.keys()) {
			// Plain prefix test, so keys of any URI that begins with this one match too.
			if (key.startsWith(imageUri)) {
				keys.add(key);
			}
		}
		return keys;
	}

	/**
	 * Finds all bitmaps for {@link MemoryCache memory cache} from specified {@code imageUri}.<br />
	 *
	 * If the file contains cached copies of different sizes (only sized cache key: imageUri_150x100, imageUri_200x200 ...)
	 *
	 * @param imageUri         Original image URI
	 * @param memoryCache      {@link MemoryCache memory cache}
	 * @return A list of bitmaps from cache where they are associated with specified {@code imageUri}
	 */
	public static List<Bitmap> findBitmapsByPrefix(String imageUri, MemoryCache memoryCache) {
		List<Bitmap> bitmaps = new ArrayList<Bitmap>();
		for (String key : memoryCache.keys()) {
			if (key.startsWith(imageUri)) {
				bitmaps.add(memoryCache.get(key));
			}
		}
		return bitmaps;
	}

	/**
	 * Deletes all keys for {@link MemoryCache memory cache} from specified {@code imageUri}.<br />
	 *
	 * If the file contains cached copies of different sizes (only sized cache key: imageUri_150x100, imageUri_200x200 ...)
	 *
	 * @param imageUri      Original image URI
	 * @param memoryCache   {@link MemoryCache memory cache}
	 */
	public static void removeByPrefix(String imageUri, MemoryCache memoryCache) {
		// Removes only after the scan, so the key collection is never changed while it is being
		// iterated.
		List<String> keysToRemove = new ArrayList<String>();
		for (String key : memoryCache.keys()) {
			if (key.startsWith(imageUri)) {
				keysToRemove.add(key);
			}
		}
		for (String keyToRemove : keysToRemove) {
			memoryCache.remove(keyToRemove);
		}
	}
}
