/*
 * Lets a user assign two players to each of four games on two match days, choosing from a
 * participant list passed in the launching intent, and posts the full set of choices to a web
 * endpoint. onCreate reads the intent extras, calls loadPlayers to build playersById from the
 * participant JSON, and calls setupViews to bind each slot's name view and id view. It then splits
 * each game's "id;id" extra into the id views and looks up the matching names for the name views.
 * Unless editing is disabled, it wires a picker to every name view and a validating save button.
 * Each picker rebuilds the shared map and drops ids already used that day. Save sends all sixteen
 * ids through saveParticipants.
 */
package com.prirenia.kgl_2020.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import util.AppUtils;
import util.ListItem;
import util.NetworkUtils;
import util.SettingsStore;

import app.ui.PlayerAdapter;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class CaptainRoomActivityNew extends FragmentActivity {

    /**
     * Always the activity itself, assigned in onCreate; it serves as the Context for toasts,
     * dialogs, the progress dialog and the request queue.
     */
    private Activity activity;
    /**
     * Overwritten in onCreate from intent extras; the match and team ids go into the save request
     * as they are, and an editableStatus of "Disable" (any case) makes the screen read-only.
     */
    private String day1MatchId = "", day2MatchId = "", teamId = "", editableStatus = "";
    /**
     * JSON array of objects with player_id and player_name, parsed again by every call to
     * loadPlayers.
     */
    private String participantsJson = "";
    /**
     * Shown before the save request is queued and dismissed in both the success and error
     * callbacks.
     */
    private ProgressDialog progressDialog;
    private RequestQueue requestQueue;
    /**
     * Containers for the two days; both hold children with the same ids, so every slot lookup goes
     * through one of these to reach the right day.
     */
    private View day1View, day2View;

    /**
     * Day 1 name views: each shows the chosen player's name and, in editable mode, opens the day 1
     * picker on tap.
     */
    private TextView day1Game1Player1Spinner, day1Game1Player2Spinner, day1Game2Player1Spinner, day1Game2Player2Spinner, day1Game3Player1Spinner,
            day1Game3Player2Spinner, day1Game4Player1Spinner, day1Game4Player2Spinner;

    /**
     * Day 2 name views, used the same way as the day 1 ones but opening the day 2 picker.
     */
    private TextView day2Game1Player1Spinner, day2Game1Player2Spinner, day2Game2Player1Spinner, day2Game2Player2Spinner, day2Game3Player1Spinner,
            day2Game3Player2Spinner, day2Game4Player1Spinner, day2Game4Player2Spinner;

    /**
     * Day 1 id views: each holds the chosen player's id; these feed the save request, the save
     * checks and the picker's exclusion list, while the name views are only for display.
     */
    private TextView day1Game1Player1Text, day1Game1Player2Text, day1Game2Player1Text, day1Game2Player2Text, day1Game3Player1Text,
            day1Game3Player2Text, day1Game4Player1Text, day1Game4Player2Text;

    private TextView day2Game1Player1Text, day2Game1Player2Text, day2Game2Player1Text, day2Game2Player2Text, day2Game3Player1Text,
            day2Game3Player2Text, day2Game4Player1Text, day2Game4Player2Text;

    /**
     * Ids parsed from the intent extras; they are used only in onCreate to seed the id views and
     * look up the names to show.
     */
    private String day1Game1Player1Id, day1Game1Player2Id, day1Game2Player1Id, day1Game2Player2Id, day1Game3Player1Id,
            day1Game3Player2Id, day1Game4Player1Id, day1Game4Player2Id;

    private String day2Game1Player1Id, day2Game1Player2Id, day2Game2Player1Id, day2Game2Player2Id, day2Game3Player1Id,
            day2Game3Player2Id, day2Game4Player1Id, day2Game4Player2Id;

    /**
     * Maps a player id to a one-element list holding that player. It is shared and changed in
     * place: loadPlayers refills it and each picker removes entries, so its contents depend on the
     * last call made.
     */
    private final Map<String, ArrayList<ListItem>> playersById = new HashMap<>();

    /**
     * Posts the sixteen slot ids with the team and match ids. With no connection it shows the
     * generic error toast and sends nothing. A reply whose process_sts equals "Yes" (any case)
     * closes the screen; any other reply shows process_msg.
     */
    private void saveParticipants() {
        try {
            if (NetworkUtils.isConnected(activity)) {
                progressDialog.show();
                // Volley runs these listeners on the main thread, so they can show toasts and
                // close the activity directly.
                StringRequest postStringRequest = new StringRequest(Request.Method.POST, "https://api.example/league/update_perticipant_for_game_v3.php", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        AppUtils.log("update_perticipant _OK ", " " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optString gives "" for a missing key, so a reply without process_sts
                            // falls to the else branch instead of throwing.
                            String status = jsonObject.optString("process_sts");
                            String msg = jsonObject.optString("process_msg");
                            if (status.equalsIgnoreCase("Yes")) {
                                Toast.makeText(activity, "Successfully saved players.", Toast.LENGTH_LONG).show();
                                finish();
                            } else {
                                Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppUtils.log("update_perticipant_300 ", " " + response);
                            Toast.makeText(activity, AppUtils.errorMessage, Toast.LENGTH_LONG).show();
                        } finally {
                            // Runs whether or not parsing succeeded, so the progress dialog never
                            // stays up after a reply arrives.
                            progressDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP failure: the dialog must be dismissed here too, since
                        // the success listener is not called.
                        progressDialog.dismiss();
                        Toast.makeText(activity, AppUtils.errorMessage, Toast.LENGTH_LONG).show();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        params.put("team_id", teamId);
                        params.put("day1_match_id", day1MatchId);
                        params.put("day1_game_1_player_1_id", day1Game1Player1Text.getText().toString());
                        params.put("day1_game_1_player_2_id", day1Game1Player2Text.getText().toString());
                        params.put("day1_game_2_player_1_id", day1Game2Player1Text.getText().toString());
                        params.put("day1_game_2_player_2_id", day1Game2Player2Text.getText().toString());
                        params.put("day1_game_3_player_1_id", day1Game3Player1Text.getText().toString());
                        params.put("day1_game_3_player_2_id", day1Game3Player2Text.getText().toString());
                        params.put("day1_game_4_player_1_id", day1Game4Player1Text.getText().toString());
                        params.put("day1_game_4_player_2_id", day1Game4Player2Text.getText().toString());
                        params.put("day2_match_id", day2MatchId);
                        params.put("day2_game_1_player_1_id", day2Game1Player1Text.getText().toString());
                        params.put("day2_game_1_player_2_id", day2Game1Player2Text.getText().toString());
                        params.put("day2_game_2_player_1_id", day2Game2Player1Text.getText().toString());
                        params.put("day2_game_2_player_2_id", day2Game2Player2Text.getText().toString());
                        params.put("day2_game_3_player_1_id", day2Game3Player1Text.getText().toString());
                        params.put("day2_game_3_player_2_id", day2Game3Player2Text.getText().toString());
                        params.put("day2_game_4_player_1_id", day2Game4Player1Text.getText().toString());
                        params.put("day2_game_4_player_2_id", day2Game4Player2Text.getText().toString());
                        AppUtils.log("params_ 330 ", params.toString());
                        return params;
                    }
                };
                // Queued asynchronously; saveParticipants returns at once and the outcome arrives
                // in the listeners above.
                requestQueue.add(postStringRequest);
            } else {
                // No connection: the generic error text is shown and the progress dialog is never
                // opened.
                Toast.makeText(activity, AppUtils.errorMessage, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the player list for one day 1 slot. nameView gets the chosen name and idView gets
     * the chosen id. The list is rebuilt first, then every player already sitting in any day 1
     * slot is dropped, including this slot's current player, so no player can fill two day 1 slots
     * through the picker.
     */
    private void showDay1PlayerPicker(TextView nameView, TextView idView) {
        try {
            // The previous picker removed entries from the shared map, so it is refilled first to
            // bring every player back before this day's exclusions are applied.
            loadPlayers();
            // Players already picked for day 1 are left out of the list
            playersById.remove(day1Game1Player1Text.getText().toString());
            playersById.remove(day1Game1Player2Text.getText().toString());
            playersById.remove(day1Game2Player1Text.getText().toString());
            playersById.remove(day1Game2Player2Text.getText().toString());
            playersById.remove(day1Game3Player1Text.getText().toString());
            playersById.remove(day1Game3Player2Text.getText().toString());
            playersById.remove(day1Game4Player1Text.getText().toString());
            playersById.remove(day1Game4Player2Text.getText().toString());

            // Flattened from a HashMap, so the list order follows hash order, not the order of the
            // participant JSON.
            ArrayList<ListItem> listItemArrayList = new ArrayList<>();
            for (String s : playersById.keySet()) {
                listItemArrayList.addAll(playersById.get(s));
            }
            // Placeholder row with an empty id, placed at position 0 ahead of all players.
            ListItem listItem = new ListItem();
            listItem.setId("");
            listItem.setName("Choose Player");
            listItemArrayList.add(0, listItem);

            // A new dialog is built on each tap; closing it without choosing a row leaves both
            // slot views unchanged.
            final Dialog dialog = new Dialog(CaptainRoomActivityNew.this);
            dialog.setContentView(com.prirenia.bgl_2021.R.layout.dialog_player);
            ListView listView = dialog.findViewById(com.prirenia.bgl_2021.R.id.lv_player);
            // The adapter receives the filtered list, so excluded players never appear as rows.
            PlayerAdapter playerAdapter = new PlayerAdapter(CaptainRoomActivityNew.this, listItemArrayList);
            listView.setAdapter(playerAdapter);
            dialog.show();
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);


            // The name and id are read from the clicked row's own views, not from the list by
            // position, so the row layout must contain tv_player_name and tv_player_id.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        TextView tvPlayerName = view.findViewById(com.prirenia.bgl_2021.R.id.tv_player_name);
                        nameView.setText(tvPlayerName.getText().toString());
                        TextView tvPlayerId = view.findViewById(com.prirenia.bgl_2021.R.id.tv_player_id);
                        idView.setText(tvPlayerId.getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The dialog closes even when reading the row throws, so a bad row cannot
                        // leave it open.
                        dialog.dismiss();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as the day 1 picker, but exclusion uses only the day 2 id views, so a player
     * placed on day 1 can still be picked for any day 2 slot.
     */
    private void showDay2PlayerPicker(TextView nameView, TextView idView) {

        try {
            // Refill first for the same reason as in the day 1 picker: earlier removals changed
            // the shared map.
            loadPlayers();
            // Players already picked for day 2 are left out of the list
            playersById.remove(day2Game1Player1Text.getText().toString());
            playersById.remove(day2Game1Player2Text.getText().toString());
            playersById.remove(day2Game2Player1Text.getText().toString());
            playersById.remove(day2Game2Player2Text.getText().toString());
            playersById.remove(day2Game3Player1Text.getText().toString());
            playersById.remove(day2Game3Player2Text.getText().toString());
            playersById.remove(day2Game4Player1Text.getText().toString());
            playersById.remove(day2Game4Player2Text.getText().toString());

            // Example: with players 5, 7 and 9 loaded and the day 2 id views holding 7 and "",
            // only 5 and 9 remain after the removals, shown below the placeholder row.
            ArrayList<ListItem> listItemArrayList = new ArrayList<>();
            for (String s : playersById.keySet()) {
                listItemArrayList.addAll(playersById.get(s));
            }
            ListItem listItem = new ListItem();
            listItem.setId("");
            listItem.setName("Choose Player");
            listItemArrayList.add(0, listItem);

            final Dialog dialog = new Dialog(CaptainRoomActivityNew.this);
            dialog.setContentView(com.prirenia.bgl_2021.R.layout.dialog_player);
            ListView listView = dialog.findViewById(com.prirenia.bgl_2021.R.id.lv_player);
            PlayerAdapter playerAdapter = new PlayerAdapter(CaptainRoomActivityNew.this, listItemArrayList);
            listView.setAdapter(playerAdapter);
            dialog.show();
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        TextView tvPlayerName = view.findViewById(com.prirenia.bgl_2021.R.id.tv_player_name);
                        nameView.setText(tvPlayerName.getText().toString());
                        TextView tvPlayerId = view.findViewById(com.prirenia.bgl_2021.R.id.tv_player_id);
                        idView.setText(tvPlayerId.getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        dialog.dismiss();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the queue created in onCreate so its dispatch threads do not outlive the activity.
        super.onDestroy();
        if (requestQueue != null) requestQueue.stop();
    }

    @Override
    public void onBackPressed() {
        try {
            if (editableStatus.equalsIgnoreCase("Disable")) {
                finish();
            } else {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                // Setting Dialog Title
                alertDialog.setTitle("Alert");
                // Setting Dialog Message
                alertDialog.setMessage("You have not save the player. Do you want to proceed?");
                // Setting Positive "Yes" Button
                alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog b = alertDialog.create();
                // With cancelable off, back and outside taps do not close the dialog; the user has
                // to choose Yes or No.
                b.setCancelable(false);
                // Showing Alert Message
                b.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses participantsJson into playersById, one entry per player_id. The map is cleared only
     * when the array has entries, so an empty array or a parse failure leaves the previous
     * contents. If the map ends up empty, the finally block shows a toast and closes the activity.
     */
    public void loadPlayers() {
        try {
            JSONArray jsonArray = new JSONArray(participantsJson);
            if (jsonArray.length() > 0) {
                playersById.clear();
                for (int j = 0; j < jsonArray.length(); j++) {
                    ArrayList<ListItem> listItemArrayList = new ArrayList<>();
                    JSONObject jsonObject = jsonArray.getJSONObject(j);
                    ListItem listItem = new ListItem();
                    listItem.setId(jsonObject.optString("player_id"));
                    listItem.setName(jsonObject.optString("player_name"));
                    listItemArrayList.add(listItem);
                    // Duplicate ids collapse: for the entries 5, 5, 8 the second 5 replaces the
                    // first, leaving two keys. A missing player_id becomes the key "".
                    playersById.put(jsonObject.optString("player_id"), listItemArrayList);
                }
                AppUtils.log("hash_data ", playersById.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // finish() only schedules closing, so the caller keeps running after this; onCreate,
            // for example, still goes on to set up the views.
            if (playersById.isEmpty()) {
                Toast.makeText(activity, "Player list is empty, Try later", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, since day1View and day2View come
        // from it.
        setContentView(com.prirenia.bgl_2021.R.layout.activity_captain_room_19dec);
        try {
            activity = this;
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Please wait....");
            // One queue for the activity's lifetime, stopped in onDestroy.
            requestQueue = Volley.newRequestQueue(activity);
            TextView btnSave = findViewById(com.prirenia.bgl_2021.R.id.btn_save);

            // Intent extras supply the match and team ids, the header texts, the game titles, each
            // game's pair of ids, the participant JSON and the editable flag.
            day1MatchId = getIntent().getStringExtra("day1_match_id");
            day2MatchId = getIntent().getStringExtra("day2_match_id");
            teamId = getIntent().getStringExtra("team_id");

            // The same child ids exist inside both containers, so these two roots decide which day
            // each lookup reaches.
            day1View = findViewById(com.prirenia.bgl_2021.R.id.view_day_1);
            day2View = findViewById(com.prirenia.bgl_2021.R.id.view_day_two);
            TextView tvDay1MatchupTeams = day1View.findViewById(com.prirenia.bgl_2021.R.id.tv_teams);
            TextView tvDay1MatchDate = day1View.findViewById(com.prirenia.bgl_2021.R.id.tv_date);
            tvDay1MatchupTeams.setText(getIntent().getStringExtra("day1_match_team_text"));
            tvDay1MatchDate.setText("Date: " + getIntent().getStringExtra("day1_match_date_text"));
            TextView tvDay2MatchupTeams = day2View.findViewById(com.prirenia.bgl_2021.R.id.tv_teams);
            TextView tvDay2MatchDate = day2View.findViewById(com.prirenia.bgl_2021.R.id.tv_date);
            tvDay2MatchupTeams.setText(getIntent().getStringExtra("day2_match_team_text"));
            tvDay2MatchDate.setText("Date: " + getIntent().getStringExtra("day2_match_date_text"));

            String day1Game1Title = getIntent().getStringExtra("game_1_title_day_1");
            String day1Game2Title = getIntent().getStringExtra("game_2_title_day_1");
            String day1Game3Title = getIntent().getStringExtra("game_3_title_day_1");
            String day1Game4Title = getIntent().getStringExtra("game_4_title_day_1");

            String day1Game1Participants = getIntent().getStringExtra("game_1_participents_day_1");
            String day1Game2Participants = getIntent().getStringExtra("game_2_participents_day_1");
            String day1Game3Participants = getIntent().getStringExtra("game_3_participents_day_1");
            String day1Game4Participants = getIntent().getStringExtra("game_4_participents_day_1");

            String day2Game1Title = getIntent().getStringExtra("day_two_game_1_title");
            String day2Game2Title = getIntent().getStringExtra("day_two_game_2_title");
            String day2Game3Title = getIntent().getStringExtra("day_two_game_3_title");
            String day2Game4Title = getIntent().getStringExtra("day_two_game_4_title");

            String day2Game1Participants = getIntent().getStringExtra("game_1_participents_day_2");
            String day2Game2Participants = getIntent().getStringExtra("game_2_participents_day_2");
            String day2Game3Participants = getIntent().getStringExtra("game_3_participents_day_2");
            String day2Game4Participants = getIntent().getStringExtra("game_4_participents_day_2");

            // Must be assigned before loadPlayers runs below, since that method parses this field.
            participantsJson = getIntent().getStringExtra("participants_list");
            editableStatus = getIntent().getStringExtra("editableFieldStatus");


            ((TextView) day1View.findViewById(com.prirenia.bgl_2021.R.id.tv_game_1_title)).setText(day1Game1Title);
            ((TextView) day1View.findViewById(com.prirenia.bgl_2021.R.id.tv_game_2_title)).setText(day1Game2Title);
            ((TextView) day1View.findViewById(com.prirenia.bgl_2021.R.id.tv_game_3_title)).setText(day1Game3Title);
            ((TextView) day1View.findViewById(com.prirenia.bgl_2021.R.id.tv_game_4_title)).setText(day1Game4Title);

            ((TextView) day2View.findViewById(com.prirenia.bgl_2021.R.id.tv_game_1_title)).setText(day2Game1Title);
            ((TextView) day2View.findViewById(com.prirenia.bgl_2021.R.id.tv_game_2_title)).setText(day2Game2Title);
            ((TextView) day2View.findViewById(com.prirenia.bgl_2021.R.id.tv_game_3_title)).setText(day2Game3Title);
            ((TextView) day2View.findViewById(com.prirenia.bgl_2021.R.id.tv_game_4_title)).setText(day2Game4Title);

            // The order matters: loadPlayers fills the map used for the name lookup, and
            // setupViews binds the id views that the finally blocks below write into.
            loadPlayers();
            setupViews();

            // Each game's participants come as "player1Id;player2Id"
            try {
                // Each extra is split on ";", so "12;7" gives player 1 = "12" and player 2 = "7".
                // Java's split drops trailing empty parts, so "12;" gives one element and the [1]
                // index throws. A missing extra throws too.
                String[] g1 = day1Game1Participants.split(";");
                String[] g2 = day1Game2Participants.split(";");
                String[] g3 = day1Game3Participants.split(";");
                String[] g4 = day1Game4Participants.split(";");
                day1Game1Player1Id = g1[0];
                day1Game1Player2Id = g1[1];
                day1Game2Player1Id = g2[0];
                day1Game2Player2Id = g2[1];
                day1Game3Player1Id = g3[0];
                day1Game3Player2Id = g3[1];
                day1Game4Player1Id = g4[0];
                day1Game4Player2Id = g4[1];
            } catch (Exception e) {
                // Any failure resets all eight day 1 ids, including ones already assigned from an
                // earlier game, so the day is seeded either fully or not at all.
                e.printStackTrace();
                day1Game1Player1Id = "";
                day1Game1Player2Id = "";
                day1Game2Player1Id = "";
                day1Game2Player2Id = "";
                day1Game3Player1Id = "";
                day1Game3Player2Id = "";
                day1Game4Player1Id = "";
                day1Game4Player2Id = "";
            } finally {
                // Runs on both paths, so the id views always end up holding either the parsed ids
                // or "".
                day1Game1Player1Text.setText(day1Game1Player1Id);
                day1Game1Player2Text.setText(day1Game1Player2Id);
                day1Game2Player1Text.setText(day1Game2Player1Id);
                day1Game2Player2Text.setText(day1Game2Player2Id);
                day1Game3Player1Text.setText(day1Game3Player1Id);
                day1Game3Player2Text.setText(day1Game3Player2Id);
                day1Game4Player1Text.setText(day1Game4Player1Id);
                day1Game4Player2Text.setText(day1Game4Player2Id);
            }
            try {
                // Day 2 is parsed separately, so a bad day 2 extra leaves the day 1 seeding
                // intact.
                String[] g1 = day2Game1Participants.split(";");
                String[] g2 = day2Game2Participants.split(";");
                String[] g3 = day2Game3Participants.split(";");
                String[] g4 = day2Game4Participants.split(";");
                day2Game1Player1Id = g1[0];
                day2Game1Player2Id = g1[1];
                day2Game2Player1Id = g2[0];
                day2Game2Player2Id = g2[1];
                day2Game3Player1Id = g3[0];
                day2Game3Player2Id = g3[1];
                day2Game4Player1Id = g4[0];
                day2Game4Player2Id = g4[1];
            } catch (Exception e) {
                e.printStackTrace();
                day2Game1Player1Id = "";
                day2Game1Player2Id = "";
                day2Game2Player1Id = "";
                day2Game2Player2Id = "";
                day2Game3Player1Id = "";
                day2Game3Player2Id = "";
                day2Game4Player1Id = "";
                day2Game4Player2Id = "";
            } finally {
                day2Game1Player1Text.setText(day2Game1Player1Id);
                day2Game1Player2Text.setText(day2Game1Player2Id);
                day2Game2Player1Text.setText(day2Game2Player1Id);
                day2Game2Player2Text.setText(day2Game2Player2Id);
                day2Game3Player1Text.setText(day2Game3Player1Id);
                day2Game3Player2Text.setText(day2Game3Player2Id);
                day2Game4Player1Text.setText(day2Game4Player1Id);
                day2Game4Player2Text.setText(day2Game4Player2Id);
            }

            try {
                // Flat list of every loaded player, with no exclusions, used to turn the seeded
                // ids into names.
                ArrayList<ListItem> listItemArrayList = new ArrayList<>();
                for (String s : playersById.keySet()) {
                    listItemArrayList.addAll(playersById.get(s));
                }
                // The else-if chain lets each player fill at most one day 1 slot, the first whose
                // id matches in this order. matches() treats the slot id as a regular expression
                // over the whole player id; for ids made of letters and digits that is plain
                // equality, and an empty slot id matches only an empty player id.
                for (int a = 0; a < listItemArrayList.size(); a++) {
                    if (listItemArrayList.get(a).getId().matches(day1Game1Player1Id)) {
                        day1Game1Player1Spinner.setText(listItemArrayList.get(a).getName());
                    } else if (listItemArrayList.get(a).getId().matches(day1Game1Player2Id)) {
                        day1Game1Player2Spinner.setText(listItemArrayList.get(a).getName());
                    } else if (listItemArrayList.get(a).getId().matches(day1Game2Player1Id)) {
                        day1Game2Player1Spinner.setText(listItemArrayList.get(a).getName());
                    } else if (listItemArrayList.get(a).getId().matches(day1Game2Player2Id)) {
                        day1Game2Player2Spinner.setText(listItemArrayList.get(a).getName());
                    } else if (listItemArrayList.get(a).getId().matches(day1Game3Player1Id)) {
                        day1Game3Player1Spinner.setText(listItemArrayList.get(a).getName());
                    } else if (listItemArrayList.get(a).getId().matches(day1Game3Player2Id)) {
                        day1Game3Player2Spinner.setText(listItemArrayList.get(a).getName());
                    } else if (listItemArrayList.get(a).getId().matches(day1Game4Player1Id)) {
                        day1Game4Player1Spinner.setText(listItemArrayList.get(a).getName());
                    } else if (listItemArrayList.get(a).getId().matches(day1Game4Player2Id)) {
                        day1Game4Player2Spinner.setText(listItemArrayList.get(a).getName());
                    }
                }
                // A separate loop so the same player can be named in one slot on each day.
                for (int a = 0; a < listItemArrayList.size(); a++) {
                    if (listItemArrayList.get(a).getId().matches(day2Game1Player1Id)) {
                        day2Game1Player1Spinner.setText(listItemArrayList.get(a).getName());
                    } else if (listItemArrayList.get(a).getId().matches(day2Game1Player2Id)) {
                        day2Game1Player2Spinner.setText(listItemArrayList.get(a).getName());
                    } else if (listItemArrayList.get(a).getId().matches(day2Game2Player1Id)) {
                        day2Game2Player1Spinner.setText(listItemArrayList.get(a).getName());
                    } else if (listItemArrayList.get(a).getId().matches(day2Game2Player2Id)) {
                        day2Game2Player2Spinner.setText(listItemArrayList.get(a).getName());
                    } else if (listItemArrayList.get(a).getId().matches(day2Game3Player1Id)) {
                        day2Game3Player1Spinner.setText(listItemArrayList.get(a).getName());
                    } else if (listItemArrayList.get(a).getId().matches(day2Game3Player2Id)) {
                        day2Game3Player2Spinner.setText(listItemArrayList.get(a).getName());
                    } else if (listItemArrayList.get(a).getId().matches(day2Game4Player1Id)) {
                        day2Game4Player1Spinner.setText(listItemArrayList.get(a).getName());
                    } else if (listItemArrayList.get(a).getId().matches(day2Game4Player2Id)) {
                        day2Game4Player2Spinner.setText(listItemArrayList.get(a).getName());
                    }
                }

                // Read-only: the save button is hidden and none of the name views get listeners,
                // so the seeded names cannot be changed.
                if (editableStatus.equalsIgnoreCase("Disable")) {
                    btnSave.setVisibility(View.GONE);
                    btnSave.setOnClickListener(null);
                } else {
                    // Each name view opens the picker paired with its own id view, so a choice
                    // writes the name to the tapped view and the id to its partner.
                    day1Game1Player1Spinner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDay1PlayerPicker(day1Game1Player1Spinner, day1Game1Player1Text);
                        }
                    });
                    day1Game1Player2Spinner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDay1PlayerPicker(day1Game1Player2Spinner, day1Game1Player2Text);
                        }
                    });
                    day1Game2Player1Spinner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDay1PlayerPicker(day1Game2Player1Spinner, day1Game2Player1Text);
                        }
                    });
                    day1Game2Player2Spinner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDay1PlayerPicker(day1Game2Player2Spinner, day1Game2Player2Text);
                        }
                    });
                    day1Game3Player1Spinner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDay1PlayerPicker(day1Game3Player1Spinner, day1Game3Player1Text);
                        }
                    });
                    day1Game3Player2Spinner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDay1PlayerPicker(day1Game3Player2Spinner, day1Game3Player2Text);
                        }
                    });
                    day1Game4Player1Spinner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDay1PlayerPicker(day1Game4Player1Spinner, day1Game4Player1Text);
                        }
                    });
                    day1Game4Player2Spinner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDay1PlayerPicker(day1Game4Player2Spinner, day1Game4Player2Text);
                        }
                    });


                    // Day 2 slots use the day 2 picker, which filters only against day 2 choices.
                    day2Game1Player1Spinner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDay2PlayerPicker(day2Game1Player1Spinner, day2Game1Player1Text);
                        }
                    });
                    day2Game1Player2Spinner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDay2PlayerPicker(day2Game1Player2Spinner, day2Game1Player2Text);
                        }
                    });
                    day2Game2Player1Spinner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDay2PlayerPicker(day2Game2Player1Spinner, day2Game2Player1Text);
                        }
                    });
                    day2Game2Player2Spinner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDay2PlayerPicker(day2Game2Player2Spinner, day2Game2Player2Text);
                        }
                    });
                    day2Game3Player1Spinner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDay2PlayerPicker(day2Game3Player1Spinner, day2Game3Player1Text);
                        }
                    });
                    day2Game3Player2Spinner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDay2PlayerPicker(day2Game3Player2Spinner, day2Game3Player2Text);
                        }
                    });
                    day2Game4Player1Spinner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDay2PlayerPicker(day2Game4Player1Spinner, day2Game4Player1Text);
                        }
                    });
                    day2Game4Player2Spinner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDay2PlayerPicker(day2Game4Player2Spinner, day2Game4Player2Text);
                        }
                    });
                    // Shown only in editable mode; in read-only mode it is hidden above.
                    btnSave.setVisibility(View.VISIBLE);
                    btnSave.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Checks the id views in slot order and reports only the first empty
                            // one. For example, if only day 2 game 3's second id is blank, that
                            // slot's toast is shown and nothing is sent. trim() makes a
                            // whitespace-only id count as empty, and matches("") is true only for
                            // an empty string.
                            if (day1Game1Player1Text.getText().toString().trim().matches("")) {
                                Toast.makeText(activity, "Please choose first player from Game1", Toast.LENGTH_LONG).show();
                            } else if (day1Game1Player2Text.getText().toString().trim().matches("")) {
                                Toast.makeText(activity, "Please choose second player from Game1", Toast.LENGTH_LONG).show();
                            } else if (day1Game2Player1Text.getText().toString().trim().matches("")) {
                                Toast.makeText(activity, "Please choose first player from Game2", Toast.LENGTH_LONG).show();
                            } else if (day1Game2Player2Text.getText().toString().trim().matches("")) {
                                Toast.makeText(activity, "Please choose second player from Game2", Toast.LENGTH_LONG).show();
                            } else if (day1Game3Player1Text.getText().toString().trim().matches("")) {
                                Toast.makeText(activity, "Please choose first player from Game3", Toast.LENGTH_LONG).show();
                            } else if (day1Game3Player2Text.getText().toString().trim().matches("")) {
                                Toast.makeText(activity, "Please choose second player from Game3", Toast.LENGTH_LONG).show();
                            } else if (day1Game4Player1Text.getText().toString().trim().matches("")) {
                                Toast.makeText(activity, "Please choose first player from Game4", Toast.LENGTH_LONG).show();
                            } else if (day1Game4Player2Text.getText().toString().trim().matches("")) {
                                Toast.makeText(activity, "Please choose second player from Game4", Toast.LENGTH_LONG).show();
                            } else if (day2Game1Player1Text.getText().toString().trim().matches("")) {
                                Toast.makeText(activity, "Please choose first player from Game1 of tomorrow", Toast.LENGTH_LONG).show();
                            } else if (day2Game1Player2Text.getText().toString().trim().matches("")) {
                                Toast.makeText(activity, "Please choose second player from Game1 of tomorrow", Toast.LENGTH_LONG).show();
                            } else if (day2Game2Player1Text.getText().toString().trim().matches("")) {
                                Toast.makeText(activity, "Please choose first player from Game2 of tomorrow", Toast.LENGTH_LONG).show();
                            } else if (day2Game2Player2Text.getText().toString().trim().matches("")) {
                                Toast.makeText(activity, "Please choose second player from Game2 of tomorrow", Toast.LENGTH_LONG).show();
                            } else if (day2Game3Player1Text.getText().toString().trim().matches("")) {
                                Toast.makeText(activity, "Please choose first player from Game3 of tomorrow", Toast.LENGTH_LONG).show();
                            } else if (day2Game3Player2Text.getText().toString().trim().matches("")) {
                                Toast.makeText(activity, "Please choose second player from Game3 of tomorrow", Toast.LENGTH_LONG).show();
                            } else if (day2Game4Player1Text.getText().toString().trim().matches("")) {
                                Toast.makeText(activity, "Please choose first player from Game4 of tomorrow", Toast.LENGTH_LONG).show();
                            } else if (day2Game4Player2Text.getText().toString().trim().matches("")) {
                                Toast.makeText(activity, "Please choose second player from Game4 of tomorrow", Toast.LENGTH_LONG).show();
                            } else {
                                // Reached only when all sixteen id views are non-blank.
                                saveParticipants();
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the sixteen name views and sixteen id views by looking up the same ids under each
     * day's container, then sets up the header. It reads day1View, day2View and activity, so
     * onCreate must assign those first.
     */
    public void setupViews(){
        day1Game1Player1Spinner =   day1View.findViewById(com.prirenia.bgl_2021.R.id.spin_g1_p1);
        day1Game1Player2Spinner =   day1View.findViewById(com.prirenia.bgl_2021.R.id.spin_g1_p2);
        day1Game2Player1Spinner =   day1View.findViewById(com.prirenia.bgl_2021.R.id.spin_g2_p1);
        day1Game2Player2Spinner =   day1View.findViewById(com.prirenia.bgl_2021.R.id.spin_g2_p2);
        day1Game3Player1Spinner =   day1View.findViewById(com.prirenia.bgl_2021.R.id.spin_g3_p1);
        day1Game3Player2Spinner =   day1View.findViewById(com.prirenia.bgl_2021.R.id.spin_g3_p2);
        day1Game4Player1Spinner =   day1View.findViewById(com.prirenia.bgl_2021.R.id.spin_g4_p1);
        day1Game4Player2Spinner =   day1View.findViewById(com.prirenia.bgl_2021.R.id.spin_g4_p2);

        day1Game1Player1Text =   day1View.findViewById(com.prirenia.bgl_2021.R.id.tv_g1_p1);
        day1Game1Player2Text =   day1View.findViewById(com.prirenia.bgl_2021.R.id.tv_g1_p2);
        day1Game2Player1Text =   day1View.findViewById(com.prirenia.bgl_2021.R.id.tv_g2_p1);
        day1Game2Player2Text =   day1View.findViewById(com.prirenia.bgl_2021.R.id.tv_g2_p2);
        day1Game3Player1Text =   day1View.findViewById(com.prirenia.bgl_2021.R.id.tv_g3_p1);
        day1Game3Player2Text =   day1View.findViewById(com.prirenia.bgl_2021.R.id.tv_g3_p2);
        day1Game4Player1Text =   day1View.findViewById(com.prirenia.bgl_2021.R.id.tv_g4_p1);
        day1Game4Player2Text =   day1View.findViewById(com.prirenia.bgl_2021.R.id.tv_g4_p2);

        day2Game1Player1Spinner =   day2View.findViewById(com.prirenia.bgl_2021.R.id.spin_g1_p1);
        day2Game1Player2Spinner =   day2View.findViewById(com.prirenia.bgl_2021.R.id.spin_g1_p2);
        day2Game2Player1Spinner =   day2View.findViewById(com.prirenia.bgl_2021.R.id.spin_g2_p1);
        day2Game2Player2Spinner =   day2View.findViewById(com.prirenia.bgl_2021.R.id.spin_g2_p2);
        day2Game3Player1Spinner =   day2View.findViewById(com.prirenia.bgl_2021.R.id.spin_g3_p1);
        day2Game3Player2Spinner =   day2View.findViewById(com.prirenia.bgl_2021.R.id.spin_g3_p2);
        day2Game4Player1Spinner =   day2View.findViewById(com.prirenia.bgl_2021.R.id.spin_g4_p1);
        day2Game4Player2Spinner =   day2View.findViewById(com.prirenia.bgl_2021.R.id.spin_g4_p2);

        day2Game1Player1Text =   day2View.findViewById(com.prirenia.bgl_2021.R.id.tv_g1_p1);
        day2Game1Player2Text =   day2View.findViewById(com.prirenia.bgl_2021.R.id.tv_g1_p2);
        day2Game2Player1Text =   day2View.findViewById(com.prirenia.bgl_2021.R.id.tv_g2_p1);
        day2Game2Player2Text =   day2View.findViewById(com.prirenia.bgl_2021.R.id.tv_g2_p2);
        day2Game3Player1Text =   day2View.findViewById(com.prirenia.bgl_2021.R.id.tv_g3_p1);
        day2Game3Player2Text =   day2View.findViewById(com.prirenia.bgl_2021.R.id.tv_g3_p2);
        day2Game4Player1Text =   day2View.findViewById(com.prirenia.bgl_2021.R.id.tv_g4_p1);
        day2Game4Player2Text =   day2View.findViewById(com.prirenia.bgl_2021.R.id.tv_g4_p2);

        // Only the screen width is used from the settings here, for the back icon's padding.
        final SettingsStore settingsStore = new SettingsStore(getApplicationContext());
        final Typeface typeface = Typeface.createFromAsset(activity.getAssets(),"fonts/regular.ttf");
        TextView tvHeaderTitle = findViewById(com.prirenia.bgl_2021.R.id.tv_HeaderTitle);
        tvHeaderTitle.setText("Make my Pair ");
        tvHeaderTitle.setTypeface(typeface);
        ImageView imgHeaderBack =   findViewById(com.prirenia.bgl_2021.R.id.img_HeaderBack);
        // Left padding is 3% of the screen width with integer division: a width of 1080 gives
        // 3*1080/100 = 32 pixels.
        imgHeaderBack.setPadding(3*settingsStore.getScreenWidth()/100,0,0,0);
        // The header back arrow closes the screen directly, without the confirmation that
        // onBackPressed shows.
        imgHeaderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
