/*
 * Shows income records, one row per IncomeData, with each field rendered as a labelled text line.
 * The owner passes a list through setDataList, which swaps the reference and refreshes the list.
 * getView then reads rows by position and reuses views through a holder kept in the row's tag.
 */
package com.galverel.android.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galverel.android.framework.bean.responsebean.IncomeData;
import com.galverel.android.full.expert.R;

import java.util.List;

public class IncomeAdapter extends BaseAdapter {

	private Activity context;
	private List<IncomeData> dataList;
	private LayoutInflater inflater;

	public IncomeAdapter(Activity context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Stores the caller's list reference; passing null empties the view because getCount then
	 * reports 0.
	 */
	public void setDataList(List<IncomeData> dataList) {
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataList != null ? dataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Reads the stored list directly, so it is meaningful only while getCount is above zero.
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row has its eight text views looked up once and stored as the tag; a recycled row
		// takes them from the tag instead.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.income_view_item, null);
			holder = new ViewHolder();
			holder.userid = (TextView) convertView.findViewById(R.id.userid);
			holder.username = (TextView) convertView
					.findViewById(R.id.username);
			holder.billreasons = (TextView) convertView
					.findViewById(R.id.billreasons);
			holder.time = (TextView) convertView
					.findViewById(R.id.time);
			holder.billsec = (TextView) convertView.findViewById(R.id.billsec);
			holder.money = (TextView) convertView.findViewById(R.id.money);
			holder.expert_money = (TextView) convertView.findViewById(R.id.expert_money);
			holder.score = (TextView) convertView.findViewById(R.id.score);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		IncomeData res = dataList.get(position);
		holder.userid.setText("用户ID：" + res.getUserid());
		holder.username.setText("用户昵称：" + res.getUsernickname());
		holder.billreasons.setText("消费说明：" + res.getBillingreasons());
		holder.time.setText("消费时间：" + res.getTime());
		holder.billsec.setText("消费时长：" + res.getBillsec());
		holder.money.setText("用户付费：" + res.getMoney());
		holder.expert_money.setText("￥" + res.getExpertmoney() + "元");
		String score = res.getScore();
		// A score of exactly "0" is replaced by the unrated text, so "0" gives "用户评分：未评分" and "4"
		// gives "用户评分：4分"; a null score is not equal to "0" and is concatenated as null.
		if (TextUtils.equals(score, "0")) {
			score = "未评";
		}
		holder.score.setText("用户评分：" + score + "分");
		return convertView;
	}

	/**
	 * Holds one row's text views so reused rows skip the findViewById lookups.
	 */
	class ViewHolder {
		public TextView userid;
		public TextView username;
		public TextView billreasons;
		public TextView time;
		public TextView billsec;
		public TextView money;
		public TextView expert_money;
		public TextView score;
	}
}
