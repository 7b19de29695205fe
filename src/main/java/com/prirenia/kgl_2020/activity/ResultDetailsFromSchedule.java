/*
 * Shows the details of one match result: onCreate reads the date, time, slider images, team names,
 * result text and a JSON score map from the launching intent, sizes header, slider and labels as
 * percentages of the stored screen size, and fills an expandable score list. The score list lives
 * in the static MatchItem.groupNames and MatchItem.groupItems, which initResultList and
 * refreshMatchDetails replace before loadScoreData parses a JSON object into them and hands them
 * to a new ScoreAdapter. A refresh first fetches a version string, and only when the stored local
 * version differs from the server's does refreshMatchDetails post the result id, redraw the image,
 * date and result text, reload the scores and record the server version as local.
 */
package com.prirenia.kgl_2020.activity;

import util.AppUtils;
import util.AsyncJsonLoader;
import util.NetworkUtils;
import util.SettingsStore;
import app.ui.ScoreAdapter;
import app.ui.ReloadingFragmentPagerAdapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.prirenia.bgl_2021.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import fragment.SliderFragment;
import model.MatchItem;
import database.ContextHelper;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Needs the intent extras "date", "image" and "result"; if one is absent, the NullPointerException
 * it causes is caught in onCreate and the rest of the screen setup is skipped.
 */
public class ResultDetailsFromSchedule extends FragmentActivity {
    ViewPager sliderPager;
    ReloadingFragmentPagerAdapter sliderAdapter;
    /**
     * Set to this activity first thing in onCreate and used as the context for dialogs, loaders,
     * toasts and Glide.
     */
    Activity hostActivity;
    SettingsStore settings;

    public int screenHeight, screenWidth;
    Typeface regularFont, boldFont;
    ContextHelper contextHelper;
    ImageView refreshImage;
    String resultId;
    String resultText, team1Name, team2Name, resultData, team1ImageUrl = "", team2ImageUrl = "";
    /**
     * Compared case-insensitively with "Yes" in the group click listener; any other value,
     * including this default, keeps groups from expanding.
     */
    String showParticipantsName = "No";

    ExpandableListView resultList;
    /**
     * Holds the sorted keys of the most recently parsed result data; loadScoreData clears it at
     * the start of each call.
     */
    public ArrayList<String> groupKeys = new ArrayList<>();
    private List<Fragment> sliderFragments = new ArrayList<>();

