/*
 * Copies six views from an inflated layout into the fields of a ModifyUserItemInfoActivity and
 * clears them again. bind looks up each id through the Finder, which fails naming the quoted field
 * when a view is missing. It then casts each view to the field's declared type, the SwitchButton
 * included. unbind nulls the same six fields.
 */
package com.galverel.android.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.galverel.service.R;

public class ModifyUserItemInfoActivity$$ViewBinder<T extends ModifyUserItemInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Only the toolbar id is taken from the service R class. The other five come from the expert R
    // class, matching the @Bind annotations on the activity.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.value_et, "field 'valueEt'");
    target.valueEt = finder.castView(view, com.galverel.android.full.expert.R.id.value_et, "field 'valueEt'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.ll_value, "field 'llValue'");
    target.llValue = finder.castView(view, com.galverel.android.full.expert.R.id.ll_value, "field 'llValue'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.rl_new_tip, "field 'rlNewTip'");
    target.rlNewTip = finder.castView(view, com.galverel.android.full.expert.R.id.rl_new_tip, "field 'rlNewTip'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.switchButton1, "field 'switchButton1'");
    target.switchButton1 = finder.castView(view, com.galverel.android.full.expert.R.id.switchButton1, "field 'switchButton1'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.tip_tv, "field 'tipTv'");
    target.tipTv = finder.castView(view, com.galverel.android.full.expert.R.id.tip_tv, "field 'tipTv'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.valueEt = null;
    target.llValue = null;
    target.rlNewTip = null;
    target.switchButton1 = null;
    target.tipTv = null;
  }
}
