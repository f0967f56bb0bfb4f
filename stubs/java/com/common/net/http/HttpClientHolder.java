// Stand-in for the HTTP wrapper library (com.common.net.http; the app also names it com.net.http and
// com.network.http): holds the OkHttpClient that every wrapper request uses.
package com.common.net.http;

import okhttp3.OkHttpClient;

public class HttpClientHolder {
    private static OkHttpClient client;

    public static synchronized void setClient(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
