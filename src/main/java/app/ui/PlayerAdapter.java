/*
 * Binds a list of ListItem players to recycled rows with two text fields.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirenia.bgl_2021.R;

import java.util.ArrayList;

import util.ListItem;

/**
 * Shows each player's name and player id; getItem returns the ListItem, and the item id is just the
 * position.
 */
public class PlayerAdapter extends BaseAdapter {
    Context context;
    private ArrayList<ListItem> players = new ArrayList<>();

    public PlayerAdapter(Context context, ArrayList<ListItem> players) {
        this.context = context;
        this.players = players;
    }


    @Override
    public ListItem getItem(int i) {
        // Throws IndexOutOfBoundsException for a position outside the list, unlike getView, which
        // catches its errors.
        return this.players.get(i);
    }

    @Override
    public int getCount() {
        return this.players.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View vi, ViewGroup viewGroup) {
        try {
            if (vi == null) {
                // Inflated against the parent without attaching, so the row takes its layout
                // params from the list. A row is reused whenever the list passes one back.
                vi = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_item_player, viewGroup, false);
            }
            ((TextView) vi.findViewById(R.id.tv_player_name)).setText(this.players.get(i).getName());
            ((TextView) vi.findViewById(R.id.tv_player_id)).setText(this.players.get(i).getId());
        } catch (Exception e) {
            // On a binding error, the row is returned partly filled instead of failing the whole
            // list.
            e.printStackTrace();
        }
        return vi;
    }
}
