/*
 * Shows the logged-in user's fans in a pull-to-refresh list that loads page by page through
 * ExpertAction. A request for the current page starts when the page becomes visible, on a pull to
 * refresh, or on a scroll to the bottom. Replies arrive later in call, which appends them to
 * dataList and hands the list to the adapter. reqPage is the shared cursor: it starts at 1 and
 * goes up by one after each non-empty page. It is set to -1 once a page comes back empty or with
 * an error, which blocks load-more until a refresh resets it to 1.
 */
package com.galverel.android.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.galverel.android.adapter.MyFansAdapter;
import com.galverel.android.framework.action.ExpertAction;
import com.galverel.android.framework.action.UICallback;
import com.galverel.android.framework.bean.responsebean.FansItem;
import com.galverel.android.framework.bean.responsebean.FansRes;
import com.galverel.android.framework.utils.MyLog;
import com.galverel.android.framework.widget.XListView;
import com.galverel.android.full.expert.R;
import com.galverel.android.ui.BaseApplication;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的粉丝
 *
 */
public class MyFansFragment extends BaseFragment implements UICallback,
		XListView.IXListViewListener {
	/**
	 * Next page to request; -1 is the end marker that onLoadMore checks before sending anything.
	 */
	private short reqPage = 1;
	private ExpertAction expertAction;
	private XListView mListView;
	private MyFansAdapter adapter;
	/**
	 * Fans collected across pages; a new list replaces it when page 1 arrives, so a refresh never
	 * mixes old and new rows.
	 */
	private List<FansItem> dataList = new ArrayList<FansItem>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is inflated once and reused when the view is recreated, so the list set-up
		// stays attached to the same view.
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_my_add_experts,
					container, false);
		}
		// 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			parent.removeView(mView);
		}
		super.onCreateView(inflater, container, savedInstanceState);
		return mView;
	}

	@Override
	protected void findViewById() {
		mListView = (XListView) findViewById(R.id.my_add_expert_list_lv);
		mListView.setPullRefreshEnable(true);
		// Load-more stays off until call receives the first non-empty page.
		mListView.setPullLoadEnable(false);
		mListView.setAutoLoadEnable(true);
		mListView.setXListViewListener(this);
		mListView.setRefreshTime(XListView.getTime());
		adapter = new MyFansAdapter(mActivity);
		// The animation wrapper sits between the list and MyFansAdapter; data changes still go
		// through adapter.setDataList.
		SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(
				adapter);
		swingBottomInAnimationAdapter.setAbsListView(mListView);
		mListView.setAdapter(swingBottomInAnimationAdapter);

	}

	@Override
	protected void setListener() {
	}

	@Override
	public void onResume() {
		super.onResume();
		MyLog.d("MyFansFragment", "onResume");

	}

	@Override
	public void onPause() {
		super.onPause();
		MyLog.d("MyFansFragment", "onPause");
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Each time the page becomes visible to a logged-in user, the list restarts from page 1.
		if (isVisibleToUser && BaseApplication.getInstance().getLoginBean() != null) {
			dataList.clear();
			reqPage = 1;
			startGetFansReq();
		}
	}

	@Override
	protected void init() {
	}

	private void startGetFansReq() {
		if (BaseApplication.getInstance().getLoginBean() != null) {
			// The callback is set on the shared action before each request so that the reply is
			// routed to this fragment's call.
			expertAction = ExpertAction.getInstance(BaseApplication.getInstance());
			expertAction.setCallback(this);
			expertAction.GetFansReq(reqPage);
		}
	}

	@Override
	public void call(Object object) {
		if (object instanceof FansRes) {
			mListView.stopRefresh();
			mListView.setRefreshTime(XListView.getTime());
			FansRes res = (FansRes) object;
			String error = res.getError();

			if (TextUtils.isEmpty(error)) {
				List<FansItem> data = res.getData();
				if (data != null && data.size() > 0) {
					// Example: a first page of 10 fans replaces dataList, turns load-more on and
					// moves reqPage to 2. A second page of 5 then appends to 15 rows and stops the
					// footer spinner.
					if (reqPage == 1) {
						dataList = new ArrayList<FansItem>();
					}
					dataList.addAll(data);
					adapter.setDataList(dataList);
					if (reqPage == 1) {
						mListView.setPullLoadEnable(true);
					} else {
						mListView.stopLoadMore();
					}
					reqPage++;
				} else {
					// An empty page ends paging. On page 1 it means there are no fans at all;
					// later, it means the end of the list, so load-more is also switched off.
					if (reqPage == 1) {
						showToast("您还没有粉丝");
						reqPage = -1;
					} else {
						mListView.setPullLoadEnable(false);
						Toast.makeText(mActivity, "没有更多了！", Toast.LENGTH_SHORT)
								.show();
						reqPage = -1;
					}
				}
			} else {
				showToast(error);
				// A server error also ends paging, until onRefresh or setUserVisibleHint sets
				// reqPage back to 1.
				reqPage = -1;
				showToast("您还没有粉丝");
			}
		}
	}

	@Override
	public void onRefresh() {
		reqPage = 1;
		// Empties the shown list at once; dataList itself is replaced when page 1 comes back.
		adapter.setDataList(new ArrayList<FansItem>());
		startGetFansReq();
	}

	@Override
	public void onLoadMore() {
		if (mBaseApplication.getLoginBean() != null) {
			// Once paging has ended, only the footer spinner is stopped, so the list never stays
			// stuck in a loading state.
			if (reqPage == -1) {
				mListView.stopLoadMore();
			} else {
				expertAction = ExpertAction.getInstance(mActivity);
				expertAction.setCallback(this);
				expertAction.GetFansReq(reqPage);
			}
		}
	}

}
