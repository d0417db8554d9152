/*
 * Binds the toolbar, swipe-refresh layout, list and main layout of the consume-history screen into
 * the activity's fields and nulls them in unbind. No click listeners are set here.
 */
package com.galverel.android.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.galverel.service.R;

// Generated code from Butter Knife. Do not modify!
public class ConsumeHistoryActivity$$ViewBinder<T extends ConsumeHistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // R is the com.galverel.service class; the other ids come from the full.expert R class.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.swipe_refresh, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, com.galverel.android.full.expert.R.id.swipe_refresh, "field 'refreshLayout'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.consume_history_lv, "field 'listView'");
    target.listView = finder.castView(view, com.galverel.android.full.expert.R.id.consume_history_lv, "field 'listView'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.main_layout, "field 'mainLayout'");
    target.mainLayout = finder.castView(view, com.galverel.android.full.expert.R.id.main_layout, "field 'mainLayout'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.refreshLayout = null;
    target.listView = null;
    target.mainLayout = null;
  }
}
