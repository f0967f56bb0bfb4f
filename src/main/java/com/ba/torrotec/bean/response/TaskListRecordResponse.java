/*
 * data holds one page of reward records and a hasMore int. Each record names the task and the
 * offer wall, and carries a point amount and a long createTime. Like the other paged responses,
 * this class only stores values: an unset hasMore reads 0, meaning no further page, and an unset
 * recordList reads null.
 */
package com.ba.torrotec.bean.response;

import com.ba.torrotec.base.BaseResponse;

import java.util.List;

/**
 * user/channel: one page of the offer-wall task rewards, hasMore 1 when another page exists.
 */
public class TaskListRecordResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<RecordListBean> recordList;
        /**
         * 1 when another page exists; an unset value stays 0, which ends paging.
         */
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
            /** The task (app) name. */
            private String taskName;
            /** The offer wall that paid the reward. */
            private String channel;
            /**
             * The reward for this task, in points, as an int; an unset value stays 0.
             */
            private int point;
            /**
             * A long, so large values past 2147483647 fit; no unit or format is applied here.
             */
            private long createTime;

            public String getTaskName() {
                return taskName;
            }

            public void setTaskName(String taskName) {
                this.taskName = taskName;
            }

            public String getChannel() {
                return channel;
            }

            public void setChannel(String channel) {
                this.channel = channel;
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
