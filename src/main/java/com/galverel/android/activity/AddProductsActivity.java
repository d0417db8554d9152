/*
 * Creates a new product or edits an existing one, sends the form to the server through CommonApi
 * and closes with a result code. init chooses the mode by whether the launching intent has extras.
 * With no extras it shows an empty form; with extras it reads a serialized ProductRes and fills
 * the fields from it. The toolbar's menu item runs addProduct or modifyProduct by the same extras
 * test, and both need all six text fields filled. The server's reply comes back through the
 * UICallBack methods, tagged with mission code 11 for create or 13 for modify.
 */
package com.galverel.android.activity;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.Bind;

import com.galverel.android.framework.bean.responsebean.CommonRes;
import com.galverel.android.framework.bean.responsebean.ProductRes;
import com.galverel.android.framework.network.CommonApi;
import com.galverel.android.framework.network.UICallBack;
import com.galverel.android.framework.widget.SwitchButton;
import com.galverel.android.full.expert.R;

/**
 * 添加/编辑商品
 * 
 */
public class AddProductsActivity extends BaseActivity implements UICallBack {
	@Bind(com.galverel.service.R.id.toolbar)
	Toolbar toolbar;
	@Bind(R.id.product_name_et)
	EditText productNameEt;
	@Bind(R.id.product_price_et)
	EditText productPriceEt;
	@Bind(R.id.product_server_day_et)
	EditText productServerDayEt;
	@Bind(R.id.product_call_time_et)
	EditText productCallTimeEt;
	@Bind(R.id.product_number_et)
	EditText productNumberEt;
	@Bind(R.id.product_des_et)
	EditText productDesEt;
	@Bind(R.id.switchButton)
	SwitchButton mSwitchButton;

	/**
	 * Created in init. Each request method registers this activity as its callback just before
	 * sending, so replies reach success and fail.
	 */
	private CommonApi mCommonApi;
	/**
	 * Set only in edit mode and stays null when adding. modifyProduct reads it, so it relies on
	 * the extras test having chosen edit mode.
	 */
	private ProductRes mProductRes;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Reuses a generic menu and relabels its single item as the submit action, forced to
		// always show in the toolbar.
		getMenuInflater().inflate(R.menu.text, menu);
		MenuItem menuItem = menu.findItem(R.id.ab_title);
		menuItem.setTitle("提交");
		MenuItemCompat.setShowAsAction(menuItem,
				MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_add_products;
	}

