/*
 * data holds one page: recordList of messages, each with a title, a content body and a long
 * createTime, and the hasMore int. An unset hasMore stays 0 and so reads as no further page. An
 * unset recordList stays null, so a caller has to handle null as well as an empty page.
 */
package com.ba.torrotec.bean.response;

import com.ba.torrotec.base.BaseResponse;

import java.util.List;

/**
 * user/notify: one page of system messages, hasMore 1 when another page exists.
 */
public class SystemMessageResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Returned as stored, not copied, so changes made by the caller show in this object.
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
            private String title;
            /**
             * The message body as a plain String; nothing here trims it or limits its length.
             */
            private String content;
            /**
             * A long, so values such as 3000000000, past the int limit of 2147483647, fit without
             * overflow.
             */
            private long createTime;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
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
