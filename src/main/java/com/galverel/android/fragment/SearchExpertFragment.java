/*
 * Shows the expert-search page: a search bar whose keyword is saved to search history and sent to
 * ExpertListActivity, a history panel that appears when the input gains focus, and a grid of
 * top-level menu entries. The menu entries come from the menu response cached in BaseApplication.
 * When nothing is cached, ExpertAction requests the menu and the result comes back through call.
 * Pull-to-refresh empties the grid and requests the menu again by the same callback route. The
 * click and focus listeners use dao, which init creates.
 */
package com.galverel.android.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.galverel.android.activity.ExpertListActivity;
import com.galverel.android.adapter.SearchHistoryAdapter;
import com.galverel.android.adapter.SearchMenuAdapter;
import com.galverel.android.framework.action.ExpertAction;
import com.galverel.android.framework.action.UICallback;
import com.galverel.android.framework.bean.responsebean.GetAllMenuRes;
import com.galverel.android.framework.bean.responsebean.MenuData;
import com.galverel.android.framework.database.SearchHistoryDao;
import com.galverel.android.full.expert.R;
import com.galverel.android.ui.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class SearchExpertFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, UICallback
{

	// 产品大类List
	private ArrayList<MenuData>		mainMenuList		= new ArrayList<MenuData>();
	private ImageView				searchBarView;
	private EditText				searchContentEt;
	private View					searchHistoryView;
	private GridView				menuGridView;
	private GridView				historyListView;

	private SearchHistoryAdapter	searchHistoryAdapter;
	private SearchMenuAdapter		adapter;

	private Button					clearHistoryBt;
	/**
	 * 搜索历史列表
	 */
	private List<String>			keywordList	= new ArrayList<String>();
	private SearchHistoryDao		dao;
	// 刷新View
	private SwipeRefreshLayout		refreshLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The view inflated on an earlier call is reused. It is detached from any old parent
		// first, because Android throws when a view that already has a parent is added to the new
		// container.
		if (mView == null)
		{
			mView = inflater.inflate(R.layout.fragment_search_expert, container, false);
		}
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null)
		{
			parent.removeView(mView);
		}
		super.onCreateView(inflater, container, savedInstanceState);
		return mView;
	}

	@Override
	protected void findViewById()
	{
		searchHistoryView = findViewById(R.id.search_history);

		searchBarView = (ImageView) findViewById(R.id.search_bar_button);
		searchBarView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				String searchContent = searchContentEt.getText().toString();
				// Empty input only shows a toast, so nothing empty is stored in history or
				// searched.
				if (TextUtils.isEmpty(searchContent))
				{
					showToast("请输入搜索内容。");
				}
				else
				{
					// The keyword is saved before the results page opens with search type "2". The
					// field is cleared afterwards so the next focus starts blank.
					dao.insertSearchHistory(searchContent);
					startSearchPage(searchContent, "2");
					searchContentEt.setText("");
				}

			}
		});

		clearHistoryBt = (Button) findViewById(R.id.searchhistory_btn_clear);
		clearHistoryBt.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The positive button carries the cancel label and only dismisses. The negative
				// button carries the confirm label and deletes the history.
				AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
				dialog.setMessage("确定要清除搜索历史吗？");
				dialog.setPositiveButton("取消", new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();

					}
				});
				dialog.setNegativeButton("确定", new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// Clears all stored history and hides the panel. keywordList and the
						// history adapter are left as they are until the next focus reloads them.
						dao.delSearchHistory();
						searchHistoryView.setVisibility(View.GONE);
					}
				});

				dialog.show();

			}
		});

		searchContentEt = (EditText) findViewById(R.id.search_bar_edittext);
		historyListView = (GridView) findViewById(R.id.searchhistory_listview_list);
		searchContentEt.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{

			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				// On each focus gain, history is read again and a new adapter is built. A null or
				// empty result hides the panel instead.
				if (hasFocus)
				{
					keywordList = dao.getSearchHistory();
					if (keywordList != null && keywordList.size() > 0)
					{
						searchHistoryView.setVisibility(View.VISIBLE);
						searchHistoryAdapter = new SearchHistoryAdapter(mActivity, SearchExpertFragment.this);
						historyListView.setAdapter(searchHistoryAdapter);
						searchHistoryAdapter.setDataList(keywordList);
					}
					else
					{
						searchHistoryView.setVisibility(View.GONE);
					}
				}
			}
		});

		menuGridView = (GridView) findViewById(R.id.menu_gridview);
	}

	@Override
	protected void setListener()
	{
		// 初始化刷新View
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorScheme(android.R.color.holo_red_light, android.R.color.holo_green_light,
				android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
	}

	@Override
	protected void init()
	{
		// The listeners registered in findViewById call dao, so a click or focus before this line
		// would find it null.
		dao = new SearchHistoryDao(mActivity);
		adapter = new SearchMenuAdapter(mActivity, this);
		menuGridView.setAdapter(adapter);
		setAdapterData();

	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Only the list is refreshed here. The history grid keeps its old adapter data until focus
		// is gained again.
		keywordList = dao.getSearchHistory();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	/**
	 * 搜索页面
	 */
	public void startSearchPage(String keyword, String serchType)
	{
		// Puts the keyword, the search type and a fixed fromPage value of "search" into the extras
		// that openActivity passes to ExpertListActivity.
		Bundle bundle = new Bundle();
		bundle.putString("search_keyowrd", keyword);
		bundle.putString("search_t", serchType);
		bundle.putString("fromPage", "search");

		openActivity(ExpertListActivity.class, bundle);
	}

	/**
	 * 设置菜单适配器数据
	 */
	private void setAdapterData()
	{
		// Cleared first so that repeated calls do not add the same entries twice.
		mainMenuList.clear();
		GetAllMenuRes allMenuBean = BaseApplication.getInstance().getAllMenuBean();
		if (allMenuBean != null)
		{
			ArrayList<MenuData> menusubList = allMenuBean.getData();
			for (MenuData data : menusubList)
			{

				// For example, an fID of " 0 " trims to "0" and is kept, while "12" is skipped.
				if (data.getfID().trim().equals("0"))
					mainMenuList.add(data);
			}
			adapter.setDataList(mainMenuList);
		}
		else
		{
			// The callback is registered before the request is sent, so the response reaches call
			// on this fragment.
			ExpertAction.getInstance(mActivity).setCallback(this);
			ExpertAction.getInstance(mActivity).getAllMenuReq();
		}
	}

	@Override
	public void call(Object object)
	{

		// Other response types are ignored. Matching entries are appended without clearing, so the
		// callers empty mainMenuList before they send the request.
		if (object instanceof GetAllMenuRes)
		{
			GetAllMenuRes allMenuRes = (GetAllMenuRes) object;
			ArrayList<MenuData> menusubList = allMenuRes.getData();
			for (MenuData data : menusubList)
			{

				if (data.getfID().trim().equals("0"))
					mainMenuList.add(data);
			}
			adapter.setDataList(mainMenuList);
		}

	}

	@Override
	public void onRefresh()
	{
		// 刷新OnRefreshListener
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				// Runs 200 ms after the pull. The spinner stops and the toast shows before any
				// data arrives. The grid is given an empty list, the shared list is cleared, and
				// the new response fills both through call.
				refreshLayout.setRefreshing(false);
				showToast("刷新成功！");
				adapter.setDataList(new ArrayList<MenuData>());
				mainMenuList.clear();
				ExpertAction.getInstance(mActivity).setCallback(SearchExpertFragment.this);
				ExpertAction.getInstance(mActivity).getAllMenuReq();
			}
		}, 200);

	}
}
