package com.ba.torrotec.bean.response;

import com.ba.torrotec.base.BaseResponse;

/**
 * user/share: data.url is the code put in the show-off image's QR code; data.status 1 shares through
 * Umeng, any other value through the system share.
 */
public class UserShare extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String url;
        private int status;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
