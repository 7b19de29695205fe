/*
 * Supplies the header title and address of the Committee page through the WebViewActivity hooks it
 * overrides.
 */
package com.prirenia.kgl_2020.activity;

/**
 * The league's Committee page.
 */
public class CommitteeActivityNew extends WebViewActivity {

    @Override
    protected String pageTitle() {
        return "Committee";
    }

    @Override
    protected String pageUrl() {
        return "http://app.example/BGL2021/about_details/committee.php";
    }
}
