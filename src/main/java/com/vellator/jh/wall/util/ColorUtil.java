package com.vellator.jh.wall.util;

import com.lb.lbsdkwall.util.ColorUtil2;

public class ColorUtil {

	/** "#rrggbb" / "#aarrggbb"; black for anything else. */
	public static int getColor(String color) {
		return ColorUtil2.getColor(color);
	}
}
