/*
 * Shows one live match entirely from intent extras, with no network call of its own apart from
 * image loads. It fills the text views one extra each, joining date and time as "date - time",
 * then loads the match image and both team logos through Glide.
 */
package com.prirenia.kgl_2020.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prirenia.bgl_2021.R;

import base.BaseActivity;

/**
 * A live match as the home screen's slider hands it over: teams and logos, date and time, the
 * result, the winner, the score board and the two texts.
 */
public class LiveScoreDetails extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_score_details);
        setupHeader("Live Score");
        Bundle extras = getIntent().getExtras();
        // With no extras, only the header is set and the views keep their layout text.
        if (extras == null) {
            return;
        }
        ((TextView) findViewById(R.id.tv_live_teams)).setText(extras.getString("team"));
        ((TextView) findViewById(R.id.tv_live_date_time)).setText(extras.getString("date") + " - " + extras.getString("time"));
        ((TextView) findViewById(R.id.tv_live_team1)).setText(extras.getString("team1"));
        ((TextView) findViewById(R.id.tv_live_team2)).setText(extras.getString("team2"));
        ((TextView) findViewById(R.id.tv_live_result)).setText(extras.getString("result"));
        ((TextView) findViewById(R.id.tv_live_winner)).setText(extras.getString("winner_name"));
        ((TextView) findViewById(R.id.tv_live_score_board)).setText(extras.getString("score_board"));
        ((TextView) findViewById(R.id.tv_live_text1)).setText(extras.getString("text1"));
        ((TextView) findViewById(R.id.tv_live_text2)).setText(extras.getString("text2"));
        load(extras.getString("image"), R.id.iv_live_image);
        load(extras.getString("team1_image"), R.id.iv_live_team1);
        load(extras.getString("team2_image"), R.id.iv_live_team2);
    }

    private void load(String url, int viewId) {
        // The default drawable shows while each image loads and when it fails.
        // DiskCacheStrategy.ALL keeps both the original and the resized image on disk.
        Glide.with(this).load(url).placeholder(R.drawable.default_).error(R.drawable.default_)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into((ImageView) findViewById(viewId));
    }
}
