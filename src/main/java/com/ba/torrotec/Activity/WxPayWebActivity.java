/*
 * Opens a payment page, taken from the "wxpayurl" extra, in a WebView with JavaScript on and
 * caching off, and sends a fixed Referer header with the first load. Weixin pay links that the
 * page navigates to or requests are handed to an external app through an ACTION_VIEW intent
 * instead of loading in the WebView. claimPayUrl is shared by two WebView callbacks and lets one
 * URL start the external app once. onResume clears that claim, so after returning from the app the
 * same link can open it again.
 */
package com.ba.torrotec.Activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.support.annotation.RequiresApi;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ba.torrotec.R;
import com.ba.torrotec.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class WxPayWebActivity extends BaseActivity{
    private WebView webView;
    /**
     * Last weixin pay URL sent to an external app, or null; it is read and written only while
     * holding the activity's lock.
     */
    private String launchedPayUrl;

    /**
     * Returns true and records url when it differs from the last claimed one. For example, a first
     * call with a given link returns true, and a second with the same link returns false until
     * onResume clears it. It is synchronized because shouldInterceptRequest runs on a WebView
     * background thread while shouldOverrideUrlLoading runs on the main thread.
     */
    private synchronized boolean claimPayUrl(String url) {
        if (url.equals(launchedPayUrl)) {
            return false;
        }
        launchedPayUrl = url;
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        synchronized (this) {
            // Cleared on return so the user can retry the same payment link.
            launchedPayUrl = null;
        }
    }

    @Override
    protected void initData() {

    }
    @SuppressLint("JavascriptInterface")
    @Override
    protected void initView() {
        setContentView(R.layout.activity_wx_pay_web);
        webView = ((WebView) findViewById(R.id.wb_wxpay));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE loads from the network rather than the cache, so the payment page is not
        // served stale.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any certificate error cancels the load instead of proceeding.
                sslErrorHandler.cancel();
            }

            @RequiresApi(api = 21)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
                webResourceRequest.getRequestHeaders().put("Referer","http://shop.example");
                return super.shouldInterceptRequest(webView, webResourceRequest);
            }
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView,String url) {
                // This older overload also sees weixin pay URLs. It still returns default
                // handling, so one URL can reach both this handler and the one below; only the
                // first of them to see it starts the app.
                if (url.startsWith("weixin://wap/pay?") && claimPayUrl(url)) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No installed app handles the scheme.
                    }
                }
                return super.shouldInterceptRequest(webView,url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A weixin pay URL cannot load in the WebView, so it is opened externally.
                // Returning true stops the WebView from navigating to it. If no installed app
                // handles the scheme, nothing is opened.
                if (url.startsWith("weixin://wap/pay?")) {
                    if (claimPayUrl(url)) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // No installed app handles the scheme.
                        }
                    }
                    return true;
                }
                return super.shouldOverrideUrlLoading(view,url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        Map<String,String> extraHeaders = new HashMap<>();
        extraHeaders.put("Referer","http://shop.example");
        // The Referer in extraHeaders is sent with this load's request.
        webView.loadUrl(getIntent().getStringExtra("wxpayurl"),extraHeaders);

    }
}
