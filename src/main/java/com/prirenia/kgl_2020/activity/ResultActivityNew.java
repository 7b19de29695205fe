package com.prirenia.kgl_2020.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.prirenia.bgl_2021.R;

import org.json.JSONObject;

/**
 * The league's results: the schedule screen's data, the matches already played.
 */
public class ResultActivityNew extends ScheduleActivityNew {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_HeaderTitle)).setText("Results");
    }

    /** A match is played once its result is no longer "Upcoming Match". */
    static boolean played(JSONObject match) {
        // Only an exact, case-sensitive "Upcoming Match" counts as unplayed, so a missing result
        // counts as played.
        return !match.optString("results").equals("Upcoming Match");
    }

    /**
     * Replaces the schedule screen's filter instead of adding to it.
     */
    @Override
    public boolean keep(JSONObject match) {
        return played(match);
    }
}
