/*
 * Connects ExpertTypeActivity's toolbar and list fields to required views in the source, and nulls
 * both fields on unbind. The toolbar id comes from the shared service resources and the list id
 * from the expert module's resources.
 */
package com.galverel.android.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.galverel.android.framework.widget.XListView;
import com.galverel.service.R;

public class ExpertTypeActivity$$ViewBinder<T extends ExpertTypeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.listview, "field 'mListView'");
    target.mListView = finder.castView(view, com.galverel.android.full.expert.R.id.listview, "field 'mListView'");
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.mListView = null;
  }
}
