/*
 * Signs a member in. It posts the trimmed mobile number and password, along with device ids from
 * the session, through postForm. On an accepted reply it stores the credentials and member details
 * in SettingsStore, then starts the next screen and finishes itself. role() picks the header text,
 * the access rule and which screen opens. It returns "captain" here, and any other value takes the
 * player path.
 */
package com.prirenia.kgl_2020.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.prirenia.bgl_2021.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import base.BaseActivity;
import util.AppUtils;
import util.SettingsStore;

/**
 * Sign-in with the member's mobile number and password (the OTP the league gives). The league's
 * login script accepts or refuses; accepted, the session keeps the member and the room opens as
 * the home screen opens it. Captains and owners reach their room, players their match.
 */
public class CaptainLoginActivity extends BaseActivity {
    /**
     * Created in onCreate; signIn and openRoom read it and write to it.
     */
    protected SettingsStore session;

    /**
     * Role hook: "captain" leads to OwnersRoomActivity, and any other string leads to
     * MatchInfoActivity.
     */
    protected String role() {
        return "captain";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        session = new SettingsStore(getApplicationContext());
        setupHeader(role().equals("captain") ? "Captain Login" : "Player Login");
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn(text(R.id.edt_mobile), text(R.id.edt_password));
            }
        });
    }

    private String text(int id) {
        return ((TextView) findViewById(id)).getText().toString().trim();
    }

    public void signIn(final String username, final String password) {
        // Both values were already trimmed by text(), so input of only spaces counts as empty.
        if (username.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, "Please enter your mobile number and password", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        params.put("first_time_login", "YES");
        // The device id and registration id come from the session as already stored.
        params.put("device_id", session.getDeviceId());
        params.put("reg_id", session.getRegId());
        params.put("device_type", "ANDROID");
        postForm("https://scores.example/league/ws_main_login_v3.php", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // The status check ignores case. Any other status shows the server's
                    // process_message. A reply that fails to parse is only logged, since postForm
                    // has already closed the dialog.
                    if (json.optString("process_status").equalsIgnoreCase("YES")) {
                        // The credentials are saved before openRoom, so they stay saved even when
                        // openRoom turns the member away.
                        session.setUsername(username);
                        session.setPassword(password);
                        openRoom(json);
                    } else {
                        Toast.makeText(CaptainLoginActivity.this, json.optString("process_message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** Keeps the member in the session and opens the room, as MainActivity.loginUser does. */
    private void openRoom(JSONObject json) throws Exception {
        String memberType = json.optString("member_type");
        String adminStatus = json.optString("admin_status");
        // A member counts as captain only when admin_status is "Y" and member_type is "O" or "M".
        // For example, "M" with "Y" is a captain, while "O" with "N" is not.
        boolean captain = adminStatus.equalsIgnoreCase("Y") && (memberType.equalsIgnoreCase("O") || memberType.equalsIgnoreCase("M"));
        // The chosen block comes as a JSON string that is parsed again; a parse failure throws
        // into signIn's catch.
        JSONObject data = new JSONObject(json.optString(captain ? "captain_data" : "participant_data"));
        session.setMemberType(memberType);
        session.setAdminStatus(adminStatus);
        session.setAccessibleMessage(json.optString("accessible_message"));
        session.setMemberName(data.optString("member_name"));
        session.setMemberId(data.optString("member_id"));
        session.setGameId(data.optString("game_id"));
        session.setMatchId(data.optString("match_id"));
        session.setTeamId(data.optString("team_id"));
        session.setTeamImage(data.optString("team_image"));
        // The selected team starts as the member's own team.
        session.setSelectedTeamId(data.optString("team_id"));
        session.setTeamName(data.optString("team_name"));
        session.setHeaderTitle(data.optString("team_name"));
        Intent intent;
        if (role().equals("captain")) {
            // Owners pass even without admin status: "O" with "N" still opens the room, but "P"
            // with "Y" is turned away. The session writes above have already happened by then.
            if (!memberType.equalsIgnoreCase("O") && !captain) {
                Toast.makeText(this, json.optString("accessible_message"), Toast.LENGTH_SHORT).show();
                return;
            }
            session.setCaptainLogin("true");
            intent = new Intent(this, OwnersRoomActivity.class);
        } else {
            session.setPlayerLogin("true");
            // A match counts as today only when both the top-level playing_today and the block's
            // todays_match are "YES". Only then are the match flags and DISABLED editing set.
            boolean today = json.optString("playing_today").equalsIgnoreCase("YES") && data.optString("todays_match").equalsIgnoreCase("YES");
            if (today) {
                session.setMatchActive("true");
                session.setEditStatus("DISABLED");
                AppUtils.matchInProgress = true;
            }
            intent = new Intent(this, MatchInfoActivity.class);
            intent.putExtra("today_match_status", today);
            intent.putExtra("both_team_participant_set", json.optString("both_team_participant_set"));
        }
        startActivity(intent);
        // Finishing removes the login screen, so Back from the room does not return to it.
        finish();
    }
}
