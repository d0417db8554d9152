/*
 * Lists the expert's incoming orders and offers a footer button that sends a "ready" request.
 * After a confirmed tap, the button stays locked for a set interval and shows a countdown. The
 * order list is fetched directly with a Volley GET built from the login data and parsed into
 * OrderExpertRes. The button request goes through ExpertAction, and its reply comes back in call.
 * The lock state is shared by onClick, call, setRefreshButton, onResume and cancelTimeCount
 * through mTimeCount, setIntervalSeconds and the "last_refresh_time" preference. The static
 * instance field lets other code reach the latest fragment to call those public methods.
 */
package com.galverel.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.RequestManager;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galverel.android.adapter.OrderExpertAdapter;
import com.galverel.android.framework.action.ExpertAction;
import com.galverel.android.framework.action.UICallback;
import com.galverel.android.framework.bean.responsebean.CommonRes;
import com.galverel.android.framework.bean.responsebean.LoginRes;
import com.galverel.android.framework.bean.responsebean.OrderExpertRes;
import com.galverel.android.framework.json.BizException;
import com.galverel.android.framework.json.HttpJsonAdapter;
import com.galverel.android.framework.utils.AppInfoUtil;
import com.galverel.android.framework.utils.MD5;
import com.galverel.android.framework.utils.MyLog;
import com.galverel.android.framework.utils.SharedPreferencesUtil;
import com.galverel.android.framework.widget.XListView;
import com.galverel.android.full.expert.R;
import com.galverel.android.ui.BaseApplication;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;

import java.util.ArrayList;

import org.json.JSONObject;

