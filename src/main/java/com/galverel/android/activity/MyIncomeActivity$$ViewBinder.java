/*
 * Copies the toolbar and the income XListView from the inflated layout into MyIncomeActivity's
 * fields, and clears both fields again on unbind.
 */
package com.galverel.android.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.galverel.service.R;

public class MyIncomeActivity$$ViewBinder<T extends com.galverel.android.activity.MyIncomeActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted field text if an id is absent; the toolbar id comes
    // from the service R class, the list id from the expert one.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.my_income_lv, "field 'mListView'");
    target.mListView = finder.castView(view, com.galverel.android.full.expert.R.id.my_income_lv, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.mListView = null;
  }
}
