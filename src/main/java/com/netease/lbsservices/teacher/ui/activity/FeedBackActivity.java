/*
 * Shows one WebView and loads into it a url passed in the intent.
 */
package com.netease.lbsservices.teacher.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.netease.lbsservices.teacher.assistant.R;

/**
 * A web page: the one in the common_url extra.
 */
public class FeedBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        WebView webView = findViewById(R.id.feedback_webview);
        // With a WebViewClient set, clicked links load inside this WebView instead of going to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("common_url");
        // A missing or empty extra leaves the page blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
