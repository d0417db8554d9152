/*
 * Binds each view field of a CallUserActivity to its view in the layout, and clears those fields
 * again. bind looks up each id through the finder and then casts the view to the field's type.
 * unbind sets the same eight fields to null, so the activity must not touch them after unbind
 * until bind runs again.
 */
package com.galverel.android.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galverel.android.framework.widget.material.Slider;
import com.galverel.android.full.expert.R;

public class CallUserActivity$$ViewBinder<T extends com.galverel.android.activity.CallUserActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair looks up a view by id in source and then casts it to the field's type. The quoted
   * field name goes into the error message if that id cannot be found. The toolbar id comes from
   * another module's R class, not the app's.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_photo, "field 'ivUserPhoto'");
    target.ivUserPhoto = finder.castView(view, R.id.user_photo, "field 'ivUserPhoto'");
    view = finder.findRequiredView(source, R.id.user_name_tv, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.user_name_tv, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.online_status_tv, "field 'tvOnlineStatus'");
    target.tvOnlineStatus = finder.castView(view, R.id.online_status_tv, "field 'tvOnlineStatus'");
    view = finder.findRequiredView(source, R.id.call_mins, "field 'callMinsTv'");
    target.callMinsTv = finder.castView(view, R.id.call_mins, "field 'callMinsTv'");
    view = finder.findRequiredView(source, R.id.slider_call_time, "field 'sliderCallTime'");
    target.sliderCallTime = finder.castView(view, R.id.slider_call_time, "field 'sliderCallTime'");
    view = finder.findRequiredView(source, R.id.et_call_id, "field 'etCallId'");
    target.etCallId = finder.castView(view, R.id.et_call_id, "field 'etCallId'");
    view = finder.findRequiredView(source, R.id.dc_drict_call, "field 'directCallBt'");
    target.directCallBt = finder.castView(view, R.id.dc_drict_call, "field 'directCallBt'");
    view = finder.findRequiredView(source, com.galverel.service.R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, com.galverel.service.R.id.toolbar, "field 'toolbar'");
  }

  /**
   * Drops every reference that bind set, so the target no longer holds its views after teardown.
   */
  @Override public void unbind(T target) {
    target.ivUserPhoto = null;
    target.tvUserName = null;
    target.tvOnlineStatus = null;
    target.callMinsTv = null;
    target.sliderCallTime = null;
    target.etCallId = null;
    target.directCallBt = null;
    target.toolbar = null;
  }
}
