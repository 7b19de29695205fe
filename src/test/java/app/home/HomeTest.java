/*
 * Checks how the home screen reacts to the league data that LeagueServer serves. A test that needs
 * a different case edits LeagueServer.data() before opening the screen through openHome. It then
 * reads views, dialogs, toasts and started intents through the AppTestBase helpers. Where a tap
 * starts another screen, the captured intent is used to build that activity so its contents can be
 * checked too.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.prirenia.bgl_2021.R;
import com.prirenia.kgl_2020.activity.CaptainLoginActivity;
import com.prirenia.kgl_2020.activity.CommitteeActivityNew;
import com.prirenia.kgl_2020.activity.LeaderBoardActivityNew;
import com.prirenia.kgl_2020.activity.LiveScoreDetails;
import com.prirenia.kgl_2020.activity.MainActivity;
import com.prirenia.kgl_2020.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.AppTestBase;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import app.Wait;
import league.LeagueServer;

public class HomeTest extends AppTestBase {

    /**
     * The slider fills asynchronously, so this waits until it has pages or the no-result label
     * shows, whichever case the data produces; without the wait, later assertions would race the
     * reply.
     */
    private MainActivity openHome() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager slider = home.findViewById(R.id.vp_slider);
        Wait.until(() -> slider.getAdapter() != null && slider.getAdapter().getCount() > 0
                || home.findViewById(R.id.tv_no_result_score).getVisibility() == View.VISIBLE);
        return home;
    }

    private static void tapMenu(MainActivity home, int position) {
        GridView grid = home.findViewById(R.id.grid_home);
        // Builds the row view from the adapter and clicks it at the same position with id 0, which
        // reaches the grid's item-click listener as a tap would.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
    }

    @Test
    public void homeShowsMenuLiveScoresAndMessage() {
        MainActivity home = openHome();
        // The served data yields 11 menu entries and 2 live-score pages, each page with one
        // indicator dot.
        assertEquals(11, ((GridView) home.findViewById(R.id.grid_home)).getAdapter().getCount());
        assertEquals(2, ((ViewPager) home.findViewById(R.id.vp_slider)).getAdapter().getCount());
        assertEquals(2, ((android.widget.LinearLayout) home.findViewById(R.id.ll_dots)).getChildCount());
        assertEquals("Welcome to the league's live scores", text(home, R.id.tv_show_msg));
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_leaderboard).getVisibility());
        assertEquals("", dialogMessage());
        assertEquals("Welcome to Golf League. Stay updated on live screen", tutorial(home));
        // A second home screen in the same test shows no tutorial, so the overlay appears only
        // once.
        assertEquals(null, tutorial(openHome()));
    }

    private static CharSequence tutorial(MainActivity home) {
        // Settles first so any pending overlay has been attached to the decor view.
        Wait.settle();
        android.view.ViewGroup decor = (android.view.ViewGroup) home.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof MaterialShowcaseView) {
                // Reads the first child of the overlay's first child as its TextView; returns null
                // when no MaterialShowcaseView is attached.
                android.view.ViewGroup box = (android.view.ViewGroup) ((MaterialShowcaseView) decor.getChildAt(i)).getChildAt(0);
                return ((android.widget.TextView) box.getChildAt(0)).getText();
            }
        }
        return null;
    }

    @Test
    public void noLiveScoreShowsTheNoResultState() throws Exception {
        // Setting the live score status to "NO" hides the slider and shows the no-result label
        // instead.
        LeagueServer.data().put("live_score_status", "NO");
        MainActivity home = openHome();
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_no_result_score).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.vp_slider).getVisibility());
    }

    @Test
    public void newerVersionAsksOptionallyOrMandatorily() throws Exception {
        // A server version of "1.10", against the app's "Version 1.08", brings up the optional
        // prompt.
        LeagueServer.data().getJSONObject("app").put("current_app_version", "1.10");
        openHome();
        Wait.until(() -> !dialogMessage().isEmpty());
        assertEquals("Update is available. Do you want to update?", dialogMessage());

        // Marking the update mandatory turns it into a non-cancelable prompt with different text;
        // the old dialog is dismissed so only the new one shows.
        LeagueServer.data().getJSONObject("app").put("mandatory", "Yes");
        ShadowDialog.getLatestDialog().dismiss();
        openHome();
        Wait.until(() -> dialogMessage().startsWith("Update is available. Please"));
        assertEquals("Update is available. Please update the app.", dialogMessage());
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
    }

    @Test
    public void liveScorePageOpensItsMatch() {
        MainActivity home = openHome();
        ViewPager slider = home.findViewById(R.id.vp_slider);
        // instantiateItem yields the view of page 0; clicking it starts LiveScoreDetails with that
        // match's teams and text in its extras.
        View page = (View) slider.getAdapter().instantiateItem(slider, 0);
        page.performClick();
        Intent intent = started(home);
        assertEquals(LiveScoreDetails.class.getName(), intent.getComponent().getClassName());
        assertEquals("Eagles", intent.getStringExtra("team1"));
        assertEquals("Fourballs then foursomes", intent.getStringExtra("text2"));

        // The details screen built from the captured intent shows the same match's teams and
        // score.
        LiveScoreDetails details = Robolectric.buildActivity(LiveScoreDetails.class, intent).setup().get();
        assertEquals("Eagles vs Falcons", text(details, R.id.tv_live_teams));
        assertEquals("Eagles 1.5 - 0.5 Falcons", text(details, R.id.tv_live_score_board));
    }

    @Test
    public void menuRoutesByItemCode() {
        MainActivity home = openHome();
        // Grid positions follow menu order: 1 is Conditions of Play, 0 is About, 10 is the store
        // page and 2 is the committee.
        tapMenu(home, 1);
        Intent copd = started(home);
        assertEquals(WebViewActivity.class.getName(), copd.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, copd).setup().get();
        assertEquals("Conditions of Play", text(page, R.id.tv_HeaderTitle));
        assertEquals("http://scores.example/league/copd/copd.php",
                shadowOf((WebView) page.findViewById(R.id.wb_load)).getLastLoadedUrl());

        tapMenu(home, 0);
        com.prirenia.kgl_2020.activity.AboutActivity about = Robolectric.buildActivity(
                com.prirenia.kgl_2020.activity.AboutActivity.class, started(home)).setup().get();
        assertEquals("Version 1.08", text(about, R.id.tv_version));
        assertEquals("http://app.example/BGL2021/about_details/about.html",
                shadowOf((WebView) about.findViewById(R.id.web_content)).getLastLoadedUrl());

        tapMenu(home, 10);
        // Position 10 starts an intent that carries the store listing address as its data.
        assertEquals("https://play.google.com/store/apps/details?id=com.prirenia.bgl_2021", started(home).getDataString());

        tapMenu(home, 2);
        CommitteeActivityNew committee = Robolectric.buildActivity(CommitteeActivityNew.class, started(home)).setup().get();
        assertTrue(shadowOf((WebView) committee.findViewById(R.id.wb_load)).getLastLoadedUrl().endsWith("/committee.php"));
    }

    @Test
    public void liveStreamWithoutLinkSaysNoMatches() throws Exception {
        // With an empty stream link, position 9 reports by toast.
        LeagueServer.data().put("live_stream_link", "");
        MainActivity home = openHome();
        tapMenu(home, 9);
        assertEquals("No ongoing matches", toast());
    }

    @Test
    public void leaderboardListsTeamsByPoints() {
        MainActivity home = openHome();
        home.findViewById(R.id.iv_leaderboard).performClick();
        LeaderBoardActivityNew board = Robolectric.buildActivity(LeaderBoardActivityNew.class, started(home)).setup().get();
        android.widget.ListView list = board.findViewById(R.id.lv_leaderboard);
        // The list adapter arrives with the reply, so the test waits for it before counting the
        // four served teams.
        Wait.until(() -> list.getAdapter() != null);
        assertEquals(4, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Eagles", ((android.widget.TextView) first.findViewById(R.id.tv_team_name)).getText().toString());
        // Row 0 shows Eagles with the points text "6.5" as served.
        assertEquals("6.5", ((android.widget.TextView) first.findViewById(R.id.team_pts)).getText().toString());
    }

    @Test
    public void offlineButtonsOnlyToast() {
        MainActivity home = openHome();
        // Connectivity is cut after the home screen has loaded, so only the button's own check
        // sees the offline state; null stands for the clicked view.
        offline();
        home.openSchedule(null);
        assertEquals(util.AppUtils.errorMessage, toast());
        // started returns null, showing that no screen was launched.
        assertEquals(null, started(home));
    }

    @Test
    public void roomButtonsWithoutSignInOpenTheLogin() {
        MainActivity home = openHome();
        // With no stored captain or player sign-in, these buttons lead to the login and play-along
        // screens.
        home.openCaptainRoom(null);
        assertEquals(CaptainLoginActivity.class.getName(), started(home).getComponent().getClassName());
        home.play_along(null);
        // started consumes each intent, so this sees only the play-along start.
        assertEquals(com.prirenia.kgl_2020.activity.PlayAlongActivity.class.getName(), started(home).getComponent().getClassName());
    }

    @Test
    public void backAsksBeforeExit() {
        MainActivity home = openHome();
        // Back shows a confirm dialog rather than finishing at once.
        home.onBackPressed();
        assertEquals("Do you want to exit?", dialogMessage());
    }
}
