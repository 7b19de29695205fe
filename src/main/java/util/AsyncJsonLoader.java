/*
 * Fetches one URL on a background thread and delivers either the body or an error text to a
 * callback on the main thread, through AsyncTask's doInBackground and then onPostExecute. A null
 * URL skips the network and reports success with "". A non-null pair list turns the request into a
 * UTF-8 form POST; otherwise it is a plain GET. The error field carries the failure text from the
 * worker to onPostExecute.
 */
package util;

import android.app.Activity;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Loads one URL off the main thread and hands the body to its callback on the main thread: a GET,
 * or a form POST when pairs are given. Without a URL it just calls back.
 */
public class AsyncJsonLoader extends AsyncTask<String, Void, String> {

    public interface LoadCallback {
        void onSuccess(String result);

        void onFailure(String error);
    }

    protected final Activity activity;
    private final String url;
    private final List<NameValuePair> params;
    private LoadCallback callback;
    /**
     * Written by doInBackground only on failure and read in onPostExecute, which AsyncTask runs
     * after the worker finishes.
     */
    private String error;

    public AsyncJsonLoader(Activity activity) {
        this(activity, null, null);
    }

    public AsyncJsonLoader(Activity activity, String url) {
        this(activity, url, null);
    }

    protected AsyncJsonLoader(Activity activity, String url, List<NameValuePair> params) {
        this.activity = activity;
        this.url = url;
        this.params = params;
    }

    /**
     * Must be set before the task completes; with no callback the result is dropped.
     */
    public void setCallback(LoadCallback callback) {
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... unused) {
        if (url == null) {
            return "";
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any non-null list, even an empty one, switches to a POST; an empty list sends an
            // empty body.
            if (params != null) {
                StringBuilder form = new StringBuilder();
                for (NameValuePair pair : params) {
                    // Joins pairs with '&', both sides URL-encoded: ("a","1 2") and ("b","x") give
                    // "a=1+2&b=x"; a null name or value makes URLEncoder.encode throw, which ends
                    // in onFailure.
                    if (form.length() > 0) form.append('&');
                    form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(pair.getValue(), "UTF-8"));
                }
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.toString().getBytes("UTF-8"));
                }
            }
            // Any status outside 200-299, such as 404, returns null, so onPostExecute calls
            // onFailure with "HTTP 404".
            if (connection.getResponseCode() / 100 != 2) {
                error = "HTTP " + connection.getResponseCode();
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) body.write(buffer, 0, n);
                return body.toString("UTF-8");
            }
        } catch (Exception e) {
            // String.valueOf keeps error non-null; an exception without a message yields the text
            // "null".
            error = String.valueOf(e.getMessage());
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (callback == null) return;
        if (result != null) {
            callback.onSuccess(result);
        } else {
            callback.onFailure(error);
        }
    }
}
