/*
 * Shows the user's consumption records in a pull-to-refresh list. init sets up the list and asks
 * the UserMsgAction singleton for records, with this activity as its callback. call receives the
 * response and either fills the adapter or replaces the list with an empty-result view. init runs
 * again on a pull refresh, and when an activity started with OPEN_MARK_CONSUME_REQUEST_CODE
 * returns RESULT_OK.
 */
package com.galverel.android.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;

import com.galverel.android.adapter.ConsumeHistoryAdapter;
import com.galverel.android.framework.action.UICallback;
import com.galverel.android.framework.action.UserMsgAction;
import com.galverel.android.framework.bean.responsebean.GetConsumeRecordRes;
import com.galverel.android.full.expert.R;

/** 消费记录 */
public class ConsumeHistoryActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, UICallback {
  /** 标记消费的请求码 */
  public static final int OPEN_MARK_CONSUME_REQUEST_CODE = 1001;

  @Bind(com.galverel.service.R.id.toolbar) Toolbar toolbar;
  @Bind(R.id.swipe_refresh) SwipeRefreshLayout refreshLayout;
  @Bind(R.id.consume_history_lv) ListView listView;
  @Bind(R.id.main_layout) LinearLayout mainLayout;
  private ConsumeHistoryAdapter consumeHistoryAdapter;

  @Override protected int getContentViewLayoutID() {
    return R.layout.activity_consume_history;
  }

  /**
   * Each run builds a new adapter and sets it on the list. It also registers this activity on the
   * singleton again before the request, so the response reaches this instance.
   */
  @Override protected void init() {
    addActionBar(toolbar, "消费记录");
    refreshLayout.setOnRefreshListener(this);
    refreshLayout.setColorScheme(android.R.color.holo_red_light, android.R.color.holo_green_light, android.R.color.holo_blue_bright,
        android.R.color.holo_orange_light);
    consumeHistoryAdapter = new ConsumeHistoryAdapter(this);
    listView.setAdapter(consumeHistoryAdapter);
    UserMsgAction.getInstance(this).setCallback(this);
    UserMsgAction.getInstance(this).getConsumeRecord();
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK && requestCode == OPEN_MARK_CONSUME_REQUEST_CODE) {
      //如果打开了标记消费已提交则刷新列表
      init();
    }
  }

  @Override public void call(Object object) {
    if (object instanceof GetConsumeRecordRes) {
      GetConsumeRecordRes getConsumeRecordRes = (GetConsumeRecordRes) object;
      String error = getConsumeRecordRes.getError();
      // On error the refresh layout is hidden and the empty-result view is added to mainLayout;
      // the adapter keeps its data.
      if (!TextUtils.isEmpty(error)) {
        refreshLayout.setVisibility(View.GONE);
        View nullResultView = LayoutInflater.from(this).inflate(R.layout.null_result_view, null);
        mainLayout.addView(nullResultView);
        return;
      }
      consumeHistoryAdapter.setDataList(getConsumeRecordRes.getData());
    }
  }

  @Override public void onRefresh() {
    // Waits 2000 ms on a main-thread handler and then runs init again. The spinner stops and the
    // toast shows as soon as the new request is sent; the list updates later through call.
    new Handler().postDelayed(new Runnable() {
      @Override public void run() {
        init();
        refreshLayout.setRefreshing(false);
        showToast("刷新成功！");
      }
    }, 2000);
  }
}
