/*
 * Lets the user pick an expert category. init sets up the list and asks CommonApi for all
 * categories; success parses the JSON array into items, keeps every item plus the top-level ones
 * (ftypegrade "0"), and shows only the top-level ones. Tapping a row stores the choice in
 * mBaseApplication and either finishes with RESULT_OK or, when the category has children, opens
 * SecondExpertTypeActivity with them. An OK from that screen finishes this one too.
 */
package com.galverel.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;

import com.galverel.android.adapter.ExpertTypeAdapter;
import com.galverel.android.framework.bean.responsebean.ExpertTypeResItem;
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

/**
 * 专家分类界面
 */
public class ExpertTypeActivity extends BaseActivity implements UICallBack, XListView.IXListViewListener {

    @Bind(com.galverel.service.R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.listview)
    XListView mListView;

    private CommonApi api;
    private ExpertTypeAdapter mAdapter;
    /**
     * Holds every parsed category, top-level and child alike, and is handed to mBaseApplication
     * after each successful load.
     */
    private List<ExpertTypeResItem> expertTypeResList = new ArrayList<ExpertTypeResItem>();
    /**
     * Holds only the top-level categories, in the order shown; a row's position minus one indexes
     * this list.
     */
    private List<ExpertTypeResItem> firstExpertTypeResList = new ArrayList<ExpertTypeResItem>();

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_expert_type;
    }

    private void setListener() {

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // position is offset by the list header
                ExpertTypeResItem firstType = firstExpertTypeResList.get(position - 1);
                // Children are the items whose ftypegrade equals this item's typegrade. Example:
                // top-level A has typegrade "1", so an item B with ftypegrade "1" is collected as
                // A's child, and tapping A opens the second-level screen.
                if (TextUtils.equals(firstType.getFtypegrade(), "0")) {
                    ArrayList<ExpertTypeResItem> secondExpertTypeResList = new ArrayList<>();
                    for (ExpertTypeResItem secondType : expertTypeResList) {
                        if (TextUtils.equals(firstType.getTypegrade(), secondType.getFtypegrade())) {
                            secondExpertTypeResList.add(secondType);
                        }
                    }
                    // With no children, the top-level category itself is the final choice: it is
                    // stored on mBaseApplication and the screen closes with RESULT_OK.
                    if (secondExpertTypeResList.size() == 0) {
                        Intent mIntent = new Intent();
                        Bundle mBundle = new Bundle();
                        mBundle.putParcelable("ExpertTypeResItem", firstExpertTypeResList.get(position - 1));
                        mIntent.putExtras(mBundle);
                        setResult(RESULT_OK);
                        mBaseApplication.setExpertType1(firstExpertTypeResList.get(position - 1));
                        finish();
                    } else {
                        mBaseApplication.setExpertType1(firstExpertTypeResList.get(position - 1));
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("secondExpertTypeResList", secondExpertTypeResList);
                        // Request code 1234 is the one onActivityResult checks to close this
                        // screen after a second-level pick.
                        openActivityForResult(SecondExpertTypeActivity.class, bundle, 1234);
                    }
                } else {
                    Intent mIntent = new Intent();
                    Bundle mBundle = new Bundle();
                    mBundle.putParcelable("ExpertTypeResItem", firstExpertTypeResList.get(position - 1));
                    mIntent.putExtras(mBundle);
                    setResult(RESULT_OK);
                    mBaseApplication.setExpertType1(firstExpertTypeResList.get(position - 1));
                    finish();
                }

            }

        });
    }

    @Override
    protected void init() {
        addActionBar(toolbar, "请选择分类");
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(false);
        mListView.setAutoLoadEnable(true);
        mListView.setXListViewListener(this);
        mListView.setRefreshTime(XListView.getTime());
        // The click listener is set before any data arrives; rows only appear once success fills
        // the adapter.
        setListener();
        mAdapter = new ExpertTypeAdapter(mContext);
        SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(mAdapter);
        swingBottomInAnimationAdapter.setAbsListView(mListView);
        mListView.setAdapter(swingBottomInAnimationAdapter);
        api = new CommonApi(mContext);
        getExpertType();
    }

    private void getExpertType() {
        // Empties the shown list before each request, so a refresh starts from a blank list.
        mAdapter.setDataList(new ArrayList<ExpertTypeResItem>());
        api.setCallback(this);
        api.getExpertType();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 1234 is passed on. A cancelled second-level pick leaves
        // this screen open for another choice.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1234) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void success(short MISSION, Object baseRes) {
        // Only mission code 20 is handled here, and the refresh indicators stop only for that
        // code.
        if (MISSION == 20) {
            mListView.stopRefresh();
            mListView.stopLoadMore();
            mListView.setRefreshTime(XListView.getTime());
            // Both lists are cleared first so that a refresh replaces the data rather than
            // appending to it. Any element that fails JSON access or conversion is logged and
            // skipped, so the lists can be shorter than the array.
            if (baseRes instanceof JSONArray) {
                expertTypeResList.clear();
                firstExpertTypeResList.clear();
                JSONArray array = (JSONArray) baseRes;
                for (int i = 0; i < array.length(); i++) {
                    try {
                        JSONObject jsonObject = array.getJSONObject(i);
                        ExpertTypeResItem res = HttpJsonAdapter.getInstance().get(jsonObject.toString(), ExpertTypeResItem.class);
                        expertTypeResList.add(res);
                        MyLog.d("onResponse", jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (BizException e) {
                        e.printStackTrace();
                    }
                }
                mBaseApplication.setAllExpertTypeList(expertTypeResList);
                // Top-level filtering runs after the full list is built, because click handling
                // later searches that full list for children.
                for (ExpertTypeResItem expertTypeResItem : expertTypeResList) {
                    if (TextUtils.equals(expertTypeResItem.getFtypegrade(), "0")) {
                        firstExpertTypeResList.add(expertTypeResItem);
                    }
                }
                mAdapter.setDataList(firstExpertTypeResList);
            }
        }
    }

    @Override
    public void fail(short MISSION, String error) {
        // On failure the indicators stop and the error is shown. The lists stay untouched, though
        // getExpertType has already emptied the adapter.
        mListView.stopRefresh();
        mListView.stopLoadMore();
        showToast(error);
    }

    @Override
    public void onRefresh() {
        getExpertType();
    }

    @Override
    public void onLoadMore() {

    }
}
