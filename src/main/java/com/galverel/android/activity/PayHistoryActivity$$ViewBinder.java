/*
 * Fills PayHistoryActivity's toolbar, swipe-refresh container and record list from the inflated
 * layout, and nulls those three fields on unbind.
 */
package com.galverel.android.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.galverel.service.R;

public class PayHistoryActivity$$ViewBinder<T extends com.galverel.android.activity.PayHistoryActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted description when an id is missing, and castView
    // fails if the found view does not match the field type. The toolbar id comes from the service
    // R class, the others from the expert one.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.swipe_refresh, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, com.galverel.android.full.expert.R.id.swipe_refresh, "field 'refreshLayout'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.pay_history_lv, "field 'listView'");
    target.listView = finder.castView(view, com.galverel.android.full.expert.R.id.pay_history_lv, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.refreshLayout = null;
    target.listView = null;
  }
}
