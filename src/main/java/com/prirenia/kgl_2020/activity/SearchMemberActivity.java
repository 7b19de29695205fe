/*
 * Searches the team data cached in SettingsStore every time the search text changes, and lists the
 * matching player objects as two-line rows. The found list and the rows are built from the same
 * list in the same order, so a tapped position indexes straight into found to build the member's
 * intent. An empty search matches every cached member.
 */
package com.prirenia.kgl_2020.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.prirenia.bgl_2021.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import base.BaseActivity;
import fragments.TeamFragment;
import util.SettingsStore;

/**
 * Finds members in the cached rosters by name as the user types; a result opens the member's
 * details.
 */
public class SearchMemberActivity extends BaseActivity {
    /**
     * Players from the latest search, in row order; replaced on each search.
     */
    private final List<JSONObject> found = new ArrayList<>();
    private ListView results;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_member);
        setupHeader("Search Members");
        results = findViewById(R.id.lv_members);
        // Shown whenever the search finds no one, including when the cache is missing or cannot be
        // parsed.
        results.setEmptyView(findViewById(R.id.tv_no_member));
        results.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(TeamFragment.memberIntent(SearchMemberActivity.this, found.get(position)));
            }
        });
        EditText search = findViewById(R.id.edt_member_search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString());
            }
        });
        // The first search uses "", which every name contains, so all cached members are listed
        // before the user types.
        search("");
    }

    /** Every member of the cached rosters whose name holds the text, ignoring case. */
    static List<JSONObject> matching(String teamData, String text) {
        List<JSONObject> matches = new ArrayList<>();
        // Trimmed and lower-cased with Locale.ROOT, as the names are, so " ann " finds a name like
        // "Joanne".
        String wanted = text.trim().toLowerCase(Locale.ROOT);
        try {
            JSONObject teams = new JSONObject(teamData).getJSONObject("team_and_participants_details");
            // Each key is expected to hold an array of players; teams are scanned in the order
            // keys() yields them.
            for (Iterator<String> it = teams.keys(); it.hasNext(); ) {
                JSONArray players = teams.getJSONArray(it.next());
                for (int i = 0; i < players.length(); i++) {
                    JSONObject player = players.getJSONObject(i);
                    if (player.optString("member_name").toLowerCase(Locale.ROOT).contains(wanted)) {
                        matches.add(player);
                    }
                }
            }
        } catch (Exception e) {
            // A parse error stops the scan but keeps the matches found so far, so damaged data
            // gives a partial or empty list.
            e.printStackTrace();
        }
        return matches;
    }

    private void search(String text) {
        found.clear();
        // The cache is read again on each search, so changes to the team data show up at the next
        // keystroke.
        found.addAll(matching(new SettingsStore(getApplicationContext()).getTeamData(), text));
        TeamFragment.show(results, TeamFragment.rows(new JSONArray(found)));
    }
}
