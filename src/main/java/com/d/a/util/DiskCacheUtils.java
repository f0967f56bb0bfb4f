package com.d.a.util;

import com.nostra13.universalimageloader.cache.disc.DiskCache;

import java.io.File;

/**
 * Provides convenient methods of using {@link DiskCache}
 */
public final class DiskCacheUtils {

	private DiskCacheUtils() {
	}

	/**
	 * Returns {@link File} of cached image bound to the key, or null if it doesn't exist. Only for disk cached images.
	 */
	public static File findCachedFile(String uri, DiskCache diskCache) {
		// A File can name a path that was never written, so existence is checked before returning
		// it.
		File image = diskCache.get(uri);
		return image != null && image.exists() ? image : null;
	}

	/**
	 * Removes cached file bound to the key. Only for disk cached images.
	 */
	public static boolean deleteCachedFile(String uri, DiskCache diskCache) {
		File image = diskCache.get(uri);
		// Short-circuiting means delete runs only on an existing file; false covers a missing
		// entry, a missing file or a failed delete.
		return image != null && image.exists() && image.delete();
	}
}
