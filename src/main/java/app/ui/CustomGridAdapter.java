/*
 * Fills a grid with one fixed-size text cell per label and highlights at most one cell. Callers
 * choose a cell with setSelectedIndex, which stores the position and asks the grid to redraw.
 * getView then compares each position with that stored index to pick the selected or plain look,
 * so a new selection appears only after that redraw.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirenia.bgl_2021.R;

public class CustomGridAdapter extends BaseAdapter{
    private Context context;
    private String[] labels;
    /**
     * -1 matches no position, so no cell starts out highlighted.
     */
    int selectedIndex = -1;
    public CustomGridAdapter(Context context, String[] labels) {
        this.context = context;
        this.labels = labels;
    }
    public void setSelectedIndex(int index){
        selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return labels.length;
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
                vi = inflater.inflate(R.layout.custom_grid_value, null);
            }

            TextView textView = vi.findViewById(R.id.textView1);
            textView.setText(labels[i]);
            // The cell is set to 75 by 75 pixels on every bind, whether the view was just inflated
            // or recycled.
            textView.getLayoutParams().height = 75;
            textView.getLayoutParams().width = 75;

            // A label equal to "CLEAR" in any letter case gets 10-point text; every other label
            // gets 14.
            if(labels[i].equalsIgnoreCase("CLEAR")){
                textView.setTextSize(10f);
            } else {
                textView.setTextSize(14f);
            }

            // Both branches set the background and the text colour, because a recycled view still
            // carries the look of the cell it showed before.
            if(i == selectedIndex){
                textView.setBackgroundResource(R.drawable.cardview_border_selected);
                textView.setTextColor(Color.WHITE);
            }
            else{
                textView.setBackgroundResource(R.drawable.cardview_border);
                textView.setTextColor(context.getResources().getColor(R.color.colorHeaderGreen));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vi;
    }
}
