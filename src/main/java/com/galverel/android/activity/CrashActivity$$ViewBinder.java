/*
 * Binds the crash screen's toolbar and log text into fields, and hooks the send and exit views to
 * the activity's onClick through debouncing listeners. The two buttons are looked up only for
 * their listeners, so unbind clears just the two fields.
 */
package com.galverel.android.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galverel.service.R;

// Generated code from Butter Knife. Do not modify!
public class CrashActivity$$ViewBinder<T extends CrashActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.tvLog, "field 'tvLog'");
    target.tvLog = finder.castView(view, com.galverel.android.full.expert.R.id.tvLog, "field 'tvLog'");
    // This view is still required: a layout without send or exit makes bind throw, even though no
    // field stores the view.
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.send, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.exit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.tvLog = null;
  }
}
