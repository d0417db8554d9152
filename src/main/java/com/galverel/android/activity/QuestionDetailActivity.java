package com.galverel.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.galverel.android.adapter.QuestionDetailAdapter;
import com.galverel.android.framework.bean.responsebean.JubaoRes;
import com.galverel.android.framework.bean.responsebean.QuestionDetailRes;
import com.galverel.android.framework.network.CommonApi;
import com.galverel.android.framework.network.UICallBack;
import com.galverel.android.full.expert.R;

/**
 * 问题详情: the question's thread, report / 18禁 marks, and (for the expert who took it) the way
 * to answer it. Extras: "qid", "type1", optional "showAnswerBar".
 */
public class QuestionDetailActivity extends BaseActivity implements UICallBack {

    /** Sent by MReceiveChatListener when the question being read has changed. */
    public static final String ACTION_REFRESH = "QuestionDetailFragment.Refresh.QuestionDetail";
    private static final short MISSION_QUESTION_DETAIL = 26;
    private static final int ANSWER_REQUEST_CODE = 1030;

    private Toolbar toolbar;
    private ListView mListView;
    private Button btAnswer;

    private String qid;
    private String type1;
    private boolean showAnswerBar;
    private QuestionDetailAdapter adapter;
    private CommonApi mCommonApi;

    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getStringExtra("qid"), qid)) {
                getQuestionDetail();
            }
        }
    };

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_question_detail;
    }

    @Override
    protected void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mListView = (ListView) findViewById(R.id.lv_question_detail);
        btAnswer = (Button) findViewById(R.id.bt_answer);

        Bundle bundle = getIntent().getExtras();
        qid = bundle.getString("qid");
        type1 = bundle.getString("type1");
        showAnswerBar = bundle.getBoolean("showAnswerBar", false);

        if (TextUtils.equals(type1, "4")) {
            addActionBar(toolbar, "心理问题");
        } else if (TextUtils.equals(type1, "2")) {
            addActionBar(toolbar, "法律问题");
        } else if (TextUtils.equals(type1, "3")) {
            addActionBar(toolbar, "情感问题");
        } else if (TextUtils.equals(type1, "1")) {
            addActionBar(toolbar, "健康问题");
        } else {
            addActionBar(toolbar, "问题详情");
        }

        adapter = new QuestionDetailAdapter(this);
        mListView.setAdapter(adapter);
        btAnswer.setVisibility(showAnswerBar ? View.VISIBLE : View.GONE);
        btAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle pBundle = new Bundle();
                pBundle.putString("qid", qid);
                openActivityForResult(ConsultQuestionActivity.class, pBundle, ANSWER_REQUEST_CODE);
            }
        });
        findViewById(R.id.bt_jubao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCommonApi.setCallback(QuestionDetailActivity.this);
                mCommonApi.jubaoquestion(qid);
            }
        });
        findViewById(R.id.bt_18jin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCommonApi.setCallback(QuestionDetailActivity.this);
                mCommonApi.jin18(qid);
            }
        });

        // The chat listener asks for a refresh only for the question named here.
        mBaseApplication.setReadQid(qid);
        registerReceiver(refreshReceiver, new IntentFilter(ACTION_REFRESH));

        mCommonApi = new CommonApi(mContext);
        getQuestionDetail();
    }

    private void getQuestionDetail() {
        mCommonApi.setCallback(this);
        mCommonApi.getQuestionDetail(MISSION_QUESTION_DETAIL, qid);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ANSWER_REQUEST_CODE && resultCode == RESULT_OK) {
            getQuestionDetail();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(refreshReceiver);
        if (TextUtils.equals(mBaseApplication.getReadQid(), qid)) {
            mBaseApplication.setReadQid(null);
        }
        super.onDestroy();
    }

    @Override
    public void success(short MISSION, Object baseRes) {
        if (MISSION == MISSION_QUESTION_DETAIL && baseRes instanceof QuestionDetailRes) {
            QuestionDetailRes res = (QuestionDetailRes) baseRes;
            if (!TextUtils.isEmpty(res.getError())) {
                showToast(res.getError());
                return;
            }
            // The expert who took the question may answer it, whichever page opened it.
            if (mBaseApplication.getLoginBean() != null
                    && TextUtils.equals(res.getAnswerexpert(), mBaseApplication.getLoginBean().getUserid())) {
                btAnswer.setVisibility(View.VISIBLE);
            }
            adapter.setDataList(res.getData(), res.getUid());
        } else if ((MISSION == CommonApi.MISSION_JUBAO_QUESTION || MISSION == CommonApi.MISSION_18_JIN)
                && baseRes instanceof JubaoRes) {
            JubaoRes res = (JubaoRes) baseRes;
            if (!TextUtils.isEmpty(res.getError())) {
                showToast(res.getError());
            } else if (MISSION == CommonApi.MISSION_JUBAO_QUESTION) {
                showToast("举报成功！");
            } else {
                showToast("已标记为18禁！");
            }
        }
    }

    @Override
    public void fail(short MISSION, String error) {
        showToast(error);
    }
}
