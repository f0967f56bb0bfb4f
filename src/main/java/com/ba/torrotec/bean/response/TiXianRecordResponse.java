/*
 * data holds one page of withdrawal records and a hasMore int. Each record carries the payout
 * type, a point amount, a status, an error text and a long createTime. Because unset ints read 0,
 * a record missing its fields reads as a failed payout of the second method, so guard on the
 * fields you rely on.
 */
package com.ba.torrotec.bean.response;

import com.ba.torrotec.base.BaseResponse;

import java.util.List;

/**
 * user/withdraw: one page of withdrawal records, hasMore 1 when another page exists.
 * type 1 Alipay, else WeChat; status 0 failed (error says why), 1 paid, 2 in progress.
 */
public class TiXianRecordResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Null when never set, so check it as well as its size before iterating.
         */
        private List<RecordListBean> recordList;
        private int hasMore;

        public List<RecordListBean> getRecordList() {
            return recordList;
        }

        public void setRecordList(List<RecordListBean> recordList) {
            this.recordList = recordList;
        }

        public int getHasMore() {
            return hasMore;
        }

        public void setHasMore(int hasMore) {
            this.hasMore = hasMore;
        }

        public static class RecordListBean {
            /**
             * Only 1 selects the first payout method; every other value, including 0 from an unset
             * field, counts as the second.
             */
            private int type;
            private int point;
            /**
             * An unset value reads 0, which would show the record as failed.
             */
            private int status;
            /**
             * Explains a status 0 failure; for status 1 or 2 there is no failure to explain, so it
             * may be null.
             */
            private String error;
            private long createTime;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getPoint() {
                return point;
            }

            public void setPoint(int point) {
                this.point = point;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getError() {
                return error;
            }

            public void setError(String error) {
                this.error = error;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }
        }
    }
}
