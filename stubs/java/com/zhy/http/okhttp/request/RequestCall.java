// Stand-in for okhttputils (com.zhy.http.okhttp.request.RequestCall): runs the request asynchronously on
// OkHttpUtils' client; onResponse/onError come on the main thread, as in okhttputils (with id 0: no
// caller sets a request id).
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private static final int ID = 0;
    private final Request request;
    private final OkHttpClient client;

    /** Runs on the given client (null = OkHttpUtils' client). */
    public RequestCall(Request request, OkHttpClient client) {
        this.request = request;
        this.client = client;
    }

    /**
     * Unlike okhttputils, whose delivery calls onAfter on the main thread after onResponse or
     * onError, this stub never calls onAfter.
     */
    public <T> void execute(final Callback<T> cb) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        cb.onBefore(request, ID);
        Call call = (client != null ? client : utils.getOkHttpClient()).newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                fail(c, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        fail(c, new IOException("request failed , reponse's code is : " + response.code()));
                        return;
                    }
                    final T result = cb.parseNetworkResponse(response, ID);
                    utils.getDelivery().execute(new Runnable() {
                        @Override
                        public void run() {
                            cb.onResponse(result, ID);
                        }
                    });
                } catch (Exception e) {
                    fail(c, e);
                } finally {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }

            private void fail(final Call c, final Exception e) {
                utils.getDelivery().execute(new Runnable() {
                    @Override
                    public void run() {
                        cb.onError(c, e, ID);
                    }
                });
            }
        });
    }
}
