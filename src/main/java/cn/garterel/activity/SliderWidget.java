package cn.garterel.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Slide-to-answer bar for the locked screen: a handle on the left that, dragged across most of
 * the bar, triggers.
 */
public class SliderWidget extends View {

    public interface OnTriggerListener {
        /** whichHandle: the handle that was slid (0, the only one). */
        void onTrigger(View v, int whichHandle);

        /** grabbedState: 1 while the handle is held, 0 when released. */
        void onGrabbedStateChange(View v, int grabbedState);
    }

    private static final int HANDLE = 0;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHandlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTriggerListener mListener;
    private boolean mGrabbed;
    private float mHandleX;

    public SliderWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTrackPaint.setColor(Color.DKGRAY);
        mHandlePaint.setColor(Color.GREEN);
    }

    public void setOnTriggerListener(OnTriggerListener l) {
        mListener = l;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (64 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(h, heightMeasureSpec));
    }

    private float radius() {
        return getHeight() / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius();
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), r, r, mTrackPaint);
        canvas.drawCircle(r + mHandleX, r, r * 0.8f, mHandlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float r = radius();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (event.getX() > mHandleX + 2 * r) {
                    return false;
                }
                setGrabbed(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                mHandleX = Math.max(0, Math.min(event.getX() - r, getWidth() - 2 * r));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean triggered = event.getAction() == MotionEvent.ACTION_UP
                        && mHandleX >= (getWidth() - 2 * r) * 2 / 3;
                mHandleX = 0;
                invalidate();
                setGrabbed(false);
                if (triggered && mListener != null) {
                    mListener.onTrigger(this, HANDLE);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void setGrabbed(boolean grabbed) {
        if (mGrabbed != grabbed) {
            mGrabbed = grabbed;
            if (mListener != null) {
                mListener.onGrabbedStateChange(this, grabbed ? 1 : 0);
            }
        }
    }
}
