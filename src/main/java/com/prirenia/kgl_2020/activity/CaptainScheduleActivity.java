package com.prirenia.kgl_2020.activity;

import org.json.JSONObject;

import util.SettingsStore;

/**
 * The signed-in member's team's schedule: the schedule screen's data, the team's matches.
 */
public class CaptainScheduleActivity extends ScheduleActivityNew {

    /**
     * Keeps a match when team1 or team2 equals the session's team name, ignoring case. The session
     * is read again for every match.
     */
    @Override
    public boolean keep(JSONObject match) {
        String team = new SettingsStore(getApplicationContext()).getTeamName();
        return match.optString("team1").equalsIgnoreCase(team) || match.optString("team2").equalsIgnoreCase(team);
    }
}
