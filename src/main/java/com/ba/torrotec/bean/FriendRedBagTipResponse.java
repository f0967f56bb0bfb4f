/*
 * Answer bean for friendNew/redbagData: code and msg come from ApiError, and data is a bare list
 * of winners with no paging fields.
 */
package com.ba.torrotec.bean;

import com.ba.torrotec.base.ApiError;

import java.util.List;

/** friendNew/redbagData: the latest winners shown in the marquee. */
public class FriendRedBagTipResponse extends ApiError {
    /**
     * A list directly, not an object, so the JSON data value is read as an array; null when the
     * key is absent.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String headimg;
        private String nickname;
        private int point;

        public String getHeadimg() {
            return headimg;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getPoint() {
            return point;
        }

        public void setPoint(int point) {
            this.point = point;
        }
    }
}
