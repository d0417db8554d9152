/*
 * Fills BigImageActivity's toolbar and pvImage fields from the inflated layout in bind, and clears
 * them in unbind. The toolbar id comes from a different R class than the image view's id.
 */
package com.galverel.android.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.galverel.service.R;

import uk.co.senab.photoview.PhotoView;

public class BigImageActivity$$ViewBinder<T extends BigImageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.pv_image, "field 'pvImage'");
    target.pvImage = finder.castView(view, com.galverel.android.full.expert.R.id.pv_image, "field 'pvImage'");
  }

  /**
   * Nulls the two fields bind set, so the activity no longer holds its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.pvImage = null;
  }
}
