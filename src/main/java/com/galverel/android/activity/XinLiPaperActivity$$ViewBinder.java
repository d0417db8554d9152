/*
 * Copies the three views the activity declares into its fields when bind runs, and clears them
 * again in unbind, so bind must run before the activity touches the toolbar, web view or refresh
 * layout.
 */
package com.galverel.android.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.galverel.service.R;

public class XinLiPaperActivity$$ViewBinder<T extends com.galverel.android.activity.XinLiPaperActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is a required one: if the id is missing from the source, binding fails with the
    // quoted field name in its message instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.webview, "field 'mWebView'");
    target.mWebView = finder.castView(view, com.galverel.android.full.expert.R.id.webview, "field 'mWebView'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.swipe_refresh, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, com.galverel.android.full.expert.R.id.swipe_refresh, "field 'refreshLayout'");
  }

  /**
   * Clears the same three fields so the activity holds no views once it is unbound.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.mWebView = null;
    target.refreshLayout = null;
  }
}
