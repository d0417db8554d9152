/*
 * Looks up ProductDetailActivity's toolbar, six product TextViews and its SwitchButton in the
 * inflated layout and stores them in the activity's fields; unbind clears all eight.
 */
package com.galverel.android.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.galverel.service.R;

public class ProductDetailActivity$$ViewBinder<T extends com.galverel.android.activity.ProductDetailActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of calls first finds the view, throwing with the quoted field description if the
    // id is absent, then casts it to the field's type, failing on a mismatch.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    // Apart from the toolbar, whose id is taken from the service R class, every id here comes from
    // the expert R class.
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.product_name_tv, "field 'productNameTv'");
    target.productNameTv = finder.castView(view, com.galverel.android.full.expert.R.id.product_name_tv, "field 'productNameTv'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.product_price_tv, "field 'productPriceTv'");
    target.productPriceTv = finder.castView(view, com.galverel.android.full.expert.R.id.product_price_tv, "field 'productPriceTv'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.product_server_day_tv, "field 'productServerDayTv'");
    target.productServerDayTv = finder.castView(view, com.galverel.android.full.expert.R.id.product_server_day_tv, "field 'productServerDayTv'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.product_call_time_tv, "field 'productCallTimeTv'");
    target.productCallTimeTv = finder.castView(view, com.galverel.android.full.expert.R.id.product_call_time_tv, "field 'productCallTimeTv'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.product_number_tv, "field 'productNumberTv'");
    target.productNumberTv = finder.castView(view, com.galverel.android.full.expert.R.id.product_number_tv, "field 'productNumberTv'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.product_des_tv, "field 'productDesTv'");
    target.productDesTv = finder.castView(view, com.galverel.android.full.expert.R.id.product_des_tv, "field 'productDesTv'");
    // switchButton is cast to the project's SwitchButton widget, so the layout entry with this id
    // must be that widget type.
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.switchButton, "field 'switchButton'");
    target.switchButton = finder.castView(view, com.galverel.android.full.expert.R.id.switchButton, "field 'switchButton'");
  }

  /**
   * Nulling the eight fields releases the views held by the activity; they cannot be used until
   * bind runs again.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.productNameTv = null;
    target.productPriceTv = null;
    target.productServerDayTv = null;
    target.productCallTimeTv = null;
    target.productNumberTv = null;
    target.productDesTv = null;
    target.switchButton = null;
  }
}
