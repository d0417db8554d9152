/*
 * Shows a question search screen: a keyword box with saved history, a swipe-refreshable list of
 * hot questions, and for logged-in users buttons to see their own answers or take a new question.
 * Searches are stored in SearchQuestionHistoryDao and open QuestionListActivity with flags that
 * pick the list's mode. All network work goes through one CommonApi, whose callback is set to this
 * fragment before each request, and replies come back in success or fail keyed by the MISSION
 * number. isRefreshReq tells those callbacks whether a swipe spinner needs stopping, and the
 * refresh layout stays hidden from each hot-question request until its reply.
 */
package com.galverel.android.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galverel.android.activity.QuestionDetailActivity;
import com.galverel.android.activity.QuestionListActivity;
import com.galverel.android.adapter.HotQuestionAdapter;
import com.galverel.android.adapter.SearchHistoryAdapter;
import com.galverel.android.framework.bean.responsebean.HotQuestionRes;
import com.galverel.android.framework.bean.responsebean.NewQuestionRes;
import com.galverel.android.framework.database.SearchQuestionHistoryDao;
import com.galverel.android.framework.network.CommonApi;
import com.galverel.android.framework.network.UICallBack;
import com.galverel.android.framework.utils.MyLog;
import com.galverel.android.full.expert.R;

import java.util.ArrayList;
import java.util.List;

public class SearchQuestionFragment extends BaseFragment implements UICallBack, SwipeRefreshLayout.OnRefreshListener {

    private View searchHistoryView;
    private Button clearHistoryBt;
    private EditText searchContentEt;
    private GridView historyListView;
    private ImageView searchBarView;
    private SearchHistoryAdapter searchHistoryAdapter;
    private SearchQuestionHistoryDao dao;
    private List<String> keywordList = new ArrayList<String>();

    private LinearLayout ll_my;
    private Button btnMyHistoryAnswer;
    private Button btnTakeAnswer;
    private SwipeRefreshLayout refreshLayout;
    private ListView mListView;
    private HotQuestionAdapter mAdapter;

