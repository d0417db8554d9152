/*
 * Lets the user book a phone consultation with an expert. init fills the header from the
 * GetExpertInfoRes passed in the intent under "expert_detail", loads the spinner choices and
 * routes toolbar menu clicks to onRightClick. Spinner positions become a seconds string in
 * waitTimeSeconds, which onRightClick sends through ExpertAction together with the caller's
 * mobile, the message and the expert's ID.
 */
package com.galverel.android.activity;

import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;

import com.galverel.android.framework.action.ExpertAction;
import com.galverel.android.framework.action.UICallback;
import com.galverel.android.framework.bean.responsebean.GetExpertInfoRes;
import com.galverel.android.framework.utils.MyLog;
import com.galverel.android.full.expert.R;
import com.galverel.android.ui.BaseApplication;

public class OrderExpertByTelActivity extends BaseActivity implements
		UICallback {

	private static final String TAG = "OrderExpertByTelActivity";

	@Bind(com.galverel.service.R.id.toolbar)
	Toolbar toolbar;

	@Bind(R.id.id)
	TextView idTv;
	@Bind(R.id.name)
	TextView nameTv;
	@Bind(R.id.online_status)
	TextView onlineStatusTv;
	@Bind(R.id.company)
	TextView companyTv;

	@Bind(R.id.expert_detail_tv)
	EditText contentEt;

	@Bind(R.id.wait_time_spiner)
	Spinner waitTimeSpinner;
	/**
	 * Seconds string sent as the wait time; null until the spinner reports a selection, and left
	 * unchanged for positions above 3.
	 */
	private String waitTimeSeconds;
	// 专家信息
	private GetExpertInfoRes expertInfo;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The single menu item is retitled and forced to always show; its clicks are handled by
		// the toolbar listener set in init.
		getMenuInflater().inflate(R.menu.text, menu);

		MenuItem menuItem = menu.findItem(R.id.ab_title);
		menuItem.setTitle("提交预约");
		MenuItemCompat.setShowAsAction(menuItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_order_expert_by_tel;
	}

	private void setListener() {
		// The order of this string array must match the cases in setWaitTimeSeconds, because only
		// the position, not the text, decides the value sent.
		String[] mItems = getResources().getStringArray(com.galverel.service.R.array.make_order_wait_times);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, mItems);
		waitTimeSpinner.setAdapter(adapter);
		waitTimeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				String time = parent.getItemAtPosition(position).toString();
				MyLog.d(TAG, "选择的时间" + time);

				OrderExpertByTelActivity.this.setWaitTimeSeconds(position);

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	private void setWaitTimeSeconds(int position) {
		// Maps spinner position to seconds, e.g. position 1 gives 3600 (one hour) and position 3
		// gives 43200 (twelve hours).
		switch (position) {
		case 0:
			waitTimeSeconds = "1800";
			break;
		case 1:
			waitTimeSeconds = "3600";
			break;
		case 2:
			waitTimeSeconds = "21600";
			break;
		case 3:
			waitTimeSeconds = "43200";
			break;
		default:
			break;
		}
	}

	@Override
	protected void init() {

		addActionBar(toolbar, "电话预约专家");

		setListener();
		
		// Every menu item click, whatever its id, submits the order and consumes the event.
		toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				onRightClick();
				return true;
			}
		});

		// 获取传过来的信息
		expertInfo = (GetExpertInfoRes) this.getIntent().getExtras()
				.getSerializable("expert_detail");

		idTv.setText("专家ID：" + expertInfo.getID());
		nameTv.setText("专家姓名：" + expertInfo.getNickname());
		// Only the status "0" reads as offline; any other value is shown as online together with
		// the login type.
		if (expertInfo.getLoginstatus().equals("0")) {
			onlineStatusTv.setText("在线状态：不在线");
		} else {
			onlineStatusTv.setText("在线状态：当前" + expertInfo.getLogintype() + "在线");
		}

		companyTv.setText("工作单位：" + expertInfo.getCompany());
	}

	@Override
	public void call(Object object) {

	}

	/**
	 * 右侧的发送按钮点击
	 */
	private void onRightClick() {

		String askmsg = contentEt.getText().toString();
		// An empty message is sent as "0" rather than as an empty string.
		if (TextUtils.isEmpty(askmsg)) {
			askmsg = "0";
		}
		// 获取下主叫号码
		if (BaseApplication.getInstance().getLoginBean() != null) {
			// Reached only when a login bean exists; otherwise the click does nothing and the
			// screen stays open.
			String mobile = BaseApplication.getInstance().getLoginBean().getMobile();

			// 预约电话专家
			ExpertAction.getInstance(this).setCallback(this);
			ExpertAction.getInstance(this).makeOrderByTelReq(mobile, askmsg,
					expertInfo.getID(), waitTimeSeconds);

			// The screen closes right after sending, without waiting for a response in call.
			contentEt.setText("");
			finish();
		}
	}
}
