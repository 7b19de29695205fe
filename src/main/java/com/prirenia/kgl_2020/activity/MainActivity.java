/*
 * Builds the league app's home screen. At start it checks the server's app version against 1.08
 * and may prompt for an update. It also posts device ids to get a header banner, and requests the
 * live score state for the stored username, which fills a paged slider with one page per match and
 * a dot row that tracks the visible page. A grid of menu tiles sends each tile's item code through
 * openMenuItem to other screens, web pages or dialogs. Shared state ties these together: the
 * SettingsStore session created in initLayout, one progressDialog used by the live score and login
 * requests, and liveStreamLink, which fetchLiveScore writes and openLiveStream reads.
 */
package com.prirenia.kgl_2020.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import model.LiveMatch;

import com.bumptech.glide.Glide;
import com.prirenia.bgl_2021.R;
import com.prirenia.kgl_2020.GridViewScrollable;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.ui.HomeMenuAdapter;
import app.ui.LiveScoreSliderAdapter;

import util.AppUtils;
import util.ListItem;
import util.NetworkUtils;
import util.SettingsStore;
import util.StatusBarHelper;

import database.ContextHelper;

public class MainActivity extends FragmentActivity {
    /**
     * Set to this at the top of onCreate. Every request callback, dialog and Glide load below uses
     * it as context, so it must be assigned before initLayout runs.
     */
    Activity activity;
    /**
     * Copied from session in initLayout; only the height is used here, to size the header image.
     */
    public int screenHeight;
    public int screenWidth;
    /**
     * Created in initLayout. Request parameters, the login flows, logout and the tutorial check
     * all read it, so none of them can run before initLayout.
     */
    SettingsStore session;
    LinearLayout showMsgLayout;
    RelativeLayout liveMatchLayout;
    ImageView headerImage;
    TextView showMsgText;
    TextView noResultText;
    String loginStatus;
    String loginMessage;
    /**
     * The one spinner shared by the live score and login requests. It is created in onCreate so
     * the isShowing() checks never meet null. It is replaced by a new dialog only when the current
     * one is not showing, and both the success and error callbacks dismiss it.
     */
    ProgressDialog progressDialog;
    /**
     * liveStreamLink is written by every live score reply, even one whose process_status is not
     * YES, and stays empty until the first reply arrives. todaysMatch and playingToday are written
     * by loginUser.
     */
    String  todaysMatch = "", playingToday = "", liveStreamLink = "";

    private ViewPager slider;
    private LiveScoreSliderAdapter sliderAdapter;
    /**
     * Rebuilt on every updateDots call, with one TextView per entry in matches.
     */
    private TextView[] dots;
    private LinearLayout dotsLayout;
    /**
     * Backs the slider. fetchLiveScore swaps in a new list and then a new adapter, so the list
     * handed to the first adapter in initViews stays empty.
     */
    private ArrayList<LiveMatch> matches = new ArrayList<>();

    /**
     * Replaced with a fresh list in onCreate's finally block and then handed to the grid adapter.
     */
    private ArrayList<ListItem> menuItems=new ArrayList<>();

