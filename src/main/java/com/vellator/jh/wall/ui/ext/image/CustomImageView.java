/*
 * Clips an ImageView's drawing to a circle centred in the view.
 */
package com.vellator.jh.wall.ui.ext.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView drawn as a circle (avatars in the scrolling winner list). */
public class CustomImageView extends ImageView {
	private final Path path = new Path();

	public CustomImageView(Context context) {
		super(context);
	}

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		path.reset();
		// The radius is half the shorter side, so a 100×60 view gets a circle of radius 30 centred
		// at (50,30); the corners outside it stay undrawn.
		path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		// save and restore around super.onDraw keep the clip from reaching anything drawn after
		// this view's image.
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
