/*
 * Wires the views of a QuestionListActivity layout into its fields. bind finds the toolbar, the
 * list and the progress bar by id in the source and casts each to its field's type. The toolbar id
 * comes from the service R class, and the list and progress bar ids come from the expert R class.
 */
package com.galverel.android.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.galverel.android.framework.widget.XListView;
import com.galverel.android.framework.widget.smoothprogressbar.SmoothProgressBar;
import com.galverel.service.R;

public class QuestionListActivity$$ViewBinder<T extends QuestionListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup requires its id to be present in the source, so the layout must contain all
    // three views.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.expert_list_lv, "field 'mListView'");
    target.mListView = finder.castView(view, com.galverel.android.full.expert.R.id.expert_list_lv, "field 'mListView'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.progressbar, "field 'progressbar'");
    target.progressbar = finder.castView(view, com.galverel.android.full.expert.R.id.progressbar, "field 'progressbar'");
  }

  /**
   * Clears every view reference that bind set, so no views stay reachable from the activity
   * afterwards.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.mListView = null;
    target.progressbar = null;
  }
}
