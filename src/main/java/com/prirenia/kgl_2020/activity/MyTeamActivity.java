/*
 * Lists the signed-in member's team. The static loadTeam posts the session's team id and hands
 * back the members array, which this screen and NewOwnerActivity both use. Each row shows name,
 * mobile and photo. Tapping the photo opens BrowseImageActivity for that member, and tapping the
 * row opens the intent from TeamFragment.memberIntent, tagged with the redirect "captain_room".
 */
package com.prirenia.kgl_2020.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prirenia.bgl_2021.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import base.BaseActivity;
import fragments.TeamFragment;
import util.AppUtils;
import util.SettingsStore;

/**
 * The signed-in owner's or captain's team: a member opens the member's details with the captain's
 * actions, a member's photo opens the photo upload.
 */
public class MyTeamActivity extends BaseActivity {

    /** Loads the signed-in member's team from the league server and hands the members on. */
    static void loadTeam(BaseActivity activity, final Response.Listener<JSONArray> onMembers) {
        final BaseActivity screen = activity;
        Map<String, String> params = new HashMap<>();
        // The team id comes from SettingsStore, as stored at sign-in.
        params.put("team_id", new SettingsStore(activity.getApplicationContext()).getTeamId());
        activity.postForm("http://golf.example/BGL2021/ws_my_team.php", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // onMembers is called only on a "YES" status. A missing members array throws
                    // and is only logged, so the caller's list stays as it was.
                    if (json.optString("process_status").equalsIgnoreCase("YES")) {
                        onMembers.onResponse(json.getJSONArray("members"));
                    } else {
                        Toast.makeText(screen, json.optString("process_message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_team);
        setupHeader("My Team");
        // Stores the app's own external pictures directory in the shared AppUtils field before any
        // row can open the photo screen.
        AppUtils.imageDirectory = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        final ListView list = findViewById(R.id.lv_my_team);
        loadTeam(this, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray members) {
                final List<JSONObject> rows = new ArrayList<>();
                // Copies the members into a list, because ArrayAdapter needs a List and the click
                // listener reads the same rows by position.
                for (int i = 0; i < members.length(); i++) rows.add(members.optJSONObject(i));
                list.setAdapter(new ArrayAdapter<JSONObject>(MyTeamActivity.this, R.layout.list_item_my_team, rows) {
                    @Override
                    public View getView(int position, View view, ViewGroup parent) {
                        // Reuses a recycled row when one is offered, so each binding resets every
                        // view it sets.
                        if (view == null) {
                            view = LayoutInflater.from(getContext()).inflate(R.layout.list_item_my_team, parent, false);
                        }
                        final JSONObject member = rows.get(position);
                        ((TextView) view.findViewById(R.id.tv_member_name)).setText(member.optString("member_name"));
                        ((TextView) view.findViewById(R.id.tv_member_detail)).setText(member.optString("mobile"));
                        ImageView photo = view.findViewById(R.id.iv_member_photo);
                        // DiskCacheStrategy.NONE keeps nothing on disk, so each load goes back to
                        // the image URL.
                        Glide.with(MyTeamActivity.this).load(member.optString("participant_image")).placeholder(R.drawable.default_)
                                .error(R.drawable.default_).diskCacheStrategy(DiskCacheStrategy.NONE).into(photo);
                        photo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only the member id travels to the photo screen.
                                Intent intent = new Intent(MyTeamActivity.this, BrowseImageActivity.class);
                                intent.putExtra("member_id", member.optString("member_id"));
                                startActivity(intent);
                            }
                        });
                        return view;
                    }
                });
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The row's JSON object is passed on whole; the redirect extra is added
                        // after memberIntent builds the intent.
                        Intent intent = TeamFragment.memberIntent(MyTeamActivity.this, rows.get(position));
                        intent.putExtra("redirect", "captain_room");
                        startActivity(intent);
                    }
                });
            }
        });
    }
}
