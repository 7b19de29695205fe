// Stand-in for the league's web scripts: sign-in, members, pairs and scorecards, computed from the data.
package league;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Members {
    private Members() {
    }

    static JSONObject byMobile(JSONObject d, String mobile) throws JSONException {
        return Scripts.find(d, "members", "mobile", mobile);
    }

    static JSONObject byId(JSONObject d, String id) throws JSONException {
        return Scripts.find(d, "members", "member_id", id);
    }

    static List<JSONObject> ofTeam(JSONObject d, String teamId) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        JSONArray members = d.getJSONArray("members");
        for (int i = 0; i < members.length(); i++) {
            if (members.getJSONObject(i).getString("team_id").equals(teamId)) found.add(members.getJSONObject(i));
        }
        return found;
    }

    /** The team's match on the league's day (after == false), or its first match after that day. */
    static JSONObject teamMatch(JSONObject d, String teamId, boolean after) throws JSONException {
        String day = d.getString("league_day");
        JSONObject best = null;
        JSONArray matches = d.getJSONArray("matches");
        for (int i = 0; i < matches.length(); i++) {
            JSONObject m = matches.getJSONObject(i);
            if (!m.getString("team1").equals(teamId) && !m.getString("team2").equals(teamId)) continue;
            int order = m.getString("date").compareTo(day);
            if (!after && order == 0) return m;
            if (after && order > 0 && (best == null || m.getString("date").compareTo(best.getString("date")) < 0)) best = m;
        }
        return best;
    }

    private static JSONObject pairsOf(JSONObject d, JSONObject match, String teamId) throws JSONException {
        if (match == null) return new JSONObject();
        JSONObject byTeam = d.getJSONObject("pairs").optJSONObject(match.getString("id"));
        return byTeam == null || !byTeam.has(teamId) ? new JSONObject() : byTeam.getJSONObject(teamId);
    }

    private static JSONObject titles(JSONObject d) throws JSONException {
        JSONObject titles = new JSONObject();
        for (int g = 1; g <= 4; g++) titles.put("game_" + g + "_title", d.getJSONArray("game_titles").getString(g - 1));
        return titles;
    }

    static JSONObject login(JSONObject d, Map<String, String> f) throws JSONException {
        JSONObject member = byMobile(d, f.get("username"));
        boolean signIn = "YES".equals(f.get("first_time_login"));
        if (member == null || (signIn && !member.getString("otp").equals(f.get("password")))) {
            return Scripts.no("Invalid mobile number or password").put("member_type", "").put("admin_status", "")
                    .put("playing_today", "NO").put("accessible_message", "");
        }
        String teamId = member.getString("team_id");
        JSONObject team = Scripts.team(d, teamId);
        JSONObject today = teamMatch(d, teamId, false), next = teamMatch(d, teamId, true);
        JSONObject todayPairs = pairsOf(d, today, teamId);
        String gameId = "";
        for (int g = 1; g <= 4; g++) {
            for (String id : todayPairs.optString("game_" + g + "_participents").split(";")) {
                if (id.equals(member.getString("member_id"))) gameId = String.valueOf(g);
            }
        }
        boolean both = today != null && pairsOf(d, today, today.getString("team1")).length() > 0
                && pairsOf(d, today, today.getString("team2")).length() > 0;
        JSONArray participants = new JSONArray();
        for (JSONObject m : ofTeam(d, teamId)) {
            participants.put(new JSONObject().put("player_id", m.getString("member_id")).put("player_name", m.getString("member_name")));
        }
        JSONObject data = new JSONObject().put("member_name", member.getString("member_name")).put("member_id", member.getString("member_id"))
                .put("game_id", gameId).put("match_id", today == null ? "" : today.getString("id")).put("team_id", teamId)
                .put("team_image", team.getString("team_image")).put("team_name", team.getString("team_name"))
                .put("todays_match", today == null ? "NO" : "YES").put("participants_list", participants.toString())
                .put("editable_field_status", team.getString("pair_editing")).put("editable_field_status_msg", team.getString("pair_editing_message"));
        JSONObject[] days = {today, next};
        for (int day = 1; day <= 2; day++) {
            JSONObject m = days[day - 1];
            data.put("day" + day + "_match_id", m == null ? "" : m.getString("id"))
                    .put("day" + day + "_match_team_text", m == null ? "" : Scripts.teams(d, m))
                    .put("day" + day + "_match_date_text", m == null ? "" : m.getString("date"))
                    .put("day" + day + "_match_selected_participants_data", pairsOf(d, m, teamId).toString())
                    .put("day" + day + "_match_game_title_data", titles(d).toString());
        }
        JSONObject tie = null;
        JSONArray matches = d.getJSONArray("matches");
        for (int i = 0; i < matches.length(); i++) {
            JSONObject m = matches.getJSONObject(i);
            if (m.optBoolean("tie") && (m.getString("team1").equals(teamId) || m.getString("team2").equals(teamId))) tie = m;
        }
        JSONObject shown = tie != null ? tie : today;
        JSONObject tiePairs = tie == null ? null : d.getJSONObject("tie_pairs").optJSONObject(tie.getString("id"));
        data.put("teams", shown == null ? "" : Scripts.teams(d, shown)).put("date", shown == null ? "" : shown.getString("date"))
                .put("date1", shown == null ? "" : shown.getString("date")).put("time", shown == null ? "" : shown.getString("time"))
                .put("schedule_id", shown == null ? "" : shown.getString("id")).put("is_match_tie", tie == null ? "NO" : "YES")
                .put("edit_tie_breaker_participent_status", team.getString("pair_editing"))
                .put("selected_tie_breaker_participants_data", new JSONObject().put("game_6_participents",
                        tiePairs == null ? "" : tiePairs.optString(teamId)).toString());
        String type = member.getString("member_type"), admin = member.getString("admin_status");
        return Scripts.yes("Welcome " + member.getString("member_name")).put("member_type", type).put("admin_status", admin)
                .put("playing_today", gameId.isEmpty() ? "NO" : "YES").put("both_team_participant_set", both ? "YES" : "NO")
                .put("accessible_message", "Only owners and admins can enter the captain room")
                .put("captain_data", data.toString()).put("participant_data", data.toString());
    }

    private static String checkPlayers(JSONObject d, String teamId, String... ids) throws JSONException {
        Set<String> seen = new HashSet<>();
        for (String id : ids) {
            JSONObject m = byId(d, String.valueOf(id));
            if (m == null || !m.getString("team_id").equals(teamId)) return "Player " + id + " is not in the team";
            if (!seen.add(id)) return "Player " + m.getString("member_name") + " is picked twice";
        }
        return null;
    }

    static JSONObject savePairs(JSONObject d, Map<String, String> f) throws JSONException {
        String teamId = String.valueOf(f.get("team_id"));
        JSONObject team = Scripts.team(d, teamId);
        if (team == null) return new JSONObject().put("process_sts", "No").put("process_msg", "No such team");
        if (team.getString("pair_editing").equalsIgnoreCase("Disable")) {
            return new JSONObject().put("process_sts", "No").put("process_msg", team.getString("pair_editing_message"));
        }
        for (int day = 1; day <= 2; day++) {
            JSONObject m = Scripts.match(d, String.valueOf(f.get("day" + day + "_match_id")));
            if (m == null || (!m.getString("team1").equals(teamId) && !m.getString("team2").equals(teamId))) {
                return new JSONObject().put("process_sts", "No").put("process_msg", "No match of the team for day " + day);
            }
            String[] ids = new String[8];
            for (int g = 1; g <= 4; g++) {
                ids[2 * g - 2] = f.get("day" + day + "_game_" + g + "_player_1_id");
                ids[2 * g - 1] = f.get("day" + day + "_game_" + g + "_player_2_id");
            }
            String problem = checkPlayers(d, teamId, ids);
            if (problem != null) return new JSONObject().put("process_sts", "No").put("process_msg", problem);
        }
        for (int day = 1; day <= 2; day++) {
            JSONObject games = new JSONObject();
            for (int g = 1; g <= 4; g++) {
                games.put("game_" + g + "_participents", f.get("day" + day + "_game_" + g + "_player_1_id") + ";"
                        + f.get("day" + day + "_game_" + g + "_player_2_id"));
            }
            String matchId = f.get("day" + day + "_match_id");
            if (!d.getJSONObject("pairs").has(matchId)) d.getJSONObject("pairs").put(matchId, new JSONObject());
            d.getJSONObject("pairs").getJSONObject(matchId).put(teamId, games);
        }
        return new JSONObject().put("process_sts", "Yes").put("process_msg", "Players saved");
    }

    static JSONObject saveTiePair(JSONObject d, Map<String, String> f) throws JSONException {
        String teamId = String.valueOf(f.get("team_id"));
        JSONObject m = Scripts.match(d, String.valueOf(f.get("schedule_id")));
        if (m == null || !m.optBoolean("tie") || (!m.getString("team1").equals(teamId) && !m.getString("team2").equals(teamId))) {
            return Scripts.no("The match is not in tie breaking situation.");
        }
        String problem = checkPlayers(d, teamId, f.get("game_6_player_1_id"), f.get("game_6_player_2_id"));
        if (problem != null) return Scripts.no(problem);
        if (!d.getJSONObject("tie_pairs").has(m.getString("id"))) d.getJSONObject("tie_pairs").put(m.getString("id"), new JSONObject());
        d.getJSONObject("tie_pairs").getJSONObject(m.getString("id")).put(teamId, f.get("game_6_player_1_id") + ";" + f.get("game_6_player_2_id"));
        return Scripts.yes("Tie breaker pair saved");
    }

    private static String photoUrl(JSONObject d, JSONObject member) throws JSONException {
        String file = member.getString("member_id") + ".jpg";
        return d.getJSONObject("photos").has(file) ? "http://app.example/BGL2021/member_photos/" + file
                : "http://app.example/BGL2021/images/member_" + member.getString("member_id") + ".png";
    }

    static JSONObject answer(JSONObject d, String script, Map<String, String> f, Map<String, byte[]> files) throws JSONException {
        if (script.equals("ws_my_team.php") || script.equals("ws_assign_admin.php")) {
            List<JSONObject> team = ofTeam(d, String.valueOf(f.get("team_id")));
            if (team.isEmpty()) return Scripts.no("No such team");
            if (script.equals("ws_assign_admin.php")) {
                for (JSONObject m : team) {
                    if (m.getString("member_id").equals(f.get("member_id"))) {
                        m.put("admin_status", "Y");
                        return Scripts.yes(m.getString("member_name") + " is now an admin");
                    }
                }
                return Scripts.no("No such member in the team");
            }
            JSONArray members = new JSONArray();
            for (JSONObject m : team) {
                members.put(new JSONObject().put("member_id", m.getString("member_id")).put("member_name", m.getString("member_name"))
                        .put("team_name", Scripts.team(d, m.getString("team_id")).getString("team_name")).put("mobile", m.getString("mobile"))
                        .put("admin_status", m.getString("admin_status")).put("participant_image", photoUrl(d, m)));
            }
            return Scripts.yes("").put("members", members);
        }
        String id = f.containsKey("the_player_id") ? f.get("the_player_id") : f.get("member_id");
        JSONObject member = byId(d, String.valueOf(id));
        if (member == null) return Scripts.no("No member found");
        switch (script) {
            case "sql_show_member_details.php":
                String colour = member.getString("colour");
                return Scripts.yes("").put("the_participant_name", member.getString("member_name")).put("the_handicap", member.getString("handicap"))
                        .put("colour", colour).put("member_rank", member.getString("member_rank"))
                        .put("colour_code", colour.equals("RED") ? "#EF9A9A" : colour.equals("YELLOW") ? "#FFF59D" : colour.equals("WHITE") ? "#FFFFFF" : "#90CAF9")
                        .put("participant_image", photoUrl(d, member)).put("played_data", member.getJSONArray("played_data"))
                        .put("previous_year_played_data", member.getJSONArray("previous_year_played_data"));
            case "ws_update_participant_tee_off.php":
                String teeOff = String.valueOf(f.get("teeoff_type"));
                if (!teeOff.matches("RED|WHITE|YELLOW")) return Scripts.no("Unknown tee off " + teeOff);
                member.put("colour", teeOff);
                return Scripts.yes("Tee off changed to " + teeOff);
            case "ws_update_participant_rank.php":
                String rank = String.valueOf(f.get("member_rank"));
                if (!rank.matches("C|M")) return Scripts.no("Unknown rank " + rank);
                member.put("member_rank", rank);
                return Scripts.yes(member.getString("member_name") + (rank.equals("C") ? " is now a captain" : " is now a player"));
            case "ws_show_user_credentials.php":
                return Scripts.yes("").put("mobile", member.getString("mobile")).put("otp", member.getString("otp"));
            case "ws_upload_member_photo.php":
                byte[] photo = files.get("selected_image");
                if (photo == null || photo.length == 0) return Scripts.no("No photo received");
                d.getJSONObject("photos").put(member.getString("member_id") + ".jpg", Base64.getEncoder().encodeToString(photo));
                member.put("participant_image", photoUrl(d, member));
                return Scripts.yes("Photo uploaded");
            default:
                return scorecard(d, script, member, f);
        }
    }

    private static JSONObject scorecard(JSONObject d, String script, JSONObject member, Map<String, String> f) throws JSONException {
        JSONObject match = teamMatch(d, member.getString("team_id"), false);
        if (match == null) return Scripts.no("You do not have any match scheduled for today");
        if (!d.getJSONObject("scorecards").has(match.getString("id"))) d.getJSONObject("scorecards").put(match.getString("id"), new JSONObject());
        JSONObject cards = d.getJSONObject("scorecards").getJSONObject(match.getString("id"));
        String status = match.optString("scorecard_status", "DISABLED");
        if (script.equals("ws_save_scorecard.php")) {
            if (status.equalsIgnoreCase("DISABLED")) return Scripts.no("The scorecard is closed");
            String[] scores = String.valueOf(f.get("scores")).split(",", -1);
            if (scores.length != 9) return Scripts.no("A scorecard has 9 holes");
            for (String score : scores) {
                if (!score.matches("[1-9]?")) return Scripts.no("Unknown score " + score);
            }
            cards.put(member.getString("member_id"), new JSONArray(java.util.Arrays.asList(scores)));
            return Scripts.yes("Scorecard saved");
        }
        JSONArray scores = cards.optJSONArray(member.getString("member_id"));
        if (scores == null) {
            scores = new JSONArray();
            for (int i = 0; i < 9; i++) scores.put("");
        }
        return Scripts.yes("").put("match_title", Scripts.teams(d, match) + " - " + match.getString("date"))
                .put("edit_status", status).put("scores", scores);
    }
}
