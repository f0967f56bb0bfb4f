package com.ba.torrotec.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Builds plain rounded-rectangle backgrounds in code.
 */
public class DrawableUtils {

    /**
     * A rectangle with corners of radiusDp, filled with fillColor and outlined strokeDp wide in
     * strokeColor; dp values are scaled by density.
     */
    public static Drawable createBackground(float density, int radiusDp, int fillColor, int strokeDp, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radiusDp * density);
        drawable.setColor(fillColor);
        drawable.setStroke((int) (strokeDp * density + 0.5f), strokeColor);
        return drawable;
    }
}
