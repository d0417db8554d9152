/*
 * Screen where the user rates an expert with a whole-number score and an optional comment, then
 * submits both. init fills the header from intent extras and fills a five-column grid of score
 * buttons. Tapping a button only stores its rank in score, and the toolbar's single menu item
 * triggers onRightClick, which sends the rating through UserMsgAction. The reply arrives in call,
 * which closes the screen with RESULT_OK on success or shows a toast otherwise.
 */
package com.galverel.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;

import com.galverel.android.framework.action.UICallback;
import com.galverel.android.framework.action.UserMsgAction;
import com.galverel.android.framework.bean.responsebean.MarkConsumeRes;
import com.galverel.android.full.expert.R;

public class MarkConsumeActivity extends BaseActivity implements UICallback {
    @Bind(com.galverel.service.R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.expert_id)
    TextView expertIdTv;

    @Bind(R.id.expert_name)
    TextView expertNameTv;

    @Bind(R.id.content_et)
    EditText contentEt;
    private ScoreAdapter adapter;
    private String expertId;
    private String expertName;
    private String fbillrecordid;

    @Bind(R.id.score_gridview)
    GridView scoreGridView;
    private String[] scores;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_mark_consume;
    }

    @Override
    protected void init() {
        // The toolbar listener ignores which item was tapped, since the only item is the one added
        // in onCreateOptionsMenu.
        addActionBar(toolbar, "发表评分评语");
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                onRightClick();
                return true;
            }
        });
        scoreGridView.setNumColumns(5);
        adapter = new ScoreAdapter(this);
        scoreGridView.setAdapter(adapter);

        // The caller must pass expert_id, expert_name and fbillrecordid as extras. The first two
        // are shown, while expertId and fbillrecordid are sent with the rating.
        Bundle bundle = getIntent().getExtras();
        expertId = bundle.getString("expert_id");
        expertName = bundle.getString("expert_name");

        fbillrecordid = bundle.getString("fbillrecordid");

        expertIdTv.setText(String.format("专家ID:%s", expertId));
        expertNameTv.setText(String.format("专家姓名:%s", expertName));


        // The string array only sets how many buttons appear; the button labels come from each
        // position, not from the array's values.
        scores = getResources().getStringArray(com.galverel.service.R.array.score_array);
        adapter.setDataList(scores);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.text, menu);
        MenuItem menuItem = menu.findItem(R.id.ab_title);
        menuItem.setTitle("提交");
        MenuItemCompat.setShowAsAction(menuItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }


    /**
     * 0 means no score has been chosen yet. A button tap sets it to a value from 1 up to the
     * number of buttons.
     */
    private int score = 0;

    private void onRightClick(){
        if (score == 0) {
            showToast("请选择评分");
        } else {
            // The callback is registered before the request so that the reply reaches call.
            UserMsgAction.getInstance(this).setCallback(this);
            String content = contentEt.getText().toString();

            // An empty comment is sent as "0" rather than as an empty string.
            if (TextUtils.isEmpty(content)) {
                content = "0";
            }
            UserMsgAction.getInstance(this).markConsume(expertId,fbillrecordid,content, score + "");
        }
    }

    @Override
    public void call(Object object) {
        if (object instanceof MarkConsumeRes) {
            MarkConsumeRes markConsumeRes = (MarkConsumeRes) object;
            String result = markConsumeRes.getResult();
            String errorMsg = markConsumeRes.getError();
            // The result is trimmed before comparing, so " success " also counts. The error text
            // is only used when the result is not success.
            if (!TextUtils.isEmpty(result) && result.trim().equals("success")) {
                showToast("评分成功！");
                setResult(RESULT_OK);
                finish();
            } else if (!TextUtils.isEmpty(errorMsg)) {
                showToast(errorMsg);
            } else {
                showToast("请求异常");
            }
        }
    }

    class ScoreAdapter extends BaseAdapter {
        private String[] scores;
        private Context context;
        private LayoutInflater inflater;

        public ScoreAdapter(Context context){
            this.context = context;
            inflater = LayoutInflater.from(context);

        }

        public void setDataList(String[] dataList){
            this.scores = dataList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // With no data list set yet, the grid shows no buttons instead of failing on a null
            // array.
            return scores != null ? scores.length : 0;
        }

        @Override
        public Object getItem(int position) {
            return scores[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = inflater.inflate(R.layout.adapter_score_item_view, null);
            Button scoreButton = (Button) view.findViewById(R.id.score);
            // Labels and scores are one-based: the button at position 2 reads 3 with the suffix
            // and sets score to 3, which onRightClick later sends as "3".
            scoreButton.setText((position + 1) + "分");
            scoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    score = position + 1;
                }
            });
            return view;
        }
    }
}
