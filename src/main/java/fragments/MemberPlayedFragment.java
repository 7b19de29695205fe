/*
 * Lists one year's played matches, which are passed in the arguments as JSON text because a Bundle
 * cannot hold a JSONArray. The text is parsed again in onCreateView, and each match becomes a
 * two-line row through TeamFragment's row and show helpers. No tap handler is set, so the rows
 * cannot be clicked.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The matches a member played in one year (index 0: current year, 1: previous year).
 */
public class MemberPlayedFragment extends Fragment {

    public static Fragment newInstance(String title, int index, JSONArray playedData) {
        MemberPlayedFragment fragment = new MemberPlayedFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("index", index);
        // Stored as text and parsed back in onCreateView.
        args.putString("played_data", playedData.toString());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        List<Map<String, String>> rows = new ArrayList<>();
        try {
            JSONArray played = new JSONArray(getArguments().getString("played_data"));
            for (int i = 0; i < played.length(); i++) {
                JSONObject match = played.getJSONObject(i);
                // Teams go on the first line and "date - game - result" on the second; a missing
                // key shows as an empty piece between the dashes.
                rows.add(TeamFragment.row(match.optString("teams"),
                        match.optString("date") + " - " + match.optString("game") + " - " + match.optString("result")));
            }
        } catch (JSONException e) {
            // A parse failure keeps the rows already built, and they are still shown.
            e.printStackTrace();
        }
        TeamFragment.show(list, rows);
        return list;
    }
}
