/*
 * Binds the views of RegisterFirstActivity's layout to its fields and attaches click handlers to
 * two of them, then clears the fields again on unbind. For each field, bind asks the finder for a
 * required view by id and casts it to the field's type. If a view is missing, the quoted field
 * description names the failing binding. bind and unbind must cover the same six fields so the
 * activity keeps no views after unbinding.
 */
package com.galverel.android.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galverel.service.R;

public class RegisterFirstActivity$$ViewBinder<T extends RegisterFirstActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The toolbar id comes from com.galverel.service.R, while every other view uses
    // com.galverel.android.full.expert.R, matching the activity's @Bind annotations.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.next_button, "field 'nextTv' and method 'onClick'");
    target.nextTv = finder.castView(view, com.galverel.android.full.expert.R.id.next_button, "field 'nextTv'");
    // The debouncing listener drops a repeat tap that lands before the first one is handled, so a
    // double tap starts only one registration check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // The protocol link and the next button both route to the same target.onClick, which tells
    // them apart by view id.
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.check_protocol, "field 'checkProtocolTv' and method 'onClick'");
    target.checkProtocolTv = finder.castView(view, com.galverel.android.full.expert.R.id.check_protocol, "field 'checkProtocolTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.register_edittext_username, "field 'registerPhoneEt'");
    target.registerPhoneEt = finder.castView(view, com.galverel.android.full.expert.R.id.register_edittext_username, "field 'registerPhoneEt'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.recommendid_edittext, "field 'recommemdIdEt'");
    target.recommemdIdEt = finder.castView(view, com.galverel.android.full.expert.R.id.recommendid_edittext, "field 'recommemdIdEt'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.receivecheckbox, "field 'agreeTerms'");
    target.agreeTerms = finder.castView(view, com.galverel.android.full.expert.R.id.receivecheckbox, "field 'agreeTerms'");
  }

  /**
   * Every field set in bind is nulled here; a field added to bind must also be cleared here.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.nextTv = null;
    target.checkProtocolTv = null;
    target.registerPhoneEt = null;
    target.recommemdIdEt = null;
    target.agreeTerms = null;
  }
}
