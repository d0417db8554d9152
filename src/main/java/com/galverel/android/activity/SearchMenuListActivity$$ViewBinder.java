/*
 * Binds the toolbar and the menu grid of SearchMenuListActivity to its fields, failing with the
 * quoted description if either view is missing. unbind nulls both, and no click listeners are set
 * here.
 */
package com.galverel.android.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.galverel.service.R;

public class SearchMenuListActivity$$ViewBinder<T extends SearchMenuListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.menu_gridview, "field 'menuGridView'");
    target.menuGridView = finder.castView(view, com.galverel.android.full.expert.R.id.menu_gridview, "field 'menuGridView'");
  }

  /**
   * Clears the same two fields that bind set.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.menuGridView = null;
  }
}
