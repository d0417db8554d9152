/*
 * Screen that edits one user profile value chosen by the integer modify_type extra and prefilled
 * from modify_value. init sets up the input field, title and tip text for each type, and for type
 * 116 it swaps the text field for an on/off switch. The toolbar's save item calls onRightClick,
 * which either closes without a request when the text is unchanged or sends the value through
 * UserMsgAction.updataUserInfo. The reply comes back in call, which on success returns the new
 * value to the caller under modify_value.
 */
package com.galverel.android.activity;

import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.galverel.android.framework.action.UICallback;
import com.galverel.android.framework.action.UserMsgAction;
import com.galverel.android.framework.bean.responsebean.CommonRes;
import com.galverel.android.framework.widget.SwitchButton;
import com.galverel.android.full.expert.R;

public class ModifyUserItemInfoActivity extends BaseActivity implements UICallback {

	@Bind(com.galverel.service.R.id.toolbar)
	Toolbar toolbar;

	@Bind(R.id.value_et)
	EditText valueEt;

	@Bind(R.id.ll_value)
	LinearLayout llValue;

	@Bind(R.id.rl_new_tip)
	RelativeLayout rlNewTip;

	@Bind(R.id.switchButton1)
	SwitchButton switchButton1;
	
	@Bind(R.id.tip_tv)
	TextView tipTv;

