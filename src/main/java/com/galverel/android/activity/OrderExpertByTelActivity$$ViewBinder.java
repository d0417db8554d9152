/*
 * Binds the toolbar, four expert-info TextViews, the message EditText and the wait-time Spinner of
 * OrderExpertByTelActivity to its fields, and nulls all seven on unbind.
 */
package com.galverel.android.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.galverel.service.R;

public class OrderExpertByTelActivity$$ViewBinder<T extends com.galverel.android.activity.OrderExpertByTelActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup uses findRequiredView, which throws with the quoted field description if the
    // view is missing, then castView, which fails if the view is not of the field's declared type.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    // The toolbar id above comes from the service R class; this id and the ones after it come from
    // the expert R class, so each must resolve in its own resource set.
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.id, "field 'idTv'");
    target.idTv = finder.castView(view, com.galverel.android.full.expert.R.id.id, "field 'idTv'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.name, "field 'nameTv'");
    target.nameTv = finder.castView(view, com.galverel.android.full.expert.R.id.name, "field 'nameTv'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.online_status, "field 'onlineStatusTv'");
    target.onlineStatusTv = finder.castView(view, com.galverel.android.full.expert.R.id.online_status, "field 'onlineStatusTv'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.company, "field 'companyTv'");
    target.companyTv = finder.castView(view, com.galverel.android.full.expert.R.id.company, "field 'companyTv'");
    // The field contentEt is filled from the expert_detail_tv id, so the layout needs an EditText
    // under that id.
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.expert_detail_tv, "field 'contentEt'");
    target.contentEt = finder.castView(view, com.galverel.android.full.expert.R.id.expert_detail_tv, "field 'contentEt'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.wait_time_spiner, "field 'waitTimeSpinner'");
    target.waitTimeSpinner = finder.castView(view, com.galverel.android.full.expert.R.id.wait_time_spiner, "field 'waitTimeSpinner'");
  }

  /**
   * Clearing the references lets the activity drop its views after unbind.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.idTv = null;
    target.nameTv = null;
    target.onlineStatusTv = null;
    target.companyTv = null;
    target.contentEt = null;
    target.waitTimeSpinner = null;
  }
}
