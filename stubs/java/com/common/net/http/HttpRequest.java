// Stand-in for the HTTP wrapper library (com.common.net.http): the request builder base
// (url, addParam, params, build); the call runs on HttpClientHolder's client through okhttputils'
// RequestCall, so the callback (an okhttputils Callback) comes on the main thread.
package com.common.net.http;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

public abstract class HttpRequest {
    protected String url;
    protected final Map<String, String> params = new LinkedHashMap<String, String>();

    public HttpRequest url(String url) {
        this.url = url;
        return this;
    }

    public HttpRequest addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    public HttpRequest params(Map<String, String> map) {
        if (map != null) {
            params.putAll(map);
        }
        return this;
    }

    public RequestCall build() {
        return new RequestCall(buildRequest(), HttpClientHolder.getClient());
    }

    protected abstract Request buildRequest();
}
