/*
 * Fetches the league table once, in onCreate. It posts a form with only the device type, builds
 * one TeamStanding per row of the reply's leaderboard array, and sets them on the list through
 * LeaderboardAdapter. A refused reply shows the server's message, and a malformed one is only
 * logged, leaving the list empty.
 */
package com.prirenia.kgl_2020.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Response;
import com.prirenia.bgl_2021.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ui.LeaderboardAdapter;
import base.BaseActivity;
import model.TeamStanding;

/**
 * The league table from the league server, one row per team.
 */
public class LeaderBoardActivityNew extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaderboard);
        setupHeader("Leaderboard");
        final ListView list = findViewById(R.id.lv_leaderboard);
        Map<String, String> params = new HashMap<>();
        params.put("device_type", "ANDROID");
        // The reply listener runs after postForm has dismissed its dialog, and only on success.
        postForm("http://scores.example/league/ws_leaderboard.php", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.optString("process_status").equalsIgnoreCase("YES")) {
                        ArrayList<TeamStanding> standings = new ArrayList<>();
                        // getJSONArray throws when the array is missing, which the catch below
                        // only logs, so no adapter is set.
                        JSONArray rows = json.getJSONArray("leaderboard");
                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject row = rows.getJSONObject(i);
                            // Missing fields become empty strings through optString. The
                            // constructor takes the nine values in this fixed order.
                            standings.add(new TeamStanding(row.optString("team_name"), row.optString("played"), row.optString("won"),
                                    row.optString("lost"), row.optString("tied"), row.optString("points"), row.optString("tb1"),
                                    row.optString("tb2"), row.optString("team_image")));
                        }
                        list.setAdapter(new LeaderboardAdapter(LeaderBoardActivityNew.this, standings));
                    } else {
                        Toast.makeText(LeaderBoardActivityNew.this, json.optString("process_message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
