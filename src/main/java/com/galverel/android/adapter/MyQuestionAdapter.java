/*
 * Shows a list of questions with avatar, unread marker, text, reward, a reply count or take
 * button, and view count. For a question with no answering expert, the button sends a take request
 * through CommonApi, and on success the host fragment opens QuestionDetailActivity. Tapping the
 * row opens the same screen directly. Both paths need a login bean in BaseApplication and cast the
 * context to BaseActivity for the logged-out toast, so the adapter needs a BaseActivity context
 * and a HomePageFragment host.
 */
package com.galverel.android.adapter;

import android.content.Context;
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
import com.galverel.android.fragment.HomePageFragment;
import com.galverel.android.framework.bean.responsebean.NeedReadQRes;
import com.galverel.android.framework.bean.responsebean.TakeQuestionRes;
import com.galverel.android.framework.network.CommonApi;
import com.galverel.android.framework.network.UICallBack;
import com.galverel.android.framework.utils.ConstantUtil;
import com.galverel.android.framework.utils.LoadingImgUtil;
import com.galverel.android.framework.widget.ViewHolder;
import com.galverel.android.full.expert.R;
import com.galverel.android.ui.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class MyQuestionAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Starts empty so the adapter reports zero rows before setDataList is called; setDataList may
	 * still replace it with null, which getCount also treats as empty.
	 */
	private List<NeedReadQRes> dataList = new ArrayList<NeedReadQRes>();
	private HomePageFragment fragment;

	public MyQuestionAdapter(Context mContext, HomePageFragment fragment) {
		this.context = mContext;
		this.fragment = fragment;
		inflater = LayoutInflater.from(mContext);
	}

	public void setDataList(List<NeedReadQRes> dataList) {
		this.dataList = dataList;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.view_my_question_item, parent, false);
		}
		ImageView ivAvator = ViewHolder.get(convertView, R.id.iv_avator);
		ImageView iv_need_read_tip = ViewHolder.get(convertView, R.id.iv_need_read_tip);
		TextView tvQuestionDes = ViewHolder.get(convertView, R.id.tv_question_des);
		TextView tvReward = ViewHolder.get(convertView, R.id.tv_reward);
		TextView tvAnswerNum = ViewHolder.get(convertView, R.id.tv_answer_num);
		TextView tvBrowserNum = ViewHolder.get(convertView, R.id.tv_browser_num);

		final NeedReadQRes item = dataList.get(position);
		String answerExpert = item.getAnswerexpert();
		// The avatar URL is built by substituting facejpg into the AVATAR_URL_ONLINE format.
		LoadingImgUtil.loadimgAnimate(String.format(ConstantUtil.AVATAR_URL_ONLINE, item.getFacejpg()), ivAvator, true);

		// The unread marker is hidden only when expertneedread is exactly "0"; any other value,
		// including null, shows it.
		if (TextUtils.equals(item.getExpertneedread(), "0")) {
			iv_need_read_tip.setVisibility(View.GONE);
		} else {
			iv_need_read_tip.setVisibility(View.VISIBLE);
		}
		tvQuestionDes.setText(item.getMsg());
		tvReward.setText("悬赏:" + item.getMoney() + "元");
		// An answerexpert of "0" turns the answer-count view into a take button; any other value
		// shows the reply count as plain text.
		if (TextUtils.equals(answerExpert, "0")) {
			// A reward of "0" gives the bare label, while a reward of "50" gives "抢答(50元)".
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
				public void onClick(View v) {
					// Without a login bean the take request is never sent.
					if (BaseApplication.getInstance().getLoginBean() == null) {
						((BaseActivity) context).showToast("请登录后再操作！");
						return;
					} else {
						// Each tap creates a fresh CommonApi with its own callback, which captures
						// this row's item so the result opens the right question.
						CommonApi commonApi = new CommonApi(context);
						commonApi.setCallback(new UICallBack() {

							@Override
							public void success(short MISSION, Object baseRes) {
								// 29: take-question request
								if (MISSION == 29) {
									TakeQuestionRes res = (TakeQuestionRes) baseRes;
									String error = res.getError();
									// The detail screen opens only when the response has no error
									// text and status is "1"; an error string is toasted as
									// received, and any other status shows the generic failure
									// toast.
									if (TextUtils.isEmpty(error)) {
										if (TextUtils.equals(res.getStatus(), "1")) {
											Bundle pBundle = new Bundle();
											pBundle.putString("qid", item.getQid());
											pBundle.putString("type1", item.getType1());
											fragment.openActivity(QuestionDetailActivity.class, pBundle);
										} else {
											Toast.makeText(context, "抢答问题失败！", Toast.LENGTH_SHORT).show();
										}
									} else {
										Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
									}
									// Rebinds the visible rows after each take response, whatever
									// its outcome.
									notifyDataSetChanged();
								}
							}

							@Override
							public void fail(short MISSION, String error) {
							}
						});
						// The request carries the question id and the type1 of the logged-in
						// account, not the question's own type1.
						commonApi.takeQuestion(item.getQid(), BaseApplication.getInstance().getLoginBean().getType1());
					}
				}
			});
		} else {
			tvAnswerNum.setText("回复:" + item.getAnswercount() + "条");
			// Clears the take-button background so a recycled row does not keep it.
			tvAnswerNum.setBackgroundDrawable(null);
			tvAnswerNum.setTextColor(Color.GREEN);
			// A recycled row may still hold the take listener of the question it showed before.
			tvAnswerNum.setOnClickListener(null);
			// Has to follow setOnClickListener(null), because on Android that call still marks the
			// view clickable.
			tvAnswerNum.setClickable(false);
		}
		tvBrowserNum.setText("浏览:" + item.getReadcount() + "次");

		// Replaced on every bind; after the login check it opens the detail screen with this row's
		// question id and type1.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (BaseApplication.getInstance().getLoginBean() == null) {
					((BaseActivity) context).showToast("请登录后再查看！");
					return;
				} else {
					Bundle pBundle = new Bundle();
					pBundle.putString("qid", item.getQid());
					pBundle.putString("type1", item.getType1());
					fragment.openActivity(QuestionDetailActivity.class, pBundle);
				}
			}
		});
		return convertView;
	}
}
