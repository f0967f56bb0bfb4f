package com.ba.torrotec.view.luckcard;

import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * One cell of the FindRedBagGame board: its layout with the back face (the red bag on the
 * winning cell) and the front face (the card cover).
 */
public class RedBagCell {
    private final ImageView backView;
    private final ImageView frontView;
    private final RelativeLayout layout;

    public RedBagCell(ImageView backView, ImageView frontView, RelativeLayout layout) {
        this.backView = backView;
        this.frontView = frontView;
        this.layout = layout;
    }

    public ImageView getBackView() {
        return backView;
    }

    public ImageView getFrontView() {
        return frontView;
    }

    public RelativeLayout getLayout() {
        return layout;
    }
}
