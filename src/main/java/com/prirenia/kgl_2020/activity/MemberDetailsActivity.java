/*
 * Loads one member's profile from a web service and shows it: team name, picture, handicap, a
 * tee-off colour badge, and two tabs of played matches (current and previous year). When opened
 * with redirect "captain_room" it also lets the user change the member's rank and tee-off colour
 * and view the member's login credentials. Each of these uses a Volley POST keyed by memberId and
 * shares one progress dialog. The server's answers update memberRank, teeOffColour, mobileNumber
 * and otpCode, which the dialogs then read. initViews must run first in onCreate because it
 * creates prefs, which the no-extras branch and the tutorial check need.
 */
package com.prirenia.kgl_2020.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.prirenia.bgl_2021.R;
import com.google.android.material.tabs.TabLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

import util.AppUtils;
import util.SettingsStore;
import util.StatusBarHelper;

import fragments.MemberPlayedFragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import app.ui.FragmentTitlePagerAdapter;

public class MemberDetailsActivity extends androidx.fragment.app.FragmentActivity {

    FragmentTitlePagerAdapter pagerAdapter;
    TabLayout tabLayout;
    ConnectivityManager connectivityManager;
    SettingsStore prefs;
    Activity activity;
    TextView teamNameText;
    CircleImageView profileImage;

    public int screenWidth;
    Typeface typeface;
    String memberName;
    String teamName;
    /**
     * Set from the details response and after a successful rank change. "C" makes the rank dialog
     * bold Captain; any other value bolds Player.
     */
    String memberRank = "M";
    /**
     * Replaced by the details response and by each successful tee-off change. It decides which
     * option is bolded and which badge background is shown.
     */
    String teeOffColour = "White";
    /**
     * Both stay empty until fetchCredentials gets a "YES" reply. An empty mobileNumber is what
     * makes the credentials tap retry instead of showing the dialog.
     */
    String mobileNumber = "", otpCode = "";

    TextView totalPlayedText;
    TextView nameText;

    TextView assignCaptainText;
    TextView teeOffText;
    TextView credentialsText;

    private ProgressDialog progressDialog;
    private RequestQueue requestQueue;

    /**
     * Kept as fields so the dialog item listeners can read the text of the tapped index after the
     * dialog is built.
     */
    CharSequence[] rankOptions;
    CharSequence[] teeOffOptions;
    private String loadingMessage = "Loading...";
    private String memberId = "";
    /**
     * Only true when the caller sent redirect "captain_room". It gates the refresh icon, the
     * three-option row and the automatic credentials fetch.
     */
    boolean redirectToCaptainRoom = false;




    /**
     * Builds one fragment per JSON array, passing its position. Index 0 is current year and 1 is
     * previous year, matching the order of pageTitles.
     */
    private List<Fragment> createFragments(final ArrayList<JSONArray> playedData) {
        List<Fragment> fragments = new ArrayList<>();
        for (int i=0;i<playedData.size();i++){
            fragments.add(MemberPlayedFragment.newInstance("Member Details",i, playedData.get(i)));
        }

        return fragments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_details);
        activity = this;
        requestQueue = Volley.newRequestQueue(activity);
        try {
            // Must precede the extras handling: it creates prefs, which the else branch and the
            // tutorial check dereference.
            initViews();


            Bundle b = getIntent().getExtras();
            // getExtras is null when the launcher attached no extras, as MatchInfoActivity does.
            // The stored member is then shown instead.
            if(b!=null){
                memberName = b.getString("member_name");
                teamName = b.getString("team_name");
                memberId = b.getString("member_id");

                if(getIntent().hasExtra("redirect")){
                    // matches is a whole-string regex match, so only exactly "captain_room" sets
                    // the flag.
                    if(getIntent().getStringExtra("redirect").matches("captain_room")){
                        redirectToCaptainRoom = true;
                    }
                }

            }else{
                memberName = prefs.getMemberName();
                memberId = prefs.getMemberId();
                teamName = prefs.getTeamName();
            }

            // The walkthrough is stored as the string "true". It is switched off right after
            // starting, so it plays at most once per stored setting.
            if(prefs.getShowTutorial().equalsIgnoreCase("true")){

                ShowcaseConfig config = new ShowcaseConfig();
                config.setDelay(500L);

                MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this);
                sequence.setConfig(config);
                sequence.addSequenceItem(totalPlayedText,"Tee off colours","GOT IT");
                sequence.addSequenceItem(
                        new MaterialShowcaseView.Builder(this)
                                .setTarget(tabLayout)
                                .setDismissText("GOT IT")
                                .withRectangleShape()
                                .setContentText("Details of matches played")
                                .build()
                );
                sequence.start();

                prefs.setShowTutorial("false");

            }

            teamNameText.setText(teamName);

