/*
 * Shows saved search keywords as centered, single-line text cells built in code, with no layout
 * file. Each cell's click handler passes the keyword back to the search fragment given to the
 * constructor. The call it makes depends on that fragment's concrete type. Nothing shows until the
 * owner calls setDataList; before that, getCount reports zero.
 */
package com.galverel.android.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galverel.android.fragment.BaseFragment;
import com.galverel.android.fragment.SearchExpertFragment;
import com.galverel.android.fragment.SearchProductFragment;
import com.galverel.android.fragment.SearchQuestionFragment;

import java.util.List;

/**
 * 搜索历史: one keyword per grid cell; tapping a cell searches that keyword again through the
 * owning search page.
 */
public class SearchHistoryAdapter extends BaseAdapter {

	private Activity context;
	/**
	 * Taps react only for SearchExpertFragment, SearchProductFragment and SearchQuestionFragment;
	 * with any other BaseFragment a tap does nothing.
	 */
	private BaseFragment fragment;
	private List<String> dataList;

	public SearchHistoryAdapter(Activity context, BaseFragment fragment) {
		this.context = context;
		this.fragment = fragment;
	}

	public void setDataList(List<String> dataList) {
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataList != null ? dataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is always one this adapter built, so the cast holds. Styling is applied
		// only to new cells because recycled ones keep it.
		TextView keywordTv = (TextView) convertView;
		if (keywordTv == null) {
			keywordTv = new TextView(context);
			keywordTv.setGravity(Gravity.CENTER);
			keywordTv.setSingleLine(true);
			keywordTv.setPadding(8, 12, 8, 12);
		}
		// Final so the click listener, which is replaced on every bind, captures this position's
		// keyword rather than the one the cell showed first.
		final String keyword = dataList.get(position);
		keywordTv.setText(keyword);
		keywordTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each search page has its own startSearchPage; "2" is the keyword search type.
				if (fragment instanceof SearchExpertFragment) {
					((SearchExpertFragment) fragment).startSearchPage(keyword, "2");
				} else if (fragment instanceof SearchProductFragment) {
					((SearchProductFragment) fragment).startSearchPage(keyword, "2");
				} else if (fragment instanceof SearchQuestionFragment) {
					((SearchQuestionFragment) fragment).startSearchPage(keyword);
				}
			}
		});
		return keywordTv;
	}
}
