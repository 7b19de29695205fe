/*
 * Shows team standings as leaderboard rows, with a header block only above the first row. The
 * constructor reads the screen height from SettingsStore and loads a font asset once. getView uses
 * both for every row: it sizes two bars to 6% of that height and applies the font to each
 * statistic. Every call inflates a fresh row and ignores the recycled view, and team logos load
 * asynchronously through Glide.
 */
package app.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prirenia.bgl_2021.R;

import java.util.ArrayList;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import model.TeamStanding;
import util.SettingsStore;

public class LeaderboardAdapter extends BaseAdapter {
    Context context;
    ArrayList<TeamStanding> teams;
    private LayoutInflater inflater = null;

    SettingsStore prefStore;

    /**
     * Read once at construction, so a later change to the stored height does not reach this
     * adapter.
     */
    public int screenHeight;

    Typeface typeface;

    public LeaderboardAdapter(Context context, ArrayList<TeamStanding> teams) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        this.teams = teams;
        prefStore = new SettingsStore(this.context);
        screenHeight = prefStore.getScreenHeight();
        // Loaded once here and shared by every row, so getView does not read the asset again.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/regular.ttf");
    }

    @Override
    public int getCount() {
        return teams.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the TeamStanding at that position.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on each call and the passed-in view is ignored, so the header
        // visibility set on one row never carries over to another.
        View vi = inflater.inflate(R.layout.list_leaderboard, null);
        LinearLayout llTabControl = vi.findViewById(R.id.ll_tab_control);
        // Six percent of the stored screen height, using integer arithmetic. For example, a height
        // of 1920 gives 1920*6/100 = 11520/100 = 115 pixels, with the remainder dropped.
        llTabControl.getLayoutParams().height = (screenHeight * 6) / 100;
        LinearLayout llMainView = vi.findViewById(R.id.ll_main_view);
        LinearLayout ll_tab_control_sub7 = vi.findViewById(R.id.ll_tab_control_sub7);
        // This second bar gets the same height but is never hidden, unlike the two header views
        // set below.
        ll_tab_control_sub7.getLayoutParams().height = (screenHeight * 6) / 100;

        TeamStanding teamStanding = teams.get(i);

        // Only the first row shows the header views.
        int visibilityCode;
        if (i == 0) {
            visibilityCode = View.VISIBLE;
        } else {
            visibilityCode = View.GONE;
        }

        llTabControl.setVisibility(visibilityCode);
        llMainView.setVisibility(visibilityCode);

        TextView teamName = vi.findViewById(R.id.tv_team_name);
        teamName.setText(teamStanding.getTeamName());
        teamName.setTypeface(typeface);

        TextView teamP = vi.findViewById(R.id.team_p);
        teamP.setText(teamStanding.getPlayed());
        teamP.setTypeface(typeface);

        TextView teamL = vi.findViewById(R.id.team_l);
        teamL.setText(teamStanding.getLost());
        teamL.setTypeface(typeface);

        TextView teamPts = vi.findViewById(R.id.team_pts);
        teamPts.setText(teamStanding.getPoints());
        teamPts.setTypeface(typeface);

        TextView tb1 = vi.findViewById(R.id.txt_tb1);
        tb1.setText(teamStanding.getTieBreakerOne());
        tb1.setTypeface(typeface);

        TextView tb2 = vi.findViewById(R.id.txt_TB2);
        tb2.setText(teamStanding.getTieBreakerTwo());
        tb2.setTypeface(typeface);

        TextView teamW = vi.findViewById(R.id.team_w);
        teamW.setText(teamStanding.getWon());
        teamW.setTypeface(typeface);

        TextView teamT = vi.findViewById(R.id.team_t);
                teamT.setText(teamStanding.getTied());
        teamT.setTypeface(typeface);

        ImageView teamImage = vi.findViewById(R.id.img_team);
        // The logo loads from the team's image reference and is cached on disk. The default
        // drawable shows while it loads and if loading fails.
        Glide.with(context).load(teamStanding.getTeamImage()).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().placeholder(R.drawable.default_).error(R.drawable.default_).into(teamImage);

        return vi;
    }
}