	/**
	 * Stays 0 until init reads the extra. An unknown type falls to the default case, which keeps
	 * the plain field and leaves the title empty.
	 */
	private int modifyType = 0;
	private String oldValue;
	private String newValue;
	/**
	 * Only used to decide whether tipTv is visible at the end of init.
	 */
	private boolean isNeedAuth = false;
	
	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_modify_user_item_info;
	}

	@Override
	protected void init() {
		String title = "";
		modifyType = getIntent().getExtras().getInt("modify_type");
		// Kept in oldValue so that onRightClick can skip the request when nothing changed.
		oldValue = getIntent().getExtras().getString("modify_value");
		valueEt.setText(oldValue);
		switch (modifyType) {
		case 100:
			title = "修改姓名";
			valueEt.setInputType(InputType.TYPE_CLASS_TEXT);
			isNeedAuth = true;
			break;
		case 101:
			title = "修改应答号码";
			valueEt.setInputType(InputType.TYPE_CLASS_PHONE);
			break;
		case 102:
			title = "修改签名";
			// Multi-line types turn off single-line mode and horizontal scrolling so that long
			// text wraps, and gravity TOP starts the text at the top of the box.
			valueEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
			valueEt.setGravity(Gravity.TOP);
			valueEt.setSingleLine(false);
			valueEt.setHorizontallyScrolling(false);
			break;
		case 103:
			title = "修改起价";
			valueEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
			isNeedAuth = true;
			tipTv.setText("温馨提示：\n" +
					"\t\t1、单位：人民币元，72小时内，仅收取用户一次；\n" +
					"\t\t2、您点击“我空闲刷排名” 按钮后的 30分钟内，用户才能向您发起电话咨询。其它时间，用户无法向您发起咨询，保障您的消息时间；\n" +
					"\t\t3、如果把起价设置成负数，则表示关闭电话咨询。 用户无法向您发起电话预约。");
			break;
		case 104:
			title = "修改费率";
			valueEt.setInputType(InputType.TYPE_CLASS_NUMBER);
			break;
		case 107:
			title = "修改工作单位";
			valueEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
			valueEt.setGravity(Gravity.TOP);
			valueEt.setSingleLine(false);
			valueEt.setHorizontallyScrolling(false);
			isNeedAuth = true;
			break;
		case 108:
			title = "修改职称";
			valueEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
			valueEt.setGravity(Gravity.TOP);
			valueEt.setSingleLine(false);
			valueEt.setHorizontallyScrolling(false);
			isNeedAuth = true;
			break;
		case 109:
			title = "修改专长";
			valueEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
			valueEt.setGravity(Gravity.TOP);
			valueEt.setSingleLine(false);
			valueEt.setHorizontallyScrolling(false);
			isNeedAuth = true;
			break;
		case 110:
			title = "修改详细介绍";
			valueEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
			valueEt.setGravity(Gravity.TOP);
			valueEt.setSingleLine(false);
			valueEt.setHorizontallyScrolling(false);
			DisplayMetrics dm = new DisplayMetrics(); 
            getWindowManager().getDefaultDisplay().getMetrics(dm);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) valueEt.getLayoutParams();
			// The field height is the screen height in pixels minus 400, so a height of 1920 gives
			// 1520. The cast needs the field's layout params to be LinearLayout ones.
			lp.height = dm.heightPixels - 400;
			valueEt.setLayoutParams(lp);
			isNeedAuth = true;
			break;
		case 113:
			title = "修改QQ";
			valueEt.setInputType(InputType.TYPE_CLASS_NUMBER);
			break;
		case 114:
			title = "修改新浪微博";
			valueEt.setInputType(InputType.TYPE_CLASS_TEXT);
			break;
		case 115:
			title = "允许陌生人消息数";
			valueEt.setInputType(InputType.TYPE_CLASS_NUMBER);
			isNeedAuth = true;
			tipTv.setText("温馨提示：\n" +
					"\t\t1、0表示拒绝所有未购买服务的用户发过来的消息；\n" +
					"\t\t2、购买了您服务商品的用户，且在服务期内，可以给您发消息，不受此限制。");
			break;
		case 116:
			title = "新问答提醒";
			valueEt.setInputType(InputType.TYPE_NULL);
			llValue.setVisibility(View.GONE);
			rlNewTip.setVisibility(View.VISIBLE);
			isNeedAuth = true;
			tipTv.setText("温馨提示：\n" +
					"\t\t1、当开启新问答提醒， 有用户在平台免费提问时，你能第一时间收到提醒消息；\n" +
					"\t\t2、只有你点刷排名后的15分钟，才会收到提醒；\n" +
					"\t\t3、每个用户的问题，最多推送到2位专家。第一个抢答的，能得10积分；\n" +
					"\t\t4、开启设置，有助于增加接受悬赏问题的通知。");
			// The switch starts checked only when the old value is exactly "是"; any other value,
			// null included, leaves it off.
			if (TextUtils.equals(oldValue, "是")) {
				switchButton1.setChecked(true);
			} else {
				switchButton1.setChecked(false);
			}
			// The listener does nothing, so the switch state is only read when saving.
			switchButton1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				}
			});
			break;
		default:
			break;
		}
		addActionBar(toolbar, title);
		toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				onRightClick();
				return true;
			}
		});
		// Types that set isNeedAuth but no tip text, such as 100 and 107 to 110, still show tipTv
		// with whatever text it already holds.
		if (isNeedAuth) {
			tipTv.setVisibility(View.VISIBLE);
		} else {
			tipTv.setVisibility(View.GONE);
		}
		// Type 113 overrides the rule above: its tip is shown with its own text even though
		// isNeedAuth stays false.
		if (113==modifyType) {
			tipTv.setVisibility(View.VISIBLE);
			tipTv.setText("温馨提示：仅供给力专家客服联系使用，用户无权查看");
		}
	}
	private void onRightClick() {
		newValue = valueEt.getText().toString();
		// Type 116 is never treated as unchanged, because its state lives in the switch and the
		// hidden text field still holds the old text.
		if (modifyType != 116 && TextUtils.equals(oldValue, newValue)) {
			finish();
		} else {
			// the new-question reminder is sent as "1"/"0" from the switch
			if (modifyType == 116) {
				if (switchButton1.isChecked()) {
					newValue = "1";
				} else {
					newValue = "0";
				}
			}
			UserMsgAction.getInstance(this).setCallback(this);
			// newValue is kept in a field so that call can return it. For type 116 the caller gets
			// "1" or "0", not the original text form.
			UserMsgAction.getInstance(this).updataUserInfo(newValue, modifyType);
		}
	}
	
	@Override
	public void call(Object object) {
		if (object instanceof CommonRes) {
			CommonRes commonRes = (CommonRes) object;
			String result = commonRes.getResult();
			String errorMsg = commonRes.getError();
			// An error text takes precedence over the result, so a reply carrying both shows the
			// error and the screen stays open. A reply with neither shows nothing.
			if (!TextUtils.isEmpty(errorMsg)) {
				showToast(errorMsg);
			} else if (!TextUtils.isEmpty(result) && TextUtils.equals(result, "success")) {
				Intent intent = new Intent();
				intent.putExtra("modify_value", newValue);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The single menu item is renamed and always shown. Its taps reach the toolbar listener
		// set in init.
		getMenuInflater().inflate(R.menu.text, menu);
		MenuItem menuItem = menu.findItem(R.id.ab_title);
		menuItem.setTitle("保存");
		MenuItemCompat.setShowAsAction(menuItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}
}
