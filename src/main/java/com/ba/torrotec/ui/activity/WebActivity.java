/*
 * Shows a web page in a WebView with JavaScript on. It loads the url extra, or the app's
 * withdrawal rules page when that extra is missing or empty. The title is the title extra, or the
 * app name.
 */
package com.ba.torrotec.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ba.torrotec.R;
import com.ba.torrotec.api.ApiConfig;
import com.ba.torrotec.base.BaseActivity;

/**
 * Shows a web page inside the app: extra "url" (without it the withdrawal rules) and extra "title".
 */
public class WebActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        setContentView(R.layout.activity_web);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.tv_title)).setText(TextUtils.isEmpty(title) ? getString(R.string.app_name) : title);
        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link clicks inside this WebView instead of handing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // Without a "url" the app's own page: the withdrawal rules (AlipayExchangeActivity's "提现说明").
        webView.loadUrl(TextUtils.isEmpty(url) ? ApiConfig.buildUrl("orderplus/rule") : url);
    }

    /**
     * Back steps through the page history first and leaves the screen only when there is none.
     */
    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
