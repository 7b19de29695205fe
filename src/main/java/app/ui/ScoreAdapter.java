/*
 * Feeds an expandable list from a list of group titles and a map from each title to its MatchItem
 * rows, using platform layouts for both row kinds. Group positions index groupNames, and each
 * title is the key into groupItems, so the two must agree; a title with no map entry shows as a
 * group with no children. Child rows are built from MatchItem fields at fixed indexes.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import model.MatchItem;

/**
 * The score sheet: one group per game ("title time tee"), its child the players, ranks and scores
 * of both teams.
 */
public class ScoreAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final ArrayList<String> groupNames;
    private final HashMap<String, ArrayList<MatchItem>> groupItems;

    /**
     * Keeps the caller's list and map themselves, not copies, so changes the caller makes later
     * show after notifyDataSetChanged.
     */
    public ScoreAdapter(Context context, Activity activity, ArrayList<String> groupNames, HashMap<String, ArrayList<MatchItem>> groupItems) {
        this.context = context;
        this.groupNames = groupNames;
        this.groupItems = groupItems;
    }

    @Override
    public int getGroupCount() {
        return groupNames.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        ArrayList<MatchItem> items = groupItems.get(groupNames.get(groupPosition));
        // A title absent from the map counts as zero children, so the list never asks getChild for
        // that group.
        return items == null ? 0 : items.size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return groupNames.get(groupPosition);
    }

    @Override
    public MatchItem getChild(int groupPosition, int childPosition) {
        return groupItems.get(groupNames.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        if (view == null) {
            // Inflates only when the list offers no recycled row; a recycled row just gets its
            // text replaced.
            view = LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        ((TextView) view.findViewById(android.R.id.text1)).setText(getGroup(groupPosition));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        // The first line reads as fields 6, 4, 5 and 7 in that order, such as "f6 f4 - f5 f7"; the
        // second line pairs players 0 and 1 against players 2 and 3, with ranks from fields 8 to
        // 11.
        MatchItem item = getChild(groupPosition, childPosition);
        ((TextView) view.findViewById(android.R.id.text1)).setText(item.field(6) + " " + item.field(4) + " - " + item.field(5) + " " + item.field(7));
        ((TextView) view.findViewById(android.R.id.text2)).setText(player(item, 0, 8) + ", " + player(item, 1, 9)
                + "  vs  " + player(item, 2, 10) + ", " + player(item, 3, 11));
        return view;
    }

    private static String player(MatchItem item, int name, int rank) {
        // The rank goes in brackets only when present: name "A" with rank "" gives "A", and with
        // rank "3" gives "A (3)".
        return item.field(rank).isEmpty() ? item.field(name) : item.field(name) + " (" + item.field(rank) + ")";
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
