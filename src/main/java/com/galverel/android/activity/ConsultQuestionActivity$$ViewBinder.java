/*
 * Connects the views of the answer screen to the activity's fields after its layout is inflated,
 * and detaches them again. bind looks up each id in source and casts it into the matching field.
 * It gives the age row, sex row and insert-image button a debouncing listener that forwards to the
 * activity's single onClick, which then switches on the view id. unbind clears the same eight
 * fields so the activity stops holding the views.
 */
package com.galverel.android.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galverel.service.R;

// Generated code from Butter Knife. Do not modify!
public class ConsultQuestionActivity$$ViewBinder<T extends ConsultQuestionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // R here is imported from com.galverel.service. The other ids are fully qualified to the
    // full.expert R class, matching the @Bind annotations.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    // findRequiredView throws if the id is missing from source; the quoted text names the field,
    // and the click method where there is one, for that error message.
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.ll_age_sex, "field 'llAgeSex'");
    target.llAgeSex = finder.castView(view, com.galverel.android.full.expert.R.id.ll_age_sex, "field 'llAgeSex'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.ll_age, "field 'llAge' and method 'onClick'");
    target.llAge = finder.castView(view, com.galverel.android.full.expert.R.id.ll_age, "field 'llAge'");
    // DebouncingOnClickListener ignores further clicks on any debounced view until a re-enable
    // posted to the main thread has run, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.ll_sex, "field 'llSex' and method 'onClick'");
    target.llSex = finder.castView(view, com.galverel.android.full.expert.R.id.ll_sex, "field 'llSex'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.tv_age, "field 'tvAge'");
    target.tvAge = finder.castView(view, com.galverel.android.full.expert.R.id.tv_age, "field 'tvAge'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.tv_sex, "field 'tvSex'");
    target.tvSex = finder.castView(view, com.galverel.android.full.expert.R.id.tv_sex, "field 'tvSex'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.et_question, "field 'etQuestion'");
    target.etQuestion = finder.castView(view, com.galverel.android.full.expert.R.id.et_question, "field 'etQuestion'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.bt_insert_image, "field 'btInsertImage' and method 'onClick'");
    target.btInsertImage = finder.castView(view, com.galverel.android.full.expert.R.id.bt_insert_image, "field 'btInsertImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only fields are reset; the click listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.llAgeSex = null;
    target.llAge = null;
    target.llSex = null;
    target.tvAge = null;
    target.tvSex = null;
    target.etQuestion = null;
    target.btInsertImage = null;
  }
}
