/*
 * Holds one page of the user's income. data carries pageSize, a hasMore int and recordList, and
 * each record is a title, a point amount and a createTime long. Unlike the response types beside
 * it, this class extends no base class, so data is its only field.
 */
package com.ba.torrotec.bean;

import java.util.List;

/** user/detail: one page of the user's income records. */
public class UserIncomeResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int pageSize;
        /**
         * An int, not a boolean; an unset value stays 0, and nothing in this class gives its
         * codes.
         */
        private int hasMore;
        private List<RecordListBean> recordList;

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getHasMore() {
            return hasMore;
        }

        public void setHasMore(int hasMore) {
            this.hasMore = hasMore;
        }

        public List<RecordListBean> getRecordList() {
            return recordList;
        }

        public void setRecordList(List<RecordListBean> recordList) {
            this.recordList = recordList;
        }

        public static class RecordListBean {
            private String title;
            private int point;
            /**
             * A long, so values above 2147483647, such as a time in milliseconds, fit without the
             * overflow an int would have.
             */
            private long createTime;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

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
        }
    }
}
