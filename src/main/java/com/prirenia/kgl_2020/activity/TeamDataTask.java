package com.prirenia.kgl_2020.activity;

import android.app.Activity;

import java.util.List;

import org.apache.http.NameValuePair;

import util.AsyncJsonLoader;

/**
 * Loads the league's data scripts: a GET, or a form POST with the given pairs.
 */
public class TeamDataTask extends AsyncJsonLoader {

    /**
     * Adds nothing to LoadCallback.
     */
    public interface ResultCallback extends AsyncJsonLoader.LoadCallback {
    }

    /**
     * No pairs, so a GET.
     */
    public TeamDataTask(Activity activity, String url) {
        super(activity, url, null);
    }

    public TeamDataTask(Activity activity, String url, List<NameValuePair> params) {
        super(activity, url, params);
    }
}
