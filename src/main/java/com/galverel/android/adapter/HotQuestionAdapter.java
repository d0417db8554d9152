/*
 * Feeds a list with exactly four category cards built from one HotQuestionRes, each showing a
 * coloured title and at most four question rows from that category's list. getView picks the
 * category by position and rebuilds the card's inner rows from scratch on every call. It also
 * attaches a click listener that opens QuestionListActivity with a type1 code chosen by the same
 * position. The response object is set once in the constructor and the adapter offers no way to
 * replace it.
 */
package com.galverel.android.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galverel.android.activity.BaseFragmentActivity;
import com.galverel.android.activity.QuestionListActivity;
import com.galverel.android.framework.bean.responsebean.HotQuestionItem;
import com.galverel.android.framework.bean.responsebean.HotQuestionRes;
import com.galverel.android.framework.widget.ViewHolder;
import com.galverel.android.full.expert.R;

import java.util.List;

public class HotQuestionAdapter extends BaseAdapter {
	private Activity context;
	private LayoutInflater inflater;
	/**
	 * Supplies the four category lists read in getView; it is assigned only in the constructor, so
	 * showing new data means building a new adapter.
	 */
	private HotQuestionRes hotQuestionRes;

	public HotQuestionAdapter(Activity _context, HotQuestionRes hotQuestionRes) {
		this.context = _context;
		this.hotQuestionRes = hotQuestionRes;
		this.inflater = LayoutInflater.from(_context);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Fixed at four because getView has one case per category, positions 0 to 3; a larger
		// count would reach the default branch and leave a card with whatever its recycled views
		// last held.
		return 4;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, rather than a HotQuestionItem.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.view_hot_question_item, parent, false);
		}
		// Title and container are looked up through ViewHolder.get on the row, which may be a
		// recycled view.
		TextView tvTitle = ViewHolder.get(convertView, R.id.tv_title);
		LinearLayout llQuestion = ViewHolder.get(convertView, R.id.ll_question);
		switch (position) {
			case 0:
				List<HotQuestionItem> xinli = hotQuestionRes.getXinli();
				tvTitle.setText("心理问题");
				tvTitle.setBackgroundColor(context.getResources().getColor(com.galverel.service.R.color.blue));
				// A recycled card still holds the rows of the category it showed before, so they
				// are cleared before new rows are added.
				llQuestion.removeAllViews();
				// Counts the rows added; with six items the loop adds four and breaks on the
				// fifth, with two items it adds both and ends normally.
				int i = 0;
				for (HotQuestionItem item : xinli) {
					if (i != 4) {
						// Each question row is inflated fresh without a parent and then added to
						// llQuestion, so no row views are reused between calls.
						View itemView = inflater.inflate(R.layout.view_hot_question_list_item, null);
						TextView tvQuestionFlag = (TextView) itemView.findViewById(R.id.tv_question_flag);
						TextView tvQuestion = (TextView) itemView.findViewById(R.id.tv_question);
						tvQuestion.setText(item.getTitle());
						if (!TextUtils.equals(item.getMoney(), "0")) {
							tvQuestionFlag.setText(item.getAnswercount() + "回复");
						} else {
							tvQuestionFlag.setText(item.getAnswercount() + "回复");
						}
						llQuestion.addView(itemView);
						i++;
					} else {
						break;
					}
				}
				break;
			case 1:
				// Repeats the row building of case 0 and reuses the counter i declared there,
				// which has to be reset to 0 before each loop.
				List<HotQuestionItem> falv = hotQuestionRes.getFalv();
				tvTitle.setText("法律问题");
				tvTitle.setBackgroundColor(context.getResources().getColor(com.galverel.service.R.color.lightgreen));
				llQuestion.removeAllViews();
				i = 0;
				for (HotQuestionItem item : falv) {
					if (i != 4) {
						View itemView = inflater.inflate(R.layout.view_hot_question_list_item, null);
						TextView tvQuestionFlag = (TextView) itemView.findViewById(R.id.tv_question_flag);
						TextView tvQuestion = (TextView) itemView.findViewById(R.id.tv_question);
						tvQuestion.setText(item.getTitle());
						if (!TextUtils.equals(item.getMoney(), "0")) {
							tvQuestionFlag.setText(item.getAnswercount() + "回复");
						} else {
							tvQuestionFlag.setText(item.getAnswercount() + "回复");
						}
						llQuestion.addView(itemView);
						i++;
					} else {
						break;
					}
				}
				break;
			case 2:
				List<HotQuestionItem> qinggan = hotQuestionRes.getQinggan();
				tvTitle.setText("情感问题");
				tvTitle.setBackgroundColor(context.getResources().getColor(com.galverel.service.R.color.orange));
				llQuestion.removeAllViews();
				i = 0;
				for (HotQuestionItem item : qinggan) {
					if (i != 4) {
						View itemView = inflater.inflate(R.layout.view_hot_question_list_item, null);
						TextView tvQuestionFlag = (TextView) itemView.findViewById(R.id.tv_question_flag);
						TextView tvQuestion = (TextView) itemView.findViewById(R.id.tv_question);
						tvQuestion.setText(item.getTitle());
						if (!TextUtils.equals(item.getMoney(), "0")) {
							tvQuestionFlag.setText(item.getAnswercount() + "回复");
						} else {
							tvQuestionFlag.setText(item.getAnswercount() + "回复");
						}
						llQuestion.addView(itemView);
						i++;
					} else {
						break;
					}
				}
				break;
			case 3:
				List<HotQuestionItem> yisheng = hotQuestionRes.getYisheng();
				tvTitle.setText("健康问题");
				tvTitle.setBackgroundColor(context.getResources().getColor(com.galverel.service.R.color.text_pink));
				llQuestion.removeAllViews();
				i = 0;
				for (HotQuestionItem item : yisheng) {
					if (i != 4) {
						View itemView = inflater.inflate(R.layout.view_hot_question_list_item, null);
						TextView tvQuestionFlag = (TextView) itemView.findViewById(R.id.tv_question_flag);
						TextView tvQuestion = (TextView) itemView.findViewById(R.id.tv_question);
						tvQuestion.setText(item.getTitle());
						if (!TextUtils.equals(item.getMoney(), "0")) {
							tvQuestionFlag.setText(item.getAnswercount() + "回复");
						} else {
							tvQuestionFlag.setText(item.getAnswercount() + "回复");
						}
						llQuestion.addView(itemView);
						i++;
					} else {
						break;
					}
				}
				break;

			default:
				break;
		}
		// A new listener is set on every call, replacing the one a recycled view carried, so a
		// click always uses this call's position.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String type1 = "";
				// Maps the card position to the type1 code sent to the list screen: 0 gives "4", 1
				// gives "2", 2 gives "3", 3 gives "1"; any other position leaves it empty.
				switch (position) {
					case 0:
						type1 = "4";
						break;
					case 1:
						type1 = "2";
						break;
					case 2:
						type1 = "3";
						break;
					case 3:
						type1 = "1";
						break;
					default:
						break;
				}
				// Only a host extending BaseFragmentActivity can open the list; for any other
				// Activity the click does nothing.
				if (context instanceof BaseFragmentActivity) {
					Bundle bundle = new Bundle();
					// type1 and the three false flags are the extras QuestionListActivity receives
					// from this click.
					bundle.putString("type1", type1);
					bundle.putBoolean("isMyAnswer", false);
					bundle.putBoolean("isSearchQuestion", false);
					bundle.putBoolean("isUserHistoryQuestion", false);
					((BaseFragmentActivity) context).openActivity(QuestionListActivity.class, bundle);
				}
			}
		});
		return convertView;
	}
}
