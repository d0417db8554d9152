/*
 * Shows income records in a pull-to-refresh list. init wires the list and adapter, registers this
 * activity as the UserMsgAction callback and sends the income request. The answer comes back
 * through call, which ends the refresh animation and then either fills the adapter or shows the
 * empty view.
 */
package com.galverel.android.activity;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.galverel.android.adapter.IncomeAdapter;
import com.galverel.android.framework.action.UICallback;
import com.galverel.android.framework.action.UserMsgAction;
import com.galverel.android.framework.bean.responsebean.IncomeData;
import com.galverel.android.framework.bean.responsebean.IncomeRes;
import com.galverel.android.framework.widget.XListView;
import com.galverel.android.full.expert.R;

import java.util.List;

/**
 * 我的收入列表
 */
public class MyIncomeActivity extends BaseActivity implements
		XListView.IXListViewListener, UICallback, View.OnClickListener {

	@Bind(com.galverel.service.R.id.toolbar)
	Toolbar toolbar;

	@Bind(R.id.my_income_lv)
	XListView mListView;
	private IncomeAdapter mAdapter;

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_my_income;
	}

	@Override
	protected void init() {

		addActionBar(toolbar, "收入记录");

		// Only pull-down refresh is enabled; loading further pages is switched off.
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(false);
		mListView.setAutoLoadEnable(true);

		mListView.setXListViewListener(this);
		mListView.setRefreshTime(XListView.getTime());
		mAdapter = new IncomeAdapter(this);
		mListView.setAdapter(mAdapter);

		// 设置回调
		UserMsgAction.getInstance(this).setCallback(this);
		// 总的收入
		UserMsgAction.getInstance(this).getMyIncomeReq((short) 6);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void call(Object object) {
		// Other response types delivered to this callback are ignored; both indicators are stopped
		// before the result is examined.
		if (object instanceof IncomeRes) {
			mListView.stopRefresh();
			mListView.stopLoadMore();
			mListView.setRefreshTime(XListView.getTime());

			IncomeRes res = (IncomeRes) object;
			String error = res.getError();

			// A non-empty error is shown as having no records: the placeholder text is set and the
			// empty view attached, while the adapter keeps whatever it already held.
			if (!TextUtils.isEmpty(error)) {
				View emptyView = findViewById(R.id.empty_view);
				TextView tv = (TextView) emptyView.findViewById(R.id.nullresult);
				tv.setText("您还没有收入记录！");
				mListView.setEmptyView(emptyView);
			} else {
				List<IncomeData> dataList = res.getData();
				// A null data list leaves the previous rows in place.
				if (dataList != null) {
					mAdapter.setDataList(dataList);
				}
			}
		}
	}

	@Override
	public void onRefresh() {
		// Refresh rebuilds the adapter and re-sends the request by running init again.
		init();
	}

	@Override
	public void onLoadMore() {

	}
}
