/*
 * Inflates a title bar with a back text view and a right button, and routes taps on either to one
 * ITitleBarListener2. onClick dispatches on the view id: right_btn calls onRightClick and
 * back_view calls onBackClick. The back view also carries the title text, and the right button's
 * label comes from setRightTitle. Taps before setTitleBarListener is called are ignored.
 */
package com.galverel.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galverel.android.full.expert.R;

/**
 * 界面的title Layout
 *
 */
public class TitleBarLayout2 extends RelativeLayout implements View.OnClickListener{
    private View mView;

    private TextView backView;

    private Button rightBtn;

    private ITitleBarListener2 titleBarBack;

    public void setTitleBarListener(ITitleBarListener2 titleBarBack) {
        this.titleBarBack = titleBarBack;
    }

    /**
     * 返回按钮
     */
    public interface ITitleBarListener2
    {
        void onBackClick();
        void onRightClick();
    }

	public TitleBarLayout2(Context context) {
		this(context, null);
	}

	public TitleBarLayout2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mView = LayoutInflater.from(context).inflate(R.layout.title_bar_layout2, null);
		// The inflated layout fills the width but is only as tall as its content, because it is
		// added with a null parent and these params.
		addView(mView, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		findViewById();
	}

	public TitleBarLayout2(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

    /**
     * Both views must exist in title_bar_layout2; this runs once from the constructor, so the
     * setters work right after construction.
     */
    private void findViewById()
    {
        backView = (TextView)mView.findViewById(R.id.back_view);
        rightBtn = (Button) mView.findViewById(R.id.right_btn);

        backView.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
    }

    public void setTitle(String title)
    {
        backView.setText(title);
    }

    public void setRightTitle(String title)
    {
        rightBtn.setText(title);
    }

    @Override
    public void onClick(View view) {
        // Both the back view and the right button share this listener, so the view id decides
        // which callback runs; with no listener set, both taps are dropped.
        switch (view.getId())
        {
            case R.id.right_btn:
                if (titleBarBack != null)
                {
                    titleBarBack.onRightClick();
                }
                break;
            case R.id.back_view:
                if (titleBarBack != null)
                {
                    titleBarBack.onBackClick();
                }
                break;
            default:
                break;
        }
    }
}
