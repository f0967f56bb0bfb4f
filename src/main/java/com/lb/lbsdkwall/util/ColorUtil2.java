package com.lb.lbsdkwall.util;

import android.graphics.Color;

public class ColorUtil2 {

    /** "#rrggbb" or "#aarrggbb"; black when the text is not a colour. */
    public static int getColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return Color.BLACK;
        }
    }
}
