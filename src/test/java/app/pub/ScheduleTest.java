/*
 * Covers the public schedule and result screens and their shared ScheduleActivityNew behaviour.
 * The helpers open a screen, wait until it shows tabs or its empty view, tap a match in the first
 * tab and open the score sheet from the intent that tap starts. Server data is edited between
 * opens to show when cached data is kept, when a data_version change forces a reload, and how
 * results and team filters are applied.
 */
package app.pub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prirenia.bgl_2021.R;
import com.prirenia.kgl_2020.activity.CaptainScheduleActivity;
import com.prirenia.kgl_2020.activity.OwnerResultActivity;
import com.prirenia.kgl_2020.activity.ResultActivityNew;
import com.prirenia.kgl_2020.activity.ResultDetailsFromSchedule;
import com.prirenia.kgl_2020.activity.ScheduleActivityNew;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

import app.AppTestBase;
import app.Wait;
import league.LeagueServer;

public class ScheduleTest extends AppTestBase {

    /**
     * Waiting on either condition covers both the loaded case and the empty case, so the caller
     * checks which one appeared.
     */
    private static <T extends ScheduleActivityNew> T open(Class<T> screen) {
        T schedule = Robolectric.buildActivity(screen).setup().get();
        TabLayout tabs = schedule.findViewById(R.id.sliding_tabs);
        Wait.until(() -> tabs.getTabCount() > 0 || schedule.findViewById(R.id.view_empty).getVisibility() == View.VISIBLE);
        return schedule;
    }

    /**
     * The pager's first child view is taken as the first tab's list.
     */
    private static ListView firstTab(ScheduleActivityNew schedule) {
        return (ListView) ((ViewPager) schedule.findViewById(R.id.viewpager)).getChildAt(0);
    }

    private static ResultDetailsFromSchedule details(ScheduleActivityNew schedule, int position) {
        firstTab(schedule).performItemClick(null, position, position);
        Intent intent = started(schedule);
        ResultDetailsFromSchedule details = Robolectric.buildActivity(ResultDetailsFromSchedule.class, intent).setup().get();
        ExpandableListView sheet = details.findViewById(R.id.list_group_result);
        // Returns only once the score sheet has at least one game group.
        Wait.until(() -> sheet.getExpandableListAdapter() != null && sheet.getExpandableListAdapter().getGroupCount() > 0);
        return details;
    }

