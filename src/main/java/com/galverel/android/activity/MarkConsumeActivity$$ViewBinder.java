/*
 * Copies views out of an inflated layout into the fields of a MarkConsumeActivity and clears them
 * again. bind resolves each id through the Finder against the given source and casts it to the
 * field's declared type. unbind nulls the same five fields, so the two methods must cover the same
 * set.
 */
package com.galverel.android.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.galverel.service.R;

public class MarkConsumeActivity$$ViewBinder<T extends MarkConsumeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted field text names the field in
    // that failure. The toolbar id comes from the service R class, while the other four come from
    // the expert R class.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.expert_id, "field 'expertIdTv'");
    target.expertIdTv = finder.castView(view, com.galverel.android.full.expert.R.id.expert_id, "field 'expertIdTv'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.expert_name, "field 'expertNameTv'");
    target.expertNameTv = finder.castView(view, com.galverel.android.full.expert.R.id.expert_name, "field 'expertNameTv'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.content_et, "field 'contentEt'");
    target.contentEt = finder.castView(view, com.galverel.android.full.expert.R.id.content_et, "field 'contentEt'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.score_gridview, "field 'scoreGridView'");
    target.scoreGridView = finder.castView(view, com.galverel.android.full.expert.R.id.score_gridview, "field 'scoreGridView'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.expertIdTv = null;
    target.expertNameTv = null;
    target.contentEt = null;
    target.scoreGridView = null;
  }
}