            if (isNetworkAvailable()) {


                showProgress(loadingMessage);

                // The reply must contain every key read below. getString and getJSONArray throw on
                // a missing key, so the catch shows the error toast and no tab or header text is
                // filled.
                StringRequest postRequest = new StringRequest(Request.Method.POST,
                        "http://api.example/BGL2021/sql_show_member_details.php",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {

                                try {

                                    JSONObject js_obj = new JSONObject(response);

                                    String process_status = js_obj.getString("process_status");
                                    String process_message = js_obj.getString("process_message");

                                    String the_participant_name = js_obj.getString("the_participant_name");
                                    String the_handicap = js_obj.getString("the_handicap");
                                    teeOffColour = js_obj.getString("colour");
                                    memberRank = js_obj.getString("member_rank");
                                    String colour_code = js_obj.getString("colour_code");
                                    String participant_image = js_obj.getString("participant_image");

                                    JSONArray j_playedData = js_obj.getJSONArray("played_data");
                                    JSONArray j_previousYearPlayedData = js_obj.getJSONArray("previous_year_played_data");



                                    // Titles and arrays are appended to fields in parallel, so
                                    // title i labels fragment i. One successful response adds two
                                    // of each, giving two tabs.
                                    pageTitles.add("Current Year");
                                    pageTitles.add("Previous Year");

                                    playedData.add(j_playedData);
                                    playedData.add(j_previousYearPlayedData);

                                    List<Fragment> fragments = createFragments(playedData);
                                    pagerAdapter = new FragmentTitlePagerAdapter(getSupportFragmentManager(), fragments, pageTitles);

                                    ViewPager viewPager = findViewById(R.id.viewpager);
                                    viewPager.setAdapter(pagerAdapter);

                                    // Re-fetched here, the same lookup as in initViews, and bound
                                    // to the pager so each tab follows the adapter's page titles.
                                    tabLayout = findViewById(R.id.sliding_tabs);
                                    tabLayout.setupWithViewPager(viewPager);

                                    setColourBackground(teeOffColour);
                                    // Glide caches the downloaded picture on disk for all sources
                                    // and skips the fade-in.
                                    Glide.with(activity).load(participant_image).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).dontAnimate().into(profileImage);
                                    // The handicap goes into the badge view whose background
                                    // setColourBackground just coloured by tee-off.
                                    totalPlayedText.setText(the_handicap);
                                    nameText.setText(the_participant_name);
                                }catch (Exception je) {je.printStackTrace();Toast.makeText(activity,AppUtils.errorMessage,Toast.LENGTH_LONG).show();}finally {hideProgress();}

                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                hideProgress();


                                Toast.makeText(activity,AppUtils.errorMessage,Toast.LENGTH_LONG).show();

                            }
                        }
                ) {
                    // Volley calls this when it builds the request body. The form fields carry the
                    // name, team and id chosen in onCreate.
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();

                        params.put("member_name", memberName);
                        params.put("team_name", teamName);
                        params.put("member_id", memberId);

                        return params;
                    }
                };

                requestQueue.add(postRequest);
            } else {
                Toast.makeText(activity, "No internet", Toast.LENGTH_LONG).show();
            }


            final ImageView img_Refresh = findViewById(R.id.img_Refresh);
            // Hidden and unclickable by default. Only the captain-room flow turns it back on.
            img_Refresh.setVisibility(View.INVISIBLE);
            img_Refresh.setClickable(false);

            if(redirectToCaptainRoom){

                img_Refresh.setVisibility(View.VISIBLE);
                img_Refresh.setClickable(true);
                img_Refresh.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        fetchCredentials();
                    }
                });
                // Fetched right away so the credentials dialog usually has data before the first
                // tap. The refresh icon repeats the same call.
                fetchCredentials();
                LinearLayout ll_3_option = findViewById(R.id.ll_3_option);
                ll_3_option.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * True only when an active network exists and reports itself connected. With no active
     * network, getActiveNetworkInfo returns null and the result is false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    ArrayList<String> pageTitles = new ArrayList<>();
    ArrayList<JSONArray> playedData = new ArrayList<>();



    /**
     * Case-insensitive match on the colour name. GRAY and any unknown value both fall back to the
     * blue background. A null colour throws inside the try and is only logged.
     */
    private void setColourBackground(String colours){
        try{

            if(colours.equalsIgnoreCase("WHITE")){
                totalPlayedText.setBackgroundResource(R.drawable.tv_background_white);
            }else if(colours.equalsIgnoreCase("GRAY")){
                totalPlayedText.setBackgroundResource(R.drawable.tv_background_blue);
            }else if(colours.equalsIgnoreCase("RED")){
                totalPlayedText.setBackgroundResource(R.drawable.tv_background_red);
            }else if(colours.equalsIgnoreCase("YELLOW")){
                totalPlayedText.setBackgroundResource(R.drawable.tv_background_yellow);
            }else{
                totalPlayedText.setBackgroundResource(R.drawable.tv_background_blue);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Finds the header, badge and action views, creates prefs, and wires the three action texts.
     * The action texts open dialogs whose choices call updateRank or updateTeeOff, or show cached
     * credentials.
     */
    public void initViews(){

        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        teamNameText = findViewById(R.id.tv_team_name);
        profileImage = findViewById(R.id.profileImg);
        totalPlayedText = findViewById(R.id.tv_total_played);
        nameText = findViewById(R.id.tv_name);


        StatusBarHelper statusBar = new StatusBarHelper();
        statusBar.setStatusBarColor(activity, "#135841");

        prefs = new SettingsStore(getApplicationContext());
        prefs.init();
        screenWidth = prefs.getScreenWidth();

        // The custom font is applied only to the header title below.
        typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/regular.ttf");


        TextView tv_HeaderTitle = findViewById(R.id.tv_HeaderTitle);
        tv_HeaderTitle.setText("Member Details");
        tv_HeaderTitle.setTypeface(typeface);

        ImageView img_HeaderBack = findViewById(R.id.img_HeaderBack);
        // Same 3%-of-width left padding as the other screens, e.g. 1080 gives 32 pixels.
        img_HeaderBack.setPadding(screenWidth * 3 / 100, 0, 0, 0);
        img_HeaderBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Looked up here so the tutorial in onCreate can target the tabs before the details
        // response arrives.
        tabLayout = findViewById(R.id.sliding_tabs);


        assignCaptainText = findViewById(R.id.tv_assign_as_captain);
        assignCaptainText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{

                    // The current rank's option is bolded. The list order is always Captain then
                    // Player, so which 0 or 1 maps the same way either way.
                    if(memberRank.matches("C")){
                        rankOptions = new CharSequence[]{Html.fromHtml("<b>Captain</b>"), "Player"};
                    }else{
                        rankOptions = new CharSequence[]{ "Captain", Html.fromHtml("<b>Player</b>")};
                    }

                    AlertDialog.Builder alertDb = new AlertDialog.Builder(activity);
                    alertDb.setTitle("");
                    alertDb.setItems(rankOptions, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Any choice other than Captain sends "M", so picking Player always
                            // requests rank M.
                            String selectedRank = "M";
                            // options may be styled text, so compare the plain text
                            if(rankOptions[which].toString().equals("Captain")){
                                selectedRank = "C";
                            }
                            updateRank(selectedRank);
                        }
                    });
                    alertDb.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) { }
                    });
                    alertDb.show();

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });


        teeOffText = findViewById(R.id.tv_change_tee_off);
        credentialsText = findViewById(R.id.tv_show_credentials);

        credentialsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{

                    // matches("") is true only for the empty string, so credentials are shown as
                    // soon as a fetch has filled the number.
                    if(!mobileNumber.matches("")){
                        AlertDialog.Builder alertDb = new AlertDialog.Builder(activity);
                        alertDb.setTitle("Mobile - "+mobileNumber);
                        alertDb.setMessage("OTP - "+otpCode);
                        alertDb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) { }
                        });
                        alertDb.setCancelable(true);
                        alertDb.show();

                    }else{
                        // With a connection but no data yet, the tap re-runs fetchCredentials. A
                        // second tap after it answers shows the dialog.
                        if(isNetworkAvailable()){
                            Toast.makeText(activity, "Try again...", Toast.LENGTH_SHORT).show();
                            fetchCredentials();
                        }else{
                            Toast.makeText(activity, AppUtils.errorMessage, Toast.LENGTH_SHORT).show();
                        }
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        teeOffText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // The stored colour is compared case-insensitively, and its option is bolded.
                    // An unrecognised colour leaves all three plain.
                    if(teeOffColour.equalsIgnoreCase("WHITE")){
                        teeOffOptions = new CharSequence[]{"Red", Html.fromHtml("<b>White</b>"), "Yellow"};
                    }else if(teeOffColour.equalsIgnoreCase("RED")){
                        teeOffOptions = new CharSequence[]{ Html.fromHtml("<b>Red</b>"), "White", "Yellow"};
                    }else if(teeOffColour.equalsIgnoreCase("YELLOW")){
                        teeOffOptions = new CharSequence[]{ "Red", "White", Html.fromHtml("<b>Yellow")};
                    }else{
                        teeOffOptions = new CharSequence[]{ "Red", "White", "Yellow"};
                    }

                    AlertDialog.Builder alertDb = new AlertDialog.Builder(activity);
                    alertDb.setTitle("");
                    alertDb.setItems(teeOffOptions, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // toString drops any bold styling, and upper-casing turns e.g. "Red"
                            // into "RED". That is the form sent as teeoff_type and then stored in
                            // teeOffColour.
                            String selectedTeeOff = teeOffOptions[which].toString();
                            selectedTeeOff = selectedTeeOff.toUpperCase();
                            updateTeeOff(selectedTeeOff);
                        }
                    });
                    alertDb.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) { }
                    });
                    alertDb.show();

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Sends the chosen colour for memberId. The badge and teeOffColour change only after the
     * server confirms, so a rejected or failed request leaves the old colour in place.
     */
    public void updateTeeOff(final String teeOff){

        try{
            if (isNetworkAvailable()) {


                showProgress(loadingMessage);

                StringRequest postRequest = new StringRequest(Request.Method.POST,
                        "http://api.example/BGL2021/ws_update_participant_tee_off.php",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {

                                try {

                                    JSONObject js_obj = new JSONObject(response);
                                    // The server's message is toasted whatever the outcome.
                                    // optString gives "" for a missing key, so a reply without
                                    // process_status counts as not accepted rather than throwing.
                                    String process_message = js_obj.optString("process_message");
                                    Toast.makeText(activity, process_message, Toast.LENGTH_SHORT).show();

                                    if(js_obj.optString("process_status").equalsIgnoreCase("YES")){
                                        // setColourBackground compares case-insensitively, so the
                                        // upper-cased value picks the same drawable as the
                                        // server's original spelling.
                                        setColourBackground(teeOff);
                                        teeOffColour = teeOff;
                                    }

                                }catch (Exception je) {je.printStackTrace();}finally {hideProgress();}

                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                hideProgress();
                                Toast.makeText(activity,AppUtils.errorMessage,Toast.LENGTH_LONG).show();

                            }
                        }
                ) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();

                        params.put("member_id", memberId);
                        params.put("teeoff_type", teeOff);

                        return params;
                    }
                };

                requestQueue.add(postRequest);
            } else {
                Toast.makeText(activity, "No internet", Toast.LENGTH_LONG).show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Sends "C" or "M" for memberId. memberRank changes only on a "YES" reply, so the next rank
     * dialog bolds whatever the server accepted.
     */
    public void updateRank(final String rank){

        try{
            if (isNetworkAvailable()) {


                showProgress(loadingMessage);

                StringRequest postRequest = new StringRequest(Request.Method.POST,
                        "http://api.example/BGL2021/ws_update_participant_rank.php",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {

                                try {

                                    JSONObject js_obj = new JSONObject(response);
                                    String process_message = js_obj.optString("process_message");
                                    Toast.makeText(activity, process_message, Toast.LENGTH_SHORT).show();

                                    if(js_obj.optString("process_status").equalsIgnoreCase("YES")){
                                        memberRank = rank;
                                    }

                                }catch (Exception je) {je.printStackTrace();}finally {hideProgress();}

                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                hideProgress();
                                Toast.makeText(activity,AppUtils.errorMessage,Toast.LENGTH_LONG).show();

                            }
                        }
                ) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();

                        params.put("member_id", memberId);
                        params.put("member_rank", rank);

                        return params;
                    }
                };

                requestQueue.add(postRequest);
            } else {
                Toast.makeText(activity, "No internet", Toast.LENGTH_LONG).show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * One dialog is shared by every request. Its message is set only when first created; later
     * calls just show that same dialog again.
     */
    private void showProgress(String message){

        if(progressDialog==null){
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(message);
            progressDialog.setIndeterminate(true);
        }
        progressDialog.show();
    }

    /**
     * Both the finally blocks and the error listeners call this. The null and isShowing checks
     * make a call with nothing shown a no-op.
     */
    private void hideProgress(){
        if(progressDialog!=null){
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Asks the server for the member's mobile and OTP by the_player_id. Only a "YES" reply stores
     * them; otherwise the fields stay as they were.
     */
    public void fetchCredentials(){
        try{

            if (isNetworkAvailable()) {

                showProgress(loadingMessage);

                StringRequest postRequest = new StringRequest(Request.Method.POST,
                        "https://api.example/BGL2021/ws_show_user_credentials.php",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {

                                try {

                                    JSONObject js_obj = new JSONObject(response);
                                    if(js_obj.optString("process_status").equalsIgnoreCase("YES")){
                                        mobileNumber = js_obj.optString("mobile");
                                        otpCode = js_obj.optString("otp");
                                    }

                                }catch (Exception je) {je.printStackTrace();}finally {hideProgress();}

                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Failure only hides the dialog, with no toast. mobileNumber stays
                                // empty, so the next credentials tap retries.
                                hideProgress();
                            }
                        }
                ) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();

                        params.put("the_player_id", memberId);

                        return params;
                    }
                };

                requestQueue.add(postRequest);
            } else {
                Toast.makeText(activity, "No internet", Toast.LENGTH_LONG).show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers so requests still waiting in it are not processed after
        // the activity is destroyed.
        requestQueue.stop();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
