/*
 * Describes one bottom tab that cannot change once built: every field is final and set once by the
 * constructor, so its icons, label and target page stay fixed.
 */
package com.ba.torrotec.bean;

/**
 * One bottom tab: its icons, name and which page it opens.
 */
public class MainTabInfo {
    /**
     * Icon for the unselected state; selectedImg is its counterpart for the selected state, and
     * both are plain int values.
     */
    private final int normalImg;
    private final int selectedImg;
    private final String tabName;
    private final MainTabEnum tabEnum;

    public MainTabInfo(int normalImg, int selectedImg, String tabName, MainTabEnum tabEnum) {
        this.normalImg = normalImg;
        this.selectedImg = selectedImg;
        this.tabName = tabName;
        this.tabEnum = tabEnum;
    }

    public int getNormalImg() {
        return normalImg;
    }

    public int getSelectedImg() {
        return selectedImg;
    }

    public String getTabName() {
        return tabName;
    }

    public MainTabEnum getTabEnum() {
        return tabEnum;
    }
}
