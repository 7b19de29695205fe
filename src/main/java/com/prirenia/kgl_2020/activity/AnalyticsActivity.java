/*
 * Shows a statistics page in a web view under a header titled "Statistics", reusing the About
 * screen's layout. Setup runs once from onCreate. With no connection only a toast appears, and
 * links load in the same web view.
 */
package com.prirenia.kgl_2020.activity;

import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.prirenia.bgl_2021.R;

import util.SettingsStore;
import util.StatusBarHelper;

public class AnalyticsActivity extends FragmentActivity {
    public int screenWidth;
    SettingsStore settingsStore;
    Typeface typeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view ids used below (header title, back icon, web content) come from this shared
        // About layout.
        setContentView(R.layout.activity_about);
        setupViews();
    }

    public void setupViews() {
        new StatusBarHelper().setStatusBarColor(this, "#135841");
        this.settingsStore = new SettingsStore(getApplicationContext());
        settingsStore.init();
        this.screenWidth = this.settingsStore.getScreenWidth();
        this.typeface = Typeface.createFromAsset(getAssets(), "fonts/regular.ttf");
        TextView tv_HeaderTitle = findViewById(R.id.tv_HeaderTitle);
        tv_HeaderTitle.setText("Statistics");
        tv_HeaderTitle.setTypeface(this.typeface);
        // The left padding is 3% of the screen width, using integer division. A 720-pixel width
        // gives 2160 / 100 = 21 pixels.
        findViewById(R.id.img_HeaderBack).setPadding((this.screenWidth * 3) / 100, 0, 0, 0);
        findViewById(R.id.img_HeaderBack).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AnalyticsActivity.this.onBackPressed();
                AnalyticsActivity.this.finish();
            }
        });
        if (hasInternetConnection()) {
            WebView myWebView = findViewById(R.id.web_content);
            myWebView.setWebViewClient(new InternalWebViewClient());
            WebSettings webSettings = myWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDisplayZoomControls(true);
            myWebView.getSettings().setJavaScriptEnabled(true);
            myWebView.clearHistory();
            // History and cache are cleared, so the statistics page is fetched again each time the
            // screen opens.
            myWebView.clearCache(true);
            myWebView.loadUrl("http://app.example/BGL2021/about_details/statistic.php");
            // The early return skips the offline toast below, so the toast shows only when there
            // is no connected network.
            return;
        }
        Toast.makeText(this, "No internet connection", Toast.LENGTH_LONG).show();
    }

    private boolean hasInternetConnection() {
        NetworkInfo netInfo = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A missing active network (null) or one that is not connected counts as offline.
        return netInfo != null && netInfo.isConnected();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private class InternalWebViewClient extends WebViewClient {
        private InternalWebViewClient() {
        }

        /**
         * Returning true after loading the URL here keeps every tapped link inside this web view.
         */
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            webView.loadUrl(url);
            return true;
        }
    }
}
