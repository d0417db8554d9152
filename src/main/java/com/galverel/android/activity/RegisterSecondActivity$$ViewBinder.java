/*
 * Binds the five views of RegisterSecondActivity to its fields by id; each lookup fails with the
 * quoted field description if the view is missing, and unbind nulls them all. Unlike the first
 * step's binder, this one sets no click listeners, so getverify and register_ok receive no handler
 * from here.
 */
package com.galverel.android.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galverel.service.R;

public class RegisterSecondActivity$$ViewBinder<T extends RegisterSecondActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The toolbar id comes from com.galverel.service.R, while the other ids come from
    // com.galverel.android.full.expert.R, as in the activity's annotations.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.register_edittext_username, "field 'registerPhoneNumEt'");
    target.registerPhoneNumEt = finder.castView(view, com.galverel.android.full.expert.R.id.register_edittext_username, "field 'registerPhoneNumEt'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.verifycode_edittext_password, "field 'verifyCodeEt'");
    target.verifyCodeEt = finder.castView(view, com.galverel.android.full.expert.R.id.verifycode_edittext_password, "field 'verifyCodeEt'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.getverify, "field 'getverifyTv'");
    target.getverifyTv = finder.castView(view, com.galverel.android.full.expert.R.id.getverify, "field 'getverifyTv'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.register_ok, "field 'registerOkTv'");
    target.registerOkTv = finder.castView(view, com.galverel.android.full.expert.R.id.register_ok, "field 'registerOkTv'");
  }

  /**
   * Clears exactly the fields that bind set, so the activity keeps no views after unbinding.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.registerPhoneNumEt = null;
    target.verifyCodeEt = null;
    target.getverifyTv = null;
    target.registerOkTv = null;
  }
}
