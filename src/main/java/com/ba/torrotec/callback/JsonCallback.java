/*
 * Adapts the string callback of the OkHttp utility library into three outcomes. onBefore stores
 * the request, so that parse failures, which only have the response text, can still be reported
 * with it. handleResponse reads only the BaseResponse envelope with fastjson. A code of 1 passes
 * the raw string to onSuccess, which parses its own typed bean; any other code goes to onFail with
 * code and message. Transport errors go through onError to onRequestError.
 */
package com.ba.torrotec.callback;

import com.alibaba.fastjson.JSON;
import com.ba.torrotec.base.BaseResponse;
import com.ba.torrotec.util.LogUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Request;

public abstract class JsonCallback extends StringCallback {
    private Request request;

    @Override
    public void onBefore(Request request, int id) {
        super.onBefore(request, id);
        // If onBefore never ran, this stays null and onRequestError receives a null request.
        this.request = request;
    }

    @Override
    public void onResponse(String response, int id) {
        // Kept as a separate public method, so a response string obtained another way can go
        // through the same code check.
        handleResponse(response,id);
    }
    public void handleResponse(String response, int id) {
        LogUtil.e("返回数据",response);
        try {
            BaseResponse baseResponse = JSON.parseObject(response, BaseResponse.class);
            // Only exactly 1 counts as success. If parsing yields no object, getCode throws
            // instead, and the catch below reports it as a request error.
            if (baseResponse.getCode() == 1) {
                onSuccess(response);
            }else 
                onFail(baseResponse.getCode(),baseResponse.getMsg());
        } catch (Exception e){
            // Parse errors and exceptions thrown in onSuccess or onFail end here and go to onRequestError.
            LogUtil.e("返回数据解析错误",e.toString());
            onRequestError(request,e);
        }
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // The request is taken from the call, not from the stored field, so this path does not
        // depend on onBefore. onRequestError runs before the log line.
        onRequestError(call.request(),e);
        LogUtil.e("neterror",call.request().url()+"<<====>"+e.toString());
    }
    public abstract void onSuccess(String response);
    public  abstract void onRequestError(Request request,Exception e);
    public  abstract void onFail(int code,String msg);
}
