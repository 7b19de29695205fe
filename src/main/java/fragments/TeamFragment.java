/*
 * Shows one team's players from JSON text in the arguments, and holds the helpers the app's other
 * plain lists share. Rows are maps with "title" and "detail" keys, which show binds to the
 * platform's two-line list item. The player rows and the member intent read the same player
 * fields, so every member list looks the same and opens MemberDetailsActivity the same way.
 */
package fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.fragment.app.Fragment;

import com.prirenia.kgl_2020.activity.MemberDetailsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One team's tab: its players; a tap opens the player's details.
 */
public class TeamFragment extends Fragment {

    public static Fragment newInstance(String title, JSONArray players) {
        TeamFragment fragment = new TeamFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("players", players.toString());
        fragment.setArguments(args);
        return fragment;
    }

    /** One two-line row of the app's plain lists. */
    public static Map<String, String> row(String title, String detail) {
        // These keys must match the keys show reads, or the row's text stays empty.
        Map<String, String> row = new HashMap<>();
        row.put("title", title);
        row.put("detail", detail);
        return row;
    }

    /** Shows two-line rows in a list: the title above, the detail below. */
    public static void show(ListView list, List<Map<String, String>> rows) {
        // "title" fills text1 and "detail" fills text2; each call replaces the list's adapter.
        list.setAdapter(new SimpleAdapter(list.getContext(), rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "detail"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }

    /** The rows of a player list: member_name above, the role and handicap below. */
    public static List<Map<String, String>> rows(JSONArray players) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (int i = 0; i < players.length(); i++) {
            JSONObject player = players.optJSONObject(i);
            // E.g. team "Eagles", role "Captain" and handicap 12 give "Eagles - Captain - Handicap
            // 12"; missing fields show as empty strings.
            rows.add(row(player.optString("member_name"),
                    player.optString("team_name") + " - " + player.optString("role") + " - Handicap " + player.optString("handicap")));
        }
        return rows;
    }

    /** The intent that opens a player's details, as every list of members opens them. */
    public static Intent memberIntent(Context context, JSONObject player) {
        // Only the name, team name and member id are passed, each as an empty string when missing.
        Intent intent = new Intent(context, MemberDetailsActivity.class);
        intent.putExtra("member_name", player.optString("member_name"));
        intent.putExtra("team_name", player.optString("team_name"));
        intent.putExtra("member_id", player.optString("member_id"));
        return intent;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        try {
            // Final so the click listener indexes the same array the rows came from; a row's
            // position is its index in the array.
            final JSONArray players = new JSONArray(getArguments().getString("players"));
            show(list, rows(players));
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    startActivity(memberIntent(getActivity(), players.optJSONObject(position)));
                }
            });
        } catch (JSONException e) {
            // A parse failure leaves the list empty and without a click listener.
            e.printStackTrace();
        }
        return list;
    }
}
