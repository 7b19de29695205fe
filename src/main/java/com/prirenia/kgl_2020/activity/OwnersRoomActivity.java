/*
 * Shows a grid of menu tiles for the signed-in member and routes each tap either to another screen
 * or to a server lookup. The tiles depend on the member type and admin status kept in
 * SettingsStore. onCreate sets up the header and team image, then calls chooseMenu, which passes
 * one of three title arrays to populateGrid to build the ListItems and the click handler.
 * makeMyPair, requestPlayOffPair and refreshLogin each post the same login form with Volley and
 * read the JSON reply. From that reply they open the pairing screen, open the tie screen or store
 * session values and rebuild the menu. onResume runs refreshLogin when the shared
 * AppUtils.refreshRequired flag is set, and the public static fields hold the values from the
 * latest play-off reply.
 */
package com.prirenia.kgl_2020.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prirenia.bgl_2021.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.ui.OwnerListAdapter;

import util.AppUtils;
import util.ListItem;
import util.NetworkUtils;
import util.SettingsStore;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.Response;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

/**
 * Hosts the owner menu grid; all network work runs through Volley callbacks on this activity,
 * which read and replace the shared progressDialog field.
 */
public class OwnersRoomActivity extends FragmentActivity
{
    private GridView gridView;

    /**
     * Starts at 200 and is overwritten from the session in onCreate; it is used only to size the
     * back button's left padding.
     */
    private int screenWidth = 200;
    private Activity activity;
    private SettingsStore session;
    private ProgressDialog progressDialog;
    /**
     * Rebuilt on every populateGrid call, so it always wraps the current contents of items.
     */
    private OwnerListAdapter adapter;
    /**
     * Reused across menu rebuilds; populateGrid clears it first, so a refresh replaces the tiles
     * instead of appending a second set.
     */
    private ArrayList<ListItem> items = new ArrayList<>();
    /**
     * Each title in these three arrays must match, ignoring case, a title tested in populateGrid
     * and in the click listener; an unmatched title gets image 0 and a tap on it does nothing.
     */
    private String[] fullMenu = {"My team", "Schedule", "Results","Make my pair","Assign admin","Play Off pair"  };
    private String[] adminMenu = {"My team", "Schedule", "Results","Assign admin" };
    private String[] playOffMenu = {"My team", "Schedule", "Results","Make my pair", "Play Off pair" };
    /**
     * Overwritten with playing_today by each login reply handled in this activity.
     */
    private String playingToday;
    /**
     * Static, so these values outlive this activity instance and are shared by every instance;
     * requestPlayOffPair fills them, and all but teamId stay null until its first successful
     * reply.
     */
    public static String teamName, todaysMatch, teams, matchDate, matchTime, scheduleId,participantsList,editableFieldStatus,editableFieldStatusMsg;
    /**
     * Starts as "" rather than null, so code reading it before any reply gets an empty string.
     */
    public static String teamId="";
    /**
     * Also filled only by requestPlayOffPair; selectedTieBreakerData keeps its earlier value if a
     * reply lacks the tie data key.
     */
    public static String altMatchDate,matchId,isMatchTie,selectedTieBreakerData,editTieBreakerStatus;
    /**
     * Ends this screen with finish(); the header back image routes through here too, so both exits
     * behave the same.
     */
    @Override
    public void onBackPressed()
    {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_owners_room);

