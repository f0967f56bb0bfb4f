// Stand-in for the HTTP wrapper library (com.common.net.http.HttpClient; the app's com.net.http.client,
// com.net.http.util and com.network.http.client HttpClient imports point here): request builders.
package com.common.net.http;

public class HttpClient {
    public static PostRequest post() {
        return new PostRequest();
    }

    public static GetRequest get() {
        return new GetRequest();
    }

    public static PostRequest newRequest() {
        return new PostRequest();
    }

    public static PostRequest newPostRequest() {
        return new PostRequest();
    }

    public static MapRequest newMapRequest() {
        return new MapRequest();
    }
}
