/*
 * data is a flat list of rows, each with a title, a point amount and a long createTime. The rows
 * have the same shape as UserIncomeResponse's records but are a separate class, so the two types
 * cannot be swapped. CardDetailResponse extends this class and reuses the same rows and getters.
 */
package com.ba.torrotec.bean.response;

import com.ba.torrotec.base.BaseResponse;

import java.util.List;

/**
 * user/incomes: data is the list of the user's income rows.
 */
public class AccountDetailsResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String title;
        private int point;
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
