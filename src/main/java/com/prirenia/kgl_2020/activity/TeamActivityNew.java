/*
 * Shows teams and their players as tabs in a ViewPager, one page per team key in the roster JSON.
 * initViews, called from onCreate, sets up the header and search box, then compares the team
 * version from the revision service with the stored one. On a mismatch loadTeams downloads the
 * rosters and caches the raw reply in SettingsStore; otherwise, or when offline, the cached reply
 * is parsed. All three parsing paths append to the same teamNames and teamArrays fields and build
 * the pager from them, and onCreate's one-time tour needs views that initViews looks up, so
 * initViews must run first.
 */
package com.prirenia.kgl_2020.activity;

import util.AppUtils;
import util.AsyncJsonLoader;
import util.NetworkUtils;
import util.SettingsStore;
import util.StatusBarHelper;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import base.BaseActivity;

import fragments.TeamFragment;

import com.prirenia.bgl_2021.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

import database.ContextHelper;
import app.ui.FragmentTitlePagerAdapter;

public class TeamActivityNew extends BaseActivity {

    SettingsStore prefs;
    public int headerPadding;
    private ContextHelper dbHelper;
    ImageView searchIcon;


    /**
     * Builds one TeamFragment per team array, in list order, so page i lines up with teamNames
     * entry i in the pager adapter. The label passed is just "Fragment" followed by the index.
     */
    private List<Fragment> createFragments(ArrayList<JSONArray> teamArrays)
    {
        final List<Fragment> fragments = new ArrayList<>() ;
        for(int i = 0;i<teamArrays.size(); i++)
        {
            fragments.add(TeamFragment.newInstance("Fragment " + i, teamArrays.get(i)));
        }

        return fragments;
    }
    /**
     * Fetches the rosters without checking the connection, because its only caller runs inside
     * initViews' connected branch. The raw reply is stored in prefs before parsing, so it becomes
     * the cached copy even when it fails to parse.
     */
    public void loadTeams() {
        final ProgressDialog progressDialog = new ProgressDialog(this);

        progressDialog.setCancelable(false);
        progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        String webURL = "http://server.example/api/rosters.php";

        TeamDataTask task = new TeamDataTask(this, webURL);

        task.setCallback(new TeamDataTask.ResultCallback() {
            @Override
            public void onSuccess(String s) {
                prefs.setTeamData(s);
                try {
                    JSONObject teamObject = new JSONObject(s);
                    if(teamObject.optString("process_sts").equalsIgnoreCase("yes"))
                    {
                        JSONObject team_result = teamObject.getJSONObject("team_and_participants_details");
                        Iterator<String> iterator = team_result.keys();
                        // Each key of team_and_participants_details is a team name, and its value
                        // is that team's array of entries. A reply with three keys yields three
                        // tabs, in the order the iterator returns the keys.
                        while(iterator.hasNext())
                        {
                            teamCount++;
                            String key = iterator.next();
                            teamNames.add(key);
                            currentTeamArray = team_result.getJSONArray(key);
                            teamArrays.add(currentTeamArray);
                        }

                        List<Fragment> fragments = createFragments(teamArrays);


                        pagerAdapter = new FragmentTitlePagerAdapter(getSupportFragmentManager(), fragments,teamNames);


                        final ViewPager cycler = findViewById(R.id.viewpager);
                        cycler.setAdapter(pagerAdapter);

                        tabLayout.setupWithViewPager(cycler);
                        // The local version is copied from the server version only when the reply
                        // says yes. A rejected reply therefore leaves the versions different, and
                        // the next start fetches again.
                        prefs.setTeamLocalVersion(prefs.getTeamServerVersion());

                    }
                    else
                    {
                        Toast msg = Toast.makeText(TeamActivityNew.this, "There is no result",Toast.LENGTH_LONG);
                        msg.show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast msg = Toast.makeText(TeamActivityNew.this, "There is no schedule result",Toast.LENGTH_LONG);
                    msg.show();

                }
                finally {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(String s) {
                // On failure the dialog is closed and no tabs are built.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });

        task.execute();
    }


    /**
     * Pager state shared by every parsing path. The lists are only appended to, so each run of a
     * parsing path adds another full set of team data.
     */
    FragmentTitlePagerAdapter pagerAdapter;

    int teamCount = 0;
    JSONArray currentTeamArray;
    ArrayList<String> teamNames = new ArrayList<>();
    ArrayList<JSONArray> teamArrays = new ArrayList<>();

    TabLayout tabLayout;

    Typeface typeface;

    /**
     * Asks the user to rate the app. The dialog is not cancelable, so only one of its buttons
     * closes it. Yes opens the app's store listing, and any failure to start that screen is only
     * logged.
     */
    public void showRateDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(TeamActivityNew.this);
        builder.setMessage("We would love to know what you think about the app. Do you want to rate and review us in Google Play store?");
        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                        }
                        catch (Exception e)
                        {e.printStackTrace();}

                    }
                });
        builder.setNegativeButton("Later",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();

                    }
                });
        AlertDialog alert = builder.create();
        alert.setCancelable(false);
        alert.show();
    }
    @Override
    public void onBackPressed() {

        // Back closes the activity directly; the header arrow leads here too.
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_new);
        initViews();

        // The tour runs only while the stored flag reads "true" in any letter case. The flag is
        // set to "false" right after the tour starts, so the tour is shown once.
        if (prefs.getShowTeamGuide().equalsIgnoreCase("true")) {
            ShowcaseConfig config = new ShowcaseConfig();
            // Each tour step waits 500 ms before it appears.
            config.setDelay(500);
            MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this);
            sequence.setConfig(config);

            sequence.addSequenceItem(searchIcon, "Search for players", "GOT IT");

            // The second step highlights the whole tab strip with a rectangle shape.
            sequence.addSequenceItem(new MaterialShowcaseView.Builder(this).setTarget(tabLayout).setDismissText("GOT IT").withRectangleShape().setContentText("List of all teams and players").build());

            sequence.start();

            prefs.setShowTeamGuide("false");
        }
    }

    public void initViews() {
        StatusBarHelper statusBarHelper = new StatusBarHelper();
        statusBarHelper.setStatusBarColor(this, "#135841");

        dbHelper = new ContextHelper(this);
        prefs=new SettingsStore(this.getApplicationContext());
        prefs.init();
        headerPadding = prefs.getScreenWidth();

        typeface = Typeface.createFromAsset(getAssets(), "fonts/regular.ttf");
        TextView tv_title = findViewById(R.id.tv_HeaderTitle);
        tv_title.setText("Owners and Teams");
        tv_title.setTypeface(typeface);
        ImageView img_back = findViewById(R.id.img_HeaderBack);
        img_back.setPadding((headerPadding * 3) / 100, 0, 0, 0);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });
        searchIcon = findViewById(R.id.img_search);
        searchIcon.setVisibility(View.VISIBLE);
        tabLayout = findViewById(R.id.sliding_tabs);
        CardView cardView = findViewById(R.id.card_view);
        cardView.setVisibility(View.VISIBLE);
        EditText edtSearch = findViewById(R.id.edt_search);
        // Tapping the search field opens SearchMemberActivity rather than filtering this screen.
        edtSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(TeamActivityNew.this,SearchMemberActivity.class);
                startActivity(intent);
            }
        });

        // The rate prompt appears on the first run only: the flag is set to YES straight after
        // showing it, so this check fails on later runs.
        if(prefs.getRateDialogShown().equals("")){
            showRateDialog();
            prefs.setRateDialogShown("YES");
        }
        // A null local version is replaced so that the equals call in the revision callback has a
        // value to call on.
        if (prefs.getTeamLocalVersion()==null){
            prefs.setTeamLocalVersion("");
        }
        if(NetworkUtils.isConnected(this)) {

            String webURL = "http://server.example/api/revision.php";
            AsyncJsonLoader loader = new AsyncJsonLoader(this, webURL);
            loader.setCallback(new AsyncJsonLoader.LoadCallback() {
                @Override
                public void onSuccess(String response) {
                    try {

                        String[] separated = response.split(",");
                        // The fourth field is the teams data version.
                        String team_version = separated[3];
                        prefs.setTeamServerVersion(team_version);
                        // On a version mismatch the cached reply is blanked before loadTeams runs,
                        // so if that download fails, no outdated roster remains cached.
                        if (!prefs.getTeamLocalVersion().equals(prefs.getTeamServerVersion())) {
                            prefs.setTeamData("");

                            loadTeams();
                        }
                        else {
                            try {
                                // Matching versions mean the cached reply is current, so it is
                                // parsed instead of being downloaded again.
                                JSONObject teamObject = new JSONObject(prefs.getTeamData());
                                if(teamObject.optString("process_sts").equalsIgnoreCase("yes"))
                                {
                                    JSONObject team_result = teamObject.getJSONObject("team_and_participants_details");
                                    Iterator<String> iterator = team_result.keys();

                                    while(iterator.hasNext())
                                    {
                                        teamCount++;
                                        String key = iterator.next();
                                        teamNames.add(key);
                                        currentTeamArray = team_result.getJSONArray(key);
                                        teamArrays.add(currentTeamArray);
                                    }

                                    List<Fragment> fragments = createFragments(teamArrays);

                                    pagerAdapter = new FragmentTitlePagerAdapter(getSupportFragmentManager(), fragments,teamNames);

                                    final ViewPager cycler = findViewById(R.id.viewpager);
                                    cycler.setAdapter(pagerAdapter);

                                    tabLayout.setupWithViewPager(cycler);

                                }
                                else
                                {
                                    Toast msg = Toast.makeText(TeamActivityNew.this, "There is no result",Toast.LENGTH_LONG);
                                    msg.show();

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast msg = Toast.makeText(TeamActivityNew.this, "There is no schedule result",Toast.LENGTH_LONG);
                                msg.show();

                            }
                        }


                    } catch (Exception e) {
                        // Reached when the reply has fewer than four fields, among other errors,
                        // and shows the generic error message.
                        e.printStackTrace();
                        Toast.makeText(TeamActivityNew.this, AppUtils.errorMessage, Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(String s) {
                    // Without the server's version, the teams kept from the last load are shown.
                    onSuccess(",,," + prefs.getTeamLocalVersion());
                }

            });

            loader.execute();



        }
        else {
            // When offline, the cached reply is parsed directly; if the stored text is not valid
            // JSON, the JSONException branch shows its toast.
            try {
                JSONObject teamObject = new JSONObject(prefs.getTeamData());
                if(teamObject.optString("process_sts").equalsIgnoreCase("yes"))
                {
                    JSONObject team_result = teamObject.getJSONObject("team_and_participants_details");
                    Iterator<String> iterator = team_result.keys();

                    while(iterator.hasNext())
                    {
                        teamCount++;
                        String key = iterator.next();
                        teamNames.add(key);
                        currentTeamArray = team_result.getJSONArray(key);
                        teamArrays.add(currentTeamArray);
                    }

                    List<Fragment> fragments = createFragments(teamArrays);

                    pagerAdapter = new FragmentTitlePagerAdapter(getSupportFragmentManager(), fragments,teamNames);

                    final ViewPager cycler = findViewById(R.id.viewpager);
                    cycler.setAdapter(pagerAdapter);
                    tabLayout.setupWithViewPager(cycler);

                }
                else
                {
                    Toast msg = Toast.makeText(TeamActivityNew.this, "There is no result",Toast.LENGTH_LONG);
                    msg.show();

                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast msg = Toast.makeText(TeamActivityNew.this, "There is no schedule result",Toast.LENGTH_LONG);
                msg.show();

            }

        }
    }
}
