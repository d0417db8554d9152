/*
 * Shows a withdrawal history as list rows, one per record given to setDataList. Each row displays
 * the request time, finish time, withdrawal method, remark and amount with fixed labels, and maps
 * the status code to one of three fixed texts.
 */
package com.galverel.android.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galverel.android.framework.bean.responsebean.WithDrawHistoryRes;
import com.galverel.android.full.expert.R;

import java.util.List;

public class WithDrawHistoryAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<WithDrawHistoryRes> dataList;
	private Activity context;

	
		public WithDrawHistoryAdapter(Activity context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		/**
		 * Keeps the given list and redraws; null is allowed and shows no rows, since getCount
		 * returns 0 for it.
		 */
		public void setDataList(List<WithDrawHistoryRes> dataList) {
			this.dataList = dataList;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return dataList != null ? dataList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Positions must be below getCount, as the list is indexed without a bounds check.
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row is inflated and its six fields looked up only when no recycled view is
			// offered; reused rows take their holder from the tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.withdraw_view_item, null);
				holder = new ViewHolder();
				holder.time = (TextView) convertView
						.findViewById(R.id.time);
				holder.finish_time = (TextView) convertView
						.findViewById(R.id.finish_time);
				holder.recvbankname=(TextView) convertView.findViewById(R.id.recvbankname);
				holder.note =(TextView) convertView.findViewById(R.id.note);
				holder.money = (TextView) convertView.findViewById(R.id.money);
				holder.status = (TextView) convertView.findViewById(R.id.status);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			WithDrawHistoryRes res = dataList.get(position);
			// Getter values are joined to their labels as they are, so a null value appears as the
			// text "null".
			holder.time.setText("申请时间："+res.getRequesttime());
			holder.finish_time.setText("完成时间："+res.getFinishtime());
			holder.recvbankname.setText("提现方式："+res.getRecvbankname());
			holder.note.setText("备       注："+res.getRemark());
			holder.money.setText(res.getMoney()+"元");
			// Status "-1" shows the refusal text and "0" the pending text. Every other value, null
			// included, shows the completed text, since TextUtils.equals returns false when just
			// one side is null.
			String status = res.getStatus();
			if(TextUtils.equals(status, "-1")){
				holder.status.setText("拒绝提现");
			}else if(TextUtils.equals(status, "0")){
				holder.status.setText("等待处理");
			}else{
				holder.status.setText("完成提现");
			}
			return convertView;
		}

		class ViewHolder {
			public TextView time;
			public TextView finish_time;
			public TextView recvbankname;
			public TextView note;
			public TextView money;
			public TextView status;
		}

	
}
