/*
 * Loads today's scorecard for the session's member from the server, lists one row per hole, and
 * lets the user pick a hole and then a label from the score grid. When the user saves, every score
 * is posted back as a single comma-joined string. The scores list, currentHole and the grid's
 * selected index are shared state: selectHole and setScore keep the grid highlight matching the
 * current hole's score, and both rebuild the list rows. Nothing can be edited until show() has
 * filled scores from the response.
 */
package com.prirenia.kgl_2020.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.prirenia.bgl_2021.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ui.CustomGridAdapter;
import base.BaseActivity;
import util.AppUtils;
import util.SettingsStore;

/**
 * Today's scorecard of the signed-in member: a score per hole, picked from the score grid and
 * saved to the league server; read-only when the league's edit status disables it.
 */
public class NewPlayersRoomActivity extends BaseActivity {
    /**
     * The grid shows these labels in this order, so a tapped grid position is an index into this
     * array. The label at index 9 empties the score instead of being stored.
     */
    static final String[] SCORE_LABELS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "CLEAR"};

    /**
     * One entry per hole, filled only from the server's "scores" array; an empty string means no
     * score and is listed as "-".
     */
    private final List<String> scores = new ArrayList<>();
    private SettingsStore session;
    private ArrayAdapter<String> holesAdapter;
    private CustomGridAdapter scoreGrid;
    /**
     * Index into scores of the hole being edited, marked with "> " in its row; it stays 0 until a
     * hole is tapped.
     */
    private int currentHole = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_players_room);
        setupHeader("My Scorecard");
        session = new SettingsStore(getApplicationContext());
        ListView holes = findViewById(R.id.lv_holes);
        holesAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        holes.setAdapter(holesAdapter);
        holes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectHole(position);
            }
        });
        scoreGrid = new CustomGridAdapter(this, SCORE_LABELS);
        GridView values = findViewById(R.id.gv_score_values);
        values.setAdapter(scoreGrid);
        values.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setScore(position);
            }
        });
        findViewById(R.id.btn_save_scorecard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        // The member id from the session selects whose scorecard the server returns.
        Map<String, String> params = new HashMap<>();
        params.put("member_id", session.getMemberId());
        postForm("http://scores.example/league/ws_todays_scorecard.php", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                show(response);
            }
        });
    }

    private void show(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // Any process_status other than "YES" (in any case, or missing) shows the server's
            // message and leaves the screen unchanged.
            if (!json.optString("process_status").equalsIgnoreCase("YES")) {
                Toast.makeText(this, json.optString("process_message"), Toast.LENGTH_LONG).show();
                return;
            }
            ((TextView) findViewById(R.id.tv_scorecard_title)).setText(json.optString("match_title"));
            // Stored in the session first, because the editable check below reads it back from
            // there.
            session.setEditStatus(json.optString("edit_status"));
            // getJSONArray throws when "scores" is missing; the catch below then leaves the title
            // set but no holes listed.
            JSONArray holes = json.getJSONArray("scores");
            scores.clear();
            for (int i = 0; i < holes.length(); i++) scores.add(holes.optString(i));
            // Editing needs AppUtils.matchInProgress and an edit status other than "DISABLED".
            // Otherwise the grid and save button are hidden, so the user cannot reach setScore or
            // save.
            boolean editable = AppUtils.matchInProgress && !session.getEditStatus().equalsIgnoreCase("DISABLED");
            findViewById(R.id.gv_score_values).setVisibility(editable ? View.VISIBLE : View.GONE);
            findViewById(R.id.btn_save_scorecard).setVisibility(editable ? View.VISIBLE : View.GONE);
            // Starting at hole 0 syncs the grid highlight and builds the rows; with no holes the
            // index stays -1 and the list stays empty.
            selectHole(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds every row from scores, e.g. scores ["4", "", "5"] with currentHole 1 gives "Hole 1:
     * 4", "> Hole 2: -", "Hole 3: 5".
     */
    private void refreshHoles() {
        holesAdapter.clear();
        for (int i = 0; i < scores.size(); i++) {
            holesAdapter.add((i == currentHole ? "> " : "") + "Hole " + (i + 1) + ": " + (scores.get(i).isEmpty() ? "-" : scores.get(i)));
        }
    }

    private void selectHole(int hole) {
        currentHole = hole;
        int index = -1;
        // Looks for the label equal to the hole's score, e.g. "7" gives index 6. An empty score
        // matches no label, and an out-of-range hole stops the loop at once, so both leave no
        // highlight.
        for (int i = 0; i < SCORE_LABELS.length && hole < scores.size(); i++) {
            if (SCORE_LABELS[i].equals(scores.get(hole))) index = i;
        }
        scoreGrid.setSelectedIndex(index);
        refreshHoles();
    }

    /** The picked label becomes the current hole's score; CLEAR empties it. */
    private void setScore(int labelIndex) {
        // Before the scorecard loads, scores is empty and grid taps do nothing.
        if (currentHole >= scores.size()) return;
        String label = SCORE_LABELS[labelIndex];
        scores.set(currentHole, label.equals("CLEAR") ? "" : label);
        // Sets the same highlight selectHole would compute for the new score: none after CLEAR.
        scoreGrid.setSelectedIndex(label.equals("CLEAR") ? -1 : labelIndex);
        refreshHoles();
    }

    private void save() {
        Map<String, String> params = new HashMap<>();
        params.put("member_id", session.getMemberId());
        // Scores go in hole order and empty holes keep their place, e.g. ["4", "", "5"] is sent as
        // "4,,5".
        params.put("scores", android.text.TextUtils.join(",", scores));
        postForm("http://scores.example/league/ws_save_scorecard.php", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Only the server's message is shown; the local scores stay as they are
                    // whatever the reply.
                    Toast.makeText(NewPlayersRoomActivity.this, new JSONObject(response).optString("process_message"), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
