package com.lb.lbsdkwall.util;

import android.content.Context;

import com.lb.lbsdkwall.cache.LocalStore;

/** Records the screen size in LocalStore's fields before a dialog is laid out. */
public class ScreenUtils {

    public static void init(Context context) {
        LocalStore.screenWidth = DisplayUtil2.getScreenWidth(context);
        LocalStore.screenHeigh = DisplayUtil2.getScreenHeight(context);
    }
}
