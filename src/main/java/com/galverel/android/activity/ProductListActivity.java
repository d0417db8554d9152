/*
 * Shows a product search result list backed by the ExpertAction singleton. init configures the
 * pull-to-refresh list and reads the search keyword, type and origin page from the intent extras
 * to choose the title. It then registers this activity as the singleton's callback and sends the
 * search. The result returns through call as a SearchProductListRes: an error shows the empty
 * view, and otherwise the data goes to the adapter. Pull-to-refresh repeats the same search, and
 * onDestroy detaches the callback.
 */
package com.galverel.android.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.galverel.android.adapter.ProductListAdapter;
import com.galverel.android.framework.action.ExpertAction;
import com.galverel.android.framework.action.UICallback;
import com.galverel.android.framework.bean.responsebean.SearchProductListRes;
import com.galverel.android.framework.widget.XListView;
import com.galverel.android.framework.widget.smoothprogressbar.SmoothProgressBar;
import com.galverel.android.full.expert.R;
import com.galverel.android.ui.widget.TitleBarLayout;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;

public class ProductListActivity extends BaseActivity implements TitleBarLayout.ITitleBarBack, UICallback, XListView.IXListViewListener {


    @Bind(com.galverel.service.R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.expert_list_lv)
    XListView mListView;
    @Bind(R.id.progressbar)
    SmoothProgressBar progressbar;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_expert_list;
    }

    @Override
    protected void init() {
        // Pull-to-refresh is on and load-more is off, so onRefresh is the only list gesture that
        // starts a request.
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(false);
        mListView.setAutoLoadEnable(true);
        mListView.setXListViewListener(this);
        mListView.setRefreshTime(XListView.getTime());
        expertAction = ExpertAction.getInstance(this);
        // The extras bundle is read without a null check, so the launching intent must carry one.
        // The keys must match the caller's keys exactly as written here.
        Bundle bundle = getIntent().getExtras();
        searchKeyWords = bundle.getString("search_keyowrd");
        searchType = bundle.getString("search_t");
        fromPage = bundle.getString("fromPage");
        // The title depends on the origin: fromPage "search" gives a fixed search title. Otherwise
        // keyword "all" gives the plain list title, and any other keyword X gives X followed by
        // the list title.
        if (TextUtils.equals("search", fromPage)) {
            addActionBar(toolbar, "搜索商品列表");
        } else {
            if (TextUtils.equals(searchKeyWords,"all")){
                addActionBar(toolbar, "商品列表");
            }else {
                addActionBar(toolbar, searchKeyWords + "商品列表");
            }
        }

        dialog = new ProgressDialog(this);
        dialog.setMessage("正在为您搜索专家，请稍候。");
        // The callback is registered before searchProduct so the response is delivered to call.
        expertAction.setCallback(this);
        expertAction.searchProduct(searchType, searchKeyWords);
        adapter = new ProductListAdapter(this);
        SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(adapter);
        swingBottomInAnimationAdapter.setAbsListView(mListView);
        mListView.setAdapter(swingBottomInAnimationAdapter);

    }

    /**
     * Used by pull-to-refresh. It fetches the singleton again instead of using the expertAction
     * field, keeping the callback-then-request order that init uses.
     */
    private void startSearchProductReq() {
        ExpertAction.getInstance(this).setCallback(this);
        ExpertAction.getInstance(this).searchProduct(searchType, searchKeyWords);
    }


    @Override
    public void onBackListener() {
        finish();
    }

    @Override
    public void call(Object object) {

        // Results of any other type that reach this callback are ignored.
        if (object instanceof SearchProductListRes) {
            // Refresh and load-more indicators stop, and the refresh time updates, for every
            // search response, whether it holds an error or data.
            mListView.stopRefresh();
            mListView.stopLoadMore();
            mListView.setRefreshTime(XListView.getTime());
            SearchProductListRes res = (SearchProductListRes) object;
            String error = res.getError();
            // A non-empty error shows the empty view with a not-found message and leaves the
            // adapter's current data unchanged.
            if (!TextUtils.isEmpty(error)) {
                View emptyView = findViewById(R.id.empty_view);
                ((TextView) emptyView.findViewById(R.id.nullresult)).setText("没有您要找的专家！");
                mListView.setEmptyView(emptyView);
            } else {
                adapter.setDataList(res.getData());
            }

            // The progress bar is stopped one second later. The null check covers the field having
            // been cleared before the delayed task runs.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (null != progressbar) {
                        progressbar.progressiveStop();
                    }
                }
            }, 1000);
        }

    }

    @Override
    public void onRefresh() {
        startSearchProductReq();
    }

    /**
     * Load-more is disabled in init, so nothing is done here.
     */
    @Override
    public void onLoadMore() {

    }


    /**
     * Set in init and reused on each refresh: the adapter wrapped by the animation adapter, and
     * the keyword, type and origin page from the extras.
     */
    private ProductListAdapter adapter;
    private String searchKeyWords;
    private String searchType;
    private ExpertAction expertAction;
    private String fromPage;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches from the singleton so later search responses are no longer delivered to this
        // destroyed activity.
        ExpertAction.getInstance(this).setCallback(null);
    }
}
