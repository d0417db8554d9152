/*
 * A SeekBar fixed to the range 0 to 120 that forwards every progress change to one value listener,
 * with getValue and setValue reading and setting the progress directly.
 */
package com.galverel.android.framework.widget.material;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A slider for a whole number from 0 to 120 that reports each change of its value.
 */
public class Slider extends SeekBar {

    public interface OnValueChangedListener {
        void onValueChanged(int value);
    }

    private OnValueChangedListener mListener;

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super has read the attributes, so any max given in XML is overridden.
        setMax(120);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mListener != null) {
                    // Fires for user drags and for setValue alike, since fromUser is not passed
                    // on; a listener that calls setValue with a different value triggers itself
                    // again.
                    mListener.onValueChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public int getValue() {
        return getProgress();
    }

    public void setValue(int value) {
        // SeekBar clamps values outside 0 to 120 to the nearest end.
        setProgress(value);
    }

    public void setOnValueChangedListener(OnValueChangedListener l) {
        mListener = l;
    }
}