    @Test
    public void scheduleTabsOpenTheMatchAndItsScoreSheet() {
        ScheduleActivityNew schedule = open(ScheduleActivityNew.class);
        TabLayout tabs = schedule.findViewById(R.id.sliding_tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Week 2", tabs.getTabAt(0).getText().toString());
        // The first tab lists four matches, and the first of them has four game groups.
        assertEquals(4, firstTab(schedule).getAdapter().getCount());

        ResultDetailsFromSchedule details = details(schedule, 0);
        assertEquals("13 Dec 2026 - 08:00", text(details, R.id.txt_date_time));
        assertEquals("In Progress", text(details, R.id.txt_result));
        ExpandableListView sheet = details.findViewById(R.id.list_group_result);
        assertEquals("Fourball 1 08:00 Tee 1", sheet.getExpandableListAdapter().getGroup(0));
        assertEquals("Foursomes 2 09:30 Tee 10", sheet.getExpandableListAdapter().getGroup(3));
        // A match whose games name their participants expands a group when it is tapped.
        sheet.performItemClick(null, 0, 0);
        assertTrue(sheet.isGroupExpanded(0));
    }

    @Test
    public void groupsStayClosedWithoutParticipantNames() {
        ScheduleActivityNew schedule = open(ScheduleActivityNew.class);
        ExpandableListView sheet = details(schedule, 1).findViewById(R.id.list_group_result);
        // The same tap leaves the group closed on a match whose games have no participant names.
        sheet.performItemClick(null, 0, 0);
        assertFalse(sheet.isGroupExpanded(0));
    }

    @Test
    public void cachedScheduleShowsOfflineAndUntilTheVersionChanges() throws Exception {
        open(ScheduleActivityNew.class);
        LeagueServer.data().getJSONArray("matches").getJSONObject(0).put("section", "Week Two");
        // The edited section name is not shown, because the schedule is served from the cache
        // while the data version is unchanged.
        assertEquals("Week 2", ((TabLayout) open(ScheduleActivityNew.class).findViewById(R.id.sliding_tabs)).getTabAt(0).getText());
        // Changing data_version entry 2 makes the next open reload the schedule and show the new
        // name.
        LeagueServer.data().getJSONArray("data_version").put(2, "7");
        assertEquals("Week Two", ((TabLayout) open(ScheduleActivityNew.class).findViewById(R.id.sliding_tabs)).getTabAt(0).getText());
        offline();
        // With the network off, the screen still builds three tabs.
        assertEquals(3, ((TabLayout) open(ScheduleActivityNew.class).findViewById(R.id.sliding_tabs)).getTabCount());
    }

    @Test
    public void scoreSheetGroupsAreSortedIgnoringCase() throws Exception {
        org.json.JSONObject games = LeagueServer.data().getJSONArray("matches").getJSONObject(0).getJSONObject("games");
        // The games are renamed b2, A1 and a3 from game_1, game_2 and game_3, and game_4 is
        // dropped. Sorting ignoring case gives A1, a3, b2, which is game_2, game_3, game_1 in the
        // asserts below.
        games.put("b2", games.remove("game_1")).put("A1", games.remove("game_2")).put("a3", games.remove("game_3"));
        games.remove("game_4");
        ExpandableListView sheet = details(open(ScheduleActivityNew.class), 0).findViewById(R.id.list_group_result);
        assertEquals("Fourball 2 08:30 Tee 10", sheet.getExpandableListAdapter().getGroup(0));
        assertEquals("Foursomes 1 09:00 Tee 1", sheet.getExpandableListAdapter().getGroup(1));
        assertEquals("Fourball 1 08:00 Tee 1", sheet.getExpandableListAdapter().getGroup(2));
    }

    @Test
    public void emptyScheduleShowsTheEmptyState() throws Exception {
        // With no matches on the server, the screen shows its empty state.
        LeagueServer.data().put("matches", new JSONArray());
        ScheduleActivityNew schedule = open(ScheduleActivityNew.class);
        assertEquals(View.VISIBLE, schedule.findViewById(R.id.view_empty).getVisibility());
        assertEquals("Schedule to be updated !!", text(schedule, R.id.tv_empty_title));
        // After the server data is restored, the refresh button reloads and the empty view is
        // hidden again.
        LeagueServer.reset();
        schedule.findViewById(R.id.img_Refresh).performClick();
        Wait.until(() -> ((TabLayout) schedule.findViewById(R.id.sliding_tabs)).getTabCount() > 0);
        assertEquals(View.GONE, schedule.findViewById(R.id.view_empty).getVisibility());
    }

    @Test
    public void resultRefreshShowsTheNewResultOnce() throws Exception {
        ResultDetailsFromSchedule details = details(open(ScheduleActivityNew.class), 0);
        LeagueServer.data().getJSONArray("matches").getJSONObject(0).put("results", "Eagles won 3 - 1");
        // The changed result is fetched only because data_version entry 6 changed.
        LeagueServer.data().getJSONArray("data_version").put(6, "10");
        details.result_Refresh(null);
        Wait.until(() -> text(details, R.id.txt_result).equals("Eagles won 3 - 1"));
        assertEquals("Eagles won 3 - 1", text(details, R.id.txt_result));
        // A second refresh with no new version only reports that the latest result is already
        // shown.
        details.result_Refresh(null);
        Wait.until(() -> toastSays("Showing Latest Result"));
        assertEquals("Showing Latest Result", toast());
    }

    @Test
    public void resultsListOnlyPlayedMatchesAndTheTeamsOwn() {
        ResultActivityNew results = open(ResultActivityNew.class);
        assertEquals("Results", text(results, R.id.tv_HeaderTitle));
        // The results screen lists only played matches, two in the first tab.
        assertEquals(2, firstTab(results).getAdapter().getCount());

        // Setting the team name makes the captain schedule and the owner results list only that
        // team's matches.
        new util.SettingsStore(results).setTeamName("Eagles");
        assertEquals(2, firstTab(open(CaptainScheduleActivity.class)).getAdapter().getCount());
        OwnerResultActivity teamResults = open(OwnerResultActivity.class);
        assertEquals("Results", text(teamResults, R.id.tv_HeaderTitle));
        assertEquals(1, firstTab(teamResults).getAdapter().getCount());
    }
}
