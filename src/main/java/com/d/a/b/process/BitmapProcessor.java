/*
 * Implementations map a bitmap to a resulting bitmap.
 */
package com.d.a.b.process;

import android.graphics.Bitmap;

public interface BitmapProcessor {
	public Bitmap process(Bitmap bitmap);
}