    /**
     * True only while the current hot-question load came from a swipe; init sets it false and
     * onRefresh sets it true.
     */
    private boolean isRefreshReq = false;
    private CommonApi mCommonApi;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once and reused from mView, so later calls keep the earlier widgets and their
        // listeners.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_search_question, container, false);
        }
        // 缓存的mView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个mContentView已经有parent的错误。
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        super.onCreateView(inflater, container, savedInstanceState);
        return mView;
    }

    @Override
    protected void findViewById() {
        ll_my = (LinearLayout) findViewById(R.id.ll_my);
        // Visibility is decided from the login bean at binding time; nothing in this fragment
        // changes it afterwards.
        if (mBaseApplication.getLoginBean() == null) {
            ll_my.setVisibility(View.GONE);
        } else {
            ll_my.setVisibility(View.VISIBLE);
        }

        btnMyHistoryAnswer = (Button) findViewById(R.id.btn_my_history_answer);
        btnMyHistoryAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Reads type1 from the current login bean at click time; the flags mark the opened
                // list as the user's own answers rather than a search or their question history.
                bundle.putString("type1", mBaseApplication.getLoginBean().getType1());
                bundle.putBoolean("isMyAnswer", true);
                bundle.putBoolean("isSearchQuestion", false);
                bundle.putBoolean("isUserHistoryQuestion", false);
                openActivity(QuestionListActivity.class, bundle);
            }
        });

        btnTakeAnswer = (Button) findViewById(R.id.btn_take_answer);
        btnTakeAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reply comes back to success() as MISSION 31, which either opens a question
                // or shows a toast.
                mCommonApi.setCallback(SearchQuestionFragment.this);
                mCommonApi.getNewQuestion(mBaseApplication.getLoginBean().getType1());
            }
        });

        // 热门问题
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorScheme(android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light);

        searchHistoryView = findViewById(R.id.search_history);
        searchBarView = (ImageView) findViewById(R.id.search_bar_button);
        searchBarView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String searchContent = searchContentEt.getText().toString();
                // TextUtils.isEmpty catches only null or zero length, so a keyword of spaces alone
                // is still saved and searched.
                if (TextUtils.isEmpty(searchContent)) {
                    showToast("请输入搜索内容。");
                } else {
                    dao.insertSearchHistory(searchContent);
                    startSearchPage(searchContent);
                    searchContentEt.setText("");
                }
            }
        });

        clearHistoryBt = (Button) findViewById(R.id.searchhistory_btn_clear);
        clearHistoryBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
                dialog.setMessage("确定要清除搜索历史吗？");
                dialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // The button registered as negative is the one that deletes all saved keywords and
                // hides the panel.
                dialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dao.delSearchHistory();
                        searchHistoryView.setVisibility(View.GONE);
                    }
                });
                dialog.show();
            }
        });

        searchContentEt = (EditText) findViewById(R.id.search_bar_edittext);
        searchContentEt.setHint("搜问题");
        historyListView = (GridView) findViewById(R.id.searchhistory_listview_list);
        searchContentEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // History is re-read and a new adapter is built on every focus gain, so keywords
                // saved by earlier searches appear here.
                if (hasFocus) {
                    keywordList = dao.getSearchHistory();
                    // A null or empty result hides the history panel entirely.
                    if (keywordList == null || keywordList.size() <= 0) {
                        searchHistoryView.setVisibility(View.GONE);
                    } else {
                        searchHistoryView.setVisibility(View.VISIBLE);
                        searchHistoryAdapter = new SearchHistoryAdapter(mActivity, SearchQuestionFragment.this);
                        historyListView.setAdapter(searchHistoryAdapter);
                        searchHistoryAdapter.setDataList(keywordList);
                    }
                }
            }

        });

        mListView = (ListView) findViewById(R.id.listview);

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void init() {
        // Both objects are created here and used by handlers set in findViewById, so init must run
        // before any of those handlers fire.
        dao = new SearchQuestionHistoryDao(mActivity);
        mCommonApi = new CommonApi(mContext);
        // First load is not a refresh, so success() and fail() leave the spinner alone; the list
        // stays hidden until the answer arrives.
        isRefreshReq = false;
        // Stays hidden until success or fail for the hot-question request makes it visible again.
        refreshLayout.setVisibility(View.GONE);
        getHotQuestion();
    }

    /**
     * 获取热门问题
     */
    private void getHotQuestion() {
        // The callback is set before each call because the same CommonApi also serves the
        // take-question request.
        mCommonApi.setCallback(this);
        mCommonApi.getHotQuestion();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only the field is refreshed; the visible history panel is rebuilt on the next focus
        // gain.
        keywordList = dao.getSearchHistory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Opens QuestionListActivity in search mode with the keyword; unlike the my-answers button, no
     * isUserHistoryQuestion flag is put here.
     */
    public void startSearchPage(String searchContent) {
        Bundle bundle = new Bundle();
        bundle.putString("keyword", searchContent);
        bundle.putBoolean("isMyAnswer", false);
        bundle.putBoolean("isSearchQuestion", true);
        openActivity(QuestionListActivity.class, bundle);
    }

    @Override
    public void success(short MISSION, Object baseRes) {
        if (MISSION == 27) { // 获取热门问题
            HotQuestionRes hotQuestionRes = (HotQuestionRes) baseRes;
            MyLog.d(TAG, "hotQuestionRes: " + hotQuestionRes.toString());
            // A new adapter is built from each hot-question reply, so a refresh replaces the old
            // rows instead of merging with them.
            mAdapter = new HotQuestionAdapter(mActivity, hotQuestionRes);
            mListView.setAdapter(mAdapter);
            // The spinner is stopped only for a swipe, since a first load from init never started
            // it.
            if (isRefreshReq) {
                refreshLayout.setRefreshing(false);
            }
            refreshLayout.setVisibility(View.VISIBLE);
        } else if (MISSION == 31) { // 抢答
            NewQuestionRes res = (NewQuestionRes) baseRes;
            String error = res.getError();
            String status = res.getStatus();
            // A question opens only when error is empty and status equals "1"; any other status,
            // null included, and any error give the same toast.
            if (TextUtils.isEmpty(error)) {
                if (TextUtils.equals(status, "1")) {
                    String qid = res.getQid();
                    Bundle bundle = new Bundle();
                    bundle.putString("qid", qid);
                    // The detail page gets type1 fixed to "2" and has the answer bar shown, not
                    // the user's own type1.
                    bundle.putString("type1", "2");
                    bundle.putBoolean("showAnswerBar", true);
                    openActivity(QuestionDetailActivity.class, bundle);
                } else {
                    showToast("无可抢答的问题！");
                }
            } else {
                showToast("无可抢答的问题！");
            }
        }
    }

    @Override
    public void fail(short MISSION, String error) {
        // Every failure shows the error text, and only the hot-question mission also brings the
        // list back.
        showToast(error);
        if (MISSION == 27) { // 获取热门问题
            if (isRefreshReq) {
                refreshLayout.setRefreshing(false);
            }
            // Shown again on failure as well, so a failed load or refresh does not leave the
            // layout hidden.
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        // The flag is set before the request so success() and fail() know to stop the spinner;
        // the list is hidden while it reloads.
        isRefreshReq = true;
        refreshLayout.setVisibility(View.GONE);
        getHotQuestion();
    }
}
