/*
 * Sends HTTP GET and form-encoded POST requests with Apache HttpClient, each on its own new
 * thread, and reports back on the UI thread through an HttpCallback. The constructor's context
 * must be an Activity, because every result is delivered by casting it and calling runOnUiThread.
 * Each call builds a fresh DefaultHttpClient and shuts down its connection manager when the
 * request ends. Failures also update the shared error field, which holds the message of the most
 * recent failed request.
 */
package com.lb.lbsdkwall.e;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class HttpHelper {
    /**
     * Written by worker threads on failure with no synchronization, so it holds whichever request
     * failed last.
     */
    String error;
    Context context;

    public HttpHelper(Context context) {
        this.context = context;
    }

    /**
     * The charset only decodes the response body. The callback's onSuccess or onError runs later
     * on the UI thread, never on the caller's thread.
     */
    public void sendGet(final String url, final Map<String, String> params, final String charset, final HttpCallback callback) {
        new Thread(new Runnable() {
            public void run() {
                final DefaultHttpClient client = new DefaultHttpClient();
                try {

                    String u = url;
                    int i = 0;
                    if (params != null && params.size() > 0) {
                        HashSet<String> keys = new HashSet<String>();
                        Iterator it = params.keySet().iterator();
                        while (it.hasNext()) {
                            String key = (String) it.next();
                            if (i == 0) {
                                u = u + "?" + key + "=" + params.get(key);
                            } else {
                                u = u + "&" + key + "=" + params.get(key);
                            }
                            i++;
                        }
                    }

                    HttpGet request = new HttpGet(u);
                    HttpResponse response = client.execute(request);
                    final String result = EntityUtils.toString(response.getEntity(), charset);

                    ((android.app.Activity) context).runOnUiThread(new Runnable() {
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });

                } catch (Exception e) {
                    // The message is kept in a local, so the UI thread reports this request's own
                    // error; the instance field is still updated.
                    String msg = "";
                    // An exception with no message is reported as the fixed text "service is not
                    // correct".
                    if (e.getMessage() != null) {
                        msg = e.getMessage();
                    } else {
                        msg = "service is not correct";
                    }
                    error = msg;
                    final String message = msg;

                    ((android.app.Activity) context).runOnUiThread(new Runnable() {
                        public void run() {
                            callback.onError(message);
                        }
                    });
                } finally {
                    // Runs on success and on failure, so the client's connections are released
                    // after each request.
                    client.getConnectionManager().shutdown();
                }
            }
        }).start();
    }

    /**
     * Note the parameter order differs from sendGet (charset comes before params). Like sendGet,
     * it runs the request on a new thread and reports on the UI thread.
     */
    public void sendPost(final String url, final String charset, final Map<String, String> params, final HttpCallback callback) {
        new Thread(new Runnable() {
            public void run() {
                // A null or empty map still posts, just with an empty form body.
                List<BasicNameValuePair> dataList = new ArrayList<BasicNameValuePair>();
                if (params != null && params.size() > 0) {
                    HashSet<String> keys = new HashSet<String>();
                    Iterator it = params.keySet().iterator();
                    while (it.hasNext()) {
                        String key = (String) it.next();
                        dataList.add(new BasicNameValuePair(key, params.get(key)));
                    }
                }

                DefaultHttpClient httpClient = new DefaultHttpClient();

                try {
                    HttpPost post = new HttpPost(url);

                    // The form body is always encoded as UTF-8; the charset argument affects only
                    // how the response is decoded.
                    post.setEntity(new UrlEncodedFormEntity(dataList, "UTF-8"));
                    HttpResponse httpResponse = httpClient.execute(post);
                    final String result = EntityUtils.toString(httpResponse.getEntity(), charset);
                    ((android.app.Activity) context).runOnUiThread(new Runnable() {
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });

                } catch (Exception e) {
                    String msg = "";
                    if (e.getMessage() != null) {
                        msg = e.getMessage();
                    } else {
                        msg = "service is not correct";
                    }
                    error = msg;
                    final String message = msg;

                    ((android.app.Activity) context).runOnUiThread(new Runnable() {
                        public void run() {
                            callback.onError(message);
                        }
                    });
                } finally {
                    httpClient.getConnectionManager().shutdown();
                }
            }
        }).start();
    }

}
