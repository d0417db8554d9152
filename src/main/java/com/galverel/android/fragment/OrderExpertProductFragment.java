/*
 * Shows the expert's product orders, lets a caller change an order's status, and carries the same
 * "ready" footer button with a timed lock as the plain order list. The order list and status
 * changes go through CommonApi with missions 16 and 17. Both replies come back in success or fail,
 * keyed by that number. The footer request goes through ExpertAction and replies in call. onClick,
 * call, setRefreshButton and cancelTimeCount share the lock state through mTimeCount,
 * setIntervalSeconds and the "last_refresh_time" preference. The static instance field exposes the
 * latest fragment to other code.
 */
package com.galverel.android.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galverel.android.adapter.OrderExpertProductAdapter;
import com.galverel.android.framework.action.ExpertAction;
import com.galverel.android.framework.action.UICallback;
import com.galverel.android.framework.bean.responsebean.CommonRes;
import com.galverel.android.framework.bean.responsebean.GetUserOrderRes;
import com.galverel.android.framework.bean.responsebean.UserOrderResItem;
import com.galverel.android.framework.network.CommonApi;
import com.galverel.android.framework.network.UICallBack;
import com.galverel.android.framework.utils.MyLog;
import com.galverel.android.framework.utils.SharedPreferencesUtil;
import com.galverel.android.framework.widget.XListView;
import com.galverel.android.full.expert.R;
import com.galverel.android.ui.BaseApplication;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;

import java.util.ArrayList;
import java.util.List;

