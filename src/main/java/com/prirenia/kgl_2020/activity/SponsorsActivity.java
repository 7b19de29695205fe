/*
 * Lists sponsors in a grid, fed either from the local database or from the server. On start,
 * loadListData asks the revision service for the current sponsor version. If that differs from the
 * stored local version, or fewer than two sponsors are stored, loadSponsors downloads the full
 * list, rewrites the database and records the new version; otherwise the stored rows are shown.
 * The refresh icon calls loadSponsors directly, and both load paths share the sponsors list, the
 * SettingsStore and the database helper.
 */
package com.prirenia.kgl_2020.activity;

import util.AppUtils;
import util.AsyncJsonLoader;
import util.NetworkUtils;
import util.SettingsStore;
import util.StatusBarHelper;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import model.Sponsor;
import database.ContextHelper;

import com.prirenia.bgl_2021.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui.SponsorAdapter;

public class SponsorsActivity extends FragmentActivity {
    /**
     * Backing list handed to SponsorAdapter; loadSponsors clears it before a download, while the
     * cached path in loadListData only appends to it.
     */
    ArrayList<Sponsor> sponsors=new ArrayList<Sponsor>();
    GridView sponsorGrid;
    SettingsStore prefs;
    Typeface typeface;
    public int headerPadding;
    ContextHelper dbHelper;
    public  void initViews()
    {   try {

        StatusBarHelper statusBarHelper = new StatusBarHelper();
        statusBarHelper.setStatusBarColor(this, "#135841");

        prefs = new SettingsStore(getApplicationContext());
        prefs.init();
        headerPadding = prefs.getScreenWidth();
        sponsorGrid=findViewById(R.id.gv_sponsor);
        sponsorGrid.setEmptyView(findViewById(R.id.tv_no_data));
        dbHelper=new ContextHelper(this);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/regular.ttf");
        TextView tv_title = findViewById(R.id.tv_HeaderTitle);
        tv_title.setText("Sponsors & Partners");
        tv_title.setTypeface(typeface);

        ImageView img_back = findViewById(R.id.img_HeaderBack);
        // Padding is three percent of the stored screen width; a width of 1080 gives 32 pixels.
        // The refresh icon gets the same amount on its right.
        img_back.setPadding((headerPadding * 3) / 100, 0, 0, 0);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ImageView img_refresh = findViewById(R.id.img_arrow);
        img_refresh.setPadding(0, 0, (headerPadding * 3) / 100, 0);
        img_refresh.setImageResource(R.drawable.refresh);
        img_refresh.setVisibility(View.VISIBLE);
        img_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSponsors();
            }
        });}
        catch (Exception e)
        {e.printStackTrace();}
        finally {
            loadListData(null);
        }
    }


    public void showToast(String mesg) {
        Toast.makeText(this, mesg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Decides between cached and fresh data, and with no connection does nothing and shows no
     * message. The revision reply is read as comma-separated text. When its sponsor field matches
     * the stored local version and more than one sponsor is stored, the grid is filled from the
     * database; otherwise loadSponsors is called.
     */
    public void loadListData(View v) {
        if(NetworkUtils.isConnected(this)) {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressDialog.setMessage("Please Wait...");
            String webURL = "http://server.example/api/revision.php";
            progressDialog.show();
            AsyncJsonLoader loader = new AsyncJsonLoader(SponsorsActivity.this, webURL);
            loader.setCallback(new AsyncJsonLoader.LoadCallback() {
                @Override
                public void onSuccess(String s) {
                    try {
                        // A reply with fewer than five fields makes the index throw
                        // ArrayIndexOutOfBoundsException, which the catch below turns into the
                        // generic error toast.
                        String[] separated = s.split(",");
                        // The fifth field is the sponsors data version.
                        String sponsor_version = separated[4];
                            // The server version is saved before the comparison, so loadSponsors
                            // can copy it into the local version once its own reply arrives.
                            prefs.setSponsorServerVersion(sponsor_version);
                            if(!prefs.getSponsorLocalVersion().equals(prefs.getSponsorServerVersion())){
                                loadSponsors();
                            }
                            else {
                                int cursorCount = dbHelper.getSponsorCount();
                                // A single stored sponsor counts as too few: with a count of 0 or
                                // 1 the list is downloaded again.
                                if (cursorCount > 1) {
                                    ArrayList<Sponsor> sponsor_list = dbHelper.getAllSponsors();
                                    for (Sponsor obSponsor : sponsor_list) {
                                        // Each stored sponsor is copied field by field into a new
                                        // Sponsor before it is added to the shared list.
                                        sponsors.add(new Sponsor(obSponsor.getId(), obSponsor.getOrderNo(), obSponsor.getName(), obSponsor.getImage(), obSponsor.getThumbnailUrl(), obSponsor.getWebsite(), obSponsor.getPhoneNumber(), obSponsor.getDescription(), obSponsor.getContactPerson(), obSponsor.getContactNumber(), obSponsor.getAdditionalInfo(), obSponsor.getAbout(), obSponsor.getPhone(), obSponsor.getOtherInfoVideoUrl(), obSponsor.getContactDesignation()));
                                    }
                                    SponsorAdapter sponsorAdapter = new SponsorAdapter(SponsorsActivity.this, sponsors);
                                    sponsorGrid.setAdapter(sponsorAdapter);
                                    dbHelper.close();
                                } else {

                                    loadSponsors();
                                }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(AppUtils.errorMessage);
                    } finally {
                        // The dialog is closed here in every outcome, including when loadSponsors
                        // has been started, since that method shows its own dialog.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }

                @Override
                public void onFailure(String s) {
                    // Without the server's version, the sponsors kept from the last load are shown.
                    onSuccess(",,,," + prefs.getSponsorLocalVersion());
                }
            });
            loader.execute();
        }
    }
    @Override
    public void onBackPressed() {
        // Back closes the activity directly; the header arrow leads here too.
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sponsors);
        initViews();
    }

    /**
     * Downloads the full sponsor list and replaces the stored copy. When offline, only a toast is
     * shown and the stored data is left untouched.
     */
    public void loadSponsors() {
        if(NetworkUtils.isConnected(this)) {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressDialog.setMessage("Loading...");

            progressDialog.show();

            // On API levels above Lollipop, the thread policy of the calling thread, which is the
            // main thread here, is set to permit all operations.
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }
            // Both database tables and the in-memory list are emptied before the request is sent,
            // so neither holds any sponsor until a download succeeds.
            dbHelper.clearSponsors();
            dbHelper.clearSponsorImages();
            sponsors.clear();
            String webURL = "http://server.example/api/partners.php";

            AsyncJsonLoader loader = new AsyncJsonLoader(SponsorsActivity.this,webURL);
            loader.setCallback(new AsyncJsonLoader.LoadCallback() {
                @Override
                public void onSuccess(String s) {
                    try{
                        // The local version is updated as soon as any reply arrives, before its
                        // content is checked. A reply whose process_sts is not YES, or that fails
                        // to parse, therefore still marks the data as current.
                        prefs.setSponsorLocalVersion(prefs.getSponsorServerVersion());
                        JSONObject jsonObj = new JSONObject(s);
                        if(jsonObj.optString("process_sts").equals("YES")){
                            JSONArray jArray = jsonObj.getJSONArray("sponsors_details");
                            for(int i=0;i<jArray.length();i++)
                            {
                                // Each item has its own try block, so an item that fails is
                                // skipped while the rest are still stored and shown. For example,
                                // an id that is not a number fails at parseInt.
                                try{
                                    JSONObject jdata=jArray.getJSONObject(i);
                                    int sponsor_id=Integer.parseInt(jdata.optString("id"));
                                    String order_no=jdata.optString("ordering");
                                    String sponsor_name=jdata.optString("sponsor");
                                    String sponsor_image_url=jdata.optString("image");
                                    String sponsor_thumbnail_url=jdata.optString("thumbnail");
                                    String sponsor_website_url=jdata.optString("website");
                                    // contact_no feeds both the phone number and the contact
                                    // number, description feeds both details and additional info,
                                    // and company_profile feeds both about and the video URL
                                    // field.
                                    String sponsor_phone_number=""+jdata.optString("contact_no");
                                    String sponsor_details=jdata.optString("description")+"";
                                    String sponsor_contact_name=jdata.optString("contact_name");
                                    String sponsor_contact_number=jdata.optString("contact_no");
                                    String sponsor_additional_info=""+jdata.optString("description");
                                    String sponsor_about=jdata.optString("company_profile");
                                    String sponsor_contact_phone_number=jdata.optString("phone");
                                    String sponsor_other_info_video_url=jdata.optString("company_profile");
                                    String sponsor_contact_designation=jdata.optString("designation");
                                    Sponsor sponsor=new Sponsor(sponsor_id,order_no,sponsor_name,sponsor_image_url,sponsor_thumbnail_url,sponsor_website_url,sponsor_phone_number,sponsor_details,sponsor_contact_name,sponsor_contact_number,sponsor_additional_info,sponsor_about,sponsor_contact_phone_number,sponsor_other_info_video_url,sponsor_contact_designation);
                                    sponsors.add(sponsor);
                                    dbHelper.addSponsor(sponsor);
                                    // The encoded_image_data field is Base64-decoded to raw bytes
                                    // and stored as a separate image row under the same sponsor
                                    // id.
                                    byte[] decodedString = Base64.decode(jdata.optString("encoded_image_data"),Base64.DEFAULT);
                                    dbHelper.addSponsorImage(new Sponsor(Integer.parseInt(jdata.optString("id")),decodedString));
                                    dbHelper.close();
                                }
                                catch (Exception ex)
                                {ex.printStackTrace();}

                            }
                            // The adapter is rebuilt from the full list once every item has been
                            // processed.
                            SponsorAdapter sponsorAdapter=new SponsorAdapter(SponsorsActivity.this , sponsors);
                            sponsorGrid.setAdapter(sponsorAdapter);
                        }
                        else {
                            showToast(jsonObj.optString("process_msg"));
                        }
                    }
                    catch (JSONException ex)
                    {ex.printStackTrace();}
                    finally
                    {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }

                @Override
                public void onFailure(String s) {
                    // On a failed request the grid is left as it was; because the tables were
                    // already cleared, nothing is stored until the next successful download.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });
            loader.execute();
        }
        else {
            showToast("No Internet Connection");
        }
    }

}
