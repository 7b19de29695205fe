package com.prirenia.kgl_2020.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prirenia.bgl_2021.R;

import base.BaseActivity;
import util.AppUtils;

/**
 * A league page in a WebView under the shared header: AppUtils.pageTitle and AppUtils.webUrl, or
 * the page a content screen names.
 */
public class WebViewActivity extends BaseActivity {

    /**
     * Pages with a fixed address override these. The defaults read statics that must be set before
     * this screen starts.
     */
    protected String pageTitle() {
        return AppUtils.pageTitle;
    }

    protected String pageUrl() {
        return AppUtils.webUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sponsor_website);
        setupHeader(pageTitle());
        WebView webView = findViewById(R.id.wb_load);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // With a plain WebViewClient, followed links load inside this view instead of an external
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(pageUrl());
    }
}
