/*
 * Shows a second-level list of expert types passed in by the caller and lets the user pick one.
 * init reads the list from the launching intent's extras and hands it to an ExpertTypeAdapter
 * wrapped in a bottom swing-in animation. It also turns off the list's pull refresh and load
 * paging, which leaves onRefresh and onLoadMore with nothing to do. A tap stores the chosen item
 * in the application object through setExpertType2, sets RESULT_OK and closes the screen.
 */
package com.galverel.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;

import com.galverel.android.adapter.ExpertTypeAdapter;
import com.galverel.android.framework.bean.responsebean.ExpertTypeResItem;
import com.galverel.android.framework.widget.XListView;
import com.galverel.android.full.expert.R;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;

import java.util.ArrayList;

/**
 * 第二级专家类型列表
 * 
 */
public class SecondExpertTypeActivity extends BaseActivity implements
		XListView.IXListViewListener {

	@Bind(R.id.listview)
	 XListView mListView;// 专家类型列表

	@Bind(com.galverel.service.R.id.toolbar)
	Toolbar toolbar;

	private ExpertTypeAdapter mAdapter;
	private ArrayList<ExpertTypeResItem> expertTypeResList = new ArrayList<ExpertTypeResItem>();

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_expert_type;
	}

	private void setListener() {
		// 列表项目点击事件
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent mIntent = new Intent();
				Bundle mBundle = new Bundle();
				// The list index is position minus one, so the first item is expected at list
				// position 1.
				mBundle.putParcelable("ExpertTypeResItem",
						expertTypeResList.get(position - 1));
				mIntent.putExtras(mBundle);
				SecondExpertTypeActivity.this.setResult(RESULT_OK);
				mBaseApplication.setExpertType2(expertTypeResList
						.get(position - 1));
				finish();
			}
		});
	}

	@Override
	protected void init() {
		addActionBar(toolbar, "请选择分类");
		setListener();
		mListView.setPullRefreshEnable(false);
		mListView.setPullLoadEnable(false);
		mListView.setAutoLoadEnable(false);
		mListView.setXListViewListener(this);
		mListView.setRefreshTime(XListView.getTime());
		// The launching intent must carry extras holding this list. The same list object goes to
		// the adapter below, so taps index exactly what is shown.
		expertTypeResList = getIntent().getExtras().getParcelableArrayList(
				"secondExpertTypeResList");
		mAdapter = new ExpertTypeAdapter(mContext);
		// 添加动画
		SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(
				mAdapter);
		swingBottomInAnimationAdapter.setAbsListView(mListView);

		mListView.setAdapter(swingBottomInAnimationAdapter);
		
		mAdapter.setDataList(expertTypeResList);
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		
	}

}
