/*
 * Connects a WebViewActivity's toolbar and web view fields to views in the inflated layout and
 * releases them again; bind finds each required id in the source, casts the view to the field's
 * type and assigns it, while unbind sets both fields back to null.
 */
package com.galverel.android.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.galverel.service.R;

public class WebViewActivity$$ViewBinder<T extends WebViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.wv_protocal, "field 'mWebView'");
    target.mWebView = finder.castView(view, com.galverel.android.full.expert.R.id.wv_protocal, "field 'mWebView'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.mWebView = null;
  }
}
