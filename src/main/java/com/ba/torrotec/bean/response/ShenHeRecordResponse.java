/*
 * data holds recordList and hasMore for one page, and each record is a point amount, a long
 * createTime and an int status. An unset int stays 0, so a response without hasMore reads as the
 * last page.
 */
package com.ba.torrotec.bean.response;

import com.ba.torrotec.base.BaseResponse;

import java.util.List;

/**
 * user/review: one page of review records, hasMore 1 when another page exists.
 * status 0 pending, 1 passed, 2 refused.
 */
public class ShenHeRecordResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Null when never set, as well as possibly empty, so check both before iterating.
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
            private int point;
            private long createTime;
            /**
             * Stored as set; values outside 0 to 2 are not rejected here, and an unset value reads
             * 0, the pending code.
             */
            private int status;

            public int getPoint() {
                return point;
            }

            public void setPoint(int point) {
                this.point = point;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
