/*
 * Answer bean that fastjson fills from one page of 9.9 goods: code and msg come from ApiError, and
 * data carries the page size, a more-pages flag and the goods rows.
 */
package com.ba.torrotec.bean;

import com.ba.torrotec.base.ApiError;

import java.util.List;

/** The 9.9 list: a page of Taobao coupon goods. */
public class FavorableNinePointNineResponse extends ApiError {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Page size as sent by the server, 0 when missing.
         */
        private int pageSize;
        /**
         * An int flag as sent rather than a boolean.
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

        public static class RecordListBean {
            /**
             * id is the server's own long row id; activityId and itemId are separate strings, so
             * long or non-numeric codes pass through unchanged.
             */
            private long id;
            private String activityId;
            private String itemId;
            private String title;
            /**
             * Image address as sent.
             */
            private String pic;
            /**
             * Both prices are strings, so no rounding happens here; any arithmetic on them needs
             * parsing first.
             */
            private String price;
            private String couponPrice;

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            public String getActivityId() {
                return activityId;
            }

            public void setActivityId(String activityId) {
                this.activityId = activityId;
            }

            public String getItemId() {
                return itemId;
            }

            public void setItemId(String itemId) {
                this.itemId = itemId;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getCouponPrice() {
                return couponPrice;
            }

            public void setCouponPrice(String couponPrice) {
                this.couponPrice = couponPrice;
            }
        }
    }
}
