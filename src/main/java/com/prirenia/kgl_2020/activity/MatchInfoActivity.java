/*
 * Shows whether the signed-in member can go on to today's scorecard, based on two intent extras: a
 * boolean saying whether a match is scheduled today and a yes/no string saying whether both teams'
 * players are set. onCreate reads those extras once into fields. The same fields then drive both
 * the image and texts shown and what the action text does when tapped, so the two branchings must
 * be kept in step. A profile row opens MemberDetailsActivity without extras when the device
 * reports a connection.
 */
package com.prirenia.kgl_2020.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirenia.bgl_2021.R;

import util.AppUtils;
import util.SettingsStore;
import util.NetworkUtils;

public class MatchInfoActivity extends androidx.fragment.app.FragmentActivity {

    SettingsStore prefs;
    Activity activity;
    /**
     * Placeholder until onCreate replaces it with the stored screen width; it only feeds the back
     * icon's left padding.
     */
    public int screenWidth = 200;
    boolean hasMatchToday = false;
    /**
     * Compared case-insensitively with "yes". Without the extra, the "NO" default is treated like
     * an opponent team whose player details are not submitted.
     */
    String participantStatus = "NO";

    TextView greetingText,matchMessageText,actionText;
    ImageView statusImage;

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_info);
        try {

            activity = this;
            prefs = new SettingsStore(getApplicationContext());
            prefs.init();
            screenWidth = prefs.getScreenWidth();
            prefs.setIntSetting(0);

            TextView tv_HeaderTitle = findViewById(R.id.tv_HeaderTitle);
            tv_HeaderTitle.setText("My Scorecard");

            ImageView img_HeaderBack = findViewById(R.id.img_HeaderBack);
            // Left padding is 3% of the stored width using integer division, e.g. a width of 1080
            // gives 3240 / 100 = 32 pixels.
            img_HeaderBack.setPadding(screenWidth * 3 / 100, 0, 0, 0);
            img_HeaderBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            final LinearLayout ll_my_profile = findViewById(R.id.ll_my_profile);
            ll_my_profile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The intent carries no extras, so MemberDetailsActivity falls back to the
                    // member name, id and team kept in SettingsStore.
                    if(NetworkUtils.isConnected(activity)){
                        Intent myProfileIntent = new Intent(activity, MemberDetailsActivity.class);
                        startActivity(myProfileIntent);
                    }else{
                        Toast.makeText(activity,AppUtils.errorMessage,Toast.LENGTH_SHORT).show();
                    }

                }
            });


            // The hasExtra guard keeps the false default when the caller sent nothing.
            if(getIntent().hasExtra("today_match_status")){
                hasMatchToday = getIntent().getBooleanExtra("today_match_status",false);
            }

            if(getIntent().hasExtra("both_team_participant_set")){
                participantStatus = getIntent().getStringExtra("both_team_participant_set");
            }

            statusImage = findViewById(R.id.iv_match_status);
            greetingText = findViewById(R.id.tv_match_status_1);
            matchMessageText = findViewById(R.id.tv_match_status_2);
            actionText = findViewById(R.id.tv_match_info);

            actionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mirrors the display branching below: only a match today with both teams set
                    // leads on to NewPlayersRoomActivity. Every other case closes this screen,
                    // matching the "Return to Home Page" label.
                    if(hasMatchToday){

                        if(participantStatus.equalsIgnoreCase("yes")){
                            Intent intent = new Intent(activity, NewPlayersRoomActivity.class);
                            // The "page" extra tells the next screen it was opened from this
                            // activity rather than from elsewhere.
                            intent.putExtra("page","Activity");
                            startActivity(intent);
                        }else{
                            finish();
                        }


                    }else{
                        finish();
                    }

                }
            });

            greetingText.setText("Hi "+prefs.getMemberName()+",");

            // Three outcomes. A match with both teams set can continue. A match without the
            // opponent's details can only go back. No match shows the no-schedule image.
            if(hasMatchToday){

                if(participantStatus.equalsIgnoreCase("yes")){
                    statusImage.setImageResource(R.drawable.allthebest);
                    actionText.setText("Continue to Scorecard");
                    matchMessageText.setText("All the Best for your Match!");
                }else{
                    statusImage.setImageResource(R.drawable.allthebest);
                    actionText.setText("Return to Home Page");
                    matchMessageText.setText("All the Best for your Match! You cannot proceed to the scorecard as the Opponent team's player details are not submitted yet");
                }

            }else{
                statusImage.setImageResource(R.drawable.noschedule);
                actionText.setText("Return to Home Page");
                matchMessageText.setText("You do not have any match scheduled for today");
            }


        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
