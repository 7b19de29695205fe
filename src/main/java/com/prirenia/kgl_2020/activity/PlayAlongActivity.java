/*
 * Opens the league's Play Along page in the shared WebView screen by overriding its title and
 * address.
 */
package com.prirenia.kgl_2020.activity;

/**
 * The league's Play Along page.
 */
public class PlayAlongActivity extends WebViewActivity {

    @Override
    protected String pageTitle() {
        return "Play Along";
    }

    @Override
    protected String pageUrl() {
        return "http://app.example/BGL2021/about_details/play_along.php";
    }
}
