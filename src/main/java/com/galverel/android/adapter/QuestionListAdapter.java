/*
 * Binds question list entries to recycled rows showing the asker's avatar, the question text, the
 * reward and the read count. A question whose answerexpert is "0" gets a take button. Clicking it
 * while logged in sends takeQuestion through CommonApi, and the callback opens
 * QuestionDetailActivity with qid and type1 if the returned status is "1", or shows a toast
 * otherwise. Other questions show their answer count instead. Tapping the row opens the same
 * detail screen directly once logged in, and both paths need context to be a BaseActivity.
 */
package com.galverel.android.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galverel.android.activity.BaseActivity;
import com.galverel.android.activity.QuestionDetailActivity;
import com.galverel.android.framework.bean.responsebean.QuestionListItem;
import com.galverel.android.framework.bean.responsebean.TakeQuestionRes;
import com.galverel.android.framework.network.CommonApi;
import com.galverel.android.framework.network.UICallBack;
import com.galverel.android.framework.utils.ConstantUtil;
import com.galverel.android.framework.utils.LoadingImgUtil;
import com.galverel.android.framework.widget.ViewHolder;
import com.galverel.android.full.expert.R;
import com.galverel.android.ui.BaseApplication;

import java.util.List;

public class QuestionListAdapter extends BaseAdapter {

    private List<QuestionListItem> dataList;
    private Activity context;
    private LayoutInflater inflater;

    public QuestionListAdapter(Activity context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The list is held as given; getCount reports 0 until one is set.
     */
    public void setDataList(List<QuestionListItem> expertInfoList) {
        this.dataList = expertInfoList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Rows are recycled, so each branch below must reset what the other branch set: text,
        // color, background and click listener.
        if (view == null) {
            view = inflater.inflate(R.layout.view_question_list_item, viewGroup, false);
        }
        ImageView ivAvator = ViewHolder.get(view, R.id.iv_avator);
        TextView tvQuestionDes = ViewHolder.get(view, R.id.tv_question_des);
        TextView tvReward = ViewHolder.get(view, R.id.tv_reward);
        TextView tvAnswerNum = ViewHolder.get(view, R.id.tv_answer_num);
        TextView tvBrowserNum = ViewHolder.get(view, R.id.tv_browser_num);

        // item is final, so the click listeners stay bound to this position's question even after
        // the row is reused.
        final QuestionListItem item = dataList.get(position);
        String answerExpert = item.getAnswerexpert();
        String avatorUrl = String.format(ConstantUtil.AVATAR_URL_ONLINE, item.getFacejpg());
        LoadingImgUtil.loadimgAnimate(avatorUrl, ivAvator, true);
        tvQuestionDes.setText(item.getMsg());
        tvReward.setText("悬赏:" + item.getMoney() + "元");
        if (TextUtils.equals(answerExpert, "0")) {//标记未抢答状态
            // A reward of "0" shows the bare label. Any other amount is appended, so "5" gives
            // 抢答(5元).
            if (TextUtils.equals(item.getMoney(), "0")) {
                tvAnswerNum.setText("抢答");
            } else {
                tvAnswerNum.setText("抢答(" + item.getMoney() + "元)");
            }
            tvAnswerNum.setTextColor(Color.WHITE);
            tvAnswerNum.setPadding(0, 10, 0, 10);
            tvAnswerNum.setBackgroundResource(com.galverel.service.R.drawable.button_bkg_brown);
            tvAnswerNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (BaseApplication.getInstance().getLoginBean() == null) {
                        ((BaseActivity) context).showToast("请登录后再操作！");
                    } else {
                        // A fresh CommonApi is built per click and given its callback before
                        // takeQuestion is sent, so the reply reaches this item's listener.
                        CommonApi commonApi = new CommonApi(context);
                        commonApi.setCallback(new UICallBack() {
                            @Override
                            public void success(short MISSION, Object baseRes) {
                                // 29: 抢答问题的请求
                                if (MISSION == 29) {
                                    TakeQuestionRes res = (TakeQuestionRes) baseRes;
                                    String error = res.getError();
                                    // An empty error means status decides the outcome; otherwise
                                    // the server's error text is shown in a toast as is.
                                    if (TextUtils.isEmpty(error)) {
                                        String status = res.getStatus();
                                        //1 表示可以继续抢答
                                        if (TextUtils.equals(status, "1")) {
                                            Bundle pBundle = new Bundle();
                                            pBundle.putString("qid",item.getQid());
                                            pBundle.putString("type1",item.getType1());
                                            ((BaseActivity) context).openActivity(QuestionDetailActivity.class, pBundle);
                                        } else {
                                            Toast.makeText(context, "抢答问题失败！", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                                    }
                                    // Redraws the list after every reply to this request, whether
                                    // it opened the detail screen or showed a toast.
                                    notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void fail(short MISSION, String error) {

                            }
                        });
                        // The second argument is the logged-in user's type1, not the question's.
                        commonApi.takeQuestion(item.getQid(), BaseApplication.getInstance().getLoginBean().getType1());
                    }
                }
            });


        } else {
            tvAnswerNum.setText("回复:" + item.getAnswercount() + "条");
            // A null background and a green color undo the button look that the take branch gives
            // a recycled row.
            tvAnswerNum.setBackgroundDrawable(null);
            tvAnswerNum.setTextColor(Color.GREEN);
            // A recycled row may still hold the take listener of the question it showed before.
            tvAnswerNum.setOnClickListener(null);
            tvAnswerNum.setClickable(false);
        }

        tvBrowserNum.setText("浏览:" + item.getReadcount() + "次");

        // Set on every bind so the row opens the question it currently shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BaseApplication.getInstance().getLoginBean() == null) {
                    ((BaseActivity) context).showToast("请登录后再查看！");
                } else {
                    Bundle pBundle = new Bundle();
                    pBundle.putString("qid",item.getQid());
                    pBundle.putString("type1",item.getType1());
                    ((BaseActivity) context).openActivity(QuestionDetailActivity.class, pBundle);
                }
            }
        });

        return view;
    }
}
