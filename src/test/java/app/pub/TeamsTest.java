package app.pub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prirenia.bgl_2021.R;
import com.prirenia.kgl_2020.activity.MemberDetailsActivity;
import com.prirenia.kgl_2020.activity.SearchMemberActivity;
import com.prirenia.kgl_2020.activity.TeamActivityNew;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.AppTestBase;
import app.Wait;
import league.LeagueServer;

public class TeamsTest extends AppTestBase {

    private static TeamActivityNew openTeams() {
        TeamActivityNew teams = Robolectric.buildActivity(TeamActivityNew.class).setup().get();
        TabLayout tabs = teams.findViewById(R.id.sliding_tabs);
        Wait.until(() -> tabs.getTabCount() == 4);
        return teams;
    }

    @Test
    public void teamTabsListPlayersWhoOpenTheirDetails() {
        TeamActivityNew teams = openTeams();
        assertTrue(dialogMessage().startsWith("We would love to know"));
        assertEquals("Eagles", ((TabLayout) teams.findViewById(R.id.sliding_tabs)).getTabAt(0).getText().toString());
        ListView players = (ListView) ((ViewPager) teams.findViewById(R.id.viewpager)).getChildAt(0);
        assertEquals(9, players.getAdapter().getCount());
        players.performItemClick(null, 1, 1);
        Intent intent = started(teams);
        assertEquals(MemberDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Bela Rao", intent.getStringExtra("member_name"));
        assertEquals("Eagles", intent.getStringExtra("team_name"));
        assertEquals("102", intent.getStringExtra("member_id"));

        ShadowDialog.getShownDialogs().forEach(android.app.Dialog::dismiss);
        openTeams();
        assertEquals("", dialogMessage());
    }

    @Test
    public void cachedTeamsShowWhenTheVersionCannotBeRead() {
        openTeams();
        LeagueServer.data().remove("revision");
        assertEquals(4, ((TabLayout) openTeams().findViewById(R.id.sliding_tabs)).getTabCount());
    }

    @Test
    public void searchFindsCachedMembersByName() {
        openTeams();
        SearchMemberActivity search = Robolectric.buildActivity(SearchMemberActivity.class).setup().get();
        android.widget.EditText field = search.findViewById(R.id.edt_member_search);
        ListView results = search.findViewById(R.id.lv_members);
        field.setText("RAO");
        assertEquals(9, results.getAdapter().getCount());
        field.setText("  hana ");
        assertEquals(1, results.getAdapter().getCount());
        results.performItemClick(null, 0, 0);
        assertEquals("Hana Rao", started(search).getStringExtra("member_name"));
        field.setText("nobody");
        assertEquals(0, results.getAdapter().getCount());
    }
}
