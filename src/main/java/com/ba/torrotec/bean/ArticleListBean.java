/*
 * Answer bean that fastjson fills from a page of article tasks: code and msg come from ApiError,
 * and data holds the page size, a more-pages flag and the rows. Field names must match the JSON
 * keys, since fastjson maps them through these getters and setters.
 */
package com.ba.torrotec.bean;

import com.ba.torrotec.base.ApiError;

import java.io.Serializable;
import java.util.List;

/** A page of article tasks (share an article, or follow an official account). */
public class ArticleListBean extends ApiError {
    /**
     * Stays null when the answer has no data key.
     */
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
         * An int flag as sent, not a boolean; whoever reads it compares the value.
         */
        private int hasMore;
        /**
         * Null when the key is absent; an empty JSON array parses to an empty list.
         */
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

        /**
         * Serializable so a row can be put in an Intent or Bundle whole; every field is a
         * primitive or a String, so nothing extra is needed for that.
         */
        public static class RecordListBean implements Serializable {
            /**
             * A long, so ids beyond the int range still parse.
             */
            private long id;
            private String title;
            private String subTitle;
            private String icon;
            private String iconUrl;
            private String shareUrl;
            /**
             * Price and user count are kept as text exactly as the server sends them; no number
             * parsing happens here.
             */
            private String price;
            private String userCount;
            /**
             * Both counts are ints and read as 0 when their keys are missing.
             */
            private int totalCount;
            private int clickCount;
            /**
             * Task kind code as sent; no values are checked here.
             */
            private int taskType;
            /**
             * Both weixin fields are plain strings copied from the answer.
             */
            private String weixinCode;
            private String weixinPrefix;

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getSubTitle() {
                return subTitle;
            }

            public void setSubTitle(String subTitle) {
                this.subTitle = subTitle;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getIconUrl() {
                return iconUrl;
            }

            public void setIconUrl(String iconUrl) {
                this.iconUrl = iconUrl;
            }

            public String getShareUrl() {
                return shareUrl;
            }

            public void setShareUrl(String shareUrl) {
                this.shareUrl = shareUrl;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getUserCount() {
                return userCount;
            }

            public void setUserCount(String userCount) {
                this.userCount = userCount;
            }

            public int getTotalCount() {
                return totalCount;
            }

            public void setTotalCount(int totalCount) {
                this.totalCount = totalCount;
            }

            public int getClickCount() {
                return clickCount;
            }

            public void setClickCount(int clickCount) {
                this.clickCount = clickCount;
            }

            public int getTaskType() {
                return taskType;
            }

            public void setTaskType(int taskType) {
                this.taskType = taskType;
            }

            public String getWeixinCode() {
                return weixinCode;
            }

            public void setWeixinCode(String weixinCode) {
                this.weixinCode = weixinCode;
            }

            public String getWeixinPrefix() {
                return weixinPrefix;
            }

            public void setWeixinPrefix(String weixinPrefix) {
                this.weixinPrefix = weixinPrefix;
            }
        }
    }
}
