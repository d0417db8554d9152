/*
 * Builds a popup window from the comment_popu layout. It offers either a delete button alone or
 * copy and delete, and reports the tapped button to OnItemOnClickListener as an index. Callers
 * construct it, register a listener with setItemOnClickListener, then call show with an anchor
 * view. show places the popup beside the anchor, on whichever side has room, and centres it
 * vertically on the anchor. The constructors fix the size once, and show reads it back through
 * getWidth and getHeight.
 */
package com.galverel.android.framework.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galverel.service.R;

public class TitlePopup extends PopupWindow {

    /** 列表弹窗的间隔 */
    protected final int LIST_PADDING = 10;

    /** 实例化一个矩形 */
    private Rect mRect = new Rect();

    /** 坐标的位置（x、y） */
    private final int[] mLocation = new int[2];

    /** 屏幕的宽度和高度 */
    private int mScreenWidth, mScreenHeight;

    /** 判断是否需要添加或更新列表子类项 */
    private boolean mIsDirty;

    /** 位置不在中心 */
    private int popupGravity = Gravity.NO_GRAVITY;

    /** 上下文 */
    private Context mContext;
    /**
     * 弹窗中的按钮
     */
    private TextView copy;
    /**
     * In the two-argument constructor this button reports index 0; in the three-argument
     * constructor it reports index 1.
     */
    private TextView del;
    /**
     * Must be set before any button is tapped, because the click handlers call it directly.
     */
    private OnItemOnClickListener mItemOnClickListener;

    /**
     * Delete-only variant: the height comes from the R.dimen.height resource, the copy button and
     * its divider are hidden, and delete reports index 0.
     */
    public TitlePopup(Context context, int width) {
        // 设置可以获得焦点
        this.mContext = context;
        setFocusable(true);
        // 设置弹窗内可点击
        setTouchable(true);
        // 设置弹窗外可点击
        setOutsideTouchable(true);

        // 设置弹窗的宽度和高度
        setWidth(width);
        setHeight(context.getResources().getDimensionPixelOffset(R.dimen.height));

        // An empty background drawable is set so that touches outside the popup can dismiss it,
        // which PopupWindow handles only when a background exists.
        setBackgroundDrawable(new BitmapDrawable());

        // Inflated with a null parent, so the root layout params in comment_popu are ignored and
        // the window size comes only from setWidth and setHeight.
        View view = LayoutInflater.from(mContext).inflate(R.layout.comment_popu, null);
        // 设置View
        setContentView(view);
        // 只保留删除按钮
        copy = (TextView) view.findViewById(R.id.popu_copy);
        copy.setVisibility(View.GONE);
        view.findViewById(R.id.line).setVisibility(View.GONE);
        del = (TextView) view.findViewById(R.id.popu_del);
        del.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mItemOnClickListener.onItemClick(0);

            }
        });

    }



    /**
     * Copy-and-delete variant with an explicit size: copy reports index 0 and delete reports index
     * 1.
     */
    public TitlePopup(Context context, int width, int height) {
        // 设置可以获得焦点
        Log.d("TitlePopup", "11111111111111");
        this.mContext = context;
        Log.d("TitlePopup", "2222222222222");
        setFocusable(true);
        // 设置弹窗内可点击
        setTouchable(true);
        // 设置弹窗外可点击
        setOutsideTouchable(true);

        Log.d("TitlePopup", "33333333333333");
        // 设置弹窗的宽度和高度
        setWidth(width);
        setHeight(height);

        setBackgroundDrawable(new BitmapDrawable());

        View view = LayoutInflater.from(mContext).inflate(R.layout.comment_popu, null);
        Log.d("TitlePopup", "444444444444");
        // 设置View
        setContentView(view);
        copy = (TextView) view.findViewById(R.id.popu_copy);
        del = (TextView) view.findViewById(R.id.popu_del);

        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemOnClickListener.onItemClick(0);
            }
        });
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemOnClickListener.onItemClick(1);
            }
        });

    }

    /**
     * Sizes the popup to wrap its content in both directions and shows both buttons.
     */
    public TitlePopup(Context context){
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    /**
     * 显示弹窗列表界面
     */
    public void show(View c) {
        // 获得当前View的位置（x、y）
        c.getLocationOnScreen(mLocation);
        if (mIsDirty) {
        }

        // 左侧空间足够时显示在View左边，否则显示在右边
        // y 坐标使弹窗与View垂直居中
        int left = mLocation[0] > getWidth() ? mLocation[0] - getWidth() - LIST_PADDING
                : mLocation[0] + getWidth() + LIST_PADDING;
        // Example: an anchor at y 500 with height 40 and a popup height of 100 gives top = 500 -
        // (100 - 40) / 2 = 470, centring the two vertically.
        int top = mLocation[1] - (getHeight() - c.getHeight())/2;

        // With NO_GRAVITY, left and top are screen coordinates of the popup's top-left corner.
        // Example: anchor x 300 and popup width 200 take the first branch, giving left = 300 - 200
        // - 10 = 90.
        showAtLocation(c, popupGravity, left, top);

    }

    public void setItemOnClickListener(OnItemOnClickListener listener) {
        this.mItemOnClickListener = listener;
    }

    /**
     * The position is the tapped button's index, as fixed by the constructor that built the popup.
     */
    public interface OnItemOnClickListener {
        void onItemClick(int position);
    }
}
