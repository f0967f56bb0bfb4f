package com.ba.torrotec.bean;

/**
 * A goods category, passed to GoodsCategoryListener.onCategorySelected.
 */
public class GoodsCategoryBean {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
