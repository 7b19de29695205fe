/*
 * Shows a sponsor's web page inside a WebView, taking the page title and address from
 * SettingsStore, which must already hold them when this activity starts. setupViews runs once from
 * onCreate: it styles the header, wires the back arrow, then configures and loads the WebView. It
 * then shows a loading dialog that closes itself after five seconds, whether or not the page has
 * finished.
 */
package com.prirenia.kgl_2020.activity;

import util.SettingsStore;
import util.StatusBarHelper;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.prirenia.bgl_2021.R;

public class SponsorWebsite extends FragmentActivity {
    SettingsStore prefs;
    public int headerPadding;
    ProgressDialog loadingDialog;

    Typeface typeface;
    /**
     * The dialog is not tied to page progress: onPageFinished is empty, so in a normal run the
     * delayed runnable is the only thing that closes it. Handler() binds to the calling thread's
     * looper, which is the main thread here.
     */
    public void showLoadingDialog() {
        loadingDialog=new ProgressDialog(this);
        loadingDialog.setMessage("Loading..");
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismiss();
            }}, 5000);  // 5000 (5 seconds)
    }
    @Override
    protected void onDestroy() {
        // Dismisses the dialog if the activity closes within the five seconds, so its window is
        // not left attached to a destroyed activity.
        if (loadingDialog != null) loadingDialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sponsor_website);
        setupViews();
    }

    public void setupViews()
    {
        StatusBarHelper statusBarHelper = new StatusBarHelper();
        statusBarHelper.setStatusBarColor(this, "#135841");
        prefs=new SettingsStore(this);
        prefs.init();
        // The stored screen width serves only as a base for percentage padding: with a width of
        // 1080, the back arrow gets (1080*3)/100 = 32 pixels on its left.
        headerPadding = prefs.getScreenWidth();
        typeface = Typeface.createFromAsset(getAssets(), "fonts/regular.ttf");
        TextView tv_title=findViewById(R.id.tv_HeaderTitle);
        tv_title.setText(prefs.getWebsiteTitle());
        tv_title.setTypeface(typeface);

        ImageView img_back = findViewById(R.id.img_HeaderBack);
        img_back.setPadding((headerPadding * 3) / 100, 0, 0, 0);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });

        final WebView webView = findViewById(R.id.wb_load);
        webView.getSettings().setJavaScriptEnabled(false);
        // This cache mode makes the WebView serve a cached copy when one exists, and go to the
        // network only otherwise.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.loadUrl(prefs.getWebsiteUrl());

        webView.getSettings().setJavaScriptEnabled(true);
        webView.clearHistory();
        webView.clearCache(true);

        // Enable zooming.
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        showLoadingDialog();
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            // Keeps every followed link inside this WebView.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url){
                webView.loadUrl(url);
                // Returning true tells the WebView that this callback has handled the navigation
                // itself.
                return true;
            }
        });
    }
}