        // All setup sits in one try, so any exception is only printed and the screen may be left
        // without a header, image or menu.
        try
        {
            activity = this;
            // Created here so refreshLogin can call isShowing() on a non-null dialog before any
            // request has replaced it.
            progressDialog = new ProgressDialog(activity);
            session = new SettingsStore(this.getApplicationContext());
            // init() runs before any getter below is read.
            session.init();
            screenWidth = session.getScreenWidth();
            TextView titleText = findViewById(R.id.tv_HeaderTitle);
            titleText.setText(session.getHeaderTitle());
            ImageView imgBack = findViewById(R.id.img_HeaderBack);
            // Left padding is 3% of the stored width using integer division; for a width of 1080
            // this is 3240 / 100 = 32 pixels.
            imgBack.setPadding((screenWidth * 3) / 100, 0, 0, 0);
            imgBack.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    onBackPressed();
                }
            });
            ImageView teamImage=findViewById(R.id.iv_team_image);

            // Glide loads a half-size thumbnail first, shows the default_ drawable while loading
            // and falls back to the platform progress drawable if the load fails.
            Glide.with(activity).load(session.getTeamImage())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .thumbnail(0.5f)
                    .placeholder(R.drawable.default_)
                    .error(android.R.drawable.progress_indeterminate_horizontal)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(teamImage);
            gridView = findViewById(R.id.gv_owner_room);
            // Builds the tiles from the member type and admin status already in the session,
            // before any refresh.
            chooseMenu();
            // onResume runs right after onCreate; clearing the flag here keeps that first resume
            // from fetching a second time.
            AppUtils.refreshRequired = false;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Another screen sets this shared flag to request a fresh login reply; it is cleared right
        // after the request is queued, not when the reply arrives, so a later resume does not
        // queue a duplicate.
        if (AppUtils.refreshRequired)
        {
            refreshLogin();
            AppUtils.refreshRequired = false;
        }
    }

    /**
     * Type "O" with admin "Y" gets the six-tile fullMenu, type "O" with any other admin value gets
     * the four-tile adminMenu, and every other type gets the five-tile playOffMenu. For example,
     * type "M" with admin "Y" still gets playOffMenu. If a getter returns null, the call throws,
     * the exception is printed and the grid is left as it was.
     */
    private void chooseMenu()
    {
        try
        {
            if (session.getMemberType().equalsIgnoreCase("O"))
            {
                if (session.getAdminStatus().equalsIgnoreCase("Y"))
                {
                    populateGrid(fullMenu);
                }
                else
                {
                    populateGrid(adminMenu);
                }
            }
            else
            {
                populateGrid(playOffMenu);
            }
        }
        catch (Exception e) {e.printStackTrace();}
    }

    /**
     * The parameter shadows the fullMenu field, so whichever array chooseMenu passes is the one
     * rendered.
     */
    private void populateGrid(String[] fullMenu)
    {
        try
        {
            // Clearing first keeps the list equal to exactly one menu, since chooseMenu can run
            // again after a refresh.
            items.clear();
            for(int i=0; i<fullMenu.length; i++)
            {
                ListItem item = new ListItem();
                // Icons are picked by comparing each title with the fixed names, ignoring case; a
                // new title needs a branch here and another in the click listener below.
                if (fullMenu[i].equalsIgnoreCase("My team")) {item.setImage(R.drawable.myteam);}
                else if (fullMenu[i].equalsIgnoreCase("Schedule")) {item.setImage(R.drawable.schedule_);}
                else if (fullMenu[i].equalsIgnoreCase("Results")) {item.setImage(R.drawable.res);}
                else if (fullMenu[i].equalsIgnoreCase("Make my pair")) {item.setImage(R.drawable.pair);}
                else if (fullMenu[i].equalsIgnoreCase("Assign admin")) {item.setImage(R.drawable.assigne);}
                else if (fullMenu[i].equalsIgnoreCase("Play Off pair")) {item.setImage(R.drawable.playoff);}
                else {item.setImage(0);}
                item.setTitle(fullMenu[i]);
                items.add(item);
            }
            // A new adapter and listener replace the old ones on every rebuild, so the grid always
            // shows the current items.
            adapter = new OwnerListAdapter(activity, items);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,long id)
                {
                    // The route is chosen from the text shown in the tapped tile rather than from
                    // items by position, so it relies on the adapter putting the title into
                    // tv_owner_item_name.
                    TextView tvValue = view.findViewById(R.id.tv_owner_item_name);
                    String title = tvValue.getText().toString();
                    Intent intent;
                    // The first three titles share the single startActivity call at the end. The
                    // other three start their own work and return early, and an unknown title
                    // returns without doing anything.
                    if (title.equalsIgnoreCase("My team")) {intent = new Intent(activity, MyTeamActivity.class);}
                    else if (title.equalsIgnoreCase("Schedule")) {intent = new Intent(activity, CaptainScheduleActivity.class);}
                    else if (title.equalsIgnoreCase("Results")) {intent = new Intent(activity, OwnerResultActivity.class);}
                    else if (title.equalsIgnoreCase("Make my pair")) {makeMyPair(); return;}
                    else if (title.equalsIgnoreCase("Assign admin")) {startActivity(new Intent(activity,NewOwnerActivity.class)); return;}
                    else if (title.equalsIgnoreCase("Play Off pair")) {requestPlayOffPair(); return;}
                    else {return;}
                    startActivity(intent);
                }
            });
        }
        catch (Exception e) {e.printStackTrace();}
    }

    /**
     * Opens the pairing screen for today's match from a fresh login reply. If the device is
     * offline nothing happens and no message is shown. It reads keys with optString, so a missing
     * top-level key becomes "" instead of throwing.
     */
    public void makeMyPair()
    {
        if (NetworkUtils.isConnected(activity))
        {
            // Posts form fields from getParams below; the listener runs later on the main thread,
            // after this method has shown the progress dialog.
            StringRequest postLoginRequest = new StringRequest(Request.Method.POST,
                    "https://golf.example/BGL2021/ws_main_login_v3.php", new Response.Listener<String>()
            {
                @Override
                public void onResponse(String response)
                {
                    try
                    {
                        JSONObject jsonObject = new JSONObject(response);
                        String processStatus = jsonObject.optString("process_status");
                        String processMessage = jsonObject.optString("process_message");
                        String memberType = jsonObject.optString("member_type");
                        String adminStatus = jsonObject.optString("admin_status");
                        playingToday = jsonObject.optString("playing_today");
                        // Any status other than "YES" (ignoring case) only shows process_message
                        // as a toast.
                        if (processStatus.equalsIgnoreCase("YES"))
                        {
                            String jsonDataKey = "participant_data";
                            // && binds tighter than ||, so captain_data is used whenever admin is
                            // "Y" and the type is "O" or "M". Type "M" with admin "N", for
                            // example, reads participant_data.
                            if(memberType.equalsIgnoreCase("O")&&adminStatus.equalsIgnoreCase("Y")||memberType.equalsIgnoreCase("M")&&adminStatus.equalsIgnoreCase("Y"))
                            {
                                jsonDataKey = "captain_data";
                            }
                            // The chosen key holds a JSON object encoded as a string. If it is
                            // missing, optString gives "", the JSONObject constructor throws, and
                            // the outer catch prints it while finally still dismisses the dialog.
                            JSONObject json_data = new JSONObject(jsonObject.optString(jsonDataKey));
                            String todaysMatch = json_data.optString("todays_match");
                            String teamId = json_data.optString("team_id");
                            String day1MatchId = json_data.optString("day1_match_id");
                            String day2MatchId = json_data.optString("day2_match_id");
                            String day1MatchTeamText = json_data.optString("day1_match_team_text");
                            String day2MatchTeamText = json_data.optString("day2_match_team_text");
                            String day1MatchDateText = json_data.optString("day1_match_date_text");
                            String day2MatchDateText = json_data.optString("day2_match_date_text");
                            String participants_list = json_data.optString("participants_list");
                            String editable_field_status = json_data.optString("editable_field_status");
                            String editable_field_status_msg = json_data.optString("editable_field_status_msg");
                            String day1_match_selected_participants_data = json_data.optString("day1_match_selected_participants_data");
                            String day2_match_selected_participants_data = json_data.optString("day2_match_selected_participants_data");
                            // Defaults of "" survive if the title or participant data cannot be
                            // parsed.
                            String game_1_participents_day_1="";
                            String game_2_participents_day_1="";
                            String game_3_participents_day_1="";
                            String game_4_participents_day_1="";
                            String game_1_title="";
                            String game_2_title="";
                            String game_3_title="";
                            String game_4_title="";
                            try
                            {
                                // Titles are parsed in their own try, so a bad title block leaves
                                // all four titles "" but the day-one participants are still read.
                                try
                                {
                                    String day1_match_game_title_data = json_data.optString("day1_match_game_title_data");
                                    JSONObject jsonObject_day_1_game_title = new JSONObject(day1_match_game_title_data);
                                    game_1_title = jsonObject_day_1_game_title.optString("game_1_title");
                                    game_2_title = jsonObject_day_1_game_title.optString("game_2_title");
                                    game_3_title = jsonObject_day_1_game_title.optString("game_3_title");
                                    game_4_title = jsonObject_day_1_game_title.optString("game_4_title");
                                }
                                catch (Exception ex)
                                {
                                    ex.printStackTrace();
                                }

                                // If this parse fails, any titles already read keep their values
                                // and only the four participant fields fall back to ";".
                                JSONObject day1ParticipantsJson = new JSONObject(day1_match_selected_participants_data);
                                game_1_participents_day_1 = day1ParticipantsJson.optString("game_1_participents");
                                game_2_participents_day_1 = day1ParticipantsJson.optString("game_2_participents");
                                game_3_participents_day_1 = day1ParticipantsJson.optString("game_3_participents");
                                game_4_participents_day_1 = day1ParticipantsJson.optString("game_4_participents");
                            }
                            catch (Exception ex)
                            {
                                ex.printStackTrace();
                                // ";" marks an empty participant selection
                                game_1_participents_day_1 = ";";
                                game_2_participents_day_1 = ";";
                                game_3_participents_day_1 = ";";
                                game_4_participents_day_1 = ";";
                            }

                            String game_1_participents_day_2="";
                            String game_2_participents_day_2="";
                            String game_3_participents_day_2="";
                            String game_4_participents_day_2="";
                            String day_two_game_1_title="";
                            String day_two_game_2_title="";
                            String day_two_game_3_title="";
                            String day_two_game_4_title="";

                            // Day two follows the same steps as day one: titles in an inner try,
                            // then participants, with ";" as the fallback for each participant
                            // field when parsing fails.
                            try
                            {
                                try
                                {
                                    String day2_match_game_title_data = json_data.optString("day2_match_game_title_data");
                                    JSONObject jsonObject_day_2_game_title = new JSONObject(day2_match_game_title_data);
                                    day_two_game_1_title = jsonObject_day_2_game_title.optString("game_1_title");
                                    day_two_game_2_title = jsonObject_day_2_game_title.optString("game_2_title");
                                    day_two_game_3_title = jsonObject_day_2_game_title.optString("game_3_title");
                                    day_two_game_4_title = jsonObject_day_2_game_title.optString("game_4_title");
                                }
                                catch (Exception ex)
                                {
                                    ex.printStackTrace();
                                }

                                JSONObject day2ParticipantsJson = new JSONObject(day2_match_selected_participants_data);
                                game_1_participents_day_2 = day2ParticipantsJson.optString("game_1_participents");
                                game_2_participents_day_2 = day2ParticipantsJson.optString("game_2_participents");
                                game_3_participents_day_2 = day2ParticipantsJson.optString("game_3_participents");
                                game_4_participents_day_2 = day2ParticipantsJson.optString("game_4_participents");
                            }
                            catch (Exception ex)
                            {
                                ex.printStackTrace();
                                game_1_participents_day_2 = ";";
                                game_2_participents_day_2 = ";";
                                game_3_participents_day_2 = ";";
                                game_4_participents_day_2 = ";";
                            }
                            if (processStatus.equalsIgnoreCase("YES"))
                            {
                                // Only a todays_match of "YES" (ignoring case) leads to the
                                // pairing screen; any other value shows the no-match dialog.
                                if (todaysMatch.equalsIgnoreCase("YES"))
                                {
                                    // Any value other than "Disable", including "", counts as
                                    // editable and opens the pairing screen.
                                    if (!editable_field_status.equalsIgnoreCase("Disable"))
                                    {
                                        // The flag is set before the screen is launched.
                                        session.setMakePairOpened("true");
                                        // Extras use these exact key strings, including the
                                        // "participents" spelling. Renaming one changes what the
                                        // pairing screen receives. Day-one titles go under
                                        // game_N_title_day_1 and day-two titles under
                                        // day_two_game_N_title, and the raw participant JSON for
                                        // each day is passed along with its four split fields.
                                        Intent myPairIntent = new Intent(OwnersRoomActivity.this, CaptainRoomActivityNew.class);
                                        myPairIntent.putExtra("day1_match_id", day1MatchId);
                                        myPairIntent.putExtra("day2_match_id", day2MatchId);
                                        myPairIntent.putExtra("team_id", teamId);
                                        myPairIntent.putExtra("day1_match_team_text", day1MatchTeamText);
                                        myPairIntent.putExtra("day2_match_team_text", day2MatchTeamText);
                                        myPairIntent.putExtra("day1_match_date_text", day1MatchDateText);
                                        myPairIntent.putExtra("day2_match_date_text", day2MatchDateText);
                                        myPairIntent.putExtra("day1_match_selected_participants_data", day1_match_selected_participants_data);
                                        myPairIntent.putExtra("game_1_participents_day_1", game_1_participents_day_1);
                                        myPairIntent.putExtra("game_2_participents_day_1", game_2_participents_day_1);
                                        myPairIntent.putExtra("game_3_participents_day_1", game_3_participents_day_1);
                                        myPairIntent.putExtra("game_4_participents_day_1", game_4_participents_day_1);
                                        myPairIntent.putExtra("day2_match_selected_participants_data", day2_match_selected_participants_data);
                                        myPairIntent.putExtra("game_1_participents_day_2", game_1_participents_day_2);
                                        myPairIntent.putExtra("game_2_participents_day_2", game_2_participents_day_2);
                                        myPairIntent.putExtra("game_3_participents_day_2", game_3_participents_day_2);
                                        myPairIntent.putExtra("game_4_participents_day_2", game_4_participents_day_2);
                                        myPairIntent.putExtra("editableFieldStatus", editable_field_status);
                                        myPairIntent.putExtra("editableFieldStatusMsg", editable_field_status_msg);
                                        myPairIntent.putExtra("participants_list",participants_list);
                                        myPairIntent.putExtra("game_1_title_day_1",game_1_title);
                                        myPairIntent.putExtra("game_2_title_day_1",game_2_title);
                                        myPairIntent.putExtra("game_3_title_day_1",game_3_title);
                                        myPairIntent.putExtra("game_4_title_day_1",game_4_title);
                                        myPairIntent.putExtra("day_two_game_1_title", day_two_game_1_title);
                                        myPairIntent.putExtra("day_two_game_2_title", day_two_game_2_title);
                                        myPairIntent.putExtra("day_two_game_3_title", day_two_game_3_title);
                                        myPairIntent.putExtra("day_two_game_4_title", day_two_game_4_title);
                                        startActivity(myPairIntent);
                                    }
                                    else
                                    {
                                        // When editing is disabled, the server's message is shown
                                        // in a dialog with one Ok button and the pairing screen is
                                        // not opened.
                                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                                        alertDialogBuilder.setMessage(editable_field_status_msg);
                                        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which)
                                            {
                                                dialog.dismiss();
                                            }
                                        });
                                        alertDialogBuilder.create().show();
                                    }
                                }
                                else
                                {
                                    // This dialog cannot be cancelled and must be closed with Ok;
                                    // setMakePairOpened("true") runs both when it is shown and
                                    // again when Ok is pressed.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(OwnersRoomActivity.this);
                                    builder.setTitle("Alert");
                                    builder.setMessage("Your team does not have any match for today!");
                                    builder.setNegativeButton("Ok", new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                            dialog.dismiss();
                                            session.setMakePairOpened("true");
                                        }
                                    });
                                    Dialog dialog = builder.create();
                                    dialog.setCancelable(false);
                                    dialog.show();
                                    session.setMakePairOpened("true");
                                }
                            }
                        }
                        else
                        {
                            Toast.makeText(OwnersRoomActivity.this, processMessage, Toast.LENGTH_LONG).show();
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    finally {progressDialog.dismiss();}
                }
            }, new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    // A network or server error only closes the dialog; the user gets no message.
                    progressDialog.dismiss();
                }
            })
            {
                // All three requests in this activity send the same five fields, with
                // first_time_login fixed to "NO".
                @Override
                protected Map<String, String> getParams()
                {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("username", session.getUsername());
                    params.put("first_time_login", "NO");
                    params.put("device_id", session.getDeviceId());
                    params.put("reg_id", session.getRegId());
                    params.put("device_type", "ANDROID");
                    System.out.println("Result >>>" + params);
                    return params;
                }
            };
            // Each call builds a new request queue. Because Volley delivers responses to the main
            // thread, the dialog is always shown before either listener can dismiss it. The
            // listeners dismiss whatever dialog the field holds when they run, which is this new
            // one unless another request has replaced it in the meantime.
            Volley.newRequestQueue(activity).add(postLoginRequest);
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Please wait....");
            progressDialog.show();
        }
    }

    /**
     * Opens the tie screen when the member's match is tied. Unlike makeMyPair, it reads keys with
     * getString, so any missing key throws. The catch then prints it and shows
     * AppUtils.errorMessage as a toast. Offline calls do nothing.
     */
    public void requestPlayOffPair()
    {
        if (NetworkUtils.isConnected(activity))
        {
            StringRequest postLoginRequest = new StringRequest(Request.Method.POST,"https://golf.example/BGL2021/ws_main_login_v3.php", new Response.Listener<String>()
            {
                @Override
                public void onResponse(String response)
                {
                    String participentListItem="";
                    try
                    {
                        JSONObject jsonObject = new JSONObject(response);
                        String processStatus = jsonObject.getString("process_status");
                        String processMessage = jsonObject.getString("process_message");
                        String memberType = jsonObject.getString("member_type");
                        String adminStatus = jsonObject.getString("admin_status");
                        // All six top-level keys must be present; a missing accessible_message
                        // fails the whole reply before anything is stored.
                        playingToday = jsonObject.getString("playing_today");
                        String accessibleMessage = jsonObject.getString("accessible_message");
                        // Member type and admin status are saved even though the menu is not
                        // rebuilt here.
                        session.setMemberType(jsonObject.getString("member_type"));
                        session.setAdminStatus(jsonObject.getString("admin_status"));
                        Toast toast;
                        if (processStatus.equalsIgnoreCase("YES"))
                        {
                            // Picks the same data key as makeMyPair: captain_data for admin "Y"
                            // with type "O" or "M", otherwise participant_data.
                            String jsonDataKey = "participant_data";
                            if(memberType.equalsIgnoreCase("O")&&adminStatus.equalsIgnoreCase("Y")||memberType.equalsIgnoreCase("M")&&adminStatus.equalsIgnoreCase("Y"))
                            {
                                jsonDataKey = "captain_data";
                            }
                            JSONObject json_data = new JSONObject(jsonObject.getString(jsonDataKey));
                            // These static fields are written one at a time. If a later key is
                            // missing, the ones already written keep the new reply's values and
                            // the rest keep older values.
                            teamName = json_data.getString("team_name");
                            todaysMatch = json_data.getString("todays_match");
                            teams = json_data.getString("teams");
                            matchDate = json_data.getString("date");
                            matchTime = json_data.getString("time");
                            scheduleId = json_data.getString("schedule_id");
                            teamId = json_data.getString("team_id");
                            participantsList = json_data.getString("participants_list");
                            editableFieldStatus = json_data.getString("editable_field_status");
                            editableFieldStatusMsg = json_data.getString("editable_field_status_msg");
                            editTieBreakerStatus = json_data.getString("edit_tie_breaker_participent_status");
                            matchId = json_data.getString("match_id");
                            altMatchDate = json_data.getString("date1");
                            isMatchTie = json_data.getString("is_match_tie");

                            // Tie data is optional. A missing key, a string that is not JSON or an
                            // empty game_6_participents all yield ";", and the screen still opens
                            // if the match is tied.
                            try
                            {
                                selectedTieBreakerData = json_data.getString("selected_tie_breaker_participants_data");
                                JSONObject tieSelectedJsonObject = new JSONObject(selectedTieBreakerData);
                                participentListItem = tieSelectedJsonObject.optString("game_6_participents");
                                if (participentListItem.equalsIgnoreCase(""))
                                {
                                    participentListItem = ";";
                                }
                            }
                            catch (Exception ex)
                            {
                                participentListItem = ";";
                                ex.printStackTrace();
                            }
                            // An empty match_id shows the not-tied toast. Otherwise only an
                            // is_match_tie of "YES" (ignoring case) opens the tie screen. For
                            // example, match_id "12" with is_match_tie "NO" also gets the toast.
                            if (!matchId.equalsIgnoreCase(""))
                            {
                                if (isMatchTie.equalsIgnoreCase("YES"))
                                {
                                    if(isMatchTie.equalsIgnoreCase("YES"))
                                    {
                                        // The participants list is sent under the key
                                        // "participentListItem", and the tie selection worked out
                                        // above is sent under "game_6_participents".
                                        Intent intent=new Intent(activity, CaptainRoomTieActivity.class);
                                        intent.putExtra("teams", teams);
                                        intent.putExtra("date",matchDate);
                                        intent.putExtra("time", matchTime);
                                        intent.putExtra("team", teamName);
                                        intent.putExtra("schedule_id", scheduleId);
                                        intent.putExtra("team_id", teamId);
                                        intent.putExtra("game_6_participents",participentListItem);
                                        intent.putExtra("editableFieldStatus", editableFieldStatus);
                                        intent.putExtra("editableFieldStatusMsg", editableFieldStatusMsg);
                                        intent.putExtra("edit_tie_breaker_participent_status",""+editTieBreakerStatus);
                                        intent.putExtra("participentListItem", participantsList);
                                        startActivity(intent);
                                    }
                                    else
                                    {
                                        toast= Toast.makeText(activity, "The match is not in tie breaking situation.", Toast.LENGTH_LONG);
                                        toast.show();
                                    }
                                }
                                else
                                {
                                    toast= Toast.makeText(activity, "The match is not in tie breaking situation.", Toast.LENGTH_LONG);
                                    toast.show();
                                }
                            }
                            else
                            {
                                toast= Toast.makeText(activity, "The match is not in tie breaking situation.", Toast.LENGTH_LONG);
                                toast.show();
                            }
                        }
                        else if (processStatus.equalsIgnoreCase("No"))
                        {
                            toast= Toast.makeText(activity, processMessage, Toast.LENGTH_LONG);
                            toast.show();
                        }
                        else
                        {
                            toast= Toast.makeText(activity, accessibleMessage, Toast.LENGTH_LONG);
                            toast.show();
                        }
                    }
                    catch (Exception e) {e.printStackTrace(); Toast.makeText(activity, AppUtils.errorMessage, Toast.LENGTH_LONG).show(); }
                    finally {progressDialog.dismiss();}
                }
            },
            new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    progressDialog.dismiss();
                }
            })
            {
                @Override
                protected Map<String, String> getParams()
                {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("username", session.getUsername());
                    params.put("first_time_login", "NO");
                    params.put("device_id", session.getDeviceId());
                    params.put("reg_id", session.getRegId());
                    params.put("device_type", "ANDROID");
                    System.out.println("Result >>>" + params);
                    return params;
                }
            };
            Volley.newRequestQueue(activity).add(postLoginRequest);
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Please wait....");
            progressDialog.show();
        }
    }

    /**
     * Re-reads the member's login data into the session and rebuilds the menu. onResume calls it
     * when the shared flag is set, and offline calls do nothing.
     */
    public void refreshLogin()
    {
        if (NetworkUtils.isConnected(activity))
        {
            StringRequest postLoginRequest = new StringRequest(Request.Method.POST, "https://golf.example/BGL2021/ws_main_login_v3.php", new Response.Listener<String>()
            {
                @Override
                public void onResponse(String response)
                {
                    try
                    {
                        JSONObject jsonObject = new JSONObject(response);
                        String processStatus = jsonObject.getString("process_status");
                        String processMessage = jsonObject.getString("process_message");
                        String memberType = jsonObject.getString("member_type");
                        String adminStatus = jsonObject.getString("admin_status");
                        playingToday = jsonObject.getString("playing_today");
                        String accessibleMessage = jsonObject.getString("accessible_message");
                        // Member type, admin status and the accessible message are stored whatever
                        // the status, so the session changes even when the menu is not rebuilt.
                        session.setMemberType(jsonObject.getString("member_type"));
                        session.setAdminStatus(jsonObject.getString("admin_status"));
                        session.setAccessibleMessage(accessibleMessage);
                        if (processStatus.equalsIgnoreCase("YES"))
                        {
                            // Uses the same key choice as the other two requests.
                            String jsonDataKey = "participant_data";
                            if(memberType.equalsIgnoreCase("O")&&adminStatus.equalsIgnoreCase("Y")||memberType.equalsIgnoreCase("M")&&adminStatus.equalsIgnoreCase("Y"))
                            {
                                jsonDataKey = "captain_data";
                            }
                            JSONObject json_data = new JSONObject(jsonObject.getString(jsonDataKey));
                            // Session setters run in order, and team_id is stored both as the team
                            // id and as the selected team id. If any key is missing, the setters
                            // before it have already run and chooseMenu is skipped.
                            session.setMemberName(json_data.getString("member_name"));
                            session.setMemberId(json_data.getString("member_id"));
                            session.setGameId(json_data.getString("game_id"));
                            session.setMatchId(json_data.getString("match_id"));
                            session.setTeamId(json_data.getString("team_id"));
                            session.setTeamImage(json_data.getString("team_image"));
                            session.setSelectedTeamId(json_data.getString("team_id"));
                            session.setTeamName (json_data.getString("team_name"));
                            // Rebuilds the tiles from the member type and admin status just
                            // stored, so a change of role changes the menu without restarting the
                            // screen.
                            chooseMenu();
                        }
                    }
                    catch (Exception e) {e.printStackTrace();}
                    finally {progressDialog.dismiss();}
                }
            }, new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    progressDialog.dismiss();
                }
            })
            {
                @Override
                protected Map<String, String> getParams()
                {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("username", session.getUsername());
                    params.put("first_time_login", "NO");
                    params.put("device_id", session.getDeviceId());
                    params.put("reg_id", session.getRegId());
                    params.put("device_type", "ANDROID");
                    return params;
                }
            };
            Volley.newRequestQueue(activity).add(postLoginRequest);
            // A new dialog is made only if none is showing, so a refresh that starts while another
            // request's dialog is up reuses that dialog and does not stack a second one.
            if (!progressDialog.isShowing())
            {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage("Please wait....");
                progressDialog.show();
            }
        }
    }
}
