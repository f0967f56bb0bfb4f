/*
 * Holds a share text and its URL as plain properties with no validation.
 */
package com.torrotec.view;

public class ShareInfo2 {
   private String info;
 private String  shareUrl;

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
