/*
 * Follows a member from sign-in through the home, owners-room, match-info, member-details, my-team
 * and admin screens, all against the fake LeagueServer. The helpers signedIn and session read and
 * write the same stored settings the app uses. waitForStart polls for the next started intent.
 * tapOwnerMenu clicks an owners-room entry by its title. CaptainsTest reuses these three helpers
 * to reach its own screens. Server-backed actions are asynchronous, so toasts, dialogs and data
 * are awaited with Wait.until before they are checked.
 */
package app.members;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.tabs.TabLayout;
import com.prirenia.bgl_2021.R;
import com.prirenia.kgl_2020.activity.BrowseImageActivity;
import com.prirenia.kgl_2020.activity.CaptainLoginActivity;
import com.prirenia.kgl_2020.activity.CaptainRoomActivityNew;
import com.prirenia.kgl_2020.activity.CaptainRoomTieActivity;
import com.prirenia.kgl_2020.activity.MainActivity;
import com.prirenia.kgl_2020.activity.MatchInfoActivity;
import com.prirenia.kgl_2020.activity.MemberDetailsActivity;
import com.prirenia.kgl_2020.activity.MyTeamActivity;
import com.prirenia.kgl_2020.activity.NewOwnerActivity;
import com.prirenia.kgl_2020.activity.NewPlayersRoomActivity;
import com.prirenia.kgl_2020.activity.OwnersRoomActivity;
import com.prirenia.kgl_2020.activity.PlayerloginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.AppTestBase;
import app.Wait;
import league.LeagueServer;
import util.AppUtils;
import util.SettingsStore;

public class MembersTest extends AppTestBase {

    /**
     * Each call builds a new SettingsStore on the application, and the tests read values back
     * through a fresh one after the app has written them.
     */
    static SettingsStore session() {
        return new SettingsStore(RuntimeEnvironment.getApplication());
    }

    /** The session as a sign-in leaves it for the member with that mobile number. */
    static void signedIn(String mobile, String type, String admin, String teamId, String teamName) {
        // The type values used here are "O" and "M", and the admin values are "Y" and "N";
        // together they decide the owners-room menu.
        SettingsStore session = session();
        session.setUsername(mobile);
        session.setCaptainLogin("true");
        session.setMemberType(type);
        session.setAdminStatus(admin);
        session.setTeamId(teamId);
        session.setTeamName(teamName);
    }

    /**
     * A one-element array holds the result because the lambda cannot assign a local variable. The
     * loop stops at the first non-null intent the activity has started.
     */
    static Intent waitForStart(android.app.Activity from) {
        Intent[] next = new Intent[1];
        Wait.until(() -> (next[0] = started(from)) != null);
        return next[0];
    }

