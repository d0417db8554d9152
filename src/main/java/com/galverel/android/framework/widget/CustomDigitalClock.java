/*
 * Counts down to an absolute end time. tick computes the time left, shows it as HH:mm:ss and
 * reposts itself on the main-thread Handler just after the next whole second. Two one-shot
 * callbacks fire through the listener, at five minutes left and at zero, guarded by flags that
 * setEndTime resets. Detaching stops the ticks, and attaching again resumes them while a countdown
 * is still running.
 */
package com.galverel.android.framework.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * A countdown to an end time, shown as HH:mm:ss and updated each second.
 */
public class CustomDigitalClock extends TextView {

    public interface ClockListener {
        void timeEnd();

        void remainFiveMinutes();
    }

    private static final long FIVE_MINUTES = 5 * 60 * 1000L;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mEndTime;
    private ClockListener mListener;
    private boolean mFiveMinutesTold;
    private boolean mEnded;

    private final Runnable mTicker = new Runnable() {
        @Override
        public void run() {
            tick();
        }
    };

    public CustomDigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** @param endTime absolute time in ms */
    public void setEndTime(long endTime) {
        mEndTime = endTime;
        mFiveMinutesTold = false;
        mEnded = false;
        // Drops any pending tick before the immediate one, so two tick chains never run at once.
        mHandler.removeCallbacks(mTicker);
        tick();
    }

    public void setClockListener(ClockListener l) {
        mListener = l;
    }

    private void tick() {
        // Based on wall-clock time, so changing the system clock shifts the time left.
        long left = mEndTime - System.currentTimeMillis();
        if (left <= 0) {
            setText("00:00:00");
            if (!mEnded) {
                mEnded = true;
                if (mListener != null) {
                    mListener.timeEnd();
                }
            }
            return;
        }
        long s = left / 1000;
        // Hours do not wrap at 24: 3725 s shows 01:02:05 and 90000 s shows 25:00:00.
        setText(String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60));
        // With less than five minutes left at the first tick this fires at once; if the end has
        // already passed, only timeEnd fires.
        if (left <= FIVE_MINUTES && !mFiveMinutesTold) {
            mFiveMinutesTold = true;
            if (mListener != null) {
                mListener.remainFiveMinutes();
            }
        }
        // Waits until the next whole second of time left, e.g. at 3,725,400 ms left the next tick
        // comes 600 ms later, when the display drops to 01:02:04.
        mHandler.postDelayed(mTicker, 1000 - left % 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacks(mTicker);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // mEndTime 0 means never set, and an ended countdown stays at 00:00:00 without ticking
        // again.
        if (mEndTime > 0 && !mEnded) {
            mHandler.removeCallbacks(mTicker);
            tick();
        }
    }
}
