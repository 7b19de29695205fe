/*
 * Lists one section's matches from JSON text in the arguments, skipping those that the host
 * BaseFragmentActivity's keep rejects, so one fragment serves both the schedule and results
 * screens. The matches and rows lists are filled together in the same order, so a tapped position
 * picks its match directly. A tap copies the match's fields into extras and opens
 * ResultDetailsFromSchedule.
 */
package fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.prirenia.kgl_2020.activity.ResultDetailsFromSchedule;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import base.BaseFragmentActivity;

/**
 * One section of the schedule and results: its matches, those the screen keeps; a tap opens the
 * match's details and score sheet.
 */
public class ScheduleFragment extends Fragment {

    public static Fragment newInstance(String title, JSONArray items) {
        ScheduleFragment fragment = new ScheduleFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("items", items.toString());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        // Matches that were kept, in row order; final so the click listener can read it.
        final List<JSONObject> matches = new ArrayList<>();
        List<Map<String, String>> rows = new ArrayList<>();
        try {
            JSONArray items = new JSONArray(getArguments().getString("items"));
            for (int i = 0; i < items.length(); i++) {
                JSONObject match = items.getJSONObject(i);
                // The filter applies only under a BaseFragmentActivity; under any other host every
                // match is listed.
                if (getActivity() instanceof BaseFragmentActivity && !((BaseFragmentActivity) getActivity()).keep(match)) {
                    continue;
                }
                matches.add(match);
                // The second line reads "date time - results".
                rows.add(TeamFragment.row(match.optString("teams"),
                        match.optString("date") + " " + match.optString("time") + " - " + match.optString("results")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TeamFragment.show(list, rows);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JSONObject match = matches.get(position);
                Intent intent = new Intent(getActivity(), ResultDetailsFromSchedule.class);
                // Copied under the same names; any missing key is sent as an empty string.
                String[] keys = {"image", "time", "date", "show_participants_name", "text1", "text2", "winner_name",
                        "result_data", "team1_image_url", "team2_image_url", "team1", "team2"};
                for (String key : keys) {
                    intent.putExtra(key, match.optString(key));
                }
                // Three extras are renamed: "results" goes as "result", "id" as "ID", and the
                // section title as "group".
                intent.putExtra("result", match.optString("results"));
                intent.putExtra("ID", match.optString("id"));
                intent.putExtra("group", getArguments().getString("title"));
                startActivity(intent);
            }
        });
        return list;
    }
}
