/*
 * Binds the send-post screen's views into a SendWeiBoActivity: the toolbar, content editor, tip
 * text, four image slots and the type radio group. It nulls every one of them on unbind. The four
 * image slots also get click listeners that all call the same target.onClick, which tells the
 * slots apart by the clicked view.
 */
package com.galverel.android.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galverel.android.framework.widget.HintEditText;
import com.galverel.service.R;

public class SendWeiBoActivity$$ViewBinder<T extends SendWeiBoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is missing from the layout. The
    // toolbar id comes from the com.galverel.service R class, while the other ids come from the
    // expert module's R.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.etContent, "field 'etContent'");
    target.etContent = (HintEditText) finder.castView(view, com.galverel.android.full.expert.R.id.etContent, "field 'etContent'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.tvTip, "field 'tvTip'");
    target.tvTip = (TextView) finder.castView(view, com.galverel.android.full.expert.R.id.tvTip, "field 'tvTip'");
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.ivAddPic1, "field 'ivAddPic1' and method 'onClick'");
    target.ivAddPic1 = (ImageView) finder.castView(view, com.galverel.android.full.expert.R.id.ivAddPic1, "field 'ivAddPic1'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // on a slot reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.ivAddPic2, "field 'ivAddPic2' and method 'onClick'");
    target.ivAddPic2 = (ImageView) finder.castView(view, com.galverel.android.full.expert.R.id.ivAddPic2, "field 'ivAddPic2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.ivAddPic3, "field 'ivAddPic3' and method 'onClick'");
    target.ivAddPic3 = (ImageView) finder.castView(view, com.galverel.android.full.expert.R.id.ivAddPic3, "field 'ivAddPic3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.ivAddPic4, "field 'ivAddPic4' and method 'onClick'");
    target.ivAddPic4 = (ImageView) finder.castView(view, com.galverel.android.full.expert.R.id.ivAddPic4, "field 'ivAddPic4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Only the field is bound for the radio group here; its check listener is set by the activity
    // itself.
    view = finder.findRequiredView(source, com.galverel.android.full.expert.R.id.radioGroup1, "field 'radioGroup1'");
    target.radioGroup1 = (RadioGroup) finder.castView(view, com.galverel.android.full.expert.R.id.radioGroup1, "field 'radioGroup1'");
  }

  /**
   * Unbinding clears the fields only; the click listeners set above stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.etContent = null;
    target.tvTip = null;
    target.ivAddPic1 = null;
    target.ivAddPic2 = null;
    target.ivAddPic3 = null;
    target.ivAddPic4 = null;
    target.radioGroup1 = null;
  }
}
