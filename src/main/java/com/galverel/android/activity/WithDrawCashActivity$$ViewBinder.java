/*
 * Connects a WithDrawCashActivity's toolbar, balance text, amount input and confirm button fields
 * to their layout views, and clears them again. bind finds each required id in the source, casts
 * the view to the field's type and assigns it. The toolbar id comes from one resource class and
 * the other three ids from another. unbind nulls all four fields.
 */
package com.galverel.android.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.galverel.service.R;

public class WithDrawCashActivity$$ViewBinder<T extends WithDrawCashActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.mymoney, "field 'myMoneyTv'");
    target.myMoneyTv = finder.castView(view, com.galverel.android.full.expert.R.id.mymoney, "field 'myMoneyTv'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.et_money, "field 'moneyEt'");
    target.moneyEt = finder.castView(view, com.galverel.android.full.expert.R.id.et_money, "field 'moneyEt'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.ok_bt, "field 'okBt'");
    target.okBt = finder.castView(view, com.galverel.android.full.expert.R.id.ok_bt, "field 'okBt'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.myMoneyTv = null;
    target.moneyEt = null;
    target.okBt = null;
  }
}
