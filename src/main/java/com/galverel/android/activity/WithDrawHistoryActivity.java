/*
 * Shows the user's withdrawal history in a pull-to-refresh list. init sets up the list and
 * adapter, registers this activity as the UserMsgAction callback and requests the history; pulling
 * to refresh just runs init again. call handles the answer. A JSONArray is parsed into
 * WithDrawHistoryRes entries and given to the adapter, while a String answer ends the refresh and
 * shows an empty-state view.
 */
package com.galverel.android.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.galverel.android.adapter.WithDrawHistoryAdapter;
import com.galverel.android.framework.action.UICallback;
import com.galverel.android.framework.action.UserMsgAction;
import com.galverel.android.framework.bean.responsebean.WithDrawHistoryRes;
import com.galverel.android.framework.json.BizException;
import com.galverel.android.framework.json.HttpJsonAdapter;
import com.galverel.android.framework.utils.MyLog;
import com.galverel.android.framework.widget.XListView;
import com.galverel.android.full.expert.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WithDrawHistoryActivity extends BaseActivity implements XListView.IXListViewListener, UICallback {

    @Bind(com.galverel.service.R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.my_income_lv)
    XListView mListView;
    private WithDrawHistoryAdapter mAdapter;
    /**
     * The same list is reused for every response and cleared before each refill, so it holds only
     * the latest history.
     */
    private List<WithDrawHistoryRes> withDrawHistoryRes= new ArrayList<WithDrawHistoryRes>();

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_withdraw_history;
    }


    @Override
    protected void init() {
        addActionBar(toolbar, "提现记录");
        // Pull-to-refresh is on and load-more is off, which is why onLoadMore has nothing to do.
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(false);
        mListView.setAutoLoadEnable(true);
        mListView.setXListViewListener(this);
        mListView.setRefreshTime(XListView.getTime());
        mAdapter = new WithDrawHistoryAdapter(this);
        mListView.setAdapter(mAdapter);
        UserMsgAction.getInstance(this).setCallback(this);
        UserMsgAction.getInstance(this).startWithDrawCashHistoryReq((short) 9);
    }

    @Override
    public void onRefresh() {
        // Re-running init rebuilds the adapter and sends a new history request; the answer to that
        // request stops the refresh in call.
        init();
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void call(Object object) {
        if (object instanceof JSONArray) {
            mListView.stopRefresh();
            mListView.stopLoadMore();
            mListView.setRefreshTime(XListView.getTime());
            withDrawHistoryRes.clear();
            JSONArray jsonArray = (JSONArray) object;
            for(int i =0;i<jsonArray.length();i++) {
                // An element that fails to parse is logged and skipped, and the rest are kept; a
                // three-element array with one bad entry gives two rows.
                try {
                    JSONObject jsonObject=jsonArray.getJSONObject(i);
                    WithDrawHistoryRes res= HttpJsonAdapter.getInstance().get(jsonObject.toString(), WithDrawHistoryRes.class);
                    withDrawHistoryRes.add(res);
                    MyLog.d("onResponse",jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (BizException e) {
                    e.printStackTrace();
                }
            }
            mAdapter.setDataList(withDrawHistoryRes);
        } else if (object instanceof String) {
            mListView.stopRefresh();

           // The empty view is looked up in this activity's layout, its text is set, and it is
           // attached to the list.
           View view= findViewById(R.id.empty_view);
            TextView textView=(TextView)view.findViewById(R.id.nullresult);
            textView.setText("您还没有提现记录！");
            mListView.setEmptyView(view);
        }
    }
}
