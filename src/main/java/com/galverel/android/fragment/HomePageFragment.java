/*
 * Drives a home screen with four parts: a pull-to-refresh list of questions, a flipper of rolling
 * messages, a take-answer button, and a rank-refresh button with a countdown. init registers the
 * fragment as the callback of one CommonApi and asks for the rolling messages. onResume and
 * pull-to-refresh fetch the list through getNeedReadQ. success then dispatches every reply on its
 * mission code. The refresh button sends its request through ExpertAction, and the reply arrives
 * in call. A successful reply starts the shared TimeCount and stores the time in shared
 * preferences, and setRefreshButton reads that time back to resume the countdown.
 */
package com.galverel.android.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galverel.android.activity.QuestionDetailActivity;
import com.galverel.android.activity.WebViewActivity;
import com.galverel.android.activity.XinLiPaperActivity;
import com.galverel.android.activity.XinLiVideoActivity;
import com.galverel.android.activity.XinYuWeiBoActivity;
import com.galverel.android.adapter.MyQuestionAdapter;
import com.galverel.android.framework.action.ExpertAction;
import com.galverel.android.framework.action.UICallback;
import com.galverel.android.framework.bean.responsebean.CommonRes;
import com.galverel.android.framework.bean.responsebean.LoginRes;
import com.galverel.android.framework.bean.responsebean.NeedReadQRes;
import com.galverel.android.framework.bean.responsebean.NewQuestionRes;
import com.galverel.android.framework.bean.responsebean.RollingMsgItem;
import com.galverel.android.framework.json.BizException;
import com.galverel.android.framework.json.HttpJsonAdapter;
import com.galverel.android.framework.network.CommonApi;
import com.galverel.android.framework.network.UICallBack;
import com.galverel.android.framework.utils.MyLog;
import com.galverel.android.framework.utils.SharedPreferencesUtil;
import com.galverel.android.framework.widget.XListView;
import com.galverel.android.full.expert.R;
import com.galverel.android.ui.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives network replies through success and fail, the rank-refresh reply through call, and list
 * gestures through onRefresh and onLoadMore.
 */
