/*
 * Shows the sponsor whose details are held in SettingsStore, together with an image passed as
 * bytes in the "sponsor_image" extra. The contact block joins only the contact fields that are
 * filled in. Tapping the website copies the sponsor's name and site into the settings' website
 * title and URL before SponsorWebsite is opened.
 */
package com.prirenia.kgl_2020.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirenia.bgl_2021.R;

import base.BaseActivity;
import util.SettingsStore;

/**
 * The sponsor SponsorAdapter stored in the settings, with the image bytes it hands over; its
 * website opens in SponsorWebsite.
 */
public class SponsorDetails extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sponsor_details);
        final SettingsStore prefs = new SettingsStore(getApplicationContext());
        setupHeader(prefs.getSponsorName());
        byte[] image = getIntent().getByteArrayExtra("sponsor_image");
        // A missing or empty extra leaves the layout's own image in place.
        if (image != null && image.length > 0) {
            ((ImageView) findViewById(R.id.iv_sponsor_detail)).setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
        }
        ((TextView) findViewById(R.id.tv_sponsor_detail_name)).setText(prefs.getSponsorName());
        ((TextView) findViewById(R.id.tv_sponsor_detail_description)).setText(prefs.getSponsorDescription());
        // Starts with the contact person and adds each non-empty field on its own line, e.g.
        // person "P" with only city "C" filled in gives "P\nC".
        StringBuilder contact = new StringBuilder(prefs.getSponsorContactPerson());
        for (String line : new String[]{prefs.getSponsorContactNumber(), prefs.getSponsorPhone(), prefs.getSponsorAddress(),
                prefs.getSponsorCity(), prefs.getSponsorEmail()}) {
            if (!line.isEmpty()) contact.append('\n').append(line);
        }
        ((TextView) findViewById(R.id.tv_sponsor_detail_contact)).setText(contact);
        TextView website = findViewById(R.id.tv_sponsor_website);
        website.setText(prefs.getSponsorWebsite());
        // Hidden when there is no website, so its click handler can only run with a non-empty
        // address.
        website.setVisibility(prefs.getSponsorWebsite().isEmpty() ? View.GONE : View.VISIBLE);
        website.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both settings are written before the activity starts.
                prefs.setWebsiteTitle(prefs.getSponsorName());
                prefs.setWebsiteUrl(prefs.getSponsorWebsite());
                startActivity(new Intent(SponsorDetails.this, SponsorWebsite.class));
            }
        });
    }
}