    /**
     * Gives the pager an empty adapter so it has one before the first live score reply. The page
     * listener keeps the dot row in step with the page on screen.
     */
    private void initViews() {
        liveMatchLayout = findViewById(R.id.rl_live_match);
        slider = findViewById(R.id.vp_slider);
        dotsLayout = findViewById(R.id.ll_dots);

        matches = new ArrayList<>();
        sliderAdapter = new LiveScoreSliderAdapter(activity, matches);
        slider.setAdapter(sliderAdapter);

        // Only onPageSelected does anything; the two scroll callbacks are left empty on purpose.
        slider.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateDots(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Redraws the whole dot row instead of changing one dot. Every dot is first drawn black with a
     * 2 px white stroke, then the dot at position is redrawn in the accent color with no stroke.
     * With three matches and position 1 the row reads black, accent, black. Any exception is
     * printed, and the row stays as far as it was built.
     */
    private void updateDots(int position) {
        try {
            dots = new TextView[matches.size()];
            dotsLayout.removeAllViews();

            for (int i = 0; i <  dots.length; i++) {
                dots[i] = new TextView(this);

                dots[i].setGravity(Gravity.CENTER);

                int bgColor = getResources().getColor(R.color.black);

                styleDot(dots[i], bgColor, Color.WHITE, "solid");

                // LayoutParams takes raw pixels, so each dot is 18 by 18 pixels with 2 pixels on
                // its left and right, whatever the screen density.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(18, 18);
                params.setMargins(2, 0, 2, 0);

                dots[i].setLayoutParams(params);
                dotsLayout.addView(dots[i]);
            }

            // Handles the empty case: with no matches the array has length 0 and there is no dot
            // to highlight.
            if (dots.length > 0) {
                int bgColor = getResources().getColor(R.color.colorAccent);
                // position has to lie between 0 and length minus 1. A value outside that range
                // throws, is caught, and leaves every dot black.
                styleDot(dots[position], bgColor, Color.WHITE, "non_solid");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when at least one activity accepts the intent under MATCH_DEFAULT_ONLY.
     * showSocialDialog uses it to choose between the native app and a plain view intent.
     */
    @SuppressLint("QueryPermissionsNeeded")
    private boolean isIntentResolvable(Context context, Intent intent) {
        return context.getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    /**
     * Counts any non-null active network info as available; it does not also ask whether that
     * network is connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null;
    }

    /**
     * Matches a tile's item code against each branch, ignoring case; a code that matches no branch
     * does nothing. The handlers called with null are View click handlers reused here, and none of
     * them reads its view argument. Any exception thrown while opening a screen is printed, not
     * passed on.
     */
    private void openMenuItem(String menuCode) {
        try{
            if (menuCode.equalsIgnoreCase("About")) {
                openAbout(null);
            } else if (menuCode.equalsIgnoreCase("Copd")) {
                openCOPD(null);
            } else if (menuCode.equalsIgnoreCase("Committee")) {
                openCommittee(null);
            } else if (menuCode.equalsIgnoreCase("Sponsors")) {
                openSponsors(null);
            }else if (menuCode.equalsIgnoreCase("OwnersAndTeams")) {
                openTeam(null);
            }else if (menuCode.equalsIgnoreCase("LeaderBoard")) {
                openLeaderBoard(null);
            }else if (menuCode.equalsIgnoreCase("Statistics")) {
                openAnalytics(null);
            }else if (menuCode.equalsIgnoreCase("Notifications")) {
                openNotification(null);
            }else if (menuCode.equalsIgnoreCase("RefereeAndMarshall")) {
                marshal_and_referee(null);
            }else if (menuCode.equalsIgnoreCase("PlayAlong")) {
                play_along(null);
            }else if (menuCode.equalsIgnoreCase("AppVersion")) {
                openPlatyStore(null);
            }else if (menuCode.equalsIgnoreCase("Social")) {
                showSocialDialog();
            }else if (menuCode.equalsIgnoreCase("ReservePlayers")) {
                openReservePlayers();
            }else if (menuCode.equalsIgnoreCase("live_stream")) {
                openLiveStream(null);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Yes calls finishAffinity, which finishes this activity and the ones below it in the same
     * task. No and taps outside the dialog only close it.
     */
    public void showExitDialog(){
        try{
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setMessage("Do you want to exit?");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finishAffinity();
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.setCancelable(true);
            alertDialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Paints the view as a flat oval; both gradient stops share mainColor, so no gradient shows.
     * type is compared ignoring case: "solid" gives a 2 px stroke in strokeColor, and any other
     * value gives a width of 0, which draws no outline.
     */
    public void styleDot(TextView dot, int mainColor, int strokeColor, String type) {
        try {
            int strokeWidth = type.equalsIgnoreCase("solid") ? 2 : 0;

            GradientDrawable gd = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{mainColor, mainColor});
            gd.setShape(GradientDrawable.OVAL);
            gd.setStroke(strokeWidth, strokeColor);

            dot.setBackground(gd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the stored username. When process_status is YES it shows the server's message text,
     * switches between the match slider and the no-result text, and shows or hides the leaderboard
     * image. The request is queued before the dialog is shown. Volley delivers the reply on the
     * main thread after this method returns, so the dialog is already up when the handler's
     * finally block dismisses it.
     */
    public void fetchLiveScore() {
        if (isNetworkAvailable()) {
            String url = "http://scores.example/league/ws_live_score_status.php";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        AppUtils.log("get_live_score_status ", response);
                        JSONObject json = new JSONObject(response);
                        String processStatus = json.optString("process_status");
                        // Stored before the status check, so the live stream tile gets whatever
                        // link the server sent, or an empty string if the key is missing.
                        liveStreamLink = json.optString("live_stream_link");

                        if (processStatus.equalsIgnoreCase("YES")) {
                            String usernameExistStatus = json.optString("username_exist_status");
                            String liveScoreStatus = json.optString("live_score_status");
                            showMsgText.setText(usernameExistStatus);
                            // Any value other than NO, including a missing key, takes the slider
                            // branch. That branch needs show_current_match_details; if it is
                            // missing, getJSONArray throws and control jumps to the catch and the
                            // finally.
                            if(liveScoreStatus.equalsIgnoreCase("NO")){
                                slider.setVisibility(View.GONE);
                                dotsLayout.setVisibility(View.GONE);
                                noResultText.setVisibility(View.VISIBLE);
                                liveMatchLayout.setBackgroundResource(R.drawable.rounded_border_rect_gray);
                            }else{
                                slider.setVisibility(View.VISIBLE);
                                dotsLayout.setVisibility(View.VISIBLE);
                                noResultText.setVisibility(View.GONE);
                                liveMatchLayout.setBackgroundResource(R.drawable.rounded_border_rect);
                                JSONArray jsonArray = json.getJSONArray("show_current_match_details");
                                // Assigned before the loop and before updateDots, so the dot count
                                // and the new adapter both see this reply's matches.
                                matches = new ArrayList<>();

                                // helper that keeps a copy of the received matches
                                ContextHelper contextHelper = new ContextHelper(activity);
                                // begin() is called once before the inserts, and close() once
                                // after the slider is rebound.
                                contextHelper.begin();

                                // Each array entry becomes one LiveMatch and one slider page.
                                // optString gives an empty string for any field the entry lacks.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                                    String id = jsonObject.optString("id");
                                    String teams = jsonObject.optString("teams");
                                    String date = jsonObject.optString("date");
                                    String time = jsonObject.optString("time");
                                    String score_board = jsonObject.optString("score_board");
                                    String winner_name = jsonObject.optString("winner_name");
                                    String results = jsonObject.optString("results");
                                    String image_name = jsonObject.optString("image_name");
                                    String team1_image_url = jsonObject.optString("team1_image_url");
                                    String team2_image_url = jsonObject.optString("team2_image_url");
                                    String team1 = jsonObject.optString("team1");
                                    String team2 = jsonObject.optString("team2");
                                    String text1 = jsonObject.optString("text1");
                                    String text2 = jsonObject.optString("text2");
                                    String liveScoreText = jsonObject.optString("live_score_text");

                                    String resultData = jsonObject.optString("result_data");
                                    String matchStatusText = jsonObject.optString("match_status_text");

                                    // Server keys and setter names differ here: teams goes to
                                    // setTeam, results to setResult, image_name to setImage,
                                    // live_score_text to setResultScore and match_status_text to
                                    // setResultSummary.
                                    LiveMatch liveMatch = new LiveMatch();
                                    liveMatch.setId(id);
                                    liveMatch.setTeam(teams);
                                    liveMatch.setDate(date);
                                    liveMatch.setTime(time);
                                    liveMatch.setScoreBoard(score_board);
                                    liveMatch.setWinnerName(winner_name);
                                    liveMatch.setResult(results);
                                    liveMatch.setImage(image_name);
                                    liveMatch.setTeamOne(team1);
                                    liveMatch.setTeamTwo(team2);
                                    liveMatch.setTeamOneImage(team1_image_url);
                                    liveMatch.setTeamTwoImage(team2_image_url);
                                    liveMatch.setTextOne(text1);
                                    liveMatch.setTextTwo(text2);
                                    liveMatch.setResultScore(liveScoreText);
                                    liveMatch.setResultData(resultData);
                                    liveMatch.setResultSummary(matchStatusText);
                                    matches.add(liveMatch);

                                    // Insert match data
                                    contextHelper.addMatch(liveMatch);
                                }

                                // Highlights the first dot because the pager is rebound next and
                                // starts again from its first page.
                                updateDots(0);
                                sliderAdapter = new LiveScoreSliderAdapter(activity, matches);
                                slider.setAdapter(sliderAdapter);
                                contextHelper.close();
                            }

                            // Runs for every YES reply, with or without live matches. An empty or
                            // missing leaderboard_image hides the view; otherwise Glide loads it,
                            // using the default drawable as both placeholder and error image.
                            ImageView img = findViewById(R.id.iv_leaderboard);
                            AppUtils.log("leaderboard_image_555 ", json.optString("leaderboard_image") + " ");
                            if (json.optString("leaderboard_image").isEmpty()) {
                                img.setVisibility(View.GONE);
                            } else {
                                Glide.with(activity)
                                        .load(json.optString("leaderboard_image"))
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.drawable.default_)
                                        .error(R.drawable.default_)
                                        .into(img);
                                img.setVisibility(View.VISIBLE);
                            }

                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    } finally {
                        // Dismisses the dialog after every reply that reaches the handler,
                        // whatever its status and even if parsing threw.
                        progressDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("username", session.getUsername());

                    System.out.println("Result >>>" + params);
                    return params;
                }
            };
            Volley.newRequestQueue(activity).add(stringRequest);
            // A dialog still showing from an earlier call is kept and reused; otherwise a new one
            // replaces the field.
            if (!progressDialog.isShowing()) {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage("Please wait....");
                progressDialog.show();
            }
        } else {
            // Offline, no request is sent and no dialog is shown; only the shared error toast
            // appears.
            Toast.makeText(activity, AppUtils.errorMessage, Toast.LENGTH_SHORT).show();
        }

    }

    // Signs the member in; the reply also tells whether the member has a match today ("todays_match":"YES").
    public void loginUser(final String username, final String password, final String userRole) {

        // Posts the username, device ids and fixed flags. On a YES status it copies the member
        // details into session and picks the next screen: the captain role goes to the owners'
        // room or an access toast, and the player role always opens MatchInfoActivity, with extras
        // that vary. Any other status opens the login screen for that role. Without a network the
        // method returns without sending anything.
        if (isNetworkAvailable()) {
            String url = "https://scores.example/league/ws_main_login_v3.php";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject json = new JSONObject(response);
                        String memberType = json.optString("member_type");
                        String adminStatus = json.optString("admin_status");
                        playingToday = json.optString("playing_today");
                        String accessibleMessage = json.optString("accessible_message");
                        // member_type and admin_status go into session before the status check, so
                        // they are overwritten even when the login is refused.
                        session.setMemberType(json.optString("member_type"));
                        session.setAdminStatus(json.optString("admin_status"));
                        loginStatus = json.optString("process_status");
                        loginMessage = json.optString("process_message");
                        session.setAccessibleMessage(accessibleMessage);
                        String both_team_participant_set = json.optString("both_team_participant_set");

                        if (loginStatus.equalsIgnoreCase("YES")) {

                            String dataKey = "participant_data";
                            // Admins of type O or M read captain_data; everyone else, including
                            // type O without admin Y, reads participant_data. The chosen key holds
                            // a JSON object stored as a string, so it is parsed a second time. A
                            // missing key gives an empty string, the parse throws, and no screen
                            // opens.
                            if ((memberType.equalsIgnoreCase("O") && adminStatus.equalsIgnoreCase("Y")) || (memberType.equalsIgnoreCase("M") && adminStatus.equalsIgnoreCase("Y"))) {
                                dataKey = "captain_data";
                            }

                            String captainDataStr = json.optString(dataKey);
                            JSONObject jsonObject = new JSONObject(captainDataStr);
                            todaysMatch = jsonObject.optString("todays_match");
                            session.setMemberName(jsonObject.optString("member_name"));
                            session.setMemberId(jsonObject.optString("member_id"));
                            session.setGameId(jsonObject.optString("game_id"));
                            session.setMatchId(jsonObject.optString("match_id"));
                            session.setTeamId(jsonObject.optString("team_id"));
                            session.setTeamImage(jsonObject.optString("team_image"));
                            // team_id fills both the team id and the selected team id.
                            session.setSelectedTeamId(jsonObject.optString("team_id"));
                            session.setTeamName(jsonObject.optString("team_name"));
                            if (userRole.equalsIgnoreCase("captain")) {
                                Intent intent;
                                // Type O enters the owners' room whatever its admin_status, while
                                // type M needs admin Y. For example, member_type O with
                                // admin_status N reads participant_data but still opens
                                // OwnersRoomActivity.
                                if (memberType.equalsIgnoreCase("O")) {
                                    session.setCaptainLogin("true");
                                    intent = new Intent(activity, OwnersRoomActivity.class);
                                    startActivity(intent);
                                } else if (memberType.equalsIgnoreCase("M") && adminStatus.equalsIgnoreCase("Y")) {
                                    session.setCaptainLogin("true");
                                    intent = new Intent(activity, OwnersRoomActivity.class);
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(activity, accessibleMessage, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Intent intent;
                                // today_match_status is true only when playing_today and
                                // todays_match are both YES. That case also marks the match
                                // active, disables editing and sets AppUtils.matchInProgress. The
                                // other two cases pass false and leave those flags alone.
                                if (playingToday.equalsIgnoreCase("YES")) {
                                    if (todaysMatch.equalsIgnoreCase("YES")) {
                                        session.setMatchActive("true");
                                        session.setEditStatus("DISABLED");
                                        AppUtils.matchInProgress = true;
                                        intent = new Intent(activity, MatchInfoActivity.class);
                                        intent.putExtra("today_match_status", true);
                                        intent.putExtra("both_team_participant_set", both_team_participant_set);
                                        startActivity(intent);
                                    } else {
                                        intent = new Intent(activity, MatchInfoActivity.class);
                                        intent.putExtra("today_match_status", false);
                                        intent.putExtra("both_team_participant_set", both_team_participant_set);
                                        startActivity(intent);
                                    }
                                } else {
                                    intent = new Intent(activity, MatchInfoActivity.class);
                                    intent.putExtra("today_match_status", false);
                                    intent.putExtra("both_team_participant_set", both_team_participant_set);
                                    startActivity(intent);
                                }
                            }
                        } else {
                            // On a refused login process_message is kept in loginMessage but not
                            // shown; the user is sent to the login screen for the role that was
                            // asked for.
                            Intent intent;
                            if (userRole.equalsIgnoreCase("captain")) {
                                intent = new Intent(activity, CaptainLoginActivity.class);
                                startActivity(intent);
                            } else {
                                intent = new Intent(activity, PlayerloginActivity.class);
                                startActivity(intent);
                            }
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    } finally {
                        progressDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("username", username);
                    params.put("first_time_login", "NO");
                    // Device and registration ids come from session, so initLayout must have
                    // created it before any login call.
                    params.put("device_id", session.getDeviceId());
                    params.put("reg_id", session.getRegId());
                    params.put("device_type", "ANDROID");
                    return params;
                }
            };
            Volley.newRequestQueue(activity).add(stringRequest);
            if (!progressDialog.isShowing()) {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage("Please wait....");
                progressDialog.show();
            }
        }

    }

    /**
     * Must run after activity is set, because it passes activity to the status bar helper and the
     * network check. It creates session, sizes the header, binds the message views, and asks for
     * the banner only when NetworkUtils reports a connection.
     */
    public void initLayout() {
        try {
            StatusBarHelper statusBarHelper = new StatusBarHelper();
            statusBarHelper.setStatusBarColor(activity, "#135841");

            session = new SettingsStore(getApplicationContext());
            screenHeight = session.getScreenHeight();
            screenWidth = session.getScreenWidth();
            headerImage = findViewById(R.id.ll_header);
            // Multiplies before dividing, so the integer result truncates only once. A stored
            // height of 2000 gives 600, and 1999 gives 599, because 59970 / 100 truncates.
            headerImage.getLayoutParams().height = ((screenHeight * 30) / 100);

            showMsgText = findViewById(R.id.tv_show_msg);
            showMsgLayout =  findViewById(R.id.ll_show_msg);
            noResultText =  findViewById(R.id.tv_no_result_score);
            if (NetworkUtils.isConnected(activity)) {
                loadBanner();
            } else {
                showToast("No Internet Connection");
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }

    }

    /**
     * Passes the page to WebViewActivity through the static AppUtils.webUrl and pageTitle fields,
     * not through intent extras. The values stay set after this call until another screen
     * overwrites them.
     */
    public void openReservePlayers(){
        if (isNetworkAvailable()) {
            AppUtils.webUrl = "http://scores.example/league/about_details/available_pool_players.php";
            AppUtils.pageTitle = "Reserve Players";
            startActivity(new Intent(activity, WebViewActivity.class));
        } else {
            Toast.makeText(activity, AppUtils.errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Saves fresh device info in session, then posts the registration id and device id, each under
     * two key spellings. It loads banner_image from the reply into the header. A failed request is
     * ignored, so the header keeps whatever it already showed.
     */
    public void loadBanner() {
        session.setDeviceInfo(AppUtils.getDeviceInfo(activity));
        RequestParams requestParams = new RequestParams();
        requestParams.put("devicetype", "ANDROID");
        requestParams.put("registrationid", session.getRegId());
        requestParams.put("deviceid", session.getDeviceId());
        requestParams.put("reg_id", session.getRegId());
        requestParams.put("device_id", session.getDeviceId());

        String url = "http://scores.example/league/sql_tracking_log.php";
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Decodes the body with the platform's default charset.
                String responseString = new String(responseBody);
                try {
                    JSONObject json = new JSONObject(responseString);
                    String bannerUrl = json.optString("banner_image");

                    AppUtils.log("banner_image", bannerUrl);

                    Glide.with(activity)
                            .load(bannerUrl)
                            .placeholder(R.drawable.default_)
                            .error(R.drawable.default_)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(headerImage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    public void showToast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Each choice first tries an intent pinned to the native app's package and uses it only if it
     * resolves. Otherwise the same page opens through an unpinned VIEW intent. Because the dialog
     * is not cancelable, back and outside taps do nothing; only picking an item or Cancel closes
     * it.
     */
    public void showSocialDialog(){
        final CharSequence[] items={"Facebook","Instagram"};

        AlertDialog.Builder b= new AlertDialog.Builder(activity);
        b.setTitle("");
        b.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int item) {
                if(items[item].equals("Facebook")){
                    Uri uri = Uri.parse("https://www.facebook.com/exampleleague/");
                    Intent appIntent = new Intent(Intent.ACTION_VIEW, uri);

                    appIntent.setPackage("com.facebook.katana");

                    if (isIntentResolvable(activity, appIntent)) {
                        startActivity(appIntent);
                    } else {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://www.facebook.com/exampleleague/")));
                    }
                }else if(items[item].equals("Instagram")){
                    Uri uri = Uri.parse("https://instagram.com/exampleleague?utm_medium=copy_link");
                    Intent appIntent = new Intent(Intent.ACTION_VIEW, uri);

                    appIntent.setPackage("com.instagram.android");

                    if (isIntentResolvable(activity, appIntent)) {
                        startActivity(appIntent);
                    } else {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://instagram.com/exampleleague?utm_medium=copy_link")));
                    }
                }
            }
        });

        b.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        b.setCancelable(false);
        b.show();
    }

    /**
     * Opens the screen directly, with no network check, unlike the web-backed entries.
     */
    public void marshal_and_referee(View view) {
        startActivity(new Intent(activity, MarshalAndRefreeActivity.class));
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * The order of steps matters. activity and progressDialog are set before initLayout and
     * fetchLiveScore use them. initLayout creates session before the version request, the live
     * score request and the tutorial check read it. initViews binds the slider and dots before a
     * live score reply can touch them. An exception stops the rest of the try, but the finally
     * block still builds the menu grid.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);
        try {
            activity = this;
            progressDialog = new ProgressDialog(this);
            initLayout();

            String url = "http://scores.example/league/show_app_version.php";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject json = new JSONObject(response);
                        String currentAppVersion = json.optString("current_app_version");
                        String updateText = json.optString("mandatory");
                        // Compares as floats against this build's 1.08, so only a strictly greater
                        // server version triggers a prompt. A reply of 1.1 or 1.10 parses to 1.1
                        // and prompts; 1.08 does not. A missing or non-numeric current_app_version
                        // throws NumberFormatException, which is caught below, and no dialog
                        // appears.
                        float mCurrentVersion = Float.parseFloat("1.08");
                        float mAppVersion = Float.parseFloat(currentAppVersion);

                        if (mAppVersion > mCurrentVersion) {
                            AlertDialog dialog;
                            // Only a mandatory value of No, ignoring case, gives the optional
                            // Yes/No prompt. Any other value, including a missing key, gives the
                            // Ok-only dialog, which neither back nor an outside tap can dismiss.
                            if (updateText.equalsIgnoreCase("No")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this.activity);
                                builder.setMessage("Update is available. Do you want to update?");
                                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            // Both prompts open the store page for this package
                                            // and then finish every activity in the task, so
                                            // accepting the update closes the app.
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                                            finishAffinity();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog = builder.create();
                                dialog.setCancelable(true);
                            }else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this.activity);
                                builder.setMessage("Update is available. Please update the app.");
                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                                            finishAffinity();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                dialog = builder.create();
                                dialog.setCancelable(false);
                                dialog.setCanceledOnTouchOutside(false);
                            }
                            dialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(activity, AppUtils.errorMessage, Toast.LENGTH_LONG).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("device_type", "ANDROID");
                    return params;
                }
            };
            Volley.newRequestQueue(activity).add(stringRequest);

            initViews();
            fetchLiveScore();

            // Clears the tutorial flag right after the sequence starts, so later checks see false.
            // The single step highlights the message area after a 500 ms delay.
            if (session.getShowTutorial().equalsIgnoreCase("true")) {
                ShowcaseConfig config = new ShowcaseConfig();
                config.setDelay(500);
                MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this);
                sequence.setConfig(config);
                MaterialShowcaseView sequenceItem1 = new MaterialShowcaseView.Builder(this)
                        .setTarget(showMsgLayout)
                        .setDismissText("GOT IT")
                        .withRectangleShape()
                        .setContentText("Welcome to "+getResources().getString(R.string.app_name) +". Stay updated on live screen")
                        .build();
                sequence.addSequenceItem(sequenceItem1);

                sequence.start();
                session.setShowTutorial("false");
            }

        } catch (Exception e2) {
            e2.printStackTrace();
        } finally {
            // Built from scratch, so the grid always gets the same 11 tiles in this order, whether
            // or not the try block finished. A tile acts only if its item code matches a branch of
            // openMenuItem.
            menuItems =new ArrayList<>();
            ListItem gridItem = new ListItem();
            gridItem.setItemCode("About");
            gridItem.setImage(R.drawable.about);
            gridItem.setTitle("About");
            menuItems.add(gridItem);

            gridItem = new ListItem();
            gridItem.setItemCode("Copd");
            gridItem.setImage(R.drawable.copd);
            gridItem.setTitle("Copd");
            menuItems.add(gridItem);

            gridItem = new ListItem();
            gridItem.setItemCode("Committee");
            gridItem.setImage(R.drawable.committee);
            gridItem.setTitle("Committee");
            menuItems.add(gridItem);

            gridItem = new ListItem();
            gridItem.setItemCode("Sponsors");
            gridItem.setImage(R.drawable.sponsors);
            gridItem.setTitle("Sponsors");
            menuItems.add(gridItem);

            gridItem = new ListItem();
            gridItem.setItemCode("OwnersAndTeams");
            gridItem.setImage(R.drawable.owners_team);
            gridItem.setTitle("Owners \n And Teams");
            menuItems.add(gridItem);

            gridItem = new ListItem();
            gridItem.setItemCode("Statistics");
            gridItem.setImage(R.drawable.statistic);
            gridItem.setTitle("Statistics");
            menuItems.add(gridItem);

            gridItem = new ListItem();
            gridItem.setItemCode("Notifications");
            gridItem.setImage(R.drawable.notification);
            gridItem.setTitle("Notifications");
            menuItems.add(gridItem);

            gridItem = new ListItem();
            gridItem.setItemCode("RefereeAndMarshall");
            gridItem.setImage(R.drawable.refree);
            gridItem.setTitle("Referee And \n Marshall");
            menuItems.add(gridItem);

            gridItem = new ListItem();
            gridItem.setItemCode("ReservePlayers");
            gridItem.setImage(R.drawable.reserveplayer);
            gridItem.setTitle("Reserve Players");
            menuItems.add(gridItem);

            gridItem = new ListItem();
            gridItem.setItemCode("live_stream");
            gridItem.setImage(R.drawable.lisve_stream);
            gridItem.setTitle("Live Stream");
            menuItems.add(gridItem);

            gridItem = new ListItem();
            gridItem.setItemCode("AppVersion");
            gridItem.setImage(R.drawable.version_android);
            // This is title text only; the update check uses its own 1.08 literal.
            gridItem.setTitle("Version 1.08");
            menuItems.add(gridItem);

            GridViewScrollable myGrid=findViewById(R.id.grid_home);
            myGrid.setAdapter(new HomeMenuAdapter(this,menuItems));
            myGrid.setExpanded(true);
            myGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Reads the code from the tapped cell's tv_item_code view, not from menuItems
                    // by position, so the adapter has to put the item code in that view.
                    TextView code=view.findViewById(R.id.tv_item_code);
                    openMenuItem("" + code.getText().toString().trim());
                }
            });
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void openAbout(View view) {
        startActivity(new Intent(activity, AboutActivity.class));
    }

    public void openAnalytics(View view) {
        startActivity(new Intent(activity, AnalyticsActivity.class));
    }

    public void openCOPD(View view) {
        // Passes the document through the static AppUtils fields plus a pdf extra on the intent.
        if (NetworkUtils.isConnected(activity)) {
            AppUtils.pageTitle = "Conditions of Play";
            AppUtils.webUrl = "http://scores.example/league/copd/copd.php";
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("pdf", "pdf");
            startActivity(intent);
        } else {
            showToast(AppUtils.errorMessage);
        }
    }

    public void openCaptainRoom(View view) {
        if (NetworkUtils.isConnected(activity)) {
            // If either stored login flag is true, signs in again in the captain role with the
            // stored username instead of asking for credentials. Otherwise it opens the captain
            // login screen.
            if (session.isCaptainLogin().equalsIgnoreCase("true") || session.isPlayerLogin().equalsIgnoreCase("true")) {
                loginUser(session.getUsername(), session.getPassword(), "captain");
            } else {
                Intent intent = new Intent(activity, CaptainLoginActivity.class);
                startActivity(intent);
            }
        } else {
            showToast(AppUtils.errorMessage);
        }

    }

    public void openCommittee(View view) {
        startActivity(new Intent(activity, CommitteeActivityNew.class));
    }

    public void openCurrentGame(View view) {
    }

    public void openLeaderBoard(View view) {
        if (isNetworkAvailable()) {
            startActivity(new Intent(activity, LeaderBoardActivityNew.class));
        } else {
            Toast.makeText(activity, AppUtils.errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Relies on the last live score reply: until one arrives, or if it had no live_stream_link,
     * the tile only shows the no-matches toast.
     */
    public void openLiveStream(View view) {
        if (NetworkUtils.isConnected(activity)) {
            if (!liveStreamLink.isEmpty()) {
                AppUtils.pageTitle = "Live Stream";
                AppUtils.webUrl = liveStreamLink;
                Intent intent = new Intent(activity, WebViewActivity.class);
                startActivity(intent);
            }else{
                Toast.makeText(activity, "No ongoing matches", Toast.LENGTH_SHORT).show();
            }
        } else {
            showToast(AppUtils.errorMessage);
        }
    }

    /**
     * Yes empties the identity and team fields and sets the captain, match and player flags to
     * false. It then asks for the live score again so the message reflects the cleared username;
     * offline the message falls back to the app name. Member type, admin status and game id are
     * left as they were.
     */
    public void openLogout(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("Do you want to logout?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(activity, "Logout successfully", Toast.LENGTH_SHORT).show();
                session.setUsername("");
                session.setPassword("");
                session.setTeamId("");
                session.setGameName("");
                session.setMatchName("");
                session.setSelectedTeamId("");
                session.setTeamName("");
                session.setTeamImage("");
                session.setRole("");
                session.setMemberName("");
                session.setMemberId("");
                session.setCaptainLogin("false");
                session.setMatchActive("false");
                session.setPlayerLogin("false");

                if (isNetworkAvailable()) {
                    fetchLiveScore();
                } else {
                    showMsgText.setText(getResources().getString(R.string.app_name));
                }
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(true);
        alertDialog.show();
    }

    public void openNotification(View view) {
        if (NetworkUtils.isConnected(activity)) {
            startActivity(new Intent(activity, NotificationList.class));
        } else {
            showToast(AppUtils.errorMessage);
        }
    }

    /**
     * Opens this package's store listing; a failure to start is printed, not shown to the user.
     */
    public void openPlatyStore(View view) {
        try{
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void openPlayerRoom(View view) {
        if (NetworkUtils.isConnected(activity)) {
            // Same re-login rule as openCaptainRoom, but in the player role, which routes to
            // MatchInfoActivity when the login succeeds.
            if (session.isCaptainLogin().equalsIgnoreCase("true") || session.isPlayerLogin().equalsIgnoreCase("true")) {
                loginUser(session.getUsername(), session.getPassword(), "player");
            } else {
                Intent intent = new Intent(activity, PlayerloginActivity.class);
                startActivity(intent);
            }
        } else {
            showToast(AppUtils.errorMessage);
        }

    }

    public void openResult(View view) {
        if (NetworkUtils.isConnected(activity)) {
            startActivity(new Intent(activity, ResultActivityNew.class));
        } else {
            showToast(AppUtils.errorMessage);
        }
    }

    public void openSchedule(View view) {
        if (NetworkUtils.isConnected(activity)) {
            startActivity(new Intent(activity, ScheduleActivityNew.class));
        } else {
            showToast(AppUtils.errorMessage);
        }
    }

    public void openSponsors(View view) {
        startActivity(new Intent(activity, SponsorsActivity.class));
    }

    public void openTeam(View view) {
        startActivity(new Intent(activity, TeamActivityNew.class));
    }

    public void play_along(View view) {
        if (isNetworkAvailable()) {
            startActivity(new Intent(activity, PlayAlongActivity.class));
        } else {
            Toast.makeText(activity, AppUtils.errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * View click handler that runs the live score request again; the shared progress dialog is
     * reused if it is still showing.
     */
    public void refresh_live_score(View view) {
        fetchLiveScore();
    }
}
