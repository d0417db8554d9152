/*
 * Binds the toolbar and list view fields of a ProductsActivity by id from the given source, and
 * unbind sets both fields back to null. The toolbar id comes from the service R class, while the
 * list id comes from the expert R class.
 */
package com.galverel.android.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.galverel.android.framework.widget.XListView;
import com.galverel.service.R;

public class ProductsActivity$$ViewBinder<T extends ProductsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.listview, "field 'mListView'");
    target.mListView = finder.castView(view, com.galverel.android.full.expert.R.id.listview, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.mListView = null;
  }
}
