/*
 * Shows a grid of sub-menu entries passed in the launching intent. For a chosen entry, it opens
 * either the expert list or the product list, depending on which search screen launched it. init
 * reads the entries, the title and searchType from the extras and passes searchType and the list
 * to SearchMenuAdapter. startSearchReq is public and is not called inside this class. call opens
 * ExpertListActivity with the ids from a SearchExpertRes.
 */
package com.galverel.android.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.GridView;

import butterknife.Bind;

import com.galverel.android.adapter.SearchMenuAdapter;
import com.galverel.android.framework.action.ExpertAction;
import com.galverel.android.framework.action.UICallback;
import com.galverel.android.framework.bean.responsebean.MenuData;
import com.galverel.android.framework.bean.responsebean.SearchExpertRes;
import com.galverel.android.framework.utils.MyLog;
import com.galverel.android.full.expert.R;

import java.util.ArrayList;

public class SearchMenuListActivity extends BaseActivity implements UICallback {

    @Bind(com.galverel.service.R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.menu_gridview)
    GridView menuGridView;

    private SearchMenuAdapter adapter;
    private ArrayList<MenuData> subMenuList;
    private String subMenuName;
    private ExpertAction expertAction;
    /**
     * Names the screen that opened this one; it picks the list activity in startSearchReq and is
     * also given to the adapter.
     */
    private String searchType;


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_search_menu_list;
    }


    @Override
    protected void init() {
        expertAction = ExpertAction.getInstance(this);
        // The launching intent must carry extras, because the bundle is used without a null check.
        Bundle bundle = getIntent().getExtras();
       subMenuList = bundle.getParcelableArrayList("search_expert_menu_array");
       subMenuName = bundle.getString("search_expert_name_array");
        addActionBar(toolbar, subMenuName);
        searchType = bundle.getString("searchType");
        // The adapter is attached to the grid before it receives data, so the grid fills as soon
        // as setDataList runs.
        adapter = new SearchMenuAdapter(this,searchType);
        menuGridView.setAdapter(adapter);
        adapter.setDataList(subMenuList);
    }

    public void startSearchReq(String searchtype,String keyword)
    {
        Bundle bundle = new Bundle();
        bundle.putString("search_keyowrd",keyword);
        bundle.putString("search_t",searchtype);
        // Marks the request as coming from this list screen, alongside the keyword and search
        // type.
        bundle.putString("fromPage","list");
        // The match is exact: "SearchExpertFragment" opens the expert list,
        // "SearchProductFragment" opens the product list, and any other value opens nothing.
        if(TextUtils.equals(searchType,"SearchExpertFragment"))
        {
            openActivity(ExpertListActivity.class, bundle);
        }
        else if(TextUtils.equals(searchType,"SearchProductFragment"))
        {
            openActivity(ProductListActivity.class, bundle);
        }
    }

    @Override
    public void call(Object object) {
        MyLog.e(TAG,"call "+object.toString());


        if(object instanceof SearchExpertRes)
        {
            SearchExpertRes res = (SearchExpertRes) object;
            ArrayList<String> data = res.getData();
            Bundle bundle = new Bundle();
            // Opens the expert list with ids only; unlike startSearchReq, no keyword, type or
            // fromPage is passed.
            bundle.putStringArrayList("search_expert_id_array",data);
            openActivity(ExpertListActivity.class, bundle);
        }

    }
}
