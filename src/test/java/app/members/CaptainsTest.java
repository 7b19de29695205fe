/*
 * Drives the captain, photo and scorecard screens against the fake LeagueServer and checks both
 * what they show and what they write back to its JSON data. Most tests start from a signed-in
 * session, tap an owners-room menu entry and open the activity from the intent that tap starts.
 * Player slots are filled through a picker dialog: offered lists its ids and pickFirst chooses
 * from it. Saves are asynchronous, so results are polled with Wait.until before the toast or the
 * server data is checked.
 */
package app.members;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirenia.bgl_2021.R;
import com.prirenia.kgl_2020.activity.BrowseImageActivity;
import com.prirenia.kgl_2020.activity.CaptainRoomActivityNew;
import com.prirenia.kgl_2020.activity.CaptainRoomTieActivity;
import com.prirenia.kgl_2020.activity.MyTeamActivity;
import com.prirenia.kgl_2020.activity.NewPlayersRoomActivity;
import com.prirenia.kgl_2020.activity.OwnersRoomActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import app.AppTestBase;
import app.Wait;
import league.LeagueServer;
import util.AppUtils;

public class CaptainsTest extends AppTestBase {

    /**
     * Signs in as an owner with admin rights, taps the named menu entry, and returns the intent
     * the owners room starts. The caller then builds the target activity from that intent, so the
     * day and match extras come from the real menu handler.
     */
    private static Intent fromOwnersRoom(String mobile, String teamId, String teamName, String menu) {
        MembersTest.signedIn(mobile, "O", "Y", teamId, teamName);
        OwnersRoomActivity room = Robolectric.buildActivity(OwnersRoomActivity.class).setup().get();
        MembersTest.tapOwnerMenu(room, menu);
        return MembersTest.waitForStart(room);
    }

