/*
 * Shows a product search screen: a keyword box with a saved-history panel, a grid of menu entries
 * and a list of hot products. Typed keywords are saved through SearchProductHistoryDao and open
 * ProductListActivity through startSearchPage. Loading runs as a fixed chain: setAdapterData takes
 * the menu cached in BaseApplication or asks ExpertAction for it, and startSearchProductReq
 * fetches hot products only once menu data exists. ExpertAction replies arrive in call(), which
 * tells menu and product results apart by their type. findViewById must have bound the views
 * before init runs, because init attaches adapters to them.
 */
package com.galverel.android.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.galverel.android.activity.ProductListActivity;
import com.galverel.android.adapter.ProductListAdapter;
import com.galverel.android.adapter.SearchHistoryAdapter;
import com.galverel.android.adapter.SearchMenuAdapter;
import com.galverel.android.framework.action.ExpertAction;
import com.galverel.android.framework.action.UICallback;
import com.galverel.android.framework.bean.responsebean.GetAllMenuRes;
import com.galverel.android.framework.bean.responsebean.MenuData;
import com.galverel.android.framework.bean.responsebean.SearchProductListRes;
import com.galverel.android.framework.database.SearchProductHistoryDao;
import com.galverel.android.framework.utils.Utility;
import com.galverel.android.framework.widget.XListView;
import com.galverel.android.framework.widget.ZTGridView;
import com.galverel.android.full.expert.R;
import com.galverel.android.ui.BaseApplication;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchProductFragment extends BaseFragment implements UICallback, XListView.IXListViewListener {

    private View searchHistoryView;
    private Button clearHistoryBt;
    private EditText searchContentEt;
    private ZTGridView historyListView;
    private ImageView searchBarView;
    private SearchHistoryAdapter searchHistoryAdapter;
    private SearchProductHistoryDao dao;
    /**
     * Replaced by the DAO's list on every focus gain and on resume, so this initial empty list
     * only lasts until the first read.
     */
    private List<String> keywordList = new ArrayList<String>();

    private ZTGridView menuGridView;
    private SearchMenuAdapter adapter;
    /**
     * Holds only the menu entries that pass the fID filter, and is handed to the grid adapter as
     * its data list.
     */
    private ArrayList<MenuData> mainMenuList = new ArrayList<MenuData>();
    private ProductListAdapter productListAdapter;
    private XListView mListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and kept in mView, so a recreated fragment reuses the same
        // widgets and the listeners already set on them.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_search_product, container, false);
        }
        // 缓存的mView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个mContentView已经有parent的错误。
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        super.onCreateView(inflater, container, savedInstanceState);
        return mView;
    }

    @Override
    protected void findViewById() {
        searchHistoryView = findViewById(R.id.search_history);
        searchBarView = (ImageView) findViewById(R.id.search_bar_button);
        searchBarView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String searchContent = searchContentEt.getText().toString();
                // TextUtils.isEmpty catches only null or zero length, so a keyword made only of
                // spaces is still stored and searched.
                if (TextUtils.isEmpty(searchContent)) {
                    showToast("请输入搜索内容。");
                } else {
                    // History is written before leaving the page, and the box is cleared
                    // afterwards so it is empty when the user comes back.
                    dao.insertSearchHistory(searchContent);
                    startSearchPage(searchContent, "2");
                    searchContentEt.setText("");
                }
            }
        });

        clearHistoryBt = (Button) findViewById(R.id.searchhistory_btn_clear);
        clearHistoryBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
                dialog.setMessage("确定要清除搜索历史吗？");
                dialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // The button registered as negative is the one that deletes every stored keyword
                // and hides the panel; the positive one only dismisses the dialog.
                dialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dao.delSearchHistory();
                        searchHistoryView.setVisibility(View.GONE);
                    }
                });
                dialog.show();
            }
        });

        searchContentEt = (EditText) findViewById(R.id.search_bar_edittext);
        searchContentEt.setHint("输入商品名称");
        historyListView = (ZTGridView) findViewById(R.id.searchhistory_listview_list);
        searchContentEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // History is re-read from the DAO on every focus gain and a new adapter is built
                // each time, so a keyword saved by a search shows up the next time the box is
                // focused.
                if (hasFocus) {
                    keywordList = dao.getSearchHistory();
                    // A null or empty result hides the whole history panel instead of showing an
                    // empty grid.
                    if (keywordList == null || keywordList.size() <= 0) {
                        searchHistoryView.setVisibility(View.GONE);
                    } else {
                        searchHistoryView.setVisibility(View.VISIBLE);
                        searchHistoryAdapter = new SearchHistoryAdapter(mActivity, SearchProductFragment.this);
                        historyListView.setAdapter(searchHistoryAdapter);
                        searchHistoryAdapter.setDataList(keywordList);
                    }
                }
            }

        });

        menuGridView = (ZTGridView) findViewById(R.id.menu_gridview);
        mListView = (XListView) findViewById(R.id.list_lv);
        // The product list stays hidden until call() gets a product result with no error;
        // pull-to-refresh and manual load-more are turned off, with auto-load on.
        mListView.setVisibility(View.GONE);
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(false);
        mListView.setAutoLoadEnable(true);
        mListView.setXListViewListener(this);
        mListView.setRefreshTime(XListView.getTime());
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void init() {
        // The DAO is created here, and the click and focus handlers set in findViewById rely on
        // it, so init must have run before the user touches them.
        dao = new SearchProductHistoryDao(mActivity);

        adapter = new SearchMenuAdapter(mActivity, this);
        menuGridView.setAdapter(adapter);
        // Filling the menu also starts the hot-product request, either at once or after the menu
        // reply arrives in call().
        setAdapterData();

        productListAdapter = new ProductListAdapter(mActivity);
        // The wrapper animates rows in from the bottom; it is told which list view it serves
        // before it becomes that list's adapter.
        SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(
                productListAdapter);
        swingBottomInAnimationAdapter.setAbsListView(mListView);
        mListView.setAdapter(swingBottomInAnimationAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only the field is refreshed here; the panel's adapter is rebuilt on the next focus gain.
        keywordList = dao.getSearchHistory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Passes the keyword, the search type and a fixed origin marker in a Bundle; Bundle lookups
     * match keys exactly, so the key spellings must stay as written.
     */
    public void startSearchPage(String searchContent, String searchType) {
        Bundle bundle = new Bundle();
        bundle.putString("search_keyowrd", searchContent);
        bundle.putString("search_t", searchType);
        bundle.putString("fromPage", "search");
        openActivity(ProductListActivity.class, bundle);
    }

    private void setAdapterData() {
        // Cleared first so that a repeat call does not add the same entries a second time.
        mainMenuList.clear();
        GetAllMenuRes allProductMenuBean = BaseApplication.getInstance().getAllProductMenuBean();
        if (allProductMenuBean != null) {
            ArrayList<MenuData> menusubList = allProductMenuBean.getData();
            for (MenuData data : menusubList) {
                // Keeps entries whose fID is "0" after trim; for fIDs " 0", "0" and "5", the first
                // two pass and the third is dropped.
                if (data.getfID().trim().equals("0")) {
                    mainMenuList.add(data);
                }
            }
            adapter.setDataList(mainMenuList);
            startSearchProductReq();
        } else {
            // The callback is set on ExpertAction before the request so the menu reply comes to
            // call() here.
            ExpertAction.getInstance(mActivity).setCallback(this);
            ExpertAction.getInstance(mActivity).getAllproductmenuReq();
        }

    }

    @Override
    public void call(Object object) {
        if (object instanceof GetAllMenuRes) {
            GetAllMenuRes allMenuRes = (GetAllMenuRes) object;
            // Storing the reply in BaseApplication lets later setAdapterData calls take the cached
            // branch and skip the network.
            BaseApplication.getInstance().setAllProductMenuBean(allMenuRes);
            ArrayList<MenuData> menusubList = allMenuRes.getData();
            for (MenuData data : menusubList) {
                if (data.getfID().trim().equals("0")) {
                    mainMenuList.add(data);
                }
            }
            adapter.setDataList(mainMenuList);
            // The hot-product search starts once the menu has arrived.
            startSearchProductReq();
        } else if (object instanceof SearchProductListRes) {
            // The indicators are stopped and the refresh time updated whether or not the result
            // carries an error.
            mListView.stopRefresh();
            mListView.stopLoadMore();
            mListView.setRefreshTime(XListView.getTime());

            SearchProductListRes res = (SearchProductListRes) object;
            String error = res.getError();
            // Only an empty error replaces the list data and reveals the list; when there is an
            // error, the old rows and visibility stay.
            if (TextUtils.isEmpty(error)) {
                productListAdapter.setDataList(res.getData());
                mListView.setVisibility(View.VISIBLE);
                // Run after the new data is set so the height is measured from the current rows.
                Utility.setListViewHeightBasedOnChildren(mListView);
            }
        }
    }

    private void startSearchProductReq() {
        // Set again before each request so this fragment gets the reply whatever callback was
        // registered since.
        ExpertAction.getInstance(mActivity).setCallback(this);
        ExpertAction.getInstance(mActivity).searchProduct("2", "hot");
    }

    @Override
    public void onRefresh() {
        startSearchProductReq();
    }

    @Override
    public void onLoadMore() {
    }

}
