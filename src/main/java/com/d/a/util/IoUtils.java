package com.d.a.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Provides IO operations
 */
public final class IoUtils {

	/** {@value} */
	public static final int DEFAULT_BUFFER_SIZE = 32 * 1024; // 32 Kb
	/** {@value} */
	public static final int PROGRESS_THRESHOLD_PERCENT = 75;

	private IoUtils() {
	}

	/**
	 * Copies stream, fires progress events by listener, can be interrupted by listener.
	 *
	 * @param is       Input stream
	 * @param os       Output stream
	 * @param listener null-ok; Listener of copying progress and controller of copying interrupting
	 * @return <b>true</b> - if stream copied successfully; <b>false</b> - if copying was interrupted by listener
	 * @throws IOException
	 */
	public static boolean copyStream(InputStream is, OutputStream os, ProgressListener listener) throws IOException {
		return copyStream(is, os, listener, DEFAULT_BUFFER_SIZE);
	}

	/**
	 * Copies stream, fires progress events by listener, can be interrupted by listener.
	 *
	 * @param is         Input stream
	 * @param os         Output stream
	 * @param listener   null-ok; Listener of copying progress and controller of copying interrupting
	 * @param bufferSize Buffer size for copying, also represents a step for firing progress listener callback, i.e.
	 *                   progress event will be fired after every copied <b>bufferSize</b> bytes
	 * @return <b>true</b> - if stream copied successfully; <b>false</b> - if copying was interrupted by listener
	 * @throws IOException
	 */
	public static boolean copyStream(InputStream is, OutputStream os, ProgressListener listener, int bufferSize)
			throws IOException {
		int current = 0;
		// available() reports the bytes readable without blocking, which need not be the whole
		// length; it is only used as the progress total.
		int total = is.available();

		final byte[] bytes = new byte[bufferSize];
		int count;
		// Called once before the first read, so the listener can cancel before any byte is
		// written.
		if (shouldStopLoading(listener, current, total)) return false;
		while ((count = is.read(bytes, 0, bufferSize)) != -1) {
			os.write(bytes, 0, count);
			current += count;
			if (shouldStopLoading(listener, current, total)) return false;
		}
		// Flushed only when the copy completes; an interrupted copy returns without flushing.
		os.flush();
		return true;
	}

	private static boolean shouldStopLoading(ProgressListener listener, int current, int total) {
		if (listener != null) {
			boolean shouldContinue = listener.onProgress(current, total);
			if (!shouldContinue) {
				// A stop request counts only below 75% copied, or always when the total is 0;
				// past that the copy finishes.
				// Example: at 800 of 1000 bytes (80%), false is ignored.
				if (total == 0 || 100 * current / total < PROGRESS_THRESHOLD_PERCENT) {
					return true; // Only if passed percents are less than PROGRESS_THRESHOLD_PERCENT
				}
			}
		}
		return false;
	}

	/**
	 * Reads to the end and discards the data. Read errors are ignored, and the stream is always
	 * closed.
	 */
	public static void drainStream(InputStream inputStream) {
		byte[] bytes = new byte[DEFAULT_BUFFER_SIZE];
		try {
			int count;
			while ((count = inputStream.read(bytes, 0, bytes.length)) != -1) ;
		} catch (IOException ignored) {
		} finally {
			closeQuietly(inputStream);
		}
	}

	/**
	 * Swallows any exception from close, runtime exceptions included.
	 */
	public static void closeQuietly(Closeable closeable) {
		try {
			closeable.close();
		} catch (Exception ignored) {
		}
	}

	/**
	 * Represents protocol for notification about copied bytes. Also provides ability to interrupt copying progress
	 */
	public interface ProgressListener {

		/**
		 * Will be called after material was copied.
		 *
		 * @param current Bytes copied currently
		 * @param total   Total size of material which is copied
		 * @return <b>true</b> - if copying should be continued; <b>false</b> - if copying should be interrupted.
		 * If listener always returns <b>true</b> value then this method will be called for
		 * every copied block of data.<br /> If listener returns <b>false</b> (by the first time
		 * or further) when
		 * no further notification of progress will be received by this
		 * listener.
		 * For example, listener can interrupt copying when some copying value is exceeded and no further progress
		 * events are needed.
		 */
		boolean onProgress(int current, int total);
	}
}
