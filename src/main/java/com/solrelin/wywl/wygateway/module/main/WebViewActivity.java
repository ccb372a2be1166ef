/*
 * Sets up one WebView whose title, back navigation and startup values depend on the intent and on
 * where each page came from. initView turns on JavaScript and installs the client that calls into
 * asset pages after each load. initData chooses where the title comes from and only then loads the
 * url.
 */
package com.solrelin.wywl.wygateway.module.main;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;
import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.httpretrofit.Url;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;

/**
 * 网页界面：加载 extra "url"，标题取 extra "title"，没有时取网页自己的标题。
 * The app's own pages (assets) are handed the current home, the token and the API address once
 * loaded, through their setIdAndToken, and may read the API from their file address.
 */
public class WebViewActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initView() {
        webView = findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        // The javascript: call in onPageFinished only runs with JavaScript turned on.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowUniversalAccessFromFileURLs(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every finished load under the asset folder, so moving between asset
                // pages hands the values over again; pages from elsewhere get nothing. The host
                // comes from the api.host system property when it is set, else from Url.HOST.
                if (url.startsWith("file:///android_asset/")) {
                    view.loadUrl("javascript:setIdAndToken(\"" + HomePageFragment.HOOMID + "\",\"" + SPutils.get("token")
                            + "\",\"" + System.getProperty("api.host", Url.HOST) + "\")");
                }
            }
        });
    }

    @Override
    protected void initData() {
        final String title = getIntent().getStringExtra("title");
        titleBar.titleMiddle.setText(title);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // Checks the intent's title, not the current text, so a title given in the intent
                // is never replaced.
                if (TextUtils.isEmpty(title)) {
                    titleBar.titleMiddle.setText(pageTitle);
                }
            }
        });
        String url = getIntent().getStringExtra("url");
        // Without a url the page stays empty.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first and leaves the screen only when there is no
        // history left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
