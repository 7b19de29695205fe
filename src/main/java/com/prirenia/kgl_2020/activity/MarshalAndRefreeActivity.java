package com.prirenia.kgl_2020.activity;

/**
 * The league's Referee and Marshall page.
 */
public class MarshalAndRefreeActivity extends WebViewActivity {

    /**
     * The header title and the league page this screen loads.
     */
    @Override
    protected String pageTitle() {
        return "Referee and Marshall";
    }

    @Override
    protected String pageUrl() {
        return "http://app.example/BGL2021/about_details/referee_and_marshall.php";
    }
}
