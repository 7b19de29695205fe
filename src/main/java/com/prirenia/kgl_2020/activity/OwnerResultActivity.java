/*
 * Reuses the captain's schedule screen under the header "Results" and narrows its filter to
 * matches already played.
 */
package com.prirenia.kgl_2020.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.prirenia.bgl_2021.R;

import org.json.JSONObject;

/**
 * The signed-in member's team's results: its matches already played.
 */
public class OwnerResultActivity extends CaptainScheduleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_HeaderTitle)).setText("Results");
    }

    @Override
    public boolean keep(JSONObject match) {
        // A match must pass the parent's check and also have a result other than "Upcoming Match".
        return super.keep(match) && ResultActivityNew.played(match);
    }
}
