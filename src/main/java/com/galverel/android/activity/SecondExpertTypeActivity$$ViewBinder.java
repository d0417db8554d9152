/*
 * Binds the toolbar and the expert type list view from an inflated layout into a
 * SecondExpertTypeActivity, and clears both references again on unbind. Each view is looked up as
 * required and then cast to the field's type, and the quoted text names the field in lookup
 * errors.
 */
package com.galverel.android.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.galverel.android.framework.widget.XListView;
import com.galverel.service.R;

public class SecondExpertTypeActivity$$ViewBinder<T extends SecondExpertTypeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.listview, "field 'mListView'");
    target.mListView = (XListView) finder.castView(view, com.galverel.android.full.expert.R.id.listview, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.mListView = null;
  }
}
