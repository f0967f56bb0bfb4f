// Stand-in for the HTTP wrapper library (com.common.net.http.PostRequest; also named
// com.net.http.client.request.PostRequest and com.network.http.client.builder.PostRequest): a form POST.
package com.common.net.http;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class PostRequest extends HttpRequest {
    @Override
    protected Request buildRequest() {
        FormBody.Builder fb = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            fb.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        return new Request.Builder().url(url).post(fb.build()).build();
    }
}
