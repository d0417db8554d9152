/*
 * Connects ExpertListActivity's three view fields to views looked up in the given source. The
 * toolbar id comes from the shared service resources, while the list and progress bar ids come
 * from the expert module's resources, matching the @Bind annotations. Each lookup is required,
 * then cast to the field's type, and unbind nulls all three so the activity no longer holds the
 * views.
 */
package com.galverel.android.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.galverel.android.framework.widget.XListView;
import com.galverel.android.framework.widget.smoothprogressbar.SmoothProgressBar;
import com.galverel.service.R;

public class ExpertListActivity$$ViewBinder<T extends ExpertListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.expert_list_lv, "field 'mListView'");
    target.mListView = finder.castView(view, com.galverel.android.full.expert.R.id.expert_list_lv, "field 'mListView'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.progressbar, "field 'progressbar'");
    target.progressbar = finder.castView(view, com.galverel.android.full.expert.R.id.progressbar, "field 'progressbar'");
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.mListView = null;
    target.progressbar = null;
  }
}
