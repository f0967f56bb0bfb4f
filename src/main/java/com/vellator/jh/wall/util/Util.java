package com.vellator.jh.wall.util;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

public class Util {

	/** A rounded rectangle: stroke width (dp) and colour, corner radius (dp), fill colour. */
	public static GradientDrawable getGradientDrawable(Context context, int strokeWidth, int strokeColor, float radius, int fillColor) {
		GradientDrawable d = new GradientDrawable();
		d.setShape(GradientDrawable.RECTANGLE);
		d.setColor(fillColor);
		d.setCornerRadius(DisplayUtil.dip2px(context, radius));
		d.setStroke(DisplayUtil.dip2px(context, strokeWidth), strokeColor);
		return d;
	}

	/** A circle: fill colour, stroke width (dp) and colour. */
	public static GradientDrawable getGradientCircleDrawable(Context context, int fillColor, int strokeWidth, int strokeColor) {
		GradientDrawable d = new GradientDrawable();
		d.setShape(GradientDrawable.OVAL);
		d.setColor(fillColor);
		d.setStroke(DisplayUtil.dip2px(context, strokeWidth), strokeColor);
		return d;
	}
}