public class MyOrderExpertFragment extends BaseFragment implements
		XListView.IXListViewListener, UICallback, View.OnClickListener{
	public static final String TAG = MyOrderExpertFragment.class.getSimpleName();
	private XListView mListView;
	private OrderExpertAdapter orderExpertAdapter;
	
	/**
	 * Latest fragment whose view was created; it is reassigned in every onCreateView.
	 */
	public static MyOrderExpertFragment instance;
	private LinearLayout refreshLl;
	private Button refreshView;
	private SharedPreferencesUtil spUtil;
	/**
	 * Countdown for the locked button; null when no lock is prepared or after cancelTimeCount.
	 */
	private TimeCount mTimeCount;
	/**
	 * Lock length in seconds; setRefreshButton overwrites it from the login data.
	 */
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
		// The list is reused together with the cached root view, so the footer is added only once;
		// otherwise each recreation would stack another refresh button.
		if (mListView.getFooterViewsCount() == 0) {
			addFootView();
		}
		orderExpertAdapter = new OrderExpertAdapter(mActivity, this);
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
		// setRefreshButton and call read and write "last_refresh_time" through spUtil, so they
		// rely on init having run first.
		spUtil = new SharedPreferencesUtil(mActivity.getApplicationContext());
		getOrderExpertReq();
		

	}
	
	private void addFootView(){
		// The footer holds the refresh button and its container refreshLl, which the other methods
		// show or hide.
		View footView = LayoutInflater.from(mActivity).inflate(R.layout.refresh_rank_layout, null);
		mListView.addFooterView(footView);
		refreshView = (Button) footView.findViewById(R.id.refresh);
		refreshView.setOnClickListener(this);
		refreshLl = (LinearLayout) footView.findViewById(R.id.refresh_ll);
	}

	public void getOrderExpertReq() {
		// orderExpertReq reads the login data without a null check, so it is only called when a
		// login exists.
		if (BaseApplication.getInstance().getLoginBean() != null) {
			orderExpertReq();
		}
	}
	
	/**
	 * Returns the stored password, or an empty string if none is saved; orderExpertReq hashes it
	 * into the request.
	 */
	private String getPassword(Context context) {
		return new SharedPreferencesUtil(context).getValue("password", "");
	}

	/**
	 *专家订单(用volley进行网络请求)
	 */
	public void orderExpertReq() {
		LoginRes loginBean = BaseApplication.getInstance().getLoginBean();
		String userid = loginBean.getUserid();
		String mobile = loginBean.getMobile();

		// Credentials travel as query parameters. md5pwd is the MD5 of the stored password
		// followed by a fixed suffix, and usertype is always 2.
		String url = "http://api.service.example:58080/cgibinexpert/getcallrequest?userid=" + userid
				+ "&mobile=" + mobile
				+ "&md5pwd="
				+ MD5.doMD5(getPassword(mActivity) + "YOUR_PASSWORD_SALT")
				+ "&usertype=2"
				+ "&system=android"
				+ "&version="
				+ AppInfoUtil.getVersionName(mActivity);
		// 只记录请求地址，不记录带密码摘要的参数
		MyLog.d(TAG, "RequestURl: " + url.substring(0, url.indexOf('?')));

		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						MyLog.d("onResponse", "response=" + response.toString());
						// Both spinners are stopped on any reply, so a pull or load-more gesture
						// always ends.
						mListView.stopRefresh();
						mListView.stopLoadMore();
						mListView.setRefreshTime(XListView.getTime());
						try {
							OrderExpertRes orderExpertRes = HttpJsonAdapter
									.getInstance().get(response.toString(),
											OrderExpertRes.class);
							// The footer is shown once a reply parses, whether or not it carries
							// an error.
							refreshLl.setVisibility(View.VISIBLE);
							MyLog.d(TAG,"call");
							String error = orderExpertRes.getError();
							// An error empties the list instead of keeping the previous orders.
							if (TextUtils.isEmpty(error)) {
								orderExpertAdapter.setDataList(orderExpertRes.getData());
							} else {
								orderExpertAdapter.setDataList(new ArrayList<>());
							}
						} catch (BizException e) {
							e.printStackTrace();
						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						MyLog.d("onResponse", "error=" + error.toString());
						mListView.stopRefresh();
						mListView.stopLoadMore();
					}
				});
		// The request is queued on the shared Volley queue, which delivers the listeners on the
		// main thread.
		RequestManager.getRequestQueue().add(jsonObjectRequest);
	}

	@Override
	public void onResume() {
		super.onResume();
		MyLog.d(TAG, "onResume");
		// When logged out, the footer is hidden and any prepared countdown is dropped.
		if (BaseApplication.getInstance().getLoginBean() == null) {
			refreshLl.setVisibility(View.GONE);
			if(mTimeCount != null) {
				cancelTimeCount();
			}
		}
		else {
			// When logged in with a hidden footer, for example after cancelTimeCount, the button
			// is reset to enabled and shown again.
			if(refreshLl.getVisibility() == View.GONE) {
				cancelTimeCount();
				refreshView.setEnabled(true);
				refreshView.setText("我空闲 刷排名");
				refreshLl.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public void setRefreshButton() {
		if(BaseApplication.getInstance().getLoginBean() == null) {
			refreshLl.setVisibility(View.GONE);
		} else {
			refreshLl.setVisibility(View.VISIBLE);
			try {
				// A missing or non-numeric interval throws NumberFormatException, and the lock
				// falls back to 300 seconds.
				setIntervalSeconds = Long.parseLong(BaseApplication.getInstance().getLoginBean().getRefreshinterval());
			} catch (NumberFormatException e) {
				setIntervalSeconds = 5 * 60;
			}			 
			// Example: with a 300 s interval and the last tap 100 s ago, the button is disabled
			// and a 200 000 ms countdown ticks every second. A stored 0 means no tap was ever
			// recorded, and the button is enabled at once.
			long lastRefreshTime = spUtil.getValue("last_refresh_time", 0l);
			long nowTime = System.currentTimeMillis();
			long realIntervalSeconds = (nowTime - lastRefreshTime)/1000;
			if(lastRefreshTime == 0 || realIntervalSeconds > setIntervalSeconds) {
				refreshView.setEnabled(true);
				refreshView.setText("我空闲 刷排名");
			} else {
				refreshView.setEnabled(false);
				mTimeCount = new TimeCount((setIntervalSeconds - realIntervalSeconds)*1000, 1000);//构造CountDownTimer对象
				mTimeCount.start();	
			}
		}
		
	}

	@Override
	public void onRefresh() {
		// Empties the shown orders before the new request, so stale rows are not shown while it
		// runs.
		orderExpertAdapter.setDataList(new ArrayList<>());
		getOrderExpertReq();
	}

	/**
	 * Load-more is never enabled on this list, so this callback has no work.
	 */
	@Override
	public void onLoadMore() {

	}

	@Override
	public void call(Object object) {
		if (object instanceof CommonRes) {
			CommonRes res = (CommonRes) object;
			String error = res.getError();
			String result = res.getResult();
			// Only CommonRes replies are handled, and an error message takes priority over the
			// result field.
			if (!TextUtils.isEmpty(error)) {
				showToast(error);
			} else if (!TextUtils.isEmpty(result)) {
				// On "success", the countdown prepared in onClick starts. The tap time is also
				// saved, so setRefreshButton can resume the lock after the view is rebuilt.
				if (TextUtils.equals(result, "success")) {
					showToast("刷排名成功");
					if (mTimeCount != null) { // cancelTimeCount() may have cleared it meanwhile
						mTimeCount.start();
					}
					spUtil.setValue("last_refresh_time", System.currentTimeMillis());
				}
			}
		}
	}
	
	public void cancelTimeCount() {
		// Does nothing without a prepared countdown. Otherwise it re-enables the button but hides
		// the footer, which onResume shows again.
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
			// The timer is only built here and starts in call after the server reports success, so
			// a failed request leaves the button usable.
			mTimeCount = new TimeCount(setIntervalSeconds*1000, 1000);//构造CountDownTimer对象
			ExpertAction.getInstance(mActivity).setCallback(this);
			ExpertAction.getInstance(mActivity).iAmReadyReq();
		}
		
	}
	
	/**
	 * Ties the button to the countdown: disabled with the remaining seconds while ticking, and
	 * enabled again when it finishes.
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
            // Integer division shows whole seconds, e.g. 199 500 ms remaining reads as 199.
            refreshView.setText(millisUntilFinished /1000+"秒后可以重新刷排名");
        }
    }

}
