/*
 * Lists top-up records. init sets up the swipe-refresh container and the adapter, registers this
 * activity with UserMsgAction and requests the records. call then puts the data from the returned
 * GetPayRecordRes into the adapter.
 */
package com.galverel.android.activity;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import butterknife.Bind;

import com.galverel.android.adapter.PayHistoryAdapter;
import com.galverel.android.framework.action.UICallback;
import com.galverel.android.framework.action.UserMsgAction;
import com.galverel.android.framework.bean.responsebean.GetPayRecordRes;
import com.galverel.android.full.expert.R;

/**
 * 充值记录
 */
public class PayHistoryActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, UICallback
{
	@Bind(com.galverel.service.R.id.toolbar)
	Toolbar toolbar;

	@Bind(R.id.swipe_refresh)
	SwipeRefreshLayout refreshLayout;

	@Bind(R.id.pay_history_lv)
	ListView listView;

	private PayHistoryAdapter payHistoryAdapter;


	@Override
	protected int getContentViewLayoutID()
	{
		return R.layout.activity_pay_history;
	}

	@Override
	protected void init()
	{
		addActionBar(toolbar, "充值记录");
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorScheme(android.R.color.holo_red_light, android.R.color.holo_green_light,
			android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
		payHistoryAdapter = new PayHistoryAdapter(this);
		listView.setAdapter(payHistoryAdapter);

		// 设置回调
		UserMsgAction.getInstance(this).setCallback(this);
		// The records arrive later through call, not as a return value.
		UserMsgAction.getInstance(this).getPayRecordReq();
	}

	@Override
	public void onRefresh()
	{
		// A swipe waits 2000 ms, then re-runs init (a new adapter plus a new request), stops the
		// spinner and reports success; the toast appears whether or not the new records have
		// arrived yet.
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				init();
				refreshLayout.setRefreshing(false);
				showToast("刷新成功！");
			}
		}, 2000);
	}

	@Override
	public void call(Object object)
	{
		// Responses of any other type are ignored.
		if (object instanceof GetPayRecordRes)
		{
			GetPayRecordRes res = (GetPayRecordRes) object;
			payHistoryAdapter.setDataList(res.getData());
		}
	}
}