public class OrderExpertProductFragment extends BaseFragment implements UICallBack, XListView.IXListViewListener, View.OnClickListener,
		UICallback{
	public static OrderExpertProductFragment instance;
	private XListView mListView;
	private OrderExpertProductAdapter orderExpertAdapter;
	private CommonApi mCommonApi;
	/**
	 * Status sent by the last updateProductStatus call, kept so that the mission-17 reply can pick
	 * its message.
	 */
	private String userstatus = "0";
	private LinearLayout refreshLl;
	private Button refreshView;
	private SharedPreferencesUtil spUtil;
	private TimeCount mTimeCount;
	private long setIntervalSeconds = 5 * 60; //默认为5分钟
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_my_order_experts,
					container, false);
		}
		// 缓存的rootView需要判断是否已经被加过parent，
		//如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			parent.removeView(mView);
		}
		super.onCreateView(inflater, container, savedInstanceState);
		instance = this;
		return mView;
	}

	@Override
	protected void findViewById() {
		mListView = (XListView) findViewById(R.id.my_add_expert_list_lv);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(false);
		mListView.setAutoLoadEnable(true);
		mListView.setXListViewListener(this);
		mListView.setRefreshTime(XListView.getTime());
		// The list is reused with the cached root view, so the footer with the refresh button is
		// added only once.
		if (mListView.getFooterViewsCount() == 0) {
			addFootView();
		}
		orderExpertAdapter = new OrderExpertProductAdapter(mActivity, this);
		SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(
				orderExpertAdapter);
		swingBottomInAnimationAdapter.setAbsListView(mListView);
		mListView.setAdapter(swingBottomInAnimationAdapter);

	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void init() {
		// getOrderExpertReq runs before mCommonApi is set here, which is why it creates the API
		// instance itself when that is still null.
		getOrderExpertReq();
		spUtil = new SharedPreferencesUtil(
				mActivity.getApplicationContext());
		mCommonApi = CommonApi.getInstance(mContext);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MyLog.d(TAG, "onResume");
	}
	
	private void addFootView(){
		View footView = LayoutInflater.from(mActivity).inflate(R.layout.refresh_rank_layout, null);
		mListView.addFooterView(footView);
		refreshView = (Button) footView.findViewById(R.id.refresh);
		refreshView.setOnClickListener(this);
		refreshLl = (LinearLayout) footView.findViewById(R.id.refresh_ll);
	}

	public void setRefreshButton() {
		if(BaseApplication.getInstance().getLoginBean() == null) {
			refreshLl.setVisibility(View.GONE);
		} else {
			refreshLl.setVisibility(View.VISIBLE);
			try {
				// A missing or non-numeric interval throws NumberFormatException and falls back to
				// 300 seconds.
				setIntervalSeconds = Long.parseLong(BaseApplication.getInstance().getLoginBean().getRefreshinterval());
			} catch (NumberFormatException e) {
				setIntervalSeconds = 5 * 60;
			}			 
			long lastRefreshTime = spUtil.getValue("last_refresh_time", 0l);
			long nowTime = System.currentTimeMillis();
			long realIntervalSeconds =( nowTime - lastRefreshTime)/1000;
			// Besides the configured interval, any gap over 900 s also unlocks the button.
			// Example: with a 1200 s interval, 1000 s since the last tap enables it, while 600 s
			// starts a 600 000 ms countdown.
			if(lastRefreshTime == 0 ||realIntervalSeconds > setIntervalSeconds || realIntervalSeconds > 15*60) {
				refreshView.setEnabled(true);
				refreshView.setText("我空闲 刷排名");
			} else {
				refreshView.setEnabled(false);
				mTimeCount = new TimeCount((setIntervalSeconds - realIntervalSeconds)*1000, 1000);//构造CountDownTimer对象
				mTimeCount.start();	
			}
		}
		
	}
	public void getOrderExpertReq() {
		if (BaseApplication.getInstance().getLoginBean() != null) {
			// This can run from setUserVisibleHint before findViewById, so the adapter is created
			// here if it is missing; the list is emptied before the new request.
			if (orderExpertAdapter == null) {
				orderExpertAdapter = new OrderExpertProductAdapter(mActivity, this);

			}
			orderExpertAdapter.setDataList(new ArrayList<UserOrderResItem>());
			if (mCommonApi == null) {
				mCommonApi = CommonApi.getInstance(mContext);
			}
			// The API instance is shared, so the callback is pointed back at this fragment before
			// every request.
			mCommonApi.setCallback(this);
			mCommonApi.getUserOrder((short) 16);
		}
	}

	public void updateProductStatus(String userStatus, String id) {
		// Saved before the request, so the reply handled in success can tell which status was
		// applied.
		userstatus = userStatus;
		mCommonApi.setCallback(this);
		mCommonApi.updateProductStatus((short) 17,
				userStatus, id);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Reloads the orders every time the page becomes visible, even when no login exists yet,
		// in which case getOrderExpertReq does nothing.
		if (isVisibleToUser) {
			getOrderExpertReq();
		}
	}

	@Override
	public void onRefresh() {
		getOrderExpertReq();
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void success(short MISSION, Object baseRes) {
		// 16 is the list request sent by getOrderExpertReq; 17 is the status change sent by
		// updateProductStatus.
		if (MISSION == 16) {
			mListView.stopRefresh();
			mListView.stopLoadMore();
			mListView.setRefreshTime(XListView.getTime());
			GetUserOrderRes res = (GetUserOrderRes) baseRes;
			String error = res.getError();
			// An error shows an empty list instead of keeping the old rows.
			if (!TextUtils.isEmpty(error)) {
				orderExpertAdapter.setDataList(new ArrayList<UserOrderResItem>());
			} else {
				List<UserOrderResItem> userOrderResItemList = res.getData();
				orderExpertAdapter.setDataList(userOrderResItemList);
			}
		} else if (MISSION == 17) {
			CommonRes res = (CommonRes) baseRes;
			String error = res.getError();
			if (!TextUtils.isEmpty(error)) {
				showToast(error);
			} else {
				// A success toast appears only for statuses "-1" and "-2"; "9" and any other
				// status show nothing.
				if (TextUtils.equals(userstatus, "-1")) {
					showToast("拒绝订单成功！");
				} else if (TextUtils.equals(userstatus, "-2")) {
					showToast("删除订单成功！");
				} else if (TextUtils.equals(userstatus, "9")) {
					
				}
			}
		}
	}

	@Override
	public void fail(short MISSION, String error) {
		// Any failed mission ends the spinners; the shown list stays as it was.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(XListView.getTime());
	}
	
	public void cancelTimeCount() {
		// Does nothing without a prepared countdown; otherwise it re-enables the button and hides
		// the footer.
		if(mTimeCount!=null) {
			mTimeCount.cancel();
			refreshView.setEnabled(true);
			refreshView.setText("我空闲 刷排名");
			refreshLl.setVisibility(View.GONE);
			mTimeCount = null;
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.refresh) { //我空闲 刷排名
			// The timer is only built here and starts in call once the server reports success.
			mTimeCount = new TimeCount(setIntervalSeconds*1000, 1000);//构造CountDownTimer对象
			ExpertAction.getInstance(mActivity).setCallback(this);
			ExpertAction.getInstance(mActivity).iAmReadyReq();
		}
		
	}
	
	@Override
	public void call(Object object) {
		if (object instanceof CommonRes) {
			CommonRes res = (CommonRes) object;
			String error = res.getError();
			String result = res.getResult();
			if (!TextUtils.isEmpty(error)) {
				showToast(error);
			} else if (!TextUtils.isEmpty(result)) {
				if (TextUtils.equals(result, "success")) {
					showToast("刷排名成功");
					if (mTimeCount != null) { // cancelTimeCount() may have cleared it meanwhile
						mTimeCount.start();
					}
					// The saved tap time lets setRefreshButton resume the lock later.
					spUtil.setValue("last_refresh_time", System.currentTimeMillis());
				}
			}
		}
	}
	
	/**
	 * Keeps the button disabled with the remaining whole seconds while ticking, and enables it
	 * again when the countdown finishes.
	 */
	class TimeCount extends CountDownTimer {        
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }    
        @Override
        public void onFinish() {//计时完毕时触发
        	refreshView.setEnabled(true);
            refreshView.setText("我空闲 刷排名");
        }    
        @Override
        public void onTick(long millisUntilFinished){//计时过程显示
        	refreshView.setEnabled(false);
            refreshView.setText(millisUntilFinished /1000+"秒后可以重新刷排名");
        }
    }
}
