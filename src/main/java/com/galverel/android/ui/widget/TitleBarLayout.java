/*
 * Inflates a title bar layout into this view, looks up its back text view and forwards taps on it
 * to an ITitleBarBack listener. The same text view also shows the title, so setTitle changes the
 * label of the tappable back area. All constructors chain to the three-argument one, which
 * inflates and wires the view. The listener may be set at any time; until then taps do nothing.
 */
package com.galverel.android.ui.widget;

import android.content.Context;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galverel.android.full.expert.R;

/**
 * 界面的title Layout
 *
 */
public class TitleBarLayout extends RelativeLayout implements View.OnClickListener{
    private View mView;

    private TextView backView;

    private ITitleBarBack titleBarBack;

    public void setTitleBarBackListener(ITitleBarBack titleBarBack) {
        this.titleBarBack = titleBarBack;
    }

    /**
     * 返回按钮
     */
    public interface ITitleBarBack
    {
        void onBackListener();
    }

	public TitleBarLayout(Context context) {
		this(context, null);
	}

	public TitleBarLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The layout is inflated with a null parent and then added with explicit MATCH_PARENT
		// params, so these params decide its size.
		mView = LayoutInflater.from(context).inflate(R.layout.title_bar_layout, null);
		addView(mView, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Must run after mView is inflated; until it runs, backView is null and the setTitle
		// methods would fail.
		findViewById();
	}

	public TitleBarLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

    private void findViewById()
    {
        backView = (TextView)mView.findViewById(R.id.back_view);
        backView.setOnClickListener(this);
    }

    public void setTitle(String title)
    {
        // The title is the text of the back view itself, so it sits on the same tappable area.
        backView.setText(title);
    }
    
    public void setTitle(Spanned title)
    {
    	backView.setText(title);
    }

    /**
     * Does the same as a tap on back_view in onClick: calls the listener only when one has been
     * set.
     */
    public void onBackViewClick(View view)
    {
        if (titleBarBack != null)
        {
            titleBarBack.onBackListener();
        }
    }

    @Override
    public void onClick(View view) {
        // Only back_view is registered with this listener, so every other id falls through to the
        // empty default.
        switch (view.getId())
        {
            case R.id.back_view:
                if (titleBarBack != null)
                {
                    titleBarBack.onBackListener();
                }
                break;
            default:
                break;
        }

    }
    
}
