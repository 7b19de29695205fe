/*
 * Shows the team's members with their admin status, loaded through MyTeamActivity.loadTeam, and
 * makes a chosen member admin on the server. An accepted assignment sets the shared refresh flag
 * and reloads the list, so the new status shows here and the owners' room knows to refresh.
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

import app.ui.NewOwnerAdapter;
import base.BaseActivity;
import util.AppUtils;
import util.ListItem;
import util.SettingsStore;

/**
 * Assign admin: the team's members with their admin status; assigning one tells the league
 * server, and the owners' room refreshes when it is back on screen.
 */
public class NewOwnerActivity extends BaseActivity {
    /**
     * Kept as a field so that showMembers can put in a new adapter after each assignment.
     */
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_owner);
        setupHeader("Assign Admin");
        list = findViewById(R.id.lv_new_owner);
        showMembers();
    }

    /**
     * Each call refetches the team and replaces the adapter with a fresh one, so old items are not
     * kept.
     */
    private void showMembers() {
        MyTeamActivity.loadTeam(this, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray members) {
                ArrayList<ListItem> items = new ArrayList<>();
                for (int i = 0; i < members.length(); i++) {
                    JSONObject member = members.optJSONObject(i);
                    ListItem item = new ListItem();
                    item.setId(member.optString("member_id"));
                    item.setName(member.optString("member_name"));
                    item.setMobile(member.optString("mobile"));
                    item.setStatus(member.optString("admin_status"));
                    items.add(item);
                }
                list.setAdapter(new NewOwnerAdapter(NewOwnerActivity.this, items));
            }
        });
    }

    /**
     * Takes the id of the member to make admin; the team id comes from the session.
     */
    public void assignOwner(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("team_id", new SettingsStore(getApplicationContext()).getTeamId());
        params.put("member_id", id);
        postForm("http://golf.example/BGL2021/ws_assign_admin.php", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    Toast.makeText(NewOwnerActivity.this, json.optString("process_message"), Toast.LENGTH_SHORT).show();
                    if (json.optString("process_status").equalsIgnoreCase("YES")) {
                        // The flag is set only on success, and the list reloads after it. A
                        // refused reply shows the message but leaves both unchanged.
                        AppUtils.refreshRequired = true;
                        showMembers();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
