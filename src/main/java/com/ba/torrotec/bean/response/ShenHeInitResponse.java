/*
 * data wraps amountInfos, a list of point and type pairs. Each point is offered as an amount, and
 * the type from the same entry is the value to submit for it. The size of six is not enforced
 * here; the list holds whatever number of entries it was set with.
 */
package com.ba.torrotec.bean.response;

import com.ba.torrotec.base.BaseResponse;

import java.util.List;

/**
 * orderExtra/init: the six review amounts (point) and the type to submit for each.
 */
public class ShenHeInitResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<AmountInfosBean> amountInfos;

        public List<AmountInfosBean> getAmountInfos() {
            return amountInfos;
        }

        public void setAmountInfos(List<AmountInfosBean> amountInfos) {
            this.amountInfos = amountInfos;
        }

        public static class AmountInfosBean {
            private int point;
            /**
             * Read it from the same entry as point, since pairing a point with another entry's
             * type would submit a different amount.
             */
            private int type;

            public int getPoint() {
                return point;
            }

            public void setPoint(int point) {
                this.point = point;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }
}
