/*
 * A ListView with a pull-down header and a load-more footer. Touch moves grow or shrink the
 * header's visible height; releasing past its full height starts a refresh, while a footer click
 * or, when enabled, coming to rest at the end starts a load. Each start sets a busy flag and calls
 * the listener, and the caller must end it with stopRefresh or stopLoadMore, or later pulls and
 * loads are ignored.
 */
package com.galverel.android.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A list with pull-down refresh and load-more. It has exactly one header (the refresh header), so
 * callers index their rows with position - 1; its footer is added once, by the first setAdapter.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Finger travel is divided by this, so a 90 px pull reveals 50 px of header.
     */
    private static final float PULL_RATIO = 1.8f;

    private IXListViewListener mListener;

    /**
     * The header row itself; only the height of the container inside it ever changes.
     */
    private final LinearLayout mHeader;
    /** Holds the header content; its height is the part of the header that shows. */
    private final LinearLayout mHeaderContainer;
    private final View mHeaderContent;
    private final TextView mHeaderHint;
    private final TextView mHeaderTime;
    /**
     * Full height of the header content, 60 dp; pulling beyond it arms the refresh.
     */
    private final int mHeaderHeight;

    private final LinearLayout mFooter;
    private final TextView mFooterHint;
    /**
     * Prevents the footer from being added twice when setAdapter is called again.
     */
    private boolean mFooterAdded;

    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing;
    private boolean mEnablePullLoad;
    private boolean mPullLoading;
    private boolean mEnableAutoLoad;

    /**
     * -1 means no last touch position is known.
     */
    private float mLastY = -1;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeaderHeight = dp(60);

        LinearLayout headerContent = new LinearLayout(context);
        headerContent.setOrientation(LinearLayout.VERTICAL);
        headerContent.setGravity(Gravity.CENTER);
        mHeaderHint = new TextView(context);
        mHeaderHint.setText("下拉刷新");
        mHeaderTime = new TextView(context);
        mHeaderTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        headerContent.addView(mHeaderHint);
        headerContent.addView(mHeaderTime);
        mHeaderContent = headerContent;

        mHeaderContainer = new LinearLayout(context);
        // Bottom gravity pins the fixed-height content to the container's bottom edge, so its
        // lower part shows first as the container grows.
        mHeaderContainer.setGravity(Gravity.BOTTOM);
        mHeaderContainer.addView(headerContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mHeaderHeight));
        mHeader = new LinearLayout(context);
        // The container starts at height 0, so the header takes no space until it is pulled.
        mHeader.addView(mHeaderContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(mHeader);

        mFooter = new LinearLayout(context);
        mFooter.setGravity(Gravity.CENTER);
        mFooterHint = new TextView(context);
        mFooterHint.setPadding(0, dp(12), 0, dp(12));
        mFooterHint.setText("查看更多");
        mFooter.addView(mFooterHint);
        mFooterHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // The footer text stays hidden until setPullLoadEnable(true).
        mFooterHint.setVisibility(GONE);

        // The list listens to its own scrolling for auto-load; a caller's setOnScrollListener
        // would replace this and end auto-load.
        super.setOnScrollListener(this);
    }

    private int dp(int v) {
        // Rounds to the nearest pixel, e.g. 60 dp at density 1.5 gives 90 px and 12 dp at 2.75
        // gives 33 px.
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (!mFooterAdded) {
            mFooterAdded = true;
            // Added before super.setAdapter so the footer is already in place when the list wraps
            // the new adapter.
            addFooterView(mFooter);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListener = l;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // INVISIBLE hides the text but keeps its space; the container height is not changed.
        mHeaderContent.setVisibility(enable ? VISIBLE : INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // Disabling clears a load in progress, so enabling again allows a new load at once.
        if (!enable) {
            mPullLoading = false;
        }
        mFooterHint.setText("查看更多");
        mFooterHint.setVisibility(enable ? VISIBLE : GONE);
    }

    /** Loads more by itself when the list is scrolled to its end. */
    public void setAutoLoadEnable(boolean enable) {
        mEnableAutoLoad = enable;
    }

    public void setRefreshTime(String time) {
        mHeaderTime.setText(time);
    }

    /** Now, as shown by the header. */
    public static String getTime() {
        // Gives month-day and 24-hour time with no year, using a new formatter on each call.
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    public void stopRefresh() {
        mPullRefreshing = false;
        mHeaderHint.setText("下拉刷新");
        // Collapses the header to nothing; this must follow every onRefresh, since pulls are
        // ignored while mPullRefreshing is set.
        setHeaderVisibleHeight(0);
    }

    public void stopLoadMore() {
        // Must follow every onLoadMore; until then startLoadMore returns at once.
        mPullLoading = false;
        mFooterHint.setText("查看更多");
    }

    private void setHeaderVisibleHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContainer.getLayoutParams();
        // Clamped at 0 because an upward move can ask for a negative height.
        lp.height = Math.max(0, height);
        mHeaderContainer.setLayoutParams(lp);
    }

    private int getHeaderVisibleHeight() {
        return mHeaderContainer.getLayoutParams().height;
    }

    private void startRefresh() {
        mPullRefreshing = true;
        mHeaderHint.setText("正在加载...");
        // Holds the header at exactly its full height while the refresh runs.
        setHeaderVisibleHeight(mHeaderHeight);
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Ignores clicks and auto-load while disabled or while a load is running, so onLoadMore
        // never fires twice without a stopLoadMore between.
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterHint.setText("正在加载...");
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A gesture whose down event went elsewhere starts here, so the first move gets a delta of
        // 0 instead of a jump from a stale position.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Only at the top of the list: the header grows on a downward move and, once
                // visible, also follows upward moves so it can be pushed back.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    // E.g. a header at 40 px and a 27 px downward move give 40 + 15 = 55 px.
                    setHeaderVisibleHeight(getHeaderVisibleHeight() + (int) (deltaY / PULL_RATIO));
                    mHeaderHint.setText(getHeaderVisibleHeight() > mHeaderHeight ? "松开刷新数据" : "下拉刷新");
                    // Pins the list to its first row so it does not scroll while the header
                    // changes.
                    setSelection(0);
                    // Consuming the move keeps ListView from scrolling along with it.
                    return true;
                }
                break;
            // Up, cancel and any other action end the gesture.
            default:
                mLastY = -1;
                if (!mPullRefreshing && getFirstVisiblePosition() == 0) {
                    // Released past full height, the list starts a refresh; otherwise a partly
                    // pulled header snaps back to 0.
                    if (mEnablePullRefresh && getHeaderVisibleHeight() > mHeaderHeight) {
                        startRefresh();
                    } else {
                        setHeaderVisibleHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A scroll that comes to rest on the last row (the footer) loads more.
        if (scrollState == SCROLL_STATE_IDLE && mEnableAutoLoad && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