	@Override
	protected void init() {

		mCommonApi = new CommonApi(mContext);

		// New products default to enabled. In edit mode the branch below then overrides this from
		// the stored isenable value.
		mSwitchButton.setChecked(true);

		Bundle mBundle = getIntent().getExtras();
		if (mBundle == null) {
			addActionBar(toolbar, "添加商品");
		} else {
			addActionBar(toolbar, "编辑商品");
			// Edit mode expects the extras to hold a ProductRes under the key "ProductRes"; all
			// the getters below read from it.
			mProductRes = (ProductRes) mBundle.getSerializable("ProductRes");
			productNameEt.setText(mProductRes.getProductname());
			productPriceEt.setText(mProductRes.getPrice());
			productServerDayEt.setText(mProductRes.getServicedays());
			productCallTimeEt.setText(mProductRes.getMins());
			productNumberEt.setText(mProductRes.getCount());
			productDesEt.setText(mProductRes.getDescription());
			// Only "1" turns the switch on. Any other value, including null, turns it off, because
			// TextUtils.equals accepts nulls.
			if (TextUtils.equals(mProductRes.getIsenable(), "1")) {
				mSwitchButton.setChecked(true);
			} else {
				mSwitchButton.setChecked(false);
			}
		}

		toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// No extras means a new product, otherwise an existing one is edited
				if (getIntent().getExtras() == null) {
					addProduct();
				} else {
					modifyProduct();
				}
				return true;
			}
		});
	}

	/**
	 * 添加商品请求
	 */
	private void addProduct() {
		// 商品名称
		String productName = productNameEt.getText().toString();
		// 商品价格
		String productPrice = productPriceEt.getText().toString();
		// 商品服务周期
		String productServerDay = productServerDayEt.getText().toString();
		// 通话时长
		String productCallTime = productCallTimeEt.getText().toString();
		// 商品数量
		String productCount = productNumberEt.getText().toString();
		// 商品描述
		String productDesc = productDesEt.getText().toString();
		// Fields are checked in screen order and only the first empty one is reported. For
		// example, with both price and description empty, only the price toast shows and no
		// request is sent.
		if (TextUtils.isEmpty(productName)) {
			showToast("请输入商品名称！");
		} else if (TextUtils.isEmpty(productPrice)) {
			showToast("请输入商品价格！");
		} else if (TextUtils.isEmpty(productServerDay)) {
			showToast("请输入商品服务周期！");
		} else if (TextUtils.isEmpty(productCallTime)) {
			showToast("请输入通话时长！");
		} else if (TextUtils.isEmpty(productCount)) {
			showToast("请输入商品数量！");
		} else if (TextUtils.isEmpty(productDesc)) {
			showToast("请输入商品描述！");
		} else {
			mCommonApi.setCallback(this);
			// The enabled state goes to this call as a boolean. modifyProduct sends it as "1" or
			// "0" instead.
			mCommonApi.createProducts((short) 11,
					productName, productPrice, productServerDay,
					productCallTime, mSwitchButton.isChecked(), productDesc,
					productCount);
		}
	}

	/**
	 * 修改商品请求
	 */
	private void modifyProduct() {
		// 商品名称
		String productName = productNameEt.getText().toString();
		// 商品价格
		String productPrice = productPriceEt.getText().toString();
		// 商品服务周期
		String productServerDay = productServerDayEt.getText().toString();
		// 通话时长
		String productCallTime = productCallTimeEt.getText().toString();
		// 商品数量
		String productCount = productNumberEt.getText().toString();
		// 商品描述
		String productDesc = productDesEt.getText().toString();
		if (TextUtils.isEmpty(productName)) {
			showToast("请输入商品名称！");
		} else if (TextUtils.isEmpty(productPrice)) {
			showToast("请输入商品价格！");
		} else if (TextUtils.isEmpty(productServerDay)) {
			showToast("请输入商品服务周期！");
		} else if (TextUtils.isEmpty(productCallTime)) {
			showToast("请输入通话时长！");
		} else if (TextUtils.isEmpty(productCount)) {
			showToast("请输入商品数量！");
		} else if (TextUtils.isEmpty(productDesc)) {
			showToast("请输入商品描述！");
		} else {

			mCommonApi.setCallback(this);

			// Set when any field differs from the loaded product. For example, editing only the
			// description makes it true and sends the request; restoring the original text leaves
			// it false.
			boolean changeFlag = false;

			if (!TextUtils.equals(mProductRes.getProductname(), productName)) {
				changeFlag = true;
			}
			
			if (!TextUtils.equals(mProductRes.getPrice(), productPrice)) {
				changeFlag = true;
			}
			
			if (!TextUtils.equals(mProductRes.getServicedays(), productServerDay)) {
				changeFlag = true;
			}
			
			if (!TextUtils.equals(mProductRes.getMins(), productCallTime)) {
				changeFlag = true;
			}
			
			if (!TextUtils.equals(mProductRes.getCount(), productCount)) {
				changeFlag = true;
			}
			
			if (!TextUtils.equals(mProductRes.getDescription(), productDesc)) {
				changeFlag = true;
			}
			
			// Uses the same "1"/"0" encoding that init read from isenable, so an untouched switch
			// compares equal.
			String status;
			if (mSwitchButton.isChecked()) {
				status = "1";
			} else {
				status = "0";
			}
			
			if (!TextUtils.equals(mProductRes.getIsenable(), status)) {
				changeFlag = true;
			}

			// With nothing changed, the screen closes with RESULT_CANCELED and makes no request.
			if (!changeFlag) {
				setResult(RESULT_CANCELED);
				finish();
			} else {
				// Keyed by the loaded product's ID. The argument order differs from
				// createProducts: count, description and status come before the call time.
				mCommonApi.modifyProduct((short) 13,
						mProductRes.getID(), productName, productPrice,
						productServerDay, productCount, productDesc, status,
						productCallTime);
			}
		}
	}

	@Override
	public void success(short MISSION, Object baseRes) {

		/**
		 * 添加/修改商品结果
		 */
		if (MISSION == 11 || MISSION == 13) {
			CommonRes res = (CommonRes) baseRes;
			String error = res.getError();
			String result = res.getResult();

			// Closing with RESULT_OK needs both an empty error and a result of exactly "success".
			// An empty error with any other result leaves the screen open with no message.
			if (TextUtils.isEmpty(error)) {
				if (TextUtils.equals(result, "success")) {
					setResult(RESULT_OK);
					finish();
				}
			} else {
				// Server error text is shown only for create. A failed modify shows nothing and
				// the screen stays open.
				if (MISSION == 11) {
					showToast(error);
				}
			}
		}
	}

	/**
	 * Failures reported through the callback give no feedback, and the screen stays open for
	 * another submit.
	 */
	@Override
	public void fail(short MISSION, String error) {

	}

}
