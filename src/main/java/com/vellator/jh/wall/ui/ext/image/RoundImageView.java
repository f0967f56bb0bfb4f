/*
 * Clips an ImageView's drawing to a rectangle with rounded corners whose radius is given in dp.
 */
package com.vellator.jh.wall.ui.ext.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView drawn with rounded corners (8 dp). */
public class RoundImageView extends ImageView {
	private final Path path = new Path();
	private final RectF rect = new RectF();

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The radius in pixels is 8 dp times the density, so 16 px at density 2; it is recomputed
		// on each draw.
		float r = 8 * getResources().getDisplayMetrics().density;
		// The rounded rectangle covers the whole view, from (0,0) to its width and height.
		rect.set(0, 0, getWidth(), getHeight());
		path.reset();
		path.addRoundRect(rect, r, r, Path.Direction.CW);
		// The clip is pushed and popped around super.onDraw, so only the image itself is clipped.
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
