/*
 * Shows a question list in one of four modes chosen by intent extras: a category list picked by
 * type1, the user's own answers, a keyword search, or another user's question history. init picks
 * the mode, sets the title and sends the matching CommonApi request. onRefresh repeats the request
 * for the same mode. success turns JSONArray results for the list missions into adapter rows and
 * shows String results from other missions as toasts. fail stops every indicator and shows the
 * error.
 */
package com.galverel.android.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;

import butterknife.Bind;

import com.galverel.android.adapter.QuestionListAdapter;
import com.galverel.android.framework.bean.responsebean.QuestionListItem;
import com.galverel.android.framework.json.BizException;
import com.galverel.android.framework.json.HttpJsonAdapter;
import com.galverel.android.framework.network.CommonApi;
import com.galverel.android.framework.network.UICallBack;
import com.galverel.android.framework.utils.MyLog;
import com.galverel.android.framework.widget.XListView;
import com.galverel.android.framework.widget.smoothprogressbar.SmoothProgressBar;
import com.galverel.android.full.expert.R;
import com.galverel.android.ui.widget.TitleBarLayout;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionListActivity extends BaseActivity implements TitleBarLayout.ITitleBarBack, XListView.IXListViewListener, UICallBack {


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
        // The API and adapter exist before any request is sent, so success and fail can use them.
        mCommonApi = new CommonApi(mContext);
        adapter = new QuestionListAdapter(this);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(false);
        mListView.setAutoLoadEnable(true);
        mListView.setXListViewListener(this);
        mListView.setRefreshTime(XListView.getTime());
        SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(adapter);
        swingBottomInAnimationAdapter.setAbsListView(mListView);
        mListView.setAdapter(swingBottomInAnimationAdapter);

        // The extras bundle is read without a null check, so the launching intent must supply one.
        Bundle bundle = getIntent().getExtras();

        type1 = bundle.getString("type1");

        // Each mode flag defaults to false when absent. With all three false, the screen shows a
        // category list chosen by type1.
        isMyAnswer = bundle.getBoolean("isMyAnswer",false);
        isSearchQuestion = bundle.getBoolean("isSearchQuestion",false);
        isUserHistoryQuestion = bundle.getBoolean("isUserHistoryQuestion",false);

        // Flags are checked in a fixed order: if several are true, my-answers wins over search,
        // and search wins over user history. onRefresh uses the same precedence.
        if (!isMyAnswer && !isSearchQuestion && !isUserHistoryQuestion){
            // type1 values 1 to 4 each pick a category title. Any other value adds no title but
            // still requests the list for that type1.
            if (TextUtils.equals(type1, "4")) {
                addActionBar(toolbar, "心理问题列表");
            } else if (TextUtils.equals(type1, "2")) {
                addActionBar(toolbar, "法律问题列表");
            } else if (TextUtils.equals(type1, "3")) {
                addActionBar(toolbar, "情感问题列表");
            } else if (TextUtils.equals(type1, "1")) {
                addActionBar(toolbar, "健康问题列表");
            }
            getQuestionListReq();
        }else if (isMyAnswer){
            addActionBar(toolbar, "我的历史答题");
            startMyAnswerListReq();
        }else if (isSearchQuestion){
            addActionBar(toolbar, "搜索问题列表");
            // The keyword is kept in a field so onRefresh can repeat the same search.
            keyword = bundle.getString("keyword");
            startSearchQuestionListReq(keyword);
        }else if (isUserHistoryQuestion){
            uid = bundle.getString("uid");
            String username = bundle.getString("username");

            startUserHistoryQuestionListReq(uid);
            // The title is the username from the extras followed by the history label. A missing
            // username is concatenated as the text null.
            addActionBar(toolbar, username +"历史提问");
        }

    }

    /**
     * Each request method registers this activity as the callback right before calling the API, so
     * the response reaches success or fail.
     */
    private void getQuestionListReq() {
        mCommonApi.setCallback(this);
        mCommonApi.getHotQuestList(type1);
    }

    private void startMyAnswerListReq(){
        mCommonApi.setCallback(this);
        mCommonApi.getMyAnswerList();
    }

    private void startSearchQuestionListReq(String keyword){
        mCommonApi.setCallback(this);
        mCommonApi.searchQuestion(keyword);
    }

    private void startUserHistoryQuestionListReq(String uid){
        mCommonApi.setCallback(this);
        mCommonApi.getUserHistoryQuestion(uid);
    }


    @Override
    public void onBackListener() {
        finish();
    }

    @Override
    public void onRefresh() {
        // Empties the adapter, then repeats the request for the current mode in the same flag
        // order as init.
        adapter.setDataList(new ArrayList<QuestionListItem>());
        if (isMyAnswer){
            startMyAnswerListReq();
        }else if (isSearchQuestion){
            startSearchQuestionListReq(keyword);
        }else if (isUserHistoryQuestion){
            startUserHistoryQuestionListReq(uid);
        }else {
            getQuestionListReq();
        }
    }

    @Override
    public void onLoadMore() {

    }

    private QuestionListAdapter adapter;
    private String type1;
    private CommonApi mCommonApi;
    /**
     * A reused buffer, cleared and refilled on each list response.
     */
    private List<QuestionListItem> questionListItems = new ArrayList<>();
    private boolean isMyAnswer = false;
    private boolean isSearchQuestion = false,isUserHistoryQuestion = false;
    private String keyword,uid;


    @Override
    public void success(short MISSION, Object baseRes) {
        // Missions 28, 32, 33 and 35 are handled as question-list responses. Any other mission
        // only shows its result as a toast when that result is a String.
        if (MISSION == 28 || MISSION == 32 || MISSION == 33 || MISSION == 35) {
            //问题列表
            mListView.stopRefresh();
            mListView.stopLoadMore();
            mListView.setRefreshTime(XListView.getTime());
            // A list result that is not a JSONArray leaves the adapter contents as they are.
            if (baseRes instanceof JSONArray) {
                questionListItems.clear();
                JSONArray array = (JSONArray) baseRes;
                for (int i = 0; i < array.length(); i++) {
                    // Entries that fail to parse are logged and skipped. For example, three
                    // entries with one malformed yield two rows.
                    try {
                        JSONObject jsonObject = array.getJSONObject(i);
                        QuestionListItem res = HttpJsonAdapter.getInstance().get(jsonObject.toString(), QuestionListItem.class);
                        questionListItems.add(res);
                        MyLog.d("onResponse", jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (BizException e) {
                        e.printStackTrace();
                    }
                }
                adapter.setDataList(questionListItems);
            }
        }else {
            if (baseRes instanceof String) {
                showToast(((String) baseRes));
            }
        }
        // After every successful response, list or not, the progress bar stops one second later if
        // the field is still set.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (null != progressbar) {
                    progressbar.progressiveStop();
                }
            }
        }, 1000);

    }

    @Override
    public void fail(short MISSION, String error) {
        // On failure, the refresh and load-more indicators and the progress bar stop at once, and
        // then the error is shown as a toast.
        mListView.stopRefresh();
        mListView.stopLoadMore();
        if (null != progressbar) {
            progressbar.progressiveStop();
        }
        showToast(error);
    }


}
