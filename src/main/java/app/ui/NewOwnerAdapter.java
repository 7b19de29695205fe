/*
 * Lists people who can be made owners, each with a name, a mobile number and an assign control.
 * The status field decides whether the control reads "Assigned" or "Assign". Tapping the control
 * calls assignOwner on the hosting NewOwnerActivity with that item's id when the network is
 * connected, and shows a toast otherwise. The host must therefore be a NewOwnerActivity; any other
 * Activity makes the tap fail with a ClassCastException.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.prirenia.bgl_2021.R;
import com.prirenia.kgl_2020.activity.NewOwnerActivity;

import java.util.ArrayList;

import util.AppUtils;
import util.ListItem;
import util.NetworkUtils;

public class NewOwnerAdapter extends BaseAdapter {
    /**
     * Kept as an Activity rather than a plain Context because the click handler casts it to
     * NewOwnerActivity.
     */
    private Activity activity;
    ArrayList<ListItem> items = new ArrayList<>();

    public NewOwnerAdapter(Activity activity, ArrayList<ListItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View vi, ViewGroup viewGroup) {
        try {
            if (vi == null) {
                LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                vi = inflater.inflate(R.layout.list_item_new_owner, null);
            }
            TextView tvParticipantName = vi.findViewById(R.id.tv_waiting_name);
            tvParticipantName.setText(this.items.get(i).getName());
            TextView tvParticipantMob = vi.findViewById(R.id.tv_participant_mob);
            tvParticipantMob.setText(this.items.get(i).getMobile());

            TextView tvSelect = vi.findViewById(R.id.tv_waiting_status);

            // Only "Y", in either case, counts as assigned; any other value shows "Assign" in
            // green. A null status throws here, and the catch below leaves the row partly bound.
            if(items.get(i).getStatus().equalsIgnoreCase("Y")){
                tvSelect.setText("Assigned");
                tvSelect.setTextColor(activity.getResources().getColor(R.color.black));
            } else {
                tvSelect.setText("Assign");
                tvSelect.setTextColor(activity.getResources().getColor(R.color.new_green_code));
            }

           // The listener is attached whether or not the item is already assigned, so tapping
           // "Assigned" calls assignOwner again.
           tvSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is looked up by its captured position at tap time, so the list must
                    // still hold that entry when the tap happens.
                    if (NetworkUtils.isConnected(NewOwnerAdapter.this.activity)) {
                        ((NewOwnerActivity)NewOwnerAdapter.this.activity).assignOwner(NewOwnerAdapter.this.items.get(i).getId());
                    } else {
                        Toast.makeText(NewOwnerAdapter.this.activity, AppUtils.errorMessage, Toast.LENGTH_SHORT).show();
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return vi;
    }
}
