/*
 * Lists the user's products and lets them add or delete products through CommonApi. Requests carry
 * a mission code, 10 to load all products and 12 to delete one, and success dispatches on that
 * code. A toolbar menu item opens AddProductsActivity for a result, and a RESULT_OK return reloads
 * the list. getAllProducts creates the CommonApi that deleteproduct later reuses, so the list load
 * must run first; init does this.
 */
package com.galverel.android.activity;

import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.galverel.android.adapter.ProductsAdapter;
import com.galverel.android.framework.bean.responsebean.CommonRes;
import com.galverel.android.framework.bean.responsebean.ProductRes;
import com.galverel.android.framework.json.BizException;
import com.galverel.android.framework.json.HttpJsonAdapter;
import com.galverel.android.framework.network.CommonApi;
import com.galverel.android.framework.network.UICallBack;
import com.galverel.android.framework.utils.MyLog;
import com.galverel.android.framework.widget.XListView;
import com.galverel.android.full.expert.R;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductsActivity extends BaseActivity implements UICallBack, XListView.IXListViewListener {
    /**
     * onActivityResult reloads the list when the add-product screen returns with this code and
     * RESULT_OK.
     */
    private static final int ADD_PRODUCT_REQUEST_CODE = 1000;

    @Bind(com.galverel.service.R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.listview)
    XListView mListView;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_products;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Uses one text menu item, retitled to the add-product label and always shown in the
        // toolbar.
        getMenuInflater().inflate(R.menu.text, menu);
        MenuItem menuItem = menu.findItem(R.id.ab_title);
        menuItem.setTitle("添加商品");
        MenuItemCompat.setShowAsAction(menuItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    protected void init() {
        addActionBar(toolbar, "商品列表");
        // Any menu item click opens the add-product screen for a result, whichever item was
        // tapped.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                openActivityForResult(AddProductsActivity.class, ADD_PRODUCT_REQUEST_CODE);
                return true;
            }
        });
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(false);
        mListView.setAutoLoadEnable(true);
        mListView.setXListViewListener(this);
        mListView.setRefreshTime(XListView.getTime());
        mAdapter = new ProductsAdapter(this);
        SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(mAdapter);
        swingBottomInAnimationAdapter.setAbsListView(mListView);
        mListView.setAdapter(swingBottomInAnimationAdapter);
        getAllProducts();
    }

    /**
     * Empties the displayed list before requesting and builds a new CommonApi each time. Mission
     * code 10 routes the response to the list branch of success.
     */
    private void getAllProducts() {
        mAdapter.setDataList(new ArrayList<ProductRes>());
        mCommonApi = new CommonApi(mContext);
        mCommonApi.setCallback(this);
        mCommonApi.getAllProduct((short) 10);
    }

    /**
     * Mission code 12 routes the response to the delete branch of success. It reuses the
     * mCommonApi created by getAllProducts, so that method must have run first.
     */
    public void deleteproduct(String id) {
        mCommonApi.setCallback(this);
        mCommonApi.deleteproduct((short) 12, id);
    }

    private CommonApi mCommonApi;

    private ProductsAdapter mAdapter;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK returns reload. The add-product code and request code 1001 both trigger
        // the same full reload.
        if (resultCode == RESULT_OK) {
            if (requestCode == ADD_PRODUCT_REQUEST_CODE){
                //添加了商品
                getAllProducts();
            }else if (requestCode == 1001){
                getAllProducts();
            }
        }
    }

    /**
     * A reused buffer, cleared at the start of each list response and refilled from the parsed
     * array.
     */
    private List<ProductRes> productResList = new ArrayList<>();

    @Override
    public void success(short MISSION, Object baseRes) {
        // Dispatches on the mission code sent with the request, and any code other than 10 or 12
        // is ignored.
        switch (MISSION) {
            case 10:
                mListView.stopRefresh();
                mListView.stopLoadMore();
                mListView.setRefreshTime(XListView.getTime());
                // A JSONArray result is parsed element by element. Any other result shows the
                // empty view with the no-products prompt instead.
                if (baseRes instanceof JSONArray) {
                    productResList.clear();
                    JSONArray array = (JSONArray) baseRes;
                    for (int i = 0; i < array.length(); i++) {
                        // An element that fails JSON access or conversion is logged and skipped.
                        // For example, a 5-element array with one bad entry shows 4 products.
                        try {
                            JSONObject jsonObject = array.getJSONObject(i);
                            ProductRes res = HttpJsonAdapter.getInstance().get(jsonObject.toString(), ProductRes.class);
                            productResList.add(res);
                            MyLog.d("onResponse", jsonObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (BizException e) {
                            e.printStackTrace();
                        }
                    }
                    mAdapter.setDataList(productResList);
                } else {
                    View emptyView = findViewById(R.id.empty_view);
                    ((TextView) emptyView.findViewById(R.id.nullresult)).setText("您还没有商品，赶紧去添加吧！");
                    mListView.setEmptyView(emptyView);
                }

                break;
            case 12:
                // The delete result is cast straight to CommonRes, so mission 12 must deliver that
                // type. A non-empty error is shown as a toast. Otherwise only a result of exactly
                // "success" reloads the list and confirms; any other result shows nothing.
                CommonRes res = (CommonRes) baseRes;
                String error = res.getError();
                String result = res.getResult();
                if (!TextUtils.isEmpty(error)) {
                    showToast(error);
                } else {
                    if (TextUtils.equals(result, "success")) {
                        getAllProducts();
                        showToast("删除成功！");
                    }
                }
                break;

        }
    }

    /**
     * A failure of any mission only shows its error text as a toast.
     */
    @Override
    public void fail(short MISSION, String error) {
        showToast(error);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh repeats the full list load, which first empties the adapter.
        getAllProducts();
    }

    @Override
    public void onLoadMore() {

    }
}
