/*
 * Shows each ListItem as an owner row with a title and an image from a drawable resource, reusing
 * recycled rows. getItem returns null and getItemId returns 0, so callers get no item data through
 * them.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirenia.bgl_2021.R;

import java.util.ArrayList;

import util.ListItem;

public class OwnerListAdapter extends BaseAdapter {
    private Context context;
    ArrayList<ListItem> items  = new ArrayList<>();


    public OwnerListAdapter(Context context, ArrayList<ListItem> items) {
        this.context = context;
        // The caller's list replaces the empty default by reference, so later changes to it appear
        // after notifyDataSetChanged.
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
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                vi = inflater.inflate(R.layout.list_item_owner, null);
            }
            ((TextView)vi.findViewById(R.id.tv_owner_item_name)).setText(items.get(i).getTitle());
           ((ImageView)vi.findViewById(R.id.iv_owner_item)).setImageResource(items.get(i).getImage());

        } catch (Exception e) {
            // A failed bind is only logged, and a recycled row keeps whatever it showed before.
            e.printStackTrace();
        }
        return vi;
    }
}
