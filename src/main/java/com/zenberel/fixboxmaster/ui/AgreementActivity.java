/*
 * Shows the user agreement. A WebView built in code becomes the whole screen and loads the
 * agreement page from Constants.
 */
package com.zenberel.fixboxmaster.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenberel.fixboxmaster.utils.Constants;

/**
 * 用户协议
 */
public class AgreementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("用户协议");
        WebView mWebView = new WebView(this);
        // Links open inside this view instead of the browser.
        mWebView.setWebViewClient(new WebViewClient());
        // This View overload is not the one BaseActivity overrides, so no pull-to-refresh is wired
        // on this screen.
        setContentView(mWebView);
        mWebView.loadUrl(Constants.AGREEMENT_URL);
    }
}
