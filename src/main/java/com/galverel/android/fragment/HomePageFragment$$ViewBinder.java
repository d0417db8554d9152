/*
 * Wires each view field of a HomePageFragment to the view with the matching id under the given
 * source, and clears those same fields again in unbind; bind has to run before the fragment reads
 * any of them.
 */
package com.galverel.android.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;

import com.galverel.android.framework.widget.XListView;
import com.galverel.android.full.expert.R;

/**
 * The type parameter lets one binder fill HomePageFragment or any subclass of it, because only
 * fields declared on HomePageFragment are written.
 */
public class HomePageFragment$$ViewBinder<T extends com.galverel.android.fragment.HomePageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent, and the quoted text
    // names the field in that failure. Each pair of lines looks the view up first, then castView
    // casts it to the field's declared type.
    view = finder.findRequiredView(source, R.id.refresh, "field 'refreshView'");
    target.refreshView = finder.castView(view, R.id.refresh, "field 'refreshView'");
    view = finder.findRequiredView(source, R.id.btn_take_answer, "field 'btn_take_answer'");
    target.btn_take_answer = finder.castView(view, R.id.btn_take_answer, "field 'btn_take_answer'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.ll_test, "field 'll_test'");
    target.ll_test = finder.castView(view, R.id.ll_test, "field 'll_test'");
    view = finder.findRequiredView(source, R.id.llVideo, "field 'llVideo'");
    target.llVideo = finder.castView(view, R.id.llVideo, "field 'llVideo'");
    view = finder.findRequiredView(source, R.id.line_a, "field 'line_a'");
    // line_a and line_b are declared as plain View, so the found view is stored without a cast.
    target.line_a = view;
    view = finder.findRequiredView(source, R.id.line_b, "field 'line_b'");
    target.line_b = view;
    view = finder.findRequiredView(source, R.id.llXinliAll, "field 'llXinliAll'");
    target.llXinliAll = finder.castView(view, R.id.llXinliAll, "field 'llXinliAll'");
    view = finder.findRequiredView(source, R.id.llPaper, "field 'llPaper'");
    target.llPaper = finder.castView(view, R.id.llPaper, "field 'llPaper'");
    view = finder.findRequiredView(source, R.id.ll_weibo, "field 'll_weibo'");
    target.ll_weibo = finder.castView(view, R.id.ll_weibo, "field 'll_weibo'");
    view = finder.findRequiredView(source, R.id.flipper, "field 'mFlipper'");
    target.mFlipper = finder.castView(view, R.id.flipper, "field 'mFlipper'");
  }

  /**
   * Nulls every field that bind set, so the fragment keeps no reference to those views after
   * unbind; nothing else on the target is changed.
   */
  @Override public void unbind(T target) {
    target.refreshView = null;
    target.btn_take_answer = null;
    target.listview = null;
    target.ll_test = null;
    target.llVideo = null;
    target.line_a = null;
    target.line_b = null;
    target.llXinliAll = null;
    target.llPaper = null;
    target.ll_weibo = null;
    target.mFlipper = null;
  }
}
