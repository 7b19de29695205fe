// Stand-in for the league's web scripts: each answer computed from the request and the data.
package league;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Scripts {
    private Scripts() {
    }

    static LeagueServer.Reply answer(JSONObject d, String path, String script, Map<String, String> f, Map<String, byte[]> files) throws JSONException {
        switch (script) {
            case "sql_tracking_log.php":
                return LeagueServer.Reply.json(new JSONObject().put("process_status", "YES").put("banner_image", d.getString("banner_image")));
            case "show_app_version.php":
                return LeagueServer.Reply.json(yes("Current version").put("current_app_version", d.getJSONObject("app").getString("current_app_version"))
                        .put("mandatory", d.getJSONObject("app").getString("mandatory")));
            case "ws_live_score_status.php":
                return LeagueServer.Reply.json(liveScores(d, f.get("username")));
            case "ws_leaderboard.php":
                return LeagueServer.Reply.json(leaderboard(d));
            case "ws_main_login_v3.php":
                return LeagueServer.Reply.json(Members.login(d, f));
            case "revision.php":
                return LeagueServer.Reply.text(join(d.getJSONArray("revision")));
            case "sql_data_version_update.php":
                return LeagueServer.Reply.text(join(d.getJSONArray("data_version")));
            case "partners.php":
                return LeagueServer.Reply.json(new JSONObject().put("process_sts", "YES").put("process_msg", "").put("sponsors_details", d.getJSONArray("sponsors")));
            case "rosters.php":
                return LeagueServer.Reply.json(rosters(d));
            case "show_schedule_and_results_details_new.php":
                return LeagueServer.Reply.json(schedule(d, f));
            case "sync_the_result2.php":
                return LeagueServer.Reply.json(result(d, f.get("the_result_id")));
            case "update_perticipant_for_game_v3.php":
                return LeagueServer.Reply.json(Members.savePairs(d, f));
            case "ws_update_tie_breaker_participants.php":
                return LeagueServer.Reply.json(Members.saveTiePair(d, f));
            case "sql_show_member_details.php":
            case "ws_update_participant_tee_off.php":
            case "ws_update_participant_rank.php":
            case "ws_show_user_credentials.php":
            case "ws_my_team.php":
            case "ws_assign_admin.php":
            case "ws_todays_scorecard.php":
            case "ws_save_scorecard.php":
            case "ws_upload_member_photo.php":
                return LeagueServer.Reply.json(Members.answer(d, script, f, files));
            default:
                if (path.contains("/member_photos/") && d.getJSONObject("photos").has(script)) {
                    return LeagueServer.Reply.png(d.getJSONObject("photos").getString(script));
                }
                if (script.endsWith(".png")) {
                    return LeagueServer.Reply.png(d.getString("placeholder_png"));
                }
                if (d.getJSONObject("pages").has(script)) {
                    return LeagueServer.Reply.html(script, d.getJSONObject("pages").getString(script));
                }
                return new LeagueServer.Reply(404, "text/plain", ("No script " + path).getBytes());
        }
    }

    static JSONObject yes(String message) throws JSONException {
        return new JSONObject().put("process_status", "YES").put("process_message", message);
    }

    static JSONObject no(String message) throws JSONException {
        return new JSONObject().put("process_status", "NO").put("process_message", message);
    }

    private static String join(JSONArray values) throws JSONException {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < values.length(); i++) out.append(i > 0 ? "," : "").append(values.getString(i));
        return out.toString();
    }

    /** The entry of the data's list whose key holds the value, or null. */
    static JSONObject find(JSONObject d, String list, String key, String value) throws JSONException {
        JSONArray entries = d.getJSONArray(list);
        for (int i = 0; i < entries.length(); i++) {
            if (entries.getJSONObject(i).getString(key).equals(value)) return entries.getJSONObject(i);
        }
        return null;
    }

    static JSONObject team(JSONObject d, String teamId) throws JSONException {
        return find(d, "teams", "team_id", teamId);
    }

    static JSONObject match(JSONObject d, String id) throws JSONException {
        return find(d, "matches", "id", id);
    }

    static String teams(JSONObject d, JSONObject m) throws JSONException {
        return team(d, m.getString("team1")).getString("team_name") + " vs " + team(d, m.getString("team2")).getString("team_name");
    }

    /** A match as the schedule, the live scores and the result refresh list it. */
    static JSONObject matchItem(JSONObject d, JSONObject m) throws JSONException {
        JSONObject t1 = team(d, m.getString("team1")), t2 = team(d, m.getString("team2"));
        JSONObject item = new JSONObject().put("id", m.getString("id")).put("teams", teams(d, m)).put("date", m.getString("date"))
                .put("time", m.getString("time")).put("results", m.getString("results")).put("winner_name", m.getString("winner_name"))
                .put("text1", m.getString("text1")).put("text2", m.getString("text2")).put("score_board", m.getString("score_board"))
                .put("team1", t1.getString("team_name")).put("team2", t2.getString("team_name"))
                .put("team1_image_url", t1.getString("team_image")).put("team2_image_url", t2.getString("team_image"))
                .put("image", m.getString("image")).put("image_name", m.getString("image").split(";")[0])
                .put("show_participants_name", m.getString("show_participants_name"))
                .put("result_data", m.getJSONObject("games").toString());
        item.put("live_score_text", m.optString("live_score_text")).put("match_status_text", m.optString("match_status_text"));
        return item;
    }

    private static JSONObject liveScores(JSONObject d, String username) throws JSONException {
        JSONObject member = Members.byMobile(d, username);
        JSONArray live = new JSONArray();
        JSONArray matches = d.getJSONArray("matches");
        for (int i = 0; i < matches.length(); i++) {
            if (matches.getJSONObject(i).optBoolean("live")) live.put(matchItem(d, matches.getJSONObject(i)));
        }
        return yes("").put("live_stream_link", d.getString("live_stream_link"))
                .put("username_exist_status", member == null ? "Welcome to the league's live scores" : "Welcome, " + member.getString("member_name"))
                .put("live_score_status", live.length() == 0 ? "NO" : d.getString("live_score_status"))
                .put("show_current_match_details", live).put("leaderboard_image", d.getString("leaderboard_image"));
    }

    private static JSONObject leaderboard(JSONObject d) throws JSONException {
        JSONArray teams = d.getJSONArray("teams");
        java.util.List<JSONObject> rows = new java.util.ArrayList<>();
        for (int i = 0; i < teams.length(); i++) rows.add(teams.getJSONObject(i));
        rows.sort((a, b) -> Double.compare(b.optDouble("points"), a.optDouble("points")));
        return yes("").put("leaderboard", new JSONArray(rows));
    }

    private static JSONObject rosters(JSONObject d) throws JSONException {
        JSONObject byTeam = new JSONObject();
        JSONArray teams = d.getJSONArray("teams");
        for (int i = 0; i < teams.length(); i++) {
            JSONArray players = new JSONArray();
            for (JSONObject m : Members.ofTeam(d, teams.getJSONObject(i).getString("team_id"))) {
                players.put(new JSONObject().put("member_id", m.getString("member_id")).put("member_name", m.getString("member_name"))
                        .put("team_name", teams.getJSONObject(i).getString("team_name")).put("handicap", m.getString("handicap"))
                        .put("role", m.getString("member_type").equals("O") ? "Owner" : m.getString("member_rank").equals("C") ? "Captain" : "Player"));
            }
            byTeam.put(teams.getJSONObject(i).getString("team_name"), players);
        }
        return new JSONObject().put("process_sts", "YES").put("process_msg", "").put("team_and_participants_details", byTeam);
    }

    private static JSONObject schedule(JSONObject d, Map<String, String> f) throws JSONException {
        if (!"YES".equals(f.get("showall"))) {
            return new JSONObject().put("process_sts", "NO").put("process_msg", "Nothing to show");
        }
        JSONObject sections = new JSONObject();
        JSONArray matches = d.getJSONArray("matches");
        for (int i = 0; i < matches.length(); i++) {
            JSONObject m = matches.getJSONObject(i);
            if (!sections.has(m.getString("section"))) sections.put(m.getString("section"), new JSONArray());
            sections.getJSONArray(m.getString("section")).put(matchItem(d, m));
        }
        return new JSONObject().put("process_sts", sections.length() > 0 ? "YES" : "NO").put("process_msg", "")
                .put("schedule_and_results_details", sections);
    }

    private static JSONObject result(JSONObject d, String id) throws JSONException {
        JSONObject m = match(d, String.valueOf(id));
        if (m == null) return no("No such result").put("show_current_match_details", new JSONArray());
        return yes("").put("show_current_match_details", new JSONArray().put(matchItem(d, m)));
    }
}
