/*
 * A GridView that always measures to the full height of all its rows, so an outer scrolling page
 * scrolls it rather than the grid scrolling itself.
 */
package com.galverel.android.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid that takes the full height of its cells, for use inside a scrolling page.
 */
public class ZTGridView extends GridView {

    public ZTGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST spec with a huge size makes GridView add up every row; the shift keeps the
        // size within the 30 bits a MeasureSpec can hold.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
