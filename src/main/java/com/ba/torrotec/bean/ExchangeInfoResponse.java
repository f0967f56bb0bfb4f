/*
 * Answer bean for orderplus/order; it extends neither ApiError nor BaseResponse, so code and msg
 * are dropped when fastjson fills it.
 */
package com.ba.torrotec.bean;


/** orderplus/order: how many friends the user invited and how many a withdrawal needs. */
public class ExchangeInfoResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Both counts are ints that read as 0 when missing; comparing inviteCount with
         * orderInviteCount is up to the reader.
         */
        private int inviteCount;
        private int orderInviteCount;

        public int getInviteCount() {
            return inviteCount;
        }

        public void setInviteCount(int inviteCount) {
            this.inviteCount = inviteCount;
        }

        public int getOrderInviteCount() {
            return orderInviteCount;
        }

        public void setOrderInviteCount(int orderInviteCount) {
            this.orderInviteCount = orderInviteCount;
        }
    }
}
