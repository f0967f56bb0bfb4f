package com.ba.torrotec.callback;

import com.alibaba.fastjson.JSON;
import com.ba.torrotec.base.ApiError;
import com.ba.torrotec.base.BaseResponse;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Callback of the older screens' requests. An answer with code 1 goes to onSuccess/onResponse,
 * any other code to onError/onApiError/onFailure(ApiError), a failed request to
 * onFailure/onError(Call, Exception). The screens use one of each pair under either name.
 */
public abstract class HomeDataCallback extends StringCallback {

    @Override
    public void onResponse(String response, int id) {
        BaseResponse base;
        try {
            base = JSON.parseObject(response, BaseResponse.class);
        } catch (Exception e) {
            onError(null, e, id);
            return;
        }
        if (base != null && base.getCode() == 1) {
            onSuccess(response);
            onResponse(response);
        } else {
            ApiError error = base == null ? new ApiError(0, "") : new ApiError(base.getCode(), base.getMsg());
            onError(error);
            onApiError(error);
            onFailure(error);
        }
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        onFailure(call, e);
        onError(call, e);
    }

    public void onSuccess(String data) {
    }

    public void onResponse(String data) {
    }

    public void onError(ApiError error) {
    }

    public void onApiError(ApiError error) {
    }

    public void onFailure(ApiError error) {
    }

    public void onFailure(Call call, Exception e) {
    }

    public void onError(Call call, Exception e) {
    }
}
