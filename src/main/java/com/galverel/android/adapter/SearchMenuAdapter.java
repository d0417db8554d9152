/*
 * Renders a list of menu entries as clickable names and turns each click into navigation through a
 * two-level search menu. An entry whose trimmed type is "2" starts a search with its keyword and
 * search type. That search runs either inside the hosting SearchMenuListActivity or by opening the
 * expert or product result list from a search fragment. Any other entry is treated as a parent:
 * its children are gathered from the full expert or product menu held by BaseApplication and shown
 * in a new SearchMenuListActivity. Which menu and which result screen are used depends on whether
 * the adapter was built with the activity constructor or the fragment constructor.
 */
package com.galverel.android.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galverel.android.activity.BaseActivity;
import com.galverel.android.activity.ExpertListActivity;
import com.galverel.android.activity.ProductListActivity;
import com.galverel.android.activity.SearchMenuListActivity;
import com.galverel.android.fragment.BaseFragment;
import com.galverel.android.fragment.SearchExpertFragment;
import com.galverel.android.fragment.SearchProductFragment;
import com.galverel.android.framework.bean.responsebean.GetAllMenuRes;
import com.galverel.android.framework.bean.responsebean.MenuData;
import com.galverel.android.full.expert.R;
import com.galverel.android.ui.BaseApplication;

import java.util.ArrayList;

public class SearchMenuAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<MenuData> dataList;
	/**
	 * Null when built with the fragment constructor, so the click handler's instanceof checks on
	 * it fail and the fragment branches run instead.
	 */
	private BaseActivity context;
	/**
	 * Null when built with the activity constructor; it is only consulted when context is not a
	 * SearchMenuListActivity.
	 */
	private BaseFragment fragment;
	private String strSearchType;//SearchExpertFragment,SearchProductFragment 谁是源头,该字段当activity使用的时候需要。
	/**
	 * Reused for every parent click: it is cleared, refilled with that entry's children, then put
	 * into the Bundle for the next menu screen.
	 */
	private ArrayList<MenuData> subMenuList = new ArrayList<MenuData>();

	public SearchMenuAdapter(BaseActivity context, String searchType) {
		this.context = context;
		this.strSearchType = searchType;
		inflater = LayoutInflater.from(context);
	}

	public SearchMenuAdapter(Context context, BaseFragment fragment) {
		this.fragment = fragment;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps the caller's list and redraws; a null list is allowed and shows no rows, because
	 * getCount returns 0 for it.
	 */
	public void setDataList(ArrayList<MenuData> dataList) {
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
		ViewHolder holder;
		// A row is inflated only when no recycled view is offered; the holder kept in the tag
		// spares findViewById on reuse.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.view_search_menu_item, null);
			holder = new ViewHolder();
			holder.itemNameTv = (TextView) convertView
					.findViewById(R.id.item_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Captured as finals so the listener, set anew on each bind, acts on the entry this row
		// currently shows.
		final MenuData menuSub = dataList.get(position);
		final String name = menuSub.getName();
		final String keyword = menuSub.getKeyword();
		final String searchType =menuSub.getSearchtype();
		holder.itemNameTv.setText(name);
		holder.itemNameTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//如果是没有子菜单
				if(menuSub.getType().trim().equals("2")){
					// Inside a menu list screen the search runs in place, passing this entry's
					// search type and keyword.
					if(context instanceof SearchMenuListActivity){
						((SearchMenuListActivity)context).startSearchReq(searchType, keyword);
					}else{
						 // The result screen receives the keyword, the search type and a "list"
						 // origin marker; a fragment of any other type opens nothing.
						 Bundle bundle = new Bundle();
						 bundle.putString("search_keyowrd", keyword);
						 bundle.putString("search_t", searchType);
						 bundle.putString("fromPage", "list");
						if(fragment instanceof SearchExpertFragment){
							 fragment.openActivity(ExpertListActivity.class, bundle);
						}else if(fragment instanceof SearchProductFragment){
							fragment.openActivity(ProductListActivity.class, bundle);
						}
					}
				}else{
					// Picks the full menu matching the origin, using strSearchType when hosted by
					// the activity and the fragment's class otherwise.
					GetAllMenuRes allMenuBean = null;
					if(context instanceof SearchMenuListActivity){
						if(TextUtils.equals(strSearchType, "SearchExpertFragment")){
							allMenuBean = BaseApplication.getInstance().getAllMenuBean();
						}else if(TextUtils.equals(strSearchType, "SearchProductFragment")){
							allMenuBean = BaseApplication.getInstance().getAllProductMenuBean();
						}
					}else{
						if(fragment instanceof SearchExpertFragment){
							allMenuBean = BaseApplication.getInstance().getAllMenuBean();
						}else if(fragment instanceof SearchProductFragment){
							allMenuBean = BaseApplication.getInstance().getAllProductMenuBean();
						}
					}
					ArrayList<MenuData> menusubList = allMenuBean.getData();	
	                subMenuList.clear();
	                for(MenuData data:menusubList){
	                	// Children are entries whose trimmed parent ID equals this entry's ID; for
	                	// example, an entry with ID "5" collects every entry whose fID is "5" or "
	                	// 5 ".
	                	if(data.getfID().trim().equals(menuSub.getID())){
	                		subMenuList.add(data);
	                	}
	                }
					 Bundle bundle = new Bundle();
					 bundle.putString("search_expert_name_array", name);
					 bundle.putParcelableArrayList("search_expert_menu_array", subMenuList);
					 // The origin is carried on as searchType, so the next menu screen knows
					 // whether it came from the expert or the product menu.
					 if(context instanceof SearchMenuListActivity){
						 bundle.putString("searchType", strSearchType);
						((SearchMenuListActivity)context).openActivity(SearchMenuListActivity.class, bundle);
					 }else{
						 if(fragment instanceof SearchExpertFragment){
							 bundle.putString("searchType", "SearchExpertFragment");
						 }else if(fragment instanceof SearchProductFragment){
							 bundle.putString("searchType", "SearchProductFragment");
						 }
						 fragment.openActivity(SearchMenuListActivity.class, bundle);
					 }

				}
				
			}
		});
		return convertView;
	}

	class ViewHolder {
		public TextView itemNameTv;
	}

}
