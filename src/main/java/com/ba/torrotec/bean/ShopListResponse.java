package com.ba.torrotec.bean;

import com.ba.torrotec.base.ApiError;

/** The search answer of indexData/2: a page of the same goods records as the 9.9 list. */
public class ShopListResponse extends ApiError {
    private FavorableNinePointNineResponse.DataBean data;

    public FavorableNinePointNineResponse.DataBean getData() {
        return data;
    }

    public void setData(FavorableNinePointNineResponse.DataBean data) {
        this.data = data;
    }
}
