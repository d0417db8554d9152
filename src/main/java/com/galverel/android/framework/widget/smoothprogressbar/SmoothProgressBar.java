/*
 * A horizontal ProgressBar that animates in indeterminate mode from creation; progressiveStop ends
 * the animation and removes the bar from the layout.
 */
package com.galverel.android.framework.widget.smoothprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal indeterminate progress bar shown while a list loads.
 */
public class SmoothProgressBar extends ProgressBar {

    public SmoothProgressBar(Context context, AttributeSet attrs) {
        // The horizontal style is passed as the default style attribute, so it applies even when
        // the layout names no style.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setIndeterminate(true);
    }

    /** Ends the loading: the bar disappears. */
    public void progressiveStop() {
        // Afterwards the bar stays gone and determinate until a caller sets both back.
        setIndeterminate(false);
        setVisibility(GONE);
    }
}
