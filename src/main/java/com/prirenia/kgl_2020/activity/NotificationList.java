/*
 * Opens the league's notifications page in the shared WebView screen by overriding its title and
 * address.
 */
package com.prirenia.kgl_2020.activity;

/**
 * The league's Notifications page.
 */
public class NotificationList extends WebViewActivity {

    @Override
    protected String pageTitle() {
        return "Notifications";
    }

    @Override
    protected String pageUrl() {
        return "http://app.example/BGL2021/about_details/notifications.php";
    }
}
