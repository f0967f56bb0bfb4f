/*
 * Receives either the response body or an error message from an HttpHelper request.
 */
package com.lb.lbsdkwall.e;

public interface HttpCallback {
    public void onSuccess(String result);
    public void onError(String error);
}
