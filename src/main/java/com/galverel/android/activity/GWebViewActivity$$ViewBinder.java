/*
 * Connects GWebViewActivity's toolbar and web view fields to required views in the source, and
 * unbind nulls both. The toolbar id comes from the shared service resources and the web view id
 * from the expert module's resources.
 */
package com.galverel.android.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.galverel.service.R;

public class GWebViewActivity$$ViewBinder<T extends GWebViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.wv_protocal, "field 'mWebView'");
    target.mWebView = finder.castView(view, com.galverel.android.full.expert.R.id.wv_protocal, "field 'mWebView'");
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.mWebView = null;
  }
}
