// Stand-in for the HTTP wrapper library (com.common.net.http.GetRequest): a GET with the params in the query.
package com.common.net.http;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetRequest extends HttpRequest {
    @Override
    protected Request buildRequest() {
        HttpUrl.Builder ub = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            ub.addQueryParameter(e.getKey(), e.getValue());
        }
        return new Request.Builder().url(ub.build()).get().build();
    }
}