    /**
     * Swaps in empty static lists and attaches an adapter over them, so the list is empty while
     * loading; resultList must already be assigned, which is why onCreate calls this last.
     */
    public void initResultList() {
        MatchItem.groupNames = new ArrayList<String>();
        MatchItem.groupItems = new HashMap<String, ArrayList<MatchItem>>();

        ScoreAdapter adapter = new ScoreAdapter(hostActivity, hostActivity, MatchItem.groupNames, MatchItem.groupItems);
        resultList.setAdapter(adapter);

        resultList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click so the group never toggles; returning false
                // lets the list expand and collapse it as usual.
                if (showParticipantsName.equalsIgnoreCase("Yes"))
                    return false;
                return true;
            }
        });
        loadScoreData(resultData);
    }

    /**
     * Does not reset MatchItem.groupNames or groupItems itself, so callers replace them first;
     * otherwise the new groups would be appended after the old ones.
     */
    public void loadScoreData(String result_data) {
        groupKeys.clear();

        // Not cancelable, so it stays until onSuccess or onFailure dismisses it; clearing
        // FLAG_DIM_BEHIND leaves the screen behind it undimmed.
        final ProgressDialog dialog = new ProgressDialog(hostActivity);
        dialog.setCancelable(false);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setMessage("Loading...");
        dialog.show();
        // Built with only the activity; its reply, result_detail, is never read, and the list is
        // parsed from result_data once the loader reports success.
        AsyncJsonLoader loader = new AsyncJsonLoader(hostActivity);
        loader.setCallback(new AsyncJsonLoader.LoadCallback() {
            @Override
            public void onSuccess(String result_detail) {
                // rebuild the group names and their items from the result data
                try {
                    JSONObject resultObject = new JSONObject(result_data);
                    Iterator<String> it = resultObject.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        groupKeys.add(key);
                        // Re-sorting after each add leaves the keys in case-insensitive order,
                        // e.g. keys "b", "A", "c" become "A", "b", "c", so groups appear in that
                        // order, not in the JSON's order.
                        Collections.sort(groupKeys, String.CASE_INSENSITIVE_ORDER);
                    }
                    int i = 0;
                    for (int keysIndex = 0; keysIndex < groupKeys.size(); keysIndex++) {
                        // getJSONObject throws if a value is not an object; the catch then leaves
                        // the groups parsed so far in the static lists without attaching a new
                        // adapter, and finally still closes the dialog.
                        JSONObject itemJson = resultObject.getJSONObject(groupKeys.get(keysIndex));
                        // optString yields "" for missing keys, so absent fields become empty
                        // segments instead of failing the parse.
                        String title = itemJson.optString("title");
                        String time = itemJson.optString("time");
                        String tee_number = itemJson.optString("tee");
                        String team_2_score = itemJson.optString("team_2_score");
                        String team_1_score = itemJson.optString("team_1_score");
                        String team_1_participent_1 = itemJson.optString("team_1_participent_1");
                        String team_1_participent_2 = itemJson.optString("team_1_participent_2");
                        String team_2_participent_1 = itemJson.optString("team_2_participent_1");
                        String team_2_participent_2 = itemJson.optString("team_2_participent_2");
                        String team_1_participent_1_rank = itemJson.optString("team_1_participent_1_rank");
                        String team_1_participent_2_rank = itemJson.optString("team_1_participent_2_rank");
                        String team_2_participent_1_rank = itemJson.optString("team_2_participent_1_rank");
                        String team_2_participent_2_rank = itemJson.optString("team_2_participent_2_rank");
                        String weblink = itemJson.optString("history_web_link");
                        String team_1 = team_1_participent_1 + ";" + team_1_participent_2;
                        String team_2 = team_2_participent_1 + ";" + team_2_participent_2;
                        String team_1_score_ = team_1_score;
                        String team_2_score_ = team_2_score;

                        ArrayList<MatchItem> matchItems = new ArrayList<>();
                        // The single row is one ';'-joined string of 15 fields: four participant
                        // names, two scores, two team names, four ranks, the web link and two
                        // image URLs; team names and image URLs come from the intent, and an
                        // absent extra is concatenated as "null".
                        matchItems.add(new MatchItem(team_1 + ";" + team_2 + ";" + team_1_score_ + ";" + team_2_score_ + ";"
                                + team1Name + ";" + team2Name + ";" +
                                team_1_participent_1_rank + ";" + team_1_participent_2_rank + ";"
                                + team_2_participent_1_rank + ";" + team_2_participent_2_rank + ";" + weblink
                                + ";" + team1ImageUrl + ";" + team2ImageUrl));

                        // Group label is title, time and tee separated by spaces, e.g. "Round 1
                        // 10:30 5".
                        MatchItem.groupNames.add(title + " " + time + " " + tee_number);
                        // i always equals keysIndex here, so each label maps to its own one-item
                        // list.
                        MatchItem.groupItems.put(MatchItem.groupNames.get(i), matchItems);
                        i++;
                    }
                    // A fresh adapter over the refilled lists makes the list redraw with the new
                    // groups.
                    ScoreAdapter adapter = new ScoreAdapter(hostActivity, hostActivity, MatchItem.groupNames, MatchItem.groupItems);
                    resultList.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(String error) {
                dialog.dismiss();
            }
        });
        // Runs the loader with no arguments.
        loader.execute(new String[0]);
    }

    public void showToast(String text) {
        Toast.makeText(hostActivity, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_details);
        try {
            hostActivity = this;
            contextHelper = new ContextHelper(hostActivity);
            //---------------------------For Screen Ratio---------------------------------------------------------------
            settings = new SettingsStore(getApplicationContext());
            // Screen size comes from SettingsStore rather than being measured here; every size
            // below is a percentage of it.
            screenHeight = settings.getScreenHeight();
            screenWidth = settings.getScreenWidth();

            String sliderImage = getIntent().getStringExtra("image");
            String time = getIntent().getStringExtra("time");
            String date = getIntent().getStringExtra("date");

            // Only an explicit extra overrides the default "No".
            if (getIntent().hasExtra("show_participants_name")) {
                showParticipantsName = getIntent().getStringExtra("show_participants_name");
            }
            resultText = getIntent().getStringExtra("result");
            team1Name = getIntent().getStringExtra("team1");
            team2Name = getIntent().getStringExtra("team2");
            resultId = getIntent().getStringExtra("ID");
            resultData = getIntent().getStringExtra("result_data");

            // getStringExtra returns null when the extra is absent, replacing the "" defaults.
            team1ImageUrl = getIntent().getStringExtra("team1_image_url");
            team2ImageUrl = getIntent().getStringExtra("team2_image_url");

            regularFont = Typeface.createFromAsset(hostActivity.getAssets(), "fonts/regular.ttf");
            boldFont = Typeface.createFromAsset(hostActivity.getAssets(), "fonts/bold.ttf");

            RelativeLayout headerLayout = findViewById(R.id.rl_Header);
            // Integer percentage, truncated: a screenHeight of 2000 gives a 160 px header.
            headerLayout.getLayoutParams().height = (screenHeight * 8) / 100;

            TextView tvHeaderTitle = findViewById(R.id.tv_HeaderTitle);
            tvHeaderTitle.setText(getResources().getText(R.string.details));
            tvHeaderTitle.setTypeface(regularFont);

            ImageView headerBack = findViewById(R.id.img_HeaderBack);
            headerBack.setPadding(((screenWidth * 3) / 100), 0, 0, 0);

            headerBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Runs the normal back handling and then finishes explicitly.
                    onBackPressed();
                    finish();
                }
            });

            // Date is expected as year-month-day, e.g. "2021-05-14" gives year "2021", month "05"
            // parsed to 5 for AppUtils.monthName, and day "14"; fewer than three parts throws and
            // the outer catch ends setup.
            String[] date_ = date.split("-");
            String year = date_[0];
            String month = date_[1];
            String day = date_[2];

            String mon = AppUtils.monthName(Integer.parseInt(month));
            // A null time throws on isEmpty; this inner catch leaves the label unset but lets
            // styling and the rest of onCreate continue. An empty time gives text ending in " - ".
            try {
                ((TextView) findViewById(R.id.txt_date_time)).setText(!time.isEmpty() ? day + " " + mon + " " + year + " - " + time : day + " " + mon + " " + year + " - ");
            } catch (Exception e) {
                e.printStackTrace();
            }
            ((TextView) findViewById(R.id.txt_date_time)).setTypeface(boldFont);
            ((TextView) findViewById(R.id.txt_date_time)).setPadding(((screenWidth * 2) / 100), ((screenWidth * 2) / 100), 0, 0);


            refreshImage = findViewById(R.id.img_Refresh);
            // Both the refresh image and the slider container take 30% of the screen height, e.g.
            // 600 px of 2000.
            refreshImage.getLayoutParams().height = (screenHeight * 30) / 100;

            findViewById(R.id.rl_sliderOne).getLayoutParams().height = (screenHeight * 30) / 100;
            sliderPager = findViewById(R.id.sliderOne_Viewpager);

            // One slider page per ';'-separated entry, e.g. "a.jpg;b.jpg" yields two pages; the
            // fragment returned by newInstance is the one added.
            String[] imageSlider = sliderImage.split(";");
            for (int j = 0; j < imageSlider.length; j++) {
                SliderFragment sliderFragment = new SliderFragment();
                sliderFragments.add(sliderFragment.newInstance(imageSlider[j]));
            }
            sliderAdapter = new ReloadingFragmentPagerAdapter(getSupportFragmentManager(), sliderFragments);
            sliderAdapter = new ReloadingFragmentPagerAdapter(getSupportFragmentManager(), sliderFragments);
            sliderPager.setAdapter(sliderAdapter);

            ((TextView) findViewById(R.id.txt_team2)).setText("Score Sheet");
            ((TextView) findViewById(R.id.txt_team2)).setTypeface(boldFont);
            ((TextView) findViewById(R.id.txt_team2)).setPadding(((screenWidth * 2) / 100), 0, 0, (screenWidth * 1) / 100);
            ((TextView) findViewById(R.id.txt_text1)).setTypeface(boldFont);
            ((TextView) findViewById(R.id.txt_text1)).setPadding(((screenWidth * 2) / 100), 0, 0, (screenWidth * 1) / 100);
            // Checks for the literal text "null"; in that case the label keeps its layout text.
            if (!resultText.equalsIgnoreCase("null"))
                ((TextView) findViewById(R.id.txt_result)).setText(resultText);
            ((TextView) findViewById(R.id.txt_result)).setTypeface(boldFont);
            ((TextView) findViewById(R.id.txt_result)).setPadding(((screenWidth * 2) / 100), 0, 0, 0);

            resultList = findViewById(R.id.list_group_result);

            // Exact, case-sensitive match; any other result hides the middle label.
            if (resultText.equals("Upcoming Match")) {
                ((TextView) findViewById(R.id.txt_text1)).setText("VS");
            } else {
                findViewById(R.id.txt_text1).setVisibility(View.GONE);
            }

            // Runs last because it needs resultList, resultData, the team names and image URLs set
            // above.
            initResultList();
        } catch (Exception e) {
            // Any exception in setup is only printed, leaving the remaining views unconfigured.
            e.printStackTrace();
        }
    }

    /**
     * The view argument is unused; connectivity is checked before any request.
     */
    public void result_Refresh(View view) {
        if (NetworkUtils.isConnected(hostActivity)) {
            // Unlike loadScoreData, this loader is given a URL and its reply is read.
            AsyncJsonLoader loader = new AsyncJsonLoader(hostActivity, "http://golf.example/BGL2021/sql_data_version_update.php");
            loader.setCallback(new AsyncJsonLoader.LoadCallback() {
                @Override
                public void onSuccess(String result) {
                    String[] version_result = result.split(",");
                    // Takes the seventh comma-separated field; a reply with fewer than seven
                    // fields throws ArrayIndexOutOfBoundsException inside the callback. The value
                    // is stored as the server version before the comparison.
                    String str_version = version_result[6];
                    settings.setServerVersion(str_version);
                    // Any difference between stored local and server version triggers a full
                    // reload; equal strings only produce a toast.
                    if (!settings.getLocalVersion().equals(settings.getServerVersion())) {
                        refreshMatchDetails();
                    } else {
                        showToast("Showing Latest Result");
                    }
                }

                @Override
                public void onFailure(String error) {
                    showToast(AppUtils.errorMessage);
                }
            });
            loader.execute(new String[0]);

        } else {
            showToast("No Internet Connection");
        }

    }


    public void refreshMatchDetails() {

        if (NetworkUtils.isConnected(hostActivity)) {
            // The current adapter still holds the previous lists, so the visible list is unchanged
            // until loadScoreData attaches a new adapter.
            groupKeys.clear();
            MatchItem.groupNames = new ArrayList<>();
            MatchItem.groupItems = new HashMap<>();

            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            // resultId is the "ID" extra from the launching intent.
            params.put("the_result_id", resultId);
            client.post("http://golf.example/BGL2021/sync_the_result2.php", params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    // Decodes the body with the platform default charset.
                    String data = new String(bytes);
                    String tmpImage = "", date = "", time = "", results = "", tmpResultData = "";

                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        JSONArray jsonArray = jsonObject.getJSONArray("show_current_match_details");
                        // Each iteration overwrites the values, so the last element wins; an empty
                        // array leaves them all "", and then date.split yields one part, so
                        // dateNm[1] throws ArrayIndexOutOfBoundsException, which the JSONException
                        // catch does not handle.
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject obj = jsonArray.getJSONObject(j);
                            date = obj.optString("date");
                            time = obj.optString("time");
                            results = obj.optString("results");
                            tmpImage = obj.optString("image_name");
                            tmpResultData = obj.optString("result_data");
                        }
                        //-----------------Refresh Image------------------------------------------------------
                        Glide.with(hostActivity)
                                .load(tmpImage)
                                .thumbnail(.5f)
                                .error(R.drawable.default_)
                                .placeholder(android.R.drawable.progress_indeterminate_horizontal)
                                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                                .into(refreshImage);

                        //-----------------Refresh Title Data------------------------------------------------------

                        TextView date_time = findViewById(R.id.txt_date_time);

                        TextView tv_results = findViewById(R.id.txt_result);
                        // Tests the result text from the intent, not the newly fetched results.
                        if (!resultText.equalsIgnoreCase("null"))
                            tv_results.setText(results);

                        String[] dateNm = date.split("-");
                        String year = dateNm[0];
                        String month = dateNm[1];
                        String day = dateNm[2];
                        String mon = AppUtils.monthName(Integer.parseInt(month));

                        try {

                            // A null or empty time leaves the text ending in " - ".
                            date_time.setText(day + " " + mon + " " + year + " - " + (time == null || time.isEmpty() ? "" : time));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Rebuilds the groups from the fetched result data under loadScoreData's
                        // own progress dialog.
                        loadScoreData(tmpResultData);
                        // Runs as soon as loadScoreData has started, before its callback, so the
                        // version is recorded whatever that parse later does.
                        settings.setLocalVersion(settings.getServerVersion());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    // Shows the shared error message from AppUtils, as result_Refresh does on
                    // failure.
                    showToast(AppUtils.errorMessage);
                }
            });

        } else {
            // Same message as result_Refresh gives when offline; nothing is cleared in this case.
            Toast.makeText(hostActivity, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }

    }
}