    /**
     * Fills both fields and clicks login, then waits for the screen the login starts, since the
     * credentials are checked by the server.
     */
    private static Intent signIn(CaptainLoginActivity login, String mobile, String password) {
        ((TextView) login.findViewById(R.id.edt_mobile)).setText(mobile);
        ((TextView) login.findViewById(R.id.edt_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return waitForStart(login);
    }

    @Test
    public void signInOpensTheOwnersRoomOrThePlayersMatch() {
        // The owner's credentials lead to the owners room and store the login flag, the mobile
        // number and the team name as the header title.
        Intent room = signIn(Robolectric.buildActivity(CaptainLoginActivity.class).setup().get(), "9000000101", "1707");
        assertEquals(OwnersRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("true", session().isCaptainLogin());
        assertEquals("9000000101", session().getUsername());
        assertEquals("Eagles", session().getHeaderTitle());

        // A player's credentials lead to match info instead. The extras say there is a match today
        // and both teams' participants are set.
        Intent match = signIn(Robolectric.buildActivity(PlayerloginActivity.class).setup().get(), "9000000103", "1721");
        assertEquals(MatchInfoActivity.class.getName(), match.getComponent().getClassName());
        assertTrue(match.getBooleanExtra("today_match_status", false));
        assertEquals("YES", match.getStringExtra("both_team_participant_set"));
        assertEquals("true", session().isPlayerLogin());
    }

    @Test
    public void wrongOrEmptyCredentialsAreRefused() {
        CaptainLoginActivity login = Robolectric.buildActivity(CaptainLoginActivity.class).setup().get();
        // An empty password is refused locally, so the toast is read at once. A wrong password
        // needs the server's answer and is awaited.
        login.signIn("9000000101", "");
        assertEquals("Please enter your mobile number and password", toast());
        login.signIn("9000000101", "9999");
        Wait.until(() -> toastSays("Invalid mobile number or password"));
        assertEquals("Invalid mobile number or password", toast());
        assertNull(started(login));
        // Login flags are stored as the strings "true" and "false", and a refused sign-in leaves
        // this one "false".
        assertEquals("false", session().isCaptainLogin());
    }

    @Test
    public void memberWithoutAdminRightsIsKeptOutOfTheCaptainRoom() {
        CaptainLoginActivity login = Robolectric.buildActivity(CaptainLoginActivity.class).setup().get();
        // Valid credentials are still refused when the member is neither an owner nor an admin.
        login.signIn("9000000104", "1728");
        Wait.until(() -> toastSays("Only owners and admins can enter the captain room"));
        assertNull(started(login));
    }

    @Test
    public void homeRoomsGoThroughTheLoginScriptUntilLogout() {
        signedIn("9000000101", "O", "Y", "T1", "Eagles");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With a captain session already stored, the home button skips the login screen and opens
        // the owners room directly.
        home.openCaptainRoom(null);
        assertEquals(OwnersRoomActivity.class.getName(), waitForStart(home).getComponent().getClassName());

        // Both login flags are set so the logout can be checked to clear each of them.
        session().setPlayerLogin("true");
        home.openLogout(null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Wait.until(() -> toastSays("Logout successfully"));
        assertEquals("false", session().isCaptainLogin());
        assertEquals("false", session().isPlayerLogin());
        assertEquals("", session().getUsername());
        // Once logged out, the player room goes back to the login screen.
        home.openPlayerRoom(null);
        assertEquals(PlayerloginActivity.class.getName(), started(home).getComponent().getClassName());
    }

    @Test
    public void matchInfoGreetsAndContinuesToTheScorecard() {
        // The greeting reads the stored member name.
        session().setMemberName("Chen Rao");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchInfoActivity.class)
                .putExtra("today_match_status", true).putExtra("both_team_participant_set", "YES");
        MatchInfoActivity info = Robolectric.buildActivity(MatchInfoActivity.class, intent).setup().get();
        assertEquals("Hi Chen Rao,", text(info, R.id.tv_match_status_1));
        info.findViewById(R.id.tv_match_info).performClick();
        assertEquals(NewPlayersRoomActivity.class.getName(), started(info).getComponent().getClassName());
        info.findViewById(R.id.ll_my_profile).performClick();
        assertEquals(MemberDetailsActivity.class.getName(), started(info).getComponent().getClassName());
    }

    /**
     * The redirect extra marks the screen as opened from the captain room. The method waits for
     * both tabs, which appear only after the member's data has loaded.
     */
    private static MemberDetailsActivity memberDetails(String id, boolean captainRoom) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemberDetailsActivity.class)
                .putExtra("member_id", id).putExtra("member_name", "").putExtra("team_name", "Eagles");
        if (captainRoom) intent.putExtra("redirect", "captain_room");
        MemberDetailsActivity details = Robolectric.buildActivity(MemberDetailsActivity.class, intent).setup().get();
        Wait.until(() -> ((TabLayout) details.findViewById(R.id.sliding_tabs)).getTabCount() == 2);
        return details;
    }

    @Test
    public void memberDetailsShowAndChangeTeeOffAndRank() throws Exception {
        MemberDetailsActivity details = memberDetails("102", true);
        assertEquals("Bela Rao", text(details, R.id.tv_name));
        assertEquals("10", text(details, R.id.tv_total_played));
        // Opened from the captain room, the screen shows the three-option panel used for the
        // changes below.
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_3_option).getVisibility());

