/*
 * Holds the answer of the two payout requests: the inherited code and message plus data.point, the
 * points paid out, read through getData().getPoint().
 */
package com.ba.torrotec.bean.response;

import com.ba.torrotec.base.BaseResponse;

/**
 * orderExtra/alipay and orderExtra/wxpay: data.point is the amount paid out, in points.
 */
public class TixianResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int point;

        public int getPoint() {
            return point;
        }

        public void setPoint(int point) {
            this.point = point;
        }
    }
}