public class HomePageFragment extends BaseFragmentEx implements
		UICallBack, UICallback, XListView.IXListViewListener {
	@Bind(R.id.refresh)
	Button refreshView;

	@Bind(R.id.btn_take_answer)
	Button btn_take_answer;

	@Bind(R.id.listview)
	XListView listview;

	@Bind(R.id.ll_test)
	LinearLayout ll_test;

	@Bind(R.id.llVideo)
	LinearLayout llVideo;

	@Bind(R.id.line_a)
	View line_a;

	@Bind(R.id.line_b)
	View line_b;

	@Bind(R.id.llXinliAll)
	LinearLayout llXinliAll;

	@Bind(R.id.llPaper)
	LinearLayout llPaper;

	@Bind(R.id.ll_weibo)
	LinearLayout ll_weibo;
	@Bind(R.id.flipper)
	ViewFlipper mFlipper;

	/**
	 * Set in every onCreateView and never cleared here, so it refers to the fragment whose view
	 * was created last.
	 */
	public static HomePageFragment instance;

	private MyQuestionAdapter mAdapter;
	private CommonApi mCommonApi;

	private SharedPreferencesUtil spUtil;

	/**
	 * Countdown length in seconds. setRefreshButton replaces it with the login bean's value and
	 * falls back to 300 when that value does not parse as a number.
	 */
	private long setIntervalSeconds = 300;// 5*60
	/**
	 * Reused for every list reply: success clears it, refills it, then hands it to the adapter.
	 */
	private List<NeedReadQRes> dataList = new ArrayList<NeedReadQRes>();
	/**
	 * Filled in the same order as the TextViews added to mFlipper, with the same entries skipped,
	 * so a displayed child index maps to its message item.
	 */
	private List<RollingMsgItem> rollingMsgItemList = new ArrayList<RollingMsgItem>();

	/**
	 * Shared by the refresh click, setRefreshButton, call and cancelTimeCount; null means no
	 * countdown exists.
	 */
	private TimeCount mTimeCount;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and reused when the fragment's view is recreated. It may still
		// be attached to the old container, so it is detached first; Android rejects adding a view
		// that already has a parent.
		if (mView == null)
			mView = inflater.inflate(R.layout.fragment_home_page, container,
					false);
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			parent.removeView(mView);
		}
		// Fields are bound before super.onCreateView runs, so any code reached from the base class
		// already finds them set.
		ButterKnife.bind(this, mView);
		super.onCreateView(inflater, container, savedInstanceState);

		instance = this;

		return mView;
	}

	@Override
	protected void init() {
		MyLog.d(TAG, "init()");

		spUtil = new SharedPreferencesUtil(mContext);
		mCommonApi = new CommonApi(mContext);

		// Pull-down refresh is on and load-more is off, so only onRefresh does work.
		listview.setPullRefreshEnable(true);
		listview.setPullLoadEnable(false);
		listview.setAutoLoadEnable(true);
		listview.setXListViewListener(this);
		listview.setRefreshTime(XListView.getTime());

		mAdapter = new MyQuestionAdapter(mActivity, this);
		listview.setAdapter(mAdapter);

		// The rolling messages are requested with mission code 202 each time init runs, and
		// success rebuilds the flipper from the reply.
		mCommonApi.setCallback(this);
		mCommonApi.getrollingmsg((short) 202);

		refreshView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mBaseApplication.getLoginBean() == null)
					showToast("您尚未登录！");
				else {
					// The countdown is created here but not started; call starts it only after the
					// server reports success. Its length is the interval times 1000, so 300
					// seconds gives 300000 ms with one tick per second.
					mTimeCount = new TimeCount(setIntervalSeconds * 1000, 1000);
					ExpertAction.getInstance(mActivity).setCallback(
							HomePageFragment.this);
					ExpertAction.getInstance(mActivity).iAmReadyReq();
				}

			}
		});

		btn_take_answer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mBaseApplication.getLoginBean() == null)
					showToast("您尚未登录！");
				else {
					// The callback is set again before each request because this one CommonApi
					// instance serves every request made in this fragment.
					mCommonApi.setCallback(HomePageFragment.this);
					mCommonApi.getNewQuestion(mBaseApplication.getLoginBean()
							.getType1());
				}
			}
		});

		ll_test.setOnClickListener(new View.OnClickListener() {

			/**
			 * Called when a view has been clicked.
			 *
			 * @param v The view that was clicked.
			 */
			@Override
			public void onClick(View v) {

				Bundle mBundle = new Bundle();
				LoginRes res = mBaseApplication.getLoginBean();
				// Without a login, the uid query value stays empty; otherwise the user id is
				// appended to it.
				String url = "http://m.psychsite.example/ceshi/?uid=";
				if(res!=null){
					url+=res.getUserid();
				}
				mBundle.putString("url", url);
				mBundle.putString("msg", "心理测试");
				openActivity(WebViewActivity.class, mBundle);
			}
		});

		llPaper.setOnClickListener(new View.OnClickListener() {

			/**
			 * Called when a view has been clicked.
			 *
			 * @param v The view that was clicked.
			 */
			@Override
			public void onClick(View v) {

				Bundle mBundle = new Bundle();
				LoginRes res = mBaseApplication.getLoginBean();
				// Builds the same query as the test entry; only the title and the screen that
				// opens differ.
				String url = "http://m.psychsite.example/ceshi/?uid=";
				if(res!=null){
					url+=res.getUserid();
				}
				mBundle.putString("url", url);
				mBundle.putString("msg", "心理文章");
				openActivity(XinLiPaperActivity.class, mBundle);
			}
		});

		llVideo.setOnClickListener(new View.OnClickListener() {

			/**
			 * Called when a view has been clicked.
			 *
			 * @param v The view that was clicked.
			 */
			@Override
			public void onClick(View v) {

				Bundle mBundle = new Bundle();
				LoginRes res = mBaseApplication.getLoginBean();
				String url = "http://m.psychsite.example/ceshi/?uid=";
				if(res!=null){
					url+=res.getUserid();
				}
				mBundle.putString("url", url);
				mBundle.putString("msg", "心理视频");
				openActivity(XinLiVideoActivity.class, mBundle);
			}
		});

		ll_weibo.setOnClickListener(new View.OnClickListener() {

			/**
			 * Called when a view has been clicked.
			 *
			 * @param v The view that was clicked.
			 */
			@Override
			public void onClick(View v) {

				openActivity(XinYuWeiBoActivity.class);
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		// getNeedReadQ needs a non-null login bean, so it is only called here after that check.
		// Without a login, the three views are hidden and no list request is sent.
		if (mBaseApplication.getLoginBean() != null){
			getNeedReadQ();
			if(TextUtils.equals(mBaseApplication.getLoginBean().getType1(),"4")){
				line_a.setVisibility(View.VISIBLE);
				line_b.setVisibility(View.VISIBLE);
				llXinliAll.setVisibility(View.VISIBLE);
			}
		} else {
			line_a.setVisibility(View.GONE);
			line_b.setVisibility(View.GONE);
			llXinliAll.setVisibility(View.GONE);
		}

	}

	/**
	 * Precondition: a login bean exists, since its type1 is read twice. Requests the list, then
	 * shows the section of three views only when type1 equals "4" and hides it otherwise;
	 * TextUtils.equals treats a null type1 as not equal.
	 */
	public void getNeedReadQ() {
		mCommonApi.setCallback(this);
		mCommonApi.getmyneedreadanswerlist((mBaseApplication.getLoginBean()
				.getType1()));
		if(TextUtils.equals(mBaseApplication.getLoginBean().getType1(),"4")){
			line_a.setVisibility(View.VISIBLE);
			line_b.setVisibility(View.VISIBLE);
			llXinliAll.setVisibility(View.VISIBLE);
		} else {
			line_a.setVisibility(View.GONE);
			line_b.setVisibility(View.GONE);
			llXinliAll.setVisibility(View.GONE);
		}
	}

	/**
	 * Rebuilds the button state from the stored time of the last successful refresh, so a
	 * countdown carries on after the screen is left and reopened.
	 */
	public void setRefreshButton() {
		if (BaseApplication.getInstance().getLoginBean() == null) {
			refreshView.setVisibility(View.GONE);
		} else { // 用户已登录
			refreshView.setVisibility(View.VISIBLE);
			try {
				setIntervalSeconds = Long.parseLong(BaseApplication
						.getInstance().getLoginBean().getRefreshinterval());
			} catch (NumberFormatException e) {
				// 刷排名时间间隔解析出错，默认设置间隔时间为300秒
				setIntervalSeconds = 300;
			}
			long lastRefreshTime = spUtil.getValue("last_refresh_time", 0L);
			long nowTime = System.currentTimeMillis();
			// Elapsed whole seconds since the last refresh; for example, a refresh 120500 ms ago
			// gives 120.
			long realIntervalSeconds = (nowTime - lastRefreshTime) / 1000;
			// 如果本地没有保存过上次刷排名时间或者实际已经过的时间比设置时间间隔要多或者当前时间与上次刷排名时间差距超过15分钟
			if (lastRefreshTime == 0 || realIntervalSeconds > setIntervalSeconds
					|| realIntervalSeconds > 15 * 60) {
				// Reached when no time was stored, when the interval has passed, or when more than
				// 900 seconds have passed even though the configured interval is longer.
				refreshView.setEnabled(true);
				refreshView.setText("刷排名");

			} else { // 如果上次刷排名时间还未到实际时间间隔
				refreshView.setEnabled(false);
				// Runs only the remaining time: with an interval of 300 and 120 seconds elapsed,
				// the timer gets (300 - 120) * 1000 = 180000 ms. This branch needs elapsed to be
				// at most the interval, so the length is never negative.
				mTimeCount = new TimeCount((setIntervalSeconds -

				realIntervalSeconds)

				* 1000, 1000);
				mTimeCount.start();
			}
		}
	}

	/**
	 * Inner class so each tick can update this fragment's refreshView: it shows the seconds left
	 * and keeps the button disabled until onFinish re-enables it.
	 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			refreshView.setEnabled(true);
			refreshView.setText("刷排名");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			refreshView.setEnabled(false);
			// The division truncates, so 179600 ms left shows 179.
			refreshView.setText(millisUntilFinished / 1000 + "秒后刷排名");
		}
	}

	/**
	 * 取消刷排名计时器，恢复并隐藏刷排名按钮
	 */
	public void cancelTimeCount() {
		// Acts only when a countdown exists. Besides cancelling it, it resets and hides the
		// button, and setRefreshButton makes the button visible again.
		if (mTimeCount != null) {
			mTimeCount.cancel();
			refreshView.setEnabled(true);
			refreshView.setText("刷排名");
			refreshView.setVisibility(View.GONE);
			mTimeCount = null;
		}
	}

	@Override
	public void fail(short MISSION, String error) {
		// A failure of any mission stops the list's refresh and load-more indicators and updates
		// the shown refresh time.
		listview.stopRefresh();
		listview.stopLoadMore();
		listview.setRefreshTime(XListView.getTime());

	}

	@Override
	public void success(short MISSION, Object baseRes) {
		// Dispatches on mission code: 31 is read as a NewQuestionRes, 201 fills the list, and 202
		// rebuilds the flipper (the code passed to getrollingmsg). Any other code is ignored.
		if (MISSION == 31) {
			NewQuestionRes res = (NewQuestionRes) baseRes;
			String error = res.getError();
			String status = res.getStatus();
			// A question opens only when error is empty and status is "1"; every other outcome
			// shows the same toast.
			if (TextUtils.isEmpty(error)) {
				if (TextUtils.equals(status, "1")) {// 有可抢答的问题
					String qid = res.getQid();
					Bundle bundle = new Bundle();
					bundle.putString("qid", qid);
					bundle.putString("type1", "2");
					bundle.putBoolean("showAnswerBar", true);// 详情页显示可回答的回答bar
					openActivity(QuestionDetailActivity.class, bundle);
				} else {
					showToast("无可抢答的问题！");
				}
			} else {
				showToast("无可抢答的问题！");
			}
		} else if (MISSION == 201) {
			listview.stopRefresh();
			listview.stopLoadMore();
			listview.setRefreshTime(XListView.getTime());
			if (baseRes instanceof JSONArray) {
				// The list is replaced, not appended to. Entries that fail to parse are logged and
				// skipped, so the adapter may get fewer rows than the array holds. A reply that is
				// not a JSONArray leaves the old rows in place.
				dataList.clear();
				JSONArray array = (JSONArray) baseRes;
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj;
					try {
						obj = array.getJSONObject(i);
						NeedReadQRes res = HttpJsonAdapter.getInstance().get(
								obj.toString(), NeedReadQRes.class);
						MyLog.d("onResponse", obj.toString());
						dataList.add(res);
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (BizException e) {
						e.printStackTrace();
					}
				}
				mAdapter.setDataList(dataList);
			}
		} else if (MISSION == 202) {
			if (baseRes instanceof JSONArray) {
				JSONArray array = (JSONArray) baseRes;
				rollingMsgItemList.clear();
				// Old children are cleared together with the items so that list index i and
				// flipper child i stay matched.
				mFlipper.removeAllViews();
				// One LayoutParams object is shared by every child; the loop sets its margins and
				// gravity again to the same values each time.
				FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

				for (int i = 0; i < array.length(); i++) {
					JSONObject obj;
					try {
						obj = array.getJSONObject(i);
						RollingMsgItem res = HttpJsonAdapter.getInstance().get(
								obj.toString(), RollingMsgItem.class);
						rollingMsgItemList.add(res);
						TextView tv = new TextView(mActivity);
						tv.setText(res.getMsg());
						flParams.setMargins(10, 0, 30, 0);//设置tv位置和大小
						flParams.gravity = Gravity.CENTER_VERTICAL;
						tv.setTextColor(Color.rgb(51, 51, 51));
						tv.setGravity(Gravity.CENTER_VERTICAL);
						tv.setSingleLine(true);
						tv.setEllipsize(TextUtils.TruncateAt.END);
						mFlipper.addView(tv,flParams);
						MyLog.d("onResponse", obj.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (BizException e) {
						e.printStackTrace();
					}
				}
				mFlipper.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The displayed child index is also the item index, because both lists
						// were filled in the same order with the same entries skipped.
						int index = mFlipper.getDisplayedChild();
						// An empty answer, or one whose entries all failed to parse, leaves no message.
						if (index >= rollingMsgItemList.size()) {
							return;
						}
						RollingMsgItem item = rollingMsgItemList.get(index);
						Bundle mBundle = new Bundle();
						mBundle.putString("url", item.getMsgurl());
						mBundle.putString("msg", item.getMsg());
						openActivity(WebViewActivity.class, mBundle);

					}
				});
				MyLog.d(TAG, "mFlipper.getChildCount()："+mFlipper.getChildCount());
				// Flipping starts only with two or more messages, so a single message stays still;
				// each message then shows for 3000 ms.
				if (mFlipper.getChildCount() > 1) {
					mFlipper.setInAnimation(AnimationUtils.loadAnimation(
							mActivity, R.anim.push_up_in));
					mFlipper.setOutAnimation(AnimationUtils.loadAnimation(
							mActivity, R.anim.push_up_out));
					mFlipper.setFlipInterval(3000);
					mFlipper.startFlipping();
					MyLog.d(TAG, "startFlipping");

				}

			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		MyLog.d(TAG, "onDestroyView()");
	}

	@Override
	public void call(Object object) {
		// Only a CommonRes is handled: a non-empty error is shown as-is, and only a result equal
		// to "success" counts as a refresh.
		if (object instanceof CommonRes) {
			CommonRes res = (CommonRes) object;
			String error = res.getError();
			String result = res.getResult();
			if (!TextUtils.isEmpty(error)) {
				showToast(error);
			} else if (!TextUtils.isEmpty(result)
					&& TextUtils.equals(result, "success")) {
				showToast("刷排名成功");
				if (mTimeCount != null) { // cancelTimeCount() may have cleared it meanwhile
					mTimeCount.start();
				}
				// Saving the time after a success lets setRefreshButton later resume the countdown
				// from what remains.
				spUtil.setValue("last_refresh_time", System.currentTimeMillis());
			}
		}
	}

	@Override
	public void onRefresh() {
		// Without a login, the pull ends at once so the list does not stay in its refreshing
		// state.
		if (mBaseApplication.getLoginBean() == null) {
			listview.stopRefresh();
			listview.stopLoadMore();
			listview.setRefreshTime(XListView.getTime());
			showToast("请登录后再操作！");
		} else {
			getNeedReadQ();
		}

	}

	@Override
	public void onLoadMore() {
	}

}
