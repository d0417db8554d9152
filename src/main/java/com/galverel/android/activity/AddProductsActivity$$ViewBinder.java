/*
 * Binds the add/edit product screen's views into the activity's annotated fields, and clears them
 * again. bind looks up each view by resource id and casts it to the field's type. unbind nulls the
 * same eight fields. The toolbar id comes from one R class and the other seven ids come from
 * another.
 */
package com.galverel.android.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.galverel.android.framework.widget.SwitchButton;
import com.galverel.service.R;

public class AddProductsActivity$$ViewBinder<T extends AddProductsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.product_name_et, "field 'productNameEt'");
    target.productNameEt = finder.castView(view, com.galverel.android.full.expert.R.id.product_name_et, "field 'productNameEt'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.product_price_et, "field 'productPriceEt'");
    target.productPriceEt = finder.castView(view, com.galverel.android.full.expert.R.id.product_price_et, "field 'productPriceEt'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.product_server_day_et, "field 'productServerDayEt'");
    target.productServerDayEt = finder.castView(view, com.galverel.android.full.expert.R.id.product_server_day_et, "field 'productServerDayEt'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.product_call_time_et, "field 'productCallTimeEt'");
    target.productCallTimeEt = finder.castView(view, com.galverel.android.full.expert.R.id.product_call_time_et, "field 'productCallTimeEt'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.product_number_et, "field 'productNumberEt'");
    target.productNumberEt = finder.castView(view, com.galverel.android.full.expert.R.id.product_number_et, "field 'productNumberEt'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.product_des_et, "field 'productDesEt'");
    target.productDesEt = finder.castView(view, com.galverel.android.full.expert.R.id.product_des_et, "field 'productDesEt'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.switchButton, "field 'mSwitchButton'");
    target.mSwitchButton = finder.castView(view, com.galverel.android.full.expert.R.id.switchButton, "field 'mSwitchButton'");
  }

  /**
   * Nulls every field that bind set, so the activity no longer holds its views after unbinding.
   * Any field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.productNameEt = null;
    target.productPriceEt = null;
    target.productServerDayEt = null;
    target.productCallTimeEt = null;
    target.productNumberEt = null;
    target.productDesEt = null;
    target.mSwitchButton = null;
  }
}
