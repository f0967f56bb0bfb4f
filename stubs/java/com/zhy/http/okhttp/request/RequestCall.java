// Stand-in for okhttputils (com.zhy.http.okhttp.request.RequestCall): runs the request asynchronously on
// OkHttpUtils' client; onBefore/onResponse/onError/onAfter come on the main thread, as in okhttputils.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;
    private final int id;
    private final OkHttpClient client;
    private Call call;

    public RequestCall(Request request, int id) {
        this(request, id, null);
    }

    /** Runs on the given client (null = OkHttpUtils' client). */
    public RequestCall(Request request, int id, OkHttpClient client) {
        this.request = request;
        this.id = id;
        this.client = client;
    }

    public static Request.Builder withHeaders(Request.Builder rb, Map<String, String> headers) {
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                rb.header(e.getKey(), e.getValue());
            }
        }
        return rb;
    }

    public Request getRequest() {
        return request;
    }

    public Call getCall() {
        return call;
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    @SuppressWarnings("unchecked")
    public <T> void execute(final Callback<T> callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        final Callback<T> cb = callback != null ? callback : (Callback<T>) Callback.CALLBACK_DEFAULT;
        call = (client != null ? client : utils.getOkHttpClient()).newCall(request);
        utils.getDelivery().execute(new Runnable() {
            @Override
            public void run() {
                cb.onBefore(request, id);
            }
        });
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                fail(c, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (c.isCanceled()) {
                        fail(c, new IOException("Canceled!"));
                        return;
                    }
                    if (!cb.validateReponse(response, id)) {
                        fail(c, new IOException("request failed , reponse's code is : " + response.code()));
                        return;
                    }
                    final T result = cb.parseNetworkResponse(response, id);
                    utils.getDelivery().execute(new Runnable() {
                        @Override
                        public void run() {
                            cb.onResponse(result, id);
                            cb.onAfter(id);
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
                        cb.onError(c, e, id);
                        cb.onAfter(id);
                    }
                });
            }
        });
    }
}
