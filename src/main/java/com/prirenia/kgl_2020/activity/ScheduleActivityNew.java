/*
 * Shows a tabbed schedule screen: each key of the server's schedule_and_results_details object
 * becomes a tab, and that key's JSON array becomes the data of the tab's fragment. On creation,
 * when online, it fetches a version string and compares it with the version saved in
 * SettingsStore. A changed version discards the cached schedule JSON and downloads a fresh copy
 * through loadSchedule, while an unchanged version, or no network, renders the cached JSON
 * instead. loadSchedule caches each raw response, rebuilds the pager, and marks the server version
 * as stored only after a successful parse. Each parse path falls back to the empty-state view,
 * whose link closes the screen, when no tab titles were collected.
 */
package com.prirenia.kgl_2020.activity;

import util.AppUtils;
import util.AsyncJsonLoader;
import util.NetworkUtils;
import util.SettingsStore;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import fragments.ScheduleFragment;

import com.prirenia.bgl_2021.R;
import com.google.android.material.tabs.TabLayout;

import base.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui.FragmentTitlePagerAdapter;

/**
 * The JSON-to-tabs block (status check, key loop, fragments, adapter, TabLayout, empty-state
 * fallback) is repeated in loadSchedule and in both cached branches of onCreate, so a change to
 * the response format must be made in all three places.
 */
public class ScheduleActivityNew extends BaseFragmentActivity {

    /**
     * Persistent store shared by every path: it holds the cached schedule JSON, the stored version
     * and the server version; it is created and initialised in onCreate before anything reads it.
     */
    SettingsStore dataStore;
    Typeface typeface;
    /**
     * Screen width read from the store and used only to derive header padding, three percent of
     * the width by integer division, so 1080 gives 32 pixels.
     */
    public int screenWidth;
    JSONArray lastArray;
    int sectionCount = 0;
    /**
     * Tab titles, kept index-aligned with sectionArrays because both are filled in the same key
     * loop; their emptiness after parsing decides whether the empty-state view is shown.
     */
    ArrayList<String> titles = new ArrayList<String>();
    ArrayList<JSONArray> sectionArrays = new ArrayList<JSONArray>();


    /**
     * Lazily created dialog used only around the version check; loadSchedule shows its own
     * separate dialog.
     */
    ProgressDialog progressDialog;
    FragmentTitlePagerAdapter pagerAdapter;

    /**
     * Does nothing when the dialog was never created or is already hidden, so the version callback
     * can call it on every outcome.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }

    /**
     * Builds one ScheduleFragment per section array in list order, labelled "Fragment 0",
     * "Fragment 1" and so on, so fragment i matches titles.get(i) in the pager adapter.
     */
    private List<Fragment> createFragments(ArrayList<JSONArray> arrays) {

        List<Fragment> result = new ArrayList<Fragment>();

        for (int i = 0; i < arrays.size(); i++) {
            result.add(ScheduleFragment.newInstance("Fragment " + i, arrays.get(i)));
        }

        return result;
    }

