/*
 * Wires the views of UserDetailActivity's layout into its fields and clears them again, as the
 * ButterKnife binder for that activity. bind looks up each id in source with findRequiredView,
 * then, for typed fields, narrows the found view with castView before storing it in the target.
 * unbind sets the same sixteen fields back to null. bind has to run once the layout exists, and
 * the fields hold views only between bind and unbind.
 */
package com.galverel.android.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.galverel.service.R;

/**
 * The bound T lets this binder write the fields of UserDetailActivity or of any subclass, since
 * every write goes through target.
 */
public class UserDetailActivity$$ViewBinder<T extends UserDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * finder decides how source is searched. The third argument of each call is the description that
   * goes into the failure raised when an id is missing or the view has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable, reassigned for every lookup before its value is stored in the target.
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    // mainLayout's field is a plain View, so it is stored without castView. From here on, ids come
    // from com.galverel.android.full.expert.R, while toolbar's id came from
    // com.galverel.service.R.
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.main_layout, "field 'mainLayout'");
    target.mainLayout = view;
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.user_photo, "field 'ivUserPhoto'");
    target.ivUserPhoto = finder.castView(view, com.galverel.android.full.expert.R.id.user_photo, "field 'ivUserPhoto'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.user_name_tv, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, com.galverel.android.full.expert.R.id.user_name_tv, "field 'tvUserName'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.online_status_tv, "field 'tvOnlineStatus'");
    target.tvOnlineStatus = finder.castView(view, com.galverel.android.full.expert.R.id.online_status_tv, "field 'tvOnlineStatus'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.scroe, "field 'tvScroe'");
    target.tvScroe = finder.castView(view, com.galverel.android.full.expert.R.id.scroe, "field 'tvScroe'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.spend, "field 'tvSpend'");
    target.tvSpend = finder.castView(view, com.galverel.android.full.expert.R.id.spend, "field 'tvSpend'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.tv_jointime, "field 'tvJointime'");
    target.tvJointime = finder.castView(view, com.galverel.android.full.expert.R.id.tv_jointime, "field 'tvJointime'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.service_status, "field 'tvServiceStatus'");
    target.tvServiceStatus = finder.castView(view, com.galverel.android.full.expert.R.id.service_status, "field 'tvServiceStatus'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.tvUserId, "field 'tvUserId'");
    target.tvUserId = finder.castView(view, com.galverel.android.full.expert.R.id.tvUserId, "field 'tvUserId'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.tvLocation, "field 'tvLocation'");
    target.tvLocation = finder.castView(view, com.galverel.android.full.expert.R.id.tvLocation, "field 'tvLocation'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.tvlogintime, "field 'tvlogintime'");
    target.tvlogintime = finder.castView(view, com.galverel.android.full.expert.R.id.tvlogintime, "field 'tvlogintime'");
    // The four buttons are bound like the text views. Their click listeners are attached later by
    // the activity itself, not here.
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.bt_add_msg_5, "field 'btAddMsg5'");
    target.btAddMsg5 = finder.castView(view, com.galverel.android.full.expert.R.id.bt_add_msg_5, "field 'btAddMsg5'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.btnChatHistory, "field 'btnChatHistory'");
    target.btnChatHistory = finder.castView(view, com.galverel.android.full.expert.R.id.btnChatHistory, "field 'btnChatHistory'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.bt_set_msg_0, "field 'btSetMsg0'");
    target.btSetMsg0 = finder.castView(view, com.galverel.android.full.expert.R.id.bt_set_msg_0, "field 'btSetMsg0'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.bt_history_question, "field 'btHistoryQuestion'");
    target.btHistoryQuestion = finder.castView(view, com.galverel.android.full.expert.R.id.bt_history_question, "field 'btHistoryQuestion'");
  }

  /**
   * Nulls exactly the fields bind filled, so the target stops referencing the views. Listeners
   * already set on those views are not touched.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.mainLayout = null;
    target.ivUserPhoto = null;
    target.tvUserName = null;
    target.tvOnlineStatus = null;
    target.tvScroe = null;
    target.tvSpend = null;
    target.tvJointime = null;
    target.tvServiceStatus = null;
    target.tvUserId = null;
    target.tvLocation = null;
    target.tvlogintime = null;
    target.btAddMsg5 = null;
    target.btnChatHistory = null;
    target.btSetMsg0 = null;
    target.btHistoryQuestion = null;
  }
}
