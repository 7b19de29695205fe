package app.pub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.prirenia.bgl_2021.R;
import com.prirenia.kgl_2020.activity.SponsorDetails;
import com.prirenia.kgl_2020.activity.SponsorWebsite;
import com.prirenia.kgl_2020.activity.SponsorsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.AppTestBase;
import app.Wait;
import league.LeagueServer;

public class SponsorsTest extends AppTestBase {

    private static String firstSponsorName() {
        SponsorsActivity screen = Robolectric.buildActivity(SponsorsActivity.class).setup().get();
        GridView grid = screen.findViewById(R.id.gv_sponsor);
        Wait.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        View row = grid.getAdapter().getView(0, null, grid);
        return ((TextView) row.findViewById(R.id.tv_sponsor_name)).getText().toString();
    }

    @Test
    public void sponsorOpensDetailsThenWebsite() {
        SponsorsActivity screen = Robolectric.buildActivity(SponsorsActivity.class).setup().get();
        GridView grid = screen.findViewById(R.id.gv_sponsor);
        Wait.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        grid.getAdapter().getView(1, null, grid).performClick();
        Intent intent = started(screen);
        assertEquals(SponsorDetails.class.getName(), intent.getComponent().getClassName());
        assertNotNull(intent.getByteArrayExtra("sponsor_image"));

        SponsorDetails details = Robolectric.buildActivity(SponsorDetails.class, intent).setup().get();
        assertEquals("Fairway Foods", text(details, R.id.tv_sponsor_detail_name));
        assertEquals("Caterer of the clubhouse", text(details, R.id.tv_sponsor_detail_description));
        details.findViewById(R.id.tv_sponsor_website).performClick();
        ActivityController<SponsorWebsite> opened = Robolectric.buildActivity(SponsorWebsite.class, started(details)).setup();
        SponsorWebsite website = opened.get();
        assertEquals("Fairway Foods", text(website, R.id.tv_HeaderTitle));
        assertEquals("http://app.example/BGL2021/sponsors/fairway.html", shadowOf((WebView) website.findViewById(R.id.wb_load)).getLastLoadedUrl());
        opened.destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void cachedSponsorsShowUntilTheVersionChanges() throws Exception {
        assertEquals("Greenway Motors", firstSponsorName());
        LeagueServer.data().getJSONArray("sponsors").getJSONObject(0).put("sponsor", "Greenway Cars");
        assertEquals("Greenway Motors", firstSponsorName());
        LeagueServer.data().getJSONArray("revision").put(4, "5");
        assertEquals("Greenway Cars", firstSponsorName());
    }

    @Test
    public void sponsorWithABadIdIsLeftOut() throws Exception {
        LeagueServer.data().getJSONArray("sponsors").getJSONObject(0).put("id", "none");
        SponsorsActivity screen = Robolectric.buildActivity(SponsorsActivity.class).setup().get();
        GridView grid = screen.findViewById(R.id.gv_sponsor);
        Wait.until(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getCount());
    }
}
