/*
 * Lists sponsors with a logo, a name and a description, and opens a details screen on tap. Rows
 * load each logo through Glide from the sponsor's image reference. A tap writes the sponsor's text
 * fields into SettingsStore, reads the sponsor's stored image bytes from ContextHelper by id, and
 * passes those bytes to SponsorDetails as the "sponsor_image" extra. The details screen therefore
 * depends on the store being written just before it starts, and the helper is closed after each
 * read.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prirenia.bgl_2021.R;
import com.prirenia.kgl_2020.activity.SponsorDetails;

import java.util.List;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import database.ContextHelper;
import model.Sponsor;
import util.AppUtils;
import util.SettingsStore;

public class SponsorAdapter extends BaseAdapter {
    Context context;
    private List<Sponsor> sponsors;
    /**
     * Read by sponsor id when a row is tapped and closed right after that read.
     */
    ContextHelper imageCache;
    SettingsStore sponsorStore;

    public SponsorAdapter(Context context, List<Sponsor> sponsors) {
        this.context = context;
        this.sponsors = sponsors;
        this.imageCache = new ContextHelper(context);
        // Shared store that the tap handler writes the chosen sponsor's details into, so each tap
        // overwrites the values left by the previous one.
        this.sponsorStore = new SettingsStore(context);
    }

    @Override
    public Sponsor getItem(int i) {
        return this.sponsors.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getCount() {
        return this.sponsors.size();
    }

    @Override
    public View getView(final int i, View vi, ViewGroup viewGroup) {
        try {
            if (vi == null) {
                vi = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_sponsor, viewGroup, false);
            }
            ImageView sponsorImageView = vi.findViewById(R.id.iv_sponsor);
            AppUtils.log("devlog_75 ", this.sponsors.get(i).getImage() + "");
            // The default drawable serves as both placeholder and error image, and the logo is
            // cached on disk.
            Glide.with(this.context).load(this.sponsors.get(i).getImage()).dontAnimate().placeholder(R.drawable.default_).error(R.drawable.default_).
                    diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(sponsorImageView);

            ((TextView) vi.findViewById(R.id.tv_sponsor_name)).setText(this.sponsors.get(i).getName());
            ((TextView) vi.findViewById(R.id.tv_sponsor_description)).setText(!this.sponsors.get(i).getDescription().toLowerCase().matches("null") ?
                    this.sponsors.get(i).getDescription() : "");

            vi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        // Hands the sponsor's details over to the details screen through the store.
                        byte[] image = SponsorAdapter.this.imageCache.getSponsorImage(sponsors.get(i).getId());
                        sponsorStore.setSponsorName(sponsors.get(i).getName());
                        sponsorStore.setSponsorWebsite(sponsors.get(i).getWebsite());
                        sponsorStore.setSponsorContactPerson(sponsors.get(i).getContactPerson());
                        sponsorStore.setSponsorDescription(sponsors.get(i).getDescription());
                        sponsorStore.setSponsorContactNumber(sponsors.get(i).getContactNumber());
                        sponsorStore.setSponsorAddress(sponsors.get(i).getAddress());
                        sponsorStore.setSponsorPhone(sponsors.get(i).getPhone());
                        sponsorStore.setSponsorCity(sponsors.get(i).getCity());
                        sponsorStore.setSponsorEmail(sponsors.get(i).getEmail());
                        // Closed before the activity starts, after the only read from it in this
                        // handler.
                        imageCache.close();
                        Intent sponsorDetialsIntent = new Intent(SponsorAdapter.this.context, SponsorDetails.class);
                        // The image bytes travel in the intent itself, while the text fields
                        // travel through the store.
                        sponsorDetialsIntent.putExtra("sponsor_image", image);

                        context.startActivity(sponsorDetialsIntent);

                    } catch (Exception e) {
                        // Any failure while reading, storing or starting is only logged, so the
                        // tap then does nothing visible.
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vi;
    }
}
