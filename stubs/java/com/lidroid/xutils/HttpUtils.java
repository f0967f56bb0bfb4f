// Stand-in for xUtils 2 HTTP (com.lidroid.xutils.HttpUtils): send() over OkHttp (GET, params in the
// query string); the body is read as text (RequestCallBack<String>), with onStart / onLoading /
// onSuccess / onFailure on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * Unlike xUtils, whose send returns an HttpHandler and sends parameters the way the given
     * method requires, this stub returns nothing. It ignores the method argument and always issues
     * a GET, with the parameters in the query string.
     */
    @SuppressWarnings("unchecked")
    public <T> void send(HttpRequest.HttpMethod method, String url, RequestParams params,
                         final RequestCallBack<T> callBack) {
        HttpUrl.Builder ub = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (String[] p : params.getQueryStringParams()) {
                ub.addQueryParameter(p[0], p[1]);
            }
        }
        Call call = CLIENT.newCall(new Request.Builder().url(ub.build()).build());
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure(new HttpException(e.getMessage(), e), e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call c, Response response) {
                final int code = response.code();
                String text = null;
                IOException err = null;
                try {
                    text = response.body().string();
                } catch (IOException e) {
                    err = e;
                } finally {
                    response.close();
                }
                final String body = text;
                final IOException readError = err;
                final long total = body == null ? 0 : body.length();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (readError != null) {
                            callBack.onFailure(new HttpException(readError.getMessage(), readError), readError.getMessage());
                        } else if (code >= 300) {
                            callBack.onFailure(new HttpException("HTTP " + code, null), body);
                        } else {
                            // Unlike xUtils, which reports progress as bytes arrive, this stub
                            // calls onLoading only once, after the whole body has been read.
                            callBack.onLoading(total, total, false);
                            callBack.onSuccess(new ResponseInfo<T>((T) body));
                        }
                    }
                });
            }
        });
    }
}
