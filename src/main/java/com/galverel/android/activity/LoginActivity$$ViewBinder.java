/*
 * Looks up the toolbar and the login pager in a LoginActivity through ButterKnife's finder and
 * stores them in its fields; bind must run before either field is used.
 */
package com.galverel.android.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.galverel.service.R;

public class LoginActivity$$ViewBinder<T extends com.galverel.android.activity.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.login_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, com.galverel.android.full.expert.R.id.login_viewpager, "field 'mViewPager'");
  }

  /**
   * Nulls both fields so the activity stops holding the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.mViewPager = null;
  }
}
