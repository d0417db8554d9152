/*
 * Binds the settings screen's toolbar and switch into a SettingActivity and nulls both on unbind.
 * The switch is looked up under the id switchButton1 but stored in the field switchButton.
 * findRequiredView fails with the quoted description if either view is missing.
 */
package com.galverel.android.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.galverel.android.framework.widget.SwitchButton;
import com.galverel.service.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.switchButton1, "field 'switchButton'");
    target.switchButton = (SwitchButton) finder.castView(view, com.galverel.android.full.expert.R.id.switchButton1, "field 'switchButton'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.switchButton = null;
  }
}
