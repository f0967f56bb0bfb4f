/*
 * Wraps the hot search words as a list of one-field records, each holding a single word in name;
 * nothing here filters or orders them, so the list keeps whatever order it was set with.
 */
package com.ba.torrotec.bean;

import com.ba.torrotec.base.ApiError;

import java.util.List;

/** The hot search words of getkeyWord. */
public class KeyWordResponse extends ApiError {
    private List<RecordListBean> data;

    public List<RecordListBean> getData() {
        return data;
    }

    public void setData(List<RecordListBean> data) {
        this.data = data;
    }

    public static class RecordListBean {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