    /**
     * Reuses the same dialog on repeated calls instead of stacking new ones.
     */
    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading...");
            progressDialog.setIndeterminate(true);
        }
        progressDialog.show();
    }

    /**
     * Downloads the full schedule and rebuilds the tabs; it is called from the refresh button and
     * when the server version differs from the stored one.
     */
    public void loadSchedule() {
        final ProgressDialog dialog = new ProgressDialog(this);
        // The dialog cannot be cancelled, so it stays up until one of the callbacks dismisses it.
        dialog.setCancelable(false);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setMessage("Loading...");
        dialog.show();

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // Posts showall=YES with the request, and the callbacks below receive the raw response
        // text.
        nameValuePairs.add(new BasicNameValuePair("showall", "YES"));
        TeamDataTask dataTask = new TeamDataTask(ScheduleActivityNew.this, "http://api.example/BGL2021/show_schedule_and_results_details_new.php", nameValuePairs);
        dataTask.setCallback(new TeamDataTask.ResultCallback() {
            @Override
            public void onSuccess(final String result) {
                // The raw response is cached before parsing, so even a body whose status is not
                // "yes" replaces the previous cache and is what the cached branches in onCreate
                // will read next time.
                dataStore.setScheduleJson(result);
                try {
                    JSONObject jsonobj = new JSONObject(result);
                    String status = jsonobj.optString("process_sts");

                    // Only a case-insensitive "yes" in process_sts builds tabs; a missing key
                    // yields an empty string from optString and is treated like a refusal.
                    if (status.equalsIgnoreCase("yes")) {
                        try {

                            JSONObject details = jsonobj.getJSONObject("schedule_and_results_details");
                            Iterator<String> keys = details.keys();
                            // Titles and arrays are cleared only here, once the status is
                            // accepted; with any other status the previous titles remain, so the
                            // empty-state check in finally sees them and leaves the view hidden.
                            titles.clear();
                            sectionArrays.clear();
                            // Example: details {"Week 1":[...],"Week 2":[...]} produces titles
                            // ["Week 1","Week 2"] and two arrays in the order keys() returns them,
                            // giving two tabs.
                            while (keys.hasNext()) {
                                sectionCount++;
                                String next = keys.next();
                                titles.add(next);
                                lastArray = details.getJSONArray(next);
                                sectionArrays.add(lastArray);
                            }

                            List<Fragment> fragments = createFragments(sectionArrays);
                            // A new adapter replaces any earlier one each time, so a refresh
                            // rebuilds every fragment rather than updating existing ones.
                            pagerAdapter = new FragmentTitlePagerAdapter(
                                    fragmentManager(), fragments, titles);
                            ViewPager pager = findViewById(R.id.viewpager);

                            pager.setAdapter(pagerAdapter);
                            TabLayout tab = findViewById(R.id.sliding_tabs);
                            tab.setupWithViewPager(pager);
                            findViewById(R.id.view_empty).setVisibility(View.GONE);
                            // Recording the server version as stored is what lets the next launch
                            // take the cached branch; it happens only after a full parse, so a
                            // failed parse leaves the versions different and forces another
                            // download.
                            dataStore.setStoredVersion(dataStore.getServerVersion());


                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }
                } catch (JSONException jsonExp) {
                    jsonExp.printStackTrace();
                } finally {
                    // The dialog is dismissed here whether parsing succeeded or threw.
                    dialog.dismiss();
                    // An empty title list, from a bad response or an empty details object,
                    // switches to the empty-state view, whose link finishes the activity.
                    if (titles.size() == 0) {
                        View empty = findViewById(R.id.view_empty);
                        empty.setVisibility(View.VISIBLE);
                        ImageView imgEmptyIcon = empty.findViewById(R.id.iv_empty_section);
                        imgEmptyIcon.setImageResource(R.drawable.noschedule);
                        TextView tvEmptyTitle = empty.findViewById(R.id.tv_empty_title);
                        tvEmptyTitle.setText("Schedule to be updated !!");
                        TextView tvEmptyDetail = empty.findViewById(R.id.tv_empty_details);
                        tvEmptyDetail.setText("Lookout for this space for upcoming matches");
                        TextView tvEmptyRedirect = empty.findViewById(R.id.tv_empty_redirect);
                        tvEmptyRedirect.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();
                            }
                        });
                    }

                }
            }

            @Override
            public void onFailure(String error) {
                Toast.makeText(getApplicationContext(),
                        AppUtils.errorMessage, Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });
        dataTask.execute();
    }


    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_new);
        try {

            // The store must be initialised before any version or cache access below.
            dataStore = new SettingsStore(this.getApplicationContext());
            dataStore.init();
            screenWidth = dataStore.getScreenWidth();
            typeface = Typeface.createFromAsset(getAssets(), "fonts/regular.ttf");
            TextView tvHeaderTitle = findViewById(R.id.tv_HeaderTitle);
            tvHeaderTitle.setText(getResources().getText(R.string.schedule));
            tvHeaderTitle.setTypeface(typeface);
            ImageView imgRefresh = findViewById(R.id.img_Refresh);
            imgRefresh.setImageResource(R.drawable.refresh);
            // Padding on the right pulls the refresh icon in from the screen edge by three percent
            // of the width.
            imgRefresh.setPadding(0, 0, screenWidth * 3 / 100, 0);
            imgRefresh.setVisibility(View.VISIBLE);
            imgRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadSchedule();
                }
            });

            ImageView imgHeaderBack = findViewById(R.id.img_HeaderBack);
            imgHeaderBack.setPadding(screenWidth * 3 / 100, 0, 0, 0);

            imgHeaderBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });

            // Normalising a missing stored version to an empty string keeps the equals comparison
            // below from failing on null.
            if (dataStore.getStoredVersion() == null) dataStore.setStoredVersion("");

            // Without a connection, no version check happens and the cached JSON is rendered as
            // is.
            if (NetworkUtils.isConnected(ScheduleActivityNew.this)) {
                // The progress dialog covers only the version request; dismissProgress in the
                // callback's finally hides it.
                showProgress();
                AsyncJsonLoader loader = new AsyncJsonLoader(ScheduleActivityNew.this, "http://api.example/BGL2021/sql_data_version_update.php");
                loader.setCallback(new AsyncJsonLoader.LoadCallback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            // the server version is the third comma-separated field
                            String[] version = result.split(",");
                            // Example: a response of "a,b,12" stores "12" as the server version.
                            dataStore.setServerVersion(version[2]);
                            // A different version clears the cached JSON first, so if the download
                            // then fails the cached branches find nothing to render.
                            if (!dataStore.getStoredVersion().equals(dataStore.getServerVersion())) {
                                dataStore.setScheduleJson("");
                                loadSchedule();
                            } else {
                                try {
                                    // Same version: the tabs are built from the cached response,
                                    // and the stored version is left unchanged.
                                    JSONObject jsonobj = new JSONObject(dataStore.getScheduleJson());
                                    String status = jsonobj.optString("process_sts");

                                    if (status.equalsIgnoreCase("yes")) {
                                        try {

                                            JSONObject details = jsonobj.getJSONObject("schedule_and_results_details");
                                            Iterator<String> keys = details.keys();
                                            titles.clear();
                                            sectionArrays.clear();
                                            while (keys.hasNext()) {
                                                sectionCount++;
                                                String next = keys.next();
                                                titles.add(next);
                                                lastArray = details.getJSONArray(next);
                                                sectionArrays.add(lastArray);
                                            }

                                            List<Fragment> fragments = createFragments(sectionArrays);
                                            pagerAdapter = new FragmentTitlePagerAdapter(
                                                    fragmentManager(), fragments, titles);
                                            ViewPager pager = findViewById(R.id.viewpager);

                                            pager.setAdapter(pagerAdapter);
                                            TabLayout tab = findViewById(R.id.sliding_tabs);
                                            tab.setupWithViewPager(pager);


                                        } catch (JSONException ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    // With no usable cache, the empty-state view is shown here
                                    // exactly as after a failed download.
                                    if (titles.size() == 0) {
                                        View empty = findViewById(R.id.view_empty);
                                        empty.setVisibility(View.VISIBLE);
                                        ImageView imgEmptyIcon = empty.findViewById(R.id.iv_empty_section);
                                        imgEmptyIcon.setImageResource(R.drawable.noschedule);
                                        TextView tvEmptyTitle = empty.findViewById(R.id.tv_empty_title);
                                        tvEmptyTitle.setText("Schedule to be updated !!");
                                        TextView tvEmptyDetail = empty.findViewById(R.id.tv_empty_details);
                                        tvEmptyDetail.setText("Lookout for this space for upcoming matches");
                                        TextView tvEmptyRedirect = empty.findViewById(R.id.tv_empty_redirect);
                                        tvEmptyRedirect.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                finish();
                                            }
                                        });
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Runs after either branch, including when loadSchedule has just
                            // opened its own dialog, so only this activity's version dialog is
                            // hidden here.
                            dismissProgress();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // Without the server's version, the cached schedule is rendered as when the
                        // version is unchanged; that path also hides the dialog.
                        onSuccess(",," + dataStore.getStoredVersion());
                    }
                });
                loader.execute();
            } else {
                try {

                    // Offline rendering reads whatever response loadSchedule last cached; an empty
                    // or unparsable cache throws here and ends in the empty-state view.
                    JSONObject jsonobj = new JSONObject(dataStore.getScheduleJson());
                    String status = jsonobj.optString("process_sts");

                    if (status.equalsIgnoreCase("yes")) {
                        try {

                            JSONObject details = jsonobj.getJSONObject("schedule_and_results_details");
                            Iterator<String> keys = details.keys();
                            titles.clear();
                            sectionArrays.clear();
                            while (keys.hasNext()) {
                                sectionCount++;
                                String next = keys.next();
                                titles.add(next);
                                lastArray = details.getJSONArray(next);
                                sectionArrays.add(lastArray);
                            }

                            List<Fragment> fragments = createFragments(sectionArrays);
                            pagerAdapter = new FragmentTitlePagerAdapter(
                                    fragmentManager(), fragments, titles);
                            ViewPager pager = findViewById(R.id.viewpager);

                            pager.setAdapter(pagerAdapter);
                            TabLayout tab = findViewById(R.id.sliding_tabs);
                            tab.setupWithViewPager(pager);


                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The same empty-state fallback as in the other two render paths, with a link
                    // that finishes the activity.
                    if (titles.size() == 0) {
                        View empty = findViewById(R.id.view_empty);
                        empty.setVisibility(View.VISIBLE);
                        ImageView imgEmptyIcon = empty.findViewById(R.id.iv_empty_section);
                        imgEmptyIcon.setImageResource(R.drawable.noschedule);
                        TextView tvEmptyTitle = empty.findViewById(R.id.tv_empty_title);
                        tvEmptyTitle.setText("Schedule to be updated !!");
                        TextView tvEmptyDetail = empty.findViewById(R.id.tv_empty_details);
                        tvEmptyDetail.setText("Lookout for this space for upcoming matches");
                        TextView tvEmptyRedirect = empty.findViewById(R.id.tv_empty_redirect);
                        tvEmptyRedirect.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();
                            }
                        });
                    }
                }

            }
        } catch (Exception e) {
            // Any exception during setup is only printed, so the activity stays open with whatever
            // views were configured before the failure.
            e.printStackTrace();
        }
    }

}
