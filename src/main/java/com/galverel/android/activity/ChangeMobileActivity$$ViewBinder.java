/*
 * Binds the four views that ChangeMobileActivity's annotated fields hold, and clears them again in
 * unbind. bind looks up each view by id in the source and casts it to the field's type. The
 * toolbar id comes from the com.galverel.service R class, and the other three ids come from the
 * full.expert R class.
 */
package com.galverel.android.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galverel.service.R;

public class ChangeMobileActivity$$ViewBinder<T extends ChangeMobileActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when no view has this id. The quoted field name is the text Butter
    // Knife puts in that error, and castView uses it again if the view has the wrong type.
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = (View) finder.findRequiredView(source, com.galverel.android.full.expert.R.id.get_new_mobile_verify, "field 'getNewVerifyTv'");
    target.getNewVerifyTv = (TextView) finder.castView(view, com.galverel.android.full.expert.R.id.get_new_mobile_verify, "field 'getNewVerifyTv'");
    view = (View) finder.findRequiredView(source, com.galverel.android.full.expert.R.id.new_mobile, "field 'newMobileEt'");
    target.newMobileEt = (EditText) finder.castView(view, com.galverel.android.full.expert.R.id.new_mobile, "field 'newMobileEt'");
    view = (View) finder.findRequiredView(source, com.galverel.android.full.expert.R.id.new_mobile_verifycode, "field 'newVerifyEt'");
    target.newVerifyEt = (EditText) finder.castView(view, com.galverel.android.full.expert.R.id.new_mobile_verifycode, "field 'newVerifyEt'");
  }

  /**
   * Nulls every bound field so the activity stops holding its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.getNewVerifyTv = null;
    target.newMobileEt = null;
    target.newVerifyEt = null;
  }
}
