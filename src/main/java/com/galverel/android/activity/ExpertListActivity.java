/*
 * Shows the experts returned by a search whose type and keyword arrive as intent extras. init
 * wires the pull-to-refresh list, sets the title, registers this activity as the ExpertAction
 * callback and fires the search. Results come back through call, which either fills the adapter or
 * shows the empty view, and onRefresh repeats the same search. onDestroy clears the callback so
 * later results are not delivered here.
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

import com.galverel.android.adapter.ExpertListAdapter;
import com.galverel.android.framework.action.ExpertAction;
import com.galverel.android.framework.action.UICallback;
import com.galverel.android.framework.bean.responsebean.ExpertSimpleInfoRes;
import com.galverel.android.framework.widget.XListView;
import com.galverel.android.framework.widget.smoothprogressbar.SmoothProgressBar;
import com.galverel.android.full.expert.R;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;

/**
 * 专家列表 界面
 */
public class ExpertListActivity extends BaseActivity implements UICallback, XListView.IXListViewListener {

    @Bind(com.galverel.service.R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.expert_list_lv)
    XListView mListView;

    @Bind(R.id.progressbar)
    SmoothProgressBar progressbar;

    private ExpertAction expertAction;
    private ExpertListAdapter adapter;
    private String searchKeyWords;
    private String searchType, fromPage;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_expert_list;
    }

    @Override
    protected void init() {
        // Pull-to-refresh reruns the search, while pull-to-load stays off because onLoadMore does
        // nothing.
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(false);
        mListView.setAutoLoadEnable(true);
        mListView.setXListViewListener(this);
        mListView.setRefreshTime(XListView.getTime());
        expertAction = ExpertAction.getInstance(this);
        Bundle bundle = getIntent().getExtras();
        searchKeyWords = bundle.getString("search_keyowrd");
        searchType = bundle.getString("search_t");
        fromPage = bundle.getString("fromPage");
        // A search origin wins over the keyword. Otherwise the keyword "all" gives the generic
        // title, and any other keyword, say "X", is prefixed to give "X专家列表".
        if (TextUtils.equals("search", fromPage)) {
            addActionBar(toolbar, "搜索专家列表");
        } else if (TextUtils.equals(searchKeyWords, "all")) {
            addActionBar(toolbar, "专家列表");
        } else {
            addActionBar(toolbar, searchKeyWords + "专家列表");
        }
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在为您搜索专家，请稍候。");

        expertAction.setCallback(this);
        expertAction.searchExperts(searchType, searchKeyWords);

        adapter = new ExpertListAdapter(this);
        SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(adapter);
        swingBottomInAnimationAdapter.setAbsListView(mListView);
        mListView.setAdapter(swingBottomInAnimationAdapter);
    }

    /**
     * Sends the same request as init and is used by onRefresh; the callback is set again before
     * searching.
     */
    private void startSearchExpertReq(){
        ExpertAction.getInstance(this).setCallback(this);
        ExpertAction.getInstance(this).searchExperts(searchType, searchKeyWords);
    }

    @Override
    public void call(Object object) {
        // Other result types are ignored. For an expert result, the refresh and load indicators
        // stop whether the search succeeded or not.
        if (object instanceof ExpertSimpleInfoRes) {
            mListView.stopRefresh();
            mListView.stopLoadMore();
            mListView.setRefreshTime(XListView.getTime());
            ExpertSimpleInfoRes res = (ExpertSimpleInfoRes) object;
            String error = res.getError();
            // A non-empty error string is treated as no experts found: the empty view gets its
            // message and is attached to the list. The adapter keeps whatever data it had, which
            // onRefresh has already cleared to null.
            if (!TextUtils.isEmpty(error)) {
                View mEmptyView = findViewById(R.id.empty_view);
                TextView tv = (TextView) mEmptyView.findViewById(R.id.nullresult);
                tv.setText("没有您要找的专家！");
                mListView.setEmptyView(mEmptyView);
            } else {
                adapter.setDataList(res.getData());
            }
            // The progress bar stops one second later. By then the activity may be gone and the
            // field may have been nulled by unbind, hence the null check.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (progressbar != null) {
                        progressbar.progressiveStop();
                    }
                }
            }, 1000);
        }
    }

    @Override
    public void onRefresh() {
        // Clears the shown list before requesting, so stale rows disappear until the new result
        // arrives.
        adapter.setDataList(null);
        startSearchExpertReq();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ExpertAction.getInstance(this).setCallback(null);
    }
}
