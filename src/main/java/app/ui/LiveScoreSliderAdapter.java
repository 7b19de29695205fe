/*
 * Builds one ViewPager slide per live match, showing the score, both team names, a result summary
 * and both team logos. instantiateItem inflates the slide, adds it to the container and returns
 * the view itself as the page key. isViewFromObject matches that key by identity, and destroyItem
 * removes it. Tapping a slide while the network is connected copies the match's fields into extras
 * and opens LiveScoreDetails; with no connection it shows a toast with the shared error message.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.prirenia.bgl_2021.R;
import com.prirenia.kgl_2020.activity.LiveScoreDetails;

import java.util.ArrayList;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import model.LiveMatch;
import util.AppUtils;
import util.NetworkUtils;

public class LiveScoreSliderAdapter extends PagerAdapter {
    Activity activity;
    ArrayList<LiveMatch> liveScores;

    public LiveScoreSliderAdapter(Activity activity, ArrayList<LiveMatch> liveScores) {
        this.activity = activity;
        this.liveScores = liveScores;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the slide view that instantiateItem returned, so it can be removed from the
        // container directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return this.liveScores.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
       // Inflated with attachToRoot false; the view is added to the container explicitly further
       // down.
       View resultView = ((LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_home_slider, container, false);
        try {

            ((TextView)resultView.findViewById(R.id.tv_result_score)).setText(this.liveScores.get(position).getResultScore());
            ((TextView)resultView.findViewById(R.id.tv_team_one)).setText(this.liveScores.get(position).getTeamOne());
            ((TextView)resultView.findViewById(R.id.tv_team_two)).setText(this.liveScores.get(position).getTeamTwo());
            ((TextView)resultView.findViewById(R.id.tv_result)).setText(this.liveScores.get(position).getResultSummary());

            ImageView ivTeamOne = ((ImageView)resultView.findViewById(R.id.iv_team1_image));
            ImageView ivTeamTwo = ((ImageView)resultView.findViewById(R.id.iv_team2_image));

            // Logos skip the memory cache but use the disk cache, so each rebuilt slide reads them
            // again from disk or the network. The default drawable stands in while loading and on
            // error.
            Glide.with(activity).load(liveScores.get(position).getTeamOneImage()).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).placeholder(R.drawable.default_).error(R.drawable.default_).into(ivTeamOne);
            Glide.with(activity).load(liveScores.get(position).getTeamTwoImage()).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).placeholder(R.drawable.default_).error(R.drawable.default_).into(ivTeamTwo);
            // Added only once every binding above has succeeded. If any of them throws, the slide
            // is returned without ever being added to the container.
            container.addView(resultView);

            resultView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Connectivity is checked at tap time, not when the slide is built.
                    if (NetworkUtils.isConnected(LiveScoreSliderAdapter.this.activity)) {
                        Intent intent = new Intent(LiveScoreSliderAdapter.this.activity, LiveScoreDetails.class);
                        Bundle extras = new Bundle();
                        // The match is looked up again by position when the slide is tapped. If
                        // the list shrinks while the slide is on screen, the tap throws; if it is
                        // reordered, the tap opens a different match.
                        extras.putString("time", LiveScoreSliderAdapter.this.liveScores.get(position).getTime());
                        extras.putString("date", LiveScoreSliderAdapter.this.liveScores.get(position).getDate());
                        extras.putString("team", LiveScoreSliderAdapter.this.liveScores.get(position).getTeam());
                        extras.putString("image", LiveScoreSliderAdapter.this.liveScores.get(position).getImage());
                        extras.putString("team1_image", LiveScoreSliderAdapter.this.liveScores.get(position).getTeamOneImage());
                        extras.putString("team2_image", LiveScoreSliderAdapter.this.liveScores.get(position).getTeamTwoImage());
                        extras.putString("winner_name", LiveScoreSliderAdapter.this.liveScores.get(position).getWinnerName());
                        extras.putString("score_board", LiveScoreSliderAdapter.this.liveScores.get(position).getScoreBoard());
                        extras.putString("result", LiveScoreSliderAdapter.this.liveScores.get(position).getResult());
                        extras.putString("team1", LiveScoreSliderAdapter.this.liveScores.get(position).getTeamOne());
                        extras.putString("team2", LiveScoreSliderAdapter.this.liveScores.get(position).getTeamTwo());
                        extras.putString("text1", LiveScoreSliderAdapter.this.liveScores.get(position).getTextOne());
                        extras.putString("text2", LiveScoreSliderAdapter.this.liveScores.get(position).getTextTwo());
                        // These key names, including the upper-case "ID", are the names the
                        // details screen has to read the values under.
                        extras.putString("ID", LiveScoreSliderAdapter.this.liveScores.get(position).getId());
                        intent.putExtras(extras);
                        LiveScoreSliderAdapter.this.activity.startActivity(intent);
                    } else {
                        Toast.makeText(LiveScoreSliderAdapter.this.activity, AppUtils.errorMessage, Toast.LENGTH_SHORT).show();
                    }
                }
            });



        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultView;

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the very view it added.
        return view == object;
    }
}