    /** Opens a slot's player picker and returns the ids it offers. */
    private static List<String> offered(View slot) {
        // Clicking the slot is what opens the picker, so the latest dialog read below belongs to
        // this slot.
        slot.performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lv_player);
        List<String> ids = new ArrayList<>();
        // Each row view is built from the adapter so the ids are read the way the list would
        // display them. The first entry can be blank, as the "[, 109]" case shows.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ids.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_player_id)).getText().toString());
        }
        return ids;
    }

    /** Picks the first player the open picker offers. */
    private static void pickFirst() {
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lv_player);
        // Position 1 is used because position 0 is the blank entry seen in offered, so this
        // selects the first real player.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
    }

    @Test
    public void captainPairsBothDaysAndSavesThem() throws Exception {
        CaptainRoomActivityNew pairs = Robolectric.buildActivity(CaptainRoomActivityNew.class,
                fromOwnersRoom("9000000101", "T1", "Eagles", "Make my pair")).setup().get();
        View day1 = pairs.findViewById(R.id.view_day_1), day2 = pairs.findViewById(R.id.view_day_two);
        // Day one opens already filled from the server's pairs, here with Chen Rao in game 2.
        assertEquals("Chen Rao", ((TextView) day1.findViewById(R.id.spin_g2_p1)).getText().toString());
        assertEquals("[, 109]", offered(day1.findViewById(R.id.spin_g1_p1)).toString());
        pickFirst();
        // After the pick, the slot's text view shows the chosen id.
        assertEquals("109", ((TextView) day1.findViewById(R.id.tv_g1_p1)).getText().toString());

        pairs.findViewById(R.id.btn_save).performClick();
        // With day one complete and day two empty, saving is refused at the first empty day-two
        // slot.
        assertEquals("Please choose first player from Game1 of tomorrow", toast());
        int[] slots = {R.id.spin_g1_p1, R.id.spin_g1_p2, R.id.spin_g2_p1, R.id.spin_g2_p2, R.id.spin_g3_p1, R.id.spin_g3_p2, R.id.spin_g4_p1, R.id.spin_g4_p2};
        for (int i = 0; i < slots.length; i++) {
            // Each pick removes that player from later slots, so the eight slots offer 10, 9, … 3
            // entries in turn. That count includes the blank first entry.
            assertEquals(10 - i, offered(day2.findViewById(slots[i])).size());
            pickFirst();
        }
        pairs.findViewById(R.id.btn_save).performClick();
        // The activity finishes only after the server accepted the save, so the toast and data
        // checks must wait for it.
        Wait.until(pairs::isFinishing);
        assertEquals("Successfully saved players.", toast());
        JSONObject saved = LeagueServer.data().getJSONObject("pairs");
        // Pairs are stored per match id and team, with the two player ids joined by a semicolon.
        assertEquals("109;102", saved.getJSONObject("101").getJSONObject("T1").getString("game_1_participents"));
        // Splitting on three-digit runs gives one more piece than there are ids, so the minus one
        // counts eight saved ids for day two.
        assertEquals(8, saved.getJSONObject("103").getJSONObject("T1").toString().split("\\d{3}").length - 1);
    }

    @Test
    public void refusedSaveKeepsThePicks() throws Exception {
        // Copies day one's pairs into day two before the screen opens, so every slot starts filled
        // and the save reaches the server.
        LeagueServer.data().getJSONObject("pairs").put("103", LeagueServer.data().getJSONObject("pairs").getJSONObject("101"));
        CaptainRoomActivityNew pairs = Robolectric.buildActivity(CaptainRoomActivityNew.class,
                fromOwnersRoom("9000000101", "T1", "Eagles", "Make my pair")).setup().get();
        // The lock is set after the screen has loaded, so the screen allows the save and only the
        // server refuses it.
        LeagueServer.data().getJSONArray("teams").getJSONObject(0).put("pair_editing", "Disable");
        pairs.findViewById(R.id.btn_save).performClick();
        Wait.until(() -> toastSays("Pairs are locked for this week"));
        // A refused save leaves the activity open with the day-two picks still in place.
        assertFalse(pairs.isFinishing());
        assertEquals("Chen Rao", ((TextView) pairs.findViewById(R.id.view_day_two).findViewById(R.id.spin_g2_p1)).getText().toString());
    }

    @Test
    public void disabledPairsAreOnlyShown() {
        // Passing editableFieldStatus as Disable opens the same screen read-only.
        Intent intent = fromOwnersRoom("9000000101", "T1", "Eagles", "Make my pair").putExtra("editableFieldStatus", "Disable");
        CaptainRoomActivityNew pairs = Robolectric.buildActivity(CaptainRoomActivityNew.class, intent).setup().get();
        assertEquals(View.GONE, pairs.findViewById(R.id.btn_save).getVisibility());
        // Read-only slots get no click listener, so the picker cannot be opened.
        assertFalse(pairs.findViewById(R.id.view_day_1).findViewById(R.id.spin_g1_p1).hasOnClickListeners());
        pairs.onBackPressed();
        assertTrue(pairs.isFinishing());
    }

    @Test
    public void tieBreakerPairIsPickedAndSaved() throws Exception {
        CaptainRoomTieActivity tie = Robolectric.buildActivity(CaptainRoomTieActivity.class,
                fromOwnersRoom("9000000201", "T2", "Falcons", "Play Off pair")).setup().get();
        // Saving with no picks is refused before anything is sent.
        tie.findViewById(R.id.btn_save).performClick();
        assertEquals("Please choose first player", toast());
        tie.findViewById(R.id.spin_g1_p1).performClick();
        pickFirst();
        // The player already chosen for the first slot, id 201, is not offered again for the
        // partner slot.
        assertFalse(offered(tie.findViewById(R.id.spin_g1_p2)).contains("201"));
        pickFirst();
        tie.findViewById(R.id.btn_save).performClick();
        Wait.until(tie::isFinishing);
        // A play-off pair is stored under the schedule id and team id as the two ids joined by a
        // semicolon.
        assertEquals("201;202", LeagueServer.data().getJSONObject("tie_pairs").getJSONObject("92").getString("T2"));
    }

    @Test
    public void photoIsSavedUploadedAndShownAsTheMembersPicture() throws Exception {
        MembersTest.signedIn("9000000101", "O", "Y", "T1", "Eagles");
        Robolectric.buildActivity(MyTeamActivity.class).setup();
        // The camera and storage permissions are granted up front so the screen goes straight to
        // its picture-source dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowseImageActivity.class).putExtra("member_id", "103");
        BrowseImageActivity browse = Robolectric.buildActivity(BrowseImageActivity.class, intent).setup().get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // A path that does not exist is refused locally with a prompt to take a picture.
        browse.uploadImage("/no/such/photo.jpg", "103");
        assertEquals("Please take a picture", toast());
        java.io.File picture = java.io.File.createTempFile("photo", ".jpg");
        java.nio.file.Files.write(picture.toPath(), new byte[]{1, 2, 3});
        // A real file with an unknown member id is uploaded. The server's answer ends in a toast,
        // a dismissed progress dialog and no next screen.
        browse.uploadImage(picture.getPath(), "999");
        Wait.until(() -> toastSays("No member found"));
        assertEquals("No member found", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, started(browse));

        // The fake media provider answers every query with a cursor that has only an _id column,
        // so a gallery pick cannot be resolved to a file path.
        MatrixCursor noPath = new MatrixCursor(new String[]{"_id"});
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return noPath; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String where, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
        });
        // With result code 1 and a content URI whose path cannot be found, the screen asks for a
        // picture again.
        browse.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/5")));
        assertEquals("Please take a picture", toast());
        // The cursor is expected to be closed even though no path was read from it.
        assertTrue(noPath.isClosed());

        // A camera-style result carries an 8×8 bitmap in the data extra. It is saved into
        // AppUtils.imageDirectory, uploaded for member 103, and then MyTeamActivity is opened.
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        browse.onActivityResult(0, Activity.RESULT_OK, photo);
        assertEquals(MyTeamActivity.class.getName(), MembersTest.waitForStart(browse).getComponent().getClassName());
        assertEquals(1, AppUtils.imageDirectory.listFiles().length);
        assertEquals("http://app.example/BGL2021/member_photos/103.jpg",
                LeagueServer.data().getJSONArray("members").getJSONObject(2).getString("participant_image"));
    }

    /**
     * Opens the scorecard as member 103 during a match in progress. It waits until all nine holes
     * are listed, because the holes arrive asynchronously.
     */
    private static NewPlayersRoomActivity scorecard() {
        new util.SettingsStore(RuntimeEnvironment.getApplication()).setMemberId("103");
        AppUtils.matchInProgress = true;
        NewPlayersRoomActivity card = Robolectric.buildActivity(NewPlayersRoomActivity.class).setup().get();
        ListView holes = card.findViewById(R.id.lv_holes);
        Wait.until(() -> holes.getAdapter().getCount() == 9);
        return card;
    }

    @Test
    public void scorecardScoresArePickedAndSaved() throws Exception {
        NewPlayersRoomActivity card = scorecard();
        ListView holes = card.findViewById(R.id.lv_holes);
        GridView values = card.findViewById(R.id.gv_score_values);
        // The grid offers ten score choices.
        assertEquals(10, values.getAdapter().getCount());
        // Selecting hole index 1 and then value position 3 stores "4" for that hole.
        holes.performItemClick(null, 1, 1);
        values.performItemClick(null, 3, 3);
        // On hole index 2, position 5 and then position 9 are chosen. The list shows "-", and the
        // saved array holds an empty string, so position 9 leaves the hole without a score.
        holes.performItemClick(null, 2, 2);
        values.performItemClick(null, 5, 5);
        values.performItemClick(null, 9, 9);
        assertEquals("> Hole 3: -", holes.getAdapter().getItem(2));
        card.findViewById(R.id.btn_save_scorecard).performClick();
        Wait.until(() -> toastSays("Scorecard saved"));
        // Only the second of the nine entries is filled, so the earlier choices on other holes
        // were not kept.
        assertEquals("[\"\",\"4\",\"\",\"\",\"\",\"\",\"\",\"\",\"\"]",
                LeagueServer.data().getJSONObject("scorecards").getJSONObject("101").getJSONArray("103").toString());
    }

    @Test
    public void closedScorecardIsReadOnly() throws Exception {
        // With the match's scorecard_status set to DISABLED, the card opens without the value grid
        // and without the save button.
        LeagueServer.data().getJSONArray("matches").getJSONObject(0).put("scorecard_status", "DISABLED");
        NewPlayersRoomActivity card = scorecard();
        assertEquals(View.GONE, card.findViewById(R.id.gv_score_values).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.btn_save_scorecard).getVisibility());
    }
}
