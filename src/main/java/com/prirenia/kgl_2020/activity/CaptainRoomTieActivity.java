/*
 * Sets the tie-breaker pair. It reads the team's participants and the saved pair from the intent
 * extras, then shows each saved id with its matching name. Unless editing is disabled, each slot
 * opens a picker dialog that leaves out the player already in the other slot. Save checks both
 * slots and posts the two ids to the server, closing the screen when the server accepts. The
 * hidden TextViews holding the ids are the shared state that the picker writes and save reads.
 */
package com.prirenia.kgl_2020.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.prirenia.bgl_2021.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ui.PlayerAdapter;
import base.BaseActivity;
import util.ListItem;

/**
 * The tie-breaker game's pair: two players picked from the team's participants and saved to the
 * league server; read-only while editing is disabled.
 */
public class CaptainRoomTieActivity extends BaseActivity {
    private final ArrayList<ListItem> players = new ArrayList<>();
    /**
     * Each slot has a visible name view and a separate id view; pick writes to both, and save
     * reads only the ids.
     */
    private TextView player1Name, player2Name, player1Id, player2Id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_captain_room_tie);
        setupHeader("Play Off Pair");
        ((TextView) findViewById(R.id.tv_teams)).setText(getIntent().getStringExtra("teams"));
        ((TextView) findViewById(R.id.tv_date)).setText("Date: " + getIntent().getStringExtra("date") + " " + getIntent().getStringExtra("time"));
        player1Name = findViewById(R.id.spin_g1_p1);
        player2Name = findViewById(R.id.spin_g1_p2);
        player1Id = findViewById(R.id.tv_g1_p1);
        player2Id = findViewById(R.id.tv_g1_p2);
        // OwnersRoomActivity puts the participants under "participentListItem" and the saved pair
        // ("id1;id2") under "game_6_participents".
        try {
            JSONArray list = new JSONArray(getIntent().getStringExtra("participentListItem"));
            for (int i = 0; i < list.length(); i++) {
                ListItem item = new ListItem();
                item.setId(list.getJSONObject(i).optString("player_id"));
                item.setName(list.getJSONObject(i).optString("player_name"));
                players.add(item);
            }
        } catch (Exception e) {
            // A bad or missing participant list is only logged, which leaves the players list
            // empty and the pickers offering only the placeholder.
            e.printStackTrace();
        }
        // The added space stops split from dropping a trailing empty part: "12;" becomes "12; "
        // and splits into "12" and " ", which trim turns into "". "12;34" becomes "12" and "34".
        String[] pair = (getIntent().getStringExtra("game_6_participents") + " ").split(";");
        show(player1Name, player1Id, pair.length > 0 ? pair[0].trim() : "");
        show(player2Name, player2Id, pair.length > 1 ? pair[1].trim() : "");

        TextView btnSave = findViewById(R.id.btn_save);
        // Either flag equal to "Disable", ignoring case, hides Save. Returning here also skips
        // attaching the slot listeners, so the screen is read-only.
        if ("Disable".equalsIgnoreCase(getIntent().getStringExtra("editableFieldStatus"))
                || "Disable".equalsIgnoreCase(getIntent().getStringExtra("edit_tie_breaker_participent_status"))) {
            btnSave.setVisibility(View.GONE);
            Toast.makeText(this, getIntent().getStringExtra("editableFieldStatusMsg"), Toast.LENGTH_LONG).show();
            return;
        }
        player1Name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick(player1Name, player1Id, player2Id);
            }
        });
        player2Name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick(player2Name, player2Id, player1Id);
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both ids must be non-empty before anything is posted; the first slot is checked
                // first.
                if (player1Id.getText().toString().trim().isEmpty()) {
                    Toast.makeText(CaptainRoomTieActivity.this, "Please choose first player", Toast.LENGTH_LONG).show();
                } else if (player2Id.getText().toString().trim().isEmpty()) {
                    Toast.makeText(CaptainRoomTieActivity.this, "Please choose second player", Toast.LENGTH_LONG).show();
                } else {
                    save();
                }
            }
        });
    }

    /**
     * The name view changes only when a non-empty id matches a participant; otherwise it keeps the
     * layout's text, while the id view always gets the id.
     */
    private void show(TextView name, TextView id, String playerId) {
        id.setText(playerId);
        for (ListItem player : players) {
            if (player.getId().equals(playerId) && !playerId.isEmpty()) name.setText(player.getName());
        }
    }

    /** The player list for one slot, leaving out the player in the other slot. */
    private void pick(final TextView name, final TextView id, TextView otherId) {
        ArrayList<ListItem> choices = new ArrayList<>();
        // A placeholder row with only a name goes first, so the list is never empty.
        ListItem none = new ListItem();
        none.setName("Choose Player");
        choices.add(none);
        for (ListItem player : players) {
            // Compares against the other slot's current id text, so one player cannot fill both
            // slots; an empty other slot filters out no one with a non-empty id.
            if (!player.getId().equals(otherId.getText().toString())) choices.add(player);
        }
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_player);
        ListView listView = dialog.findViewById(R.id.lv_player);
        listView.setAdapter(new PlayerAdapter(this, choices));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                // Copies name and id from the tapped row's views rather than from the choices
                // list.
                name.setText(((TextView) view.findViewById(R.id.tv_player_name)).getText());
                id.setText(((TextView) view.findViewById(R.id.tv_player_id)).getText());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void save() {
        Map<String, String> params = new HashMap<>();
        params.put("team_id", getIntent().getStringExtra("team_id"));
        params.put("schedule_id", getIntent().getStringExtra("schedule_id"));
        params.put("game_6_player_1_id", player1Id.getText().toString());
        params.put("game_6_player_2_id", player2Id.getText().toString());
        // Sends the team and schedule ids from the intent along with the two chosen player ids.
        postForm("http://golf.example/BGL2021/ws_update_tie_breaker_participants.php", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    Toast.makeText(CaptainRoomTieActivity.this, json.optString("process_message"), Toast.LENGTH_LONG).show();
                    // The message shows either way; the screen closes only when the status is
                    // "YES".
                    if (json.optString("process_status").equalsIgnoreCase("YES")) {
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
