/*
 * Grid view that, while expanded (the default), measures itself tall enough to hold all its rows
 * instead of taking the height its parent offers.
 */
package com.prirenia.kgl_2020;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class GridViewScrollable extends GridView {
    boolean expanded = true;

    public GridViewScrollable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isExpanded()) {
            // MEASURED_SIZE_MASK with AT_MOST is the largest height a measure spec can carry, so
            // the grid reports its full content height. Copying that height into the layout params
            // makes the parent lay the grid out at that size.
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK, View.MeasureSpec.AT_MOST));
            getLayoutParams().height = getMeasuredHeight();
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
