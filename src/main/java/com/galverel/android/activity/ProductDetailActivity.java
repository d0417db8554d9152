/*
 * Shows one expert service product in read-only form. init reads the GetExpertProductResItem
 * passed in the intent under "GetExpertProductResItem", writes its name, price, validity days,
 * call minutes, count and description into labelled TextViews, and sets a disabled switch from its
 * enable flag. As a UICallBack it also handles results: mission 15 with a "success" result shows a
 * toast and closes the screen, and a failure shows its error.
 */
package com.galverel.android.activity;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.Bind;

import com.galverel.android.framework.bean.responsebean.CommonRes;
import com.galverel.android.framework.bean.responsebean.GetExpertProductResItem;
import com.galverel.android.framework.network.UICallBack;
import com.galverel.android.framework.widget.SwitchButton;
import com.galverel.android.full.expert.R;

/**
 * 服务项目详情
 */
public class ProductDetailActivity extends BaseActivity implements UICallBack
{

	@Bind(com.galverel.service.R.id.toolbar)
	Toolbar toolbar;

	// 服务名称
	@Bind(R.id.product_name_tv)
	TextView productNameTv;
	// 价格
	@Bind(R.id.product_price_tv)
	TextView productPriceTv;
	// 服务天数
	@Bind(R.id.product_server_day_tv)
	TextView productServerDayTv;
	// 通话时长
	@Bind(R.id.product_call_time_tv)
	TextView productCallTimeTv;
	// 数量
	@Bind(R.id.product_number_tv)
	TextView productNumberTv;

	// 描述
	@Bind(R.id.product_des_tv)
	TextView productDesTv;

	private GetExpertProductResItem expertProductResItem;

	@Bind(R.id.switchButton)
	SwitchButton switchButton;

	@Override
	protected int getContentViewLayoutID()
	{
		return R.layout.activity_product_detail;
	}



	@Override
	protected void init()
	{
		addActionBar(toolbar, "服务详情");

		// Menu clicks are consumed without any action.
		toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener()
		{
			@Override
			public boolean onMenuItemClick(MenuItem item)
			{
				return true;
			}
		});

		expertProductResItem = (GetExpertProductResItem) getIntent().getExtras()
				.getSerializable("GetExpertProductResItem");

		productNameTv.setText("商品名称：" + expertProductResItem.getProductname());
		productPriceTv.setText("价        格：" + expertProductResItem.getPrice() + "元");
		productServerDayTv.setText("有  效  期：" + expertProductResItem.getServicedays() + "天");
		productCallTimeTv.setText("服务时长：" + expertProductResItem.getMins() + "分钟");
		productNumberTv.setText("数        量：" + expertProductResItem.getCount() + "个");
		productDesTv.setText("描        述：" + expertProductResItem.getDescription());

		// Only the string "1" turns the switch on; any other value leaves it off, and disabling it
		// afterwards stops the user from toggling it.
		if (expertProductResItem.getIsenable().equals("1"))
		{
			switchButton.setChecked(true);
		} else
		{
			switchButton.setChecked(false);
		}
		switchButton.setEnabled(false);
	}

	@Override
	public void success(short MISSION, Object baseRes)
	{
		// Results of other missions are ignored.
		if (MISSION == 15)
		{
			CommonRes res = (CommonRes) baseRes;
			String error = res.getError();
			String result = res.getResult();

			// With no error but a result other than "success", nothing is shown and the screen
			// stays open.
			if (TextUtils.isEmpty(error))
			{
				if (TextUtils.equals(result, "success"))
				{
					showToast("购买成功！");
					finish();
				}
			} else
			{
				showToast(error);
			}
		}
	}

	@Override
	public void fail(short MISSION, String error)
	{
		// A failure of any mission is shown as a toast with the given text.
		showToast(error);
	}
}
