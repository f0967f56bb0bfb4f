/*
 * Holds the server response for sharing. Its data carries two int codes, displayType and
 * shareType, and two ShareInfo payloads, one named circle and one named weixin. Nothing here
 * chooses between them; that is left to calling code.
 */
package com.ba.torrotec.bean.response;

import com.ba.torrotec.base.BaseResponse;
import com.ba.torrotec.bean.ShareInfo;

public class ShareResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Plain int codes; no values are defined in this class, and an unset value reads as 0.
         */
        private int displayType;
        /**
         * Each ShareInfo is null unless set, so check whichever one you read.
         */
        private ShareInfo circle;
        private int shareType;
        private ShareInfo weixin;

        public int getDisplayType() {
            return displayType;
        }

        public void setDisplayType(int displayType) {
            this.displayType = displayType;
        }

        public ShareInfo getCircle() {
            return circle;
        }

        public void setCircle(ShareInfo circle) {
            this.circle = circle;
        }

        public int getShareType() {
            return shareType;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public ShareInfo getWeixin() {
            return weixin;
        }

        public void setWeixin(ShareInfo weixin) {
            this.weixin = weixin;
        }
    }
}
