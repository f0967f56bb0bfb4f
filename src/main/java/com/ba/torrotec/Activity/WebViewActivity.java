/*
 * Shows the bundled rule.html asset in a WebView under a title bar whose back button closes the
 * screen. JavaScript, file access and wide viewport are enabled, and link navigation inside the
 * page is routed through the WebViewClient rather than left to the WebView.
 */
package com.ba.torrotec.Activity;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ba.torrotec.R;
import com.ba.torrotec.base.BaseActivity;

public class WebViewActivity extends BaseActivity implements View.OnClickListener{



    private String title = "";
    private WebView webView;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_web_view);
        findViewById(R.id.back).setOnClickListener(this);
        // title starts empty, so the layout's own title text stays unless title has been given
        // content first.
        if (!TextUtils.isEmpty(title)) {
            ((TextView) findViewById(R.id.tv_title)).setText(title);
        }

        webView = (WebView) findViewById(R.id.web_view);
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        // Wide viewport makes the page follow its viewport meta tag; the built-in zoom controls
        // stay hidden while zoom itself remains allowed.
        webSettings.setUseWideViewPort(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.startsWith("")) {
                    view.loadUrl(url);
                }
                // Returning true tells the WebView that the URL was handled here, so it does not
                // navigate on its own.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }
        });
        webView.loadUrl("file:///android_asset/rule.html");

    }

    @Override
    public void onClick(View v) {
        // Only the back view is registered with this listener, so any click that arrives here
        // closes the screen.
        finish();
    }
}
