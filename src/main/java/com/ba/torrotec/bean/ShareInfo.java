/*
 * Mutable holder for the four strings one share needs. Every field starts null and is filled only
 * through its setter, with no checks, so a caller must test url and the others for null before
 * building a share.
 */
package com.ba.torrotec.bean;

/**
 * What one share carries (redbag/share, card/share, novice/share): icon, title, description and
 * the link.
 */
public class ShareInfo {
    private String icon;
    private String title;
    private String descript;
    private String url;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescript() {
        return descript;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
