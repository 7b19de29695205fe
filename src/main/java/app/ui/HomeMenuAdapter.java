/*
 * Shows each home-menu ListItem as a row with an image resource, a title and an item code, reusing
 * recycled rows. getItem returns null and getItemId returns 0, so click handlers cannot look an
 * item up through them and must index the list themselves.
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

public class HomeMenuAdapter extends BaseAdapter{
    private Context context;
    ArrayList<ListItem> items = new ArrayList<>();

    public HomeMenuAdapter(Context context, ArrayList<ListItem> items) {
        this.context = context;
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
            // A recycled row is reused when the list passes one in; the layout is inflated only
            // when none is given.
            if (vi == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                vi = inflater.inflate(R.layout.list_item_home_menu, null);
            }
            ((ImageView)vi.findViewById(R.id.iv_item)).setImageResource(items.get(i).getImage());
            ((TextView) vi.findViewById(R.id.tv_item)).setText(items.get(i).getTitle());
            ((TextView) vi.findViewById(R.id.tv_item_code)).setText(items.get(i).getItemCode());

        } catch (Exception e) {
            // Any failure while binding, such as a position outside the list, is only logged. The
            // row is then returned as far as it was filled, or null if inflation itself failed.
            e.printStackTrace();
        }
        return vi;

    }
}