        // Each change goes to the server and is confirmed by a toast. It is stored on member index
        // 1 as colour and member_rank.
        details.updateTeeOff("YELLOW");
        Wait.until(() -> toastSays("Tee off changed to YELLOW"));
        details.updateRank("M");
        Wait.until(() -> toastSays("Bela Rao is now a player"));
        assertEquals("YELLOW", league.LeagueServer.data().getJSONArray("members").getJSONObject(1).getString("colour"));
        assertEquals("M", LeagueServer.data().getJSONArray("members").getJSONObject(1).getString("member_rank"));

        details.findViewById(R.id.tv_show_credentials).performClick();
        // The credentials view shows the member's password as an OTP.
        assertEquals("OTP - 1714", dialogMessage());
    }

    @Test
    public void ownersRoomMenuFollowsTypeAndAdminStatus() {
        // Each case lists member type, admin status and the expected number of menu entries; for
        // example "O","N" gives four entries. The type and status joined form the failure message.
        String[][] cases = {{"O", "Y", "6"}, {"O", "N", "4"}, {"M", "Y", "5"}};
        for (String[] c : cases) {
            signedIn("9000000101", c[0], c[1], "T1", "Eagles");
            OwnersRoomActivity room = Robolectric.buildActivity(OwnersRoomActivity.class).setup().get();
            assertEquals(c[0] + c[1], Integer.parseInt(c[2]), ((GridView) room.findViewById(R.id.gv_owner_room)).getAdapter().getCount());
        }
    }

    @Test
    public void ownersRoomRefreshesOnResumeWhenFlagged() {
        signedIn("9000000101", "O", "N", "T1", "Eagles");
        org.robolectric.android.controller.ActivityController<OwnersRoomActivity> controller =
                Robolectric.buildActivity(OwnersRoomActivity.class).setup();
        GridView grid = controller.get().findViewById(R.id.gv_owner_room);
        assertEquals(4, grid.getAdapter().getCount());
        // The flag makes the next resume reload the menu. Pausing and resuming the same controller
        // triggers it without rebuilding the activity.
        AppUtils.refreshRequired = true;
        controller.pause().resume();
        // After the reload the member counts as an admin, as the session's stored status also
        // shows, so six entries appear.
        Wait.until(() -> grid.getAdapter().getCount() == 6);
        assertEquals(6, grid.getAdapter().getCount());
        assertEquals("Y", session().getAdminStatus());
    }

    /**
     * Builds each grid item to read its title and clicks every item whose title matches. An
     * unknown title clicks nothing.
     */
    static void tapOwnerMenu(OwnersRoomActivity room, String title) {
        GridView grid = room.findViewById(R.id.gv_owner_room);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            if (((TextView) item.findViewById(R.id.tv_owner_item_name)).getText().toString().equals(title)) {
                grid.performItemClick(item, i, i);
            }
        }
    }

    @Test
    public void makeMyPairOpensTheCaptainRoomWithTheTeamsDays() {
        signedIn("9000000101", "O", "Y", "T1", "Eagles");
        OwnersRoomActivity room = Robolectric.buildActivity(OwnersRoomActivity.class).setup().get();
        tapOwnerMenu(room, "Make my pair");
        // The intent carries both days' match ids, each game's participants joined by semicolons,
        // and the day-two game titles.
        Intent pair = waitForStart(room);
        assertEquals(CaptainRoomActivityNew.class.getName(), pair.getComponent().getClassName());
        assertEquals("101", pair.getStringExtra("day1_match_id"));
        assertEquals("103", pair.getStringExtra("day2_match_id"));
        assertEquals("103;104", pair.getStringExtra("game_2_participents_day_1"));
        assertEquals("Fourball 1", pair.getStringExtra("day_two_game_1_title"));
    }

    @Test
    public void makeMyPairExplainsWhenItCannotOpen() throws Exception {
        signedIn("9000000101", "O", "Y", "T1", "Eagles");
        // Locking pairs on the first team makes the menu show an explanation dialog instead of
        // opening the captain room.
        LeagueServer.data().getJSONArray("teams").getJSONObject(0).put("pair_editing", "Disable");
        OwnersRoomActivity room = Robolectric.buildActivity(OwnersRoomActivity.class).setup().get();
        tapOwnerMenu(room, "Make my pair");
        Wait.until(() -> dialogMessage().equals("Pairs are locked for this week"));
        assertEquals("Pairs are locked for this week", dialogMessage());

        // Earlier dialogs are dismissed so the next message read is from the second tap.
        ShadowDialog.getShownDialogs().forEach(android.app.Dialog::dismiss);
        // Moving the league day to one with no fixture for this team makes the menu report that
        // there is no match.
        LeagueServer.data().put("league_day", "2026-12-20");
        tapOwnerMenu(room, "Make my pair");
        Wait.until(() -> dialogMessage().startsWith("Your team does not"));
        assertEquals("Your team does not have any match for today!", dialogMessage());
        assertNull(started(room));
    }

    @Test
    public void playOffPairNeedsATiedMatch() {
        signedIn("9000000101", "O", "Y", "T1", "Eagles");
        OwnersRoomActivity room = Robolectric.buildActivity(OwnersRoomActivity.class).setup().get();
        tapOwnerMenu(room, "Play Off pair");
        // The first team's match is not tied, so a toast explains this and no screen opens.
        Wait.until(() -> toastSays("The match is not in tie breaking situation."));
        assertNull(started(room));

        signedIn("9000000201", "O", "Y", "T2", "Falcons");
        room = Robolectric.buildActivity(OwnersRoomActivity.class).setup().get();
        tapOwnerMenu(room, "Play Off pair");
        // The second team's tied match opens the tie screen with its schedule id and the
        // participant list as JSON text.
        Intent tie = waitForStart(room);
        assertEquals(CaptainRoomTieActivity.class.getName(), tie.getComponent().getClassName());
        assertEquals("92", tie.getStringExtra("schedule_id"));
        assertTrue(tie.getStringExtra("participentListItem").contains("\"player_id\":\"208\""));
    }

    @Test
    public void assigningAnAdminUpdatesTheListAndFlagsTheRoom() throws Exception {
        signedIn("9000000101", "O", "Y", "T1", "Eagles");
        NewOwnerActivity owners = Robolectric.buildActivity(NewOwnerActivity.class).setup().get();
        ListView list = owners.findViewById(R.id.lv_new_owner);
        Wait.until(() -> list.getAdapter() != null);
        // The fifth row belongs to a member who is not yet an admin, so it offers Assign.
        View row = list.getAdapter().getView(4, null, list);
        assertEquals("Assign", ((TextView) row.findViewById(R.id.tv_waiting_status)).getText().toString());
        row.findViewById(R.id.tv_waiting_status).performClick();
        // The refresh flag is set once the assignment is done, so the owners room reloads on its
        // next resume.
        Wait.until(() -> AppUtils.refreshRequired);
        assertEquals("Y", LeagueServer.data().getJSONArray("members").getJSONObject(4).getString("admin_status"));
        // The row text is polled until the list has been redrawn with the new status.
        Wait.until(() -> "Assigned".contentEquals(((TextView) list.getAdapter().getView(4, null, list)
                .findViewById(R.id.tv_waiting_status)).getText()));
    }

    @Test
    public void myTeamOpensMemberDetailsAndThePhotoUpload() {
        signedIn("9000000101", "O", "Y", "T1", "Eagles");
        MyTeamActivity team = Robolectric.buildActivity(MyTeamActivity.class).setup().get();
        ListView list = team.findViewById(R.id.lv_my_team);
        Wait.until(() -> list.getAdapter() != null);
        // Nine team members are listed once the asynchronous load has set the adapter.
        assertEquals(9, list.getAdapter().getCount());
        // Tapping row 2 opens that member's details with the captain-room redirect.
        list.performItemClick(null, 2, 2);
        Intent details = started(team);
        assertEquals("103", details.getStringExtra("member_id"));
        assertEquals("captain_room", details.getStringExtra("redirect"));
        // Tapping the photo in the same row opens the photo upload for that member instead.
        list.getAdapter().getView(2, null, list).findViewById(R.id.iv_member_photo).performClick();
        Intent upload = started(team);
        assertEquals(BrowseImageActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals("103", upload.getStringExtra("member_id"));
    }
}
