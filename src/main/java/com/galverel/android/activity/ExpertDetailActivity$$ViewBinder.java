/*
 * Wires each annotated view field of ExpertDetailActivity to its view in the layout, and clears
 * those fields again. bind looks up each id in the source, casts the view to the field's declared
 * type and stores it on the target. unbind sets the same twenty-two fields back to null. bind must
 * run before the activity touches any of these fields, and after unbind they read null until bind
 * runs again.
 */
package com.galverel.android.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galverel.android.full.expert.R;

public class ExpertDetailActivity$$ViewBinder<T extends ExpertDetailActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Each field is filled by the same two-step pair. findRequiredView fails when the id is absent
   * from source, and castView fails when the view is not of the field's type. The quoted text
   * names the field in the resulting error. Because every lookup is required, a layout that lacks
   * any one of these ids stops binding at that field, and later fields stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The toolbar id comes from the service module's R class, while every other id here comes from
    // the expert R class, so the bound layout must carry ids from both.
    view = finder.findRequiredView(source, com.galverel.service.R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, com.galverel.service.R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.expert_name_tv, "field 'expertNameTv'");
    target.expertNameTv = finder.castView(view, R.id.expert_name_tv, "field 'expertNameTv'");
    view = finder.findRequiredView(source, R.id.company_tv, "field 'companyTv'");
    target.companyTv = finder.castView(view, R.id.company_tv, "field 'companyTv'");
    view = finder.findRequiredView(source, R.id.specialty_tv, "field 'specialtyTv'");
    target.specialtyTv = finder.castView(view, R.id.specialty_tv, "field 'specialtyTv'");
    view = finder.findRequiredView(source, R.id.expert_detail_tv, "field 'expertDetailTv'");
    target.expertDetailTv = finder.castView(view, R.id.expert_detail_tv, "field 'expertDetailTv'");
    view = finder.findRequiredView(source, R.id.short_des_tv, "field 'shortDetailTv'");
    target.shortDetailTv = finder.castView(view, R.id.short_des_tv, "field 'shortDetailTv'");
    view = finder.findRequiredView(source, R.id.expert_price, "field 'priceTv'");
    target.priceTv = finder.castView(view, R.id.expert_price, "field 'priceTv'");
    view = finder.findRequiredView(source, R.id.add_or_del_expert, "field 'addOrDelBt'");
    target.addOrDelBt = finder.castView(view, R.id.add_or_del_expert, "field 'addOrDelBt'");
    view = finder.findRequiredView(source, R.id.expert_auth_view, "field 'authInfoTv'");
    target.authInfoTv = finder.castView(view, R.id.expert_auth_view, "field 'authInfoTv'");
    view = finder.findRequiredView(source, R.id.typename_tv, "field 'expertTypenameTv'");
    target.expertTypenameTv = finder.castView(view, R.id.typename_tv, "field 'expertTypenameTv'");
    // mainLayout, produceLl, detailLl and ll_comment are LinearLayouts. The activity later hides
    // or shows them, or appends child rows to them, once data arrives.
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mainLayout'");
    target.mainLayout = finder.castView(view, R.id.main_layout, "field 'mainLayout'");
    // photoImageView is the only ImageView bound here; every other field except the toolbar and
    // the four layouts is a TextView.
    view = finder.findRequiredView(source, R.id.user_photo, "field 'photoImageView'");
    target.photoImageView = finder.castView(view, R.id.user_photo, "field 'photoImageView'");
    view = finder.findRequiredView(source, R.id.fans_nums, "field 'fansTv'");
    target.fansTv = finder.castView(view, R.id.fans_nums, "field 'fansTv'");
    view = finder.findRequiredView(source, R.id.credit_nums, "field 'creditTv'");
    target.creditTv = finder.castView(view, R.id.credit_nums, "field 'creditTv'");
    view = finder.findRequiredView(source, R.id.tv_freeanswer, "field 'tvFreeanswer'");
    target.tvFreeanswer = finder.castView(view, R.id.tv_freeanswer, "field 'tvFreeanswer'");
    view = finder.findRequiredView(source, R.id.online_status_tv, "field 'onlineStatusTv'");
    target.onlineStatusTv = finder.castView(view, R.id.online_status_tv, "field 'onlineStatusTv'");
    view = finder.findRequiredView(source, R.id.rate_tv, "field 'rateTv'");
    target.rateTv = finder.castView(view, R.id.rate_tv, "field 'rateTv'");
    view = finder.findRequiredView(source, R.id.produce_ll, "field 'produceLl'");
    target.produceLl = finder.castView(view, R.id.produce_ll, "field 'produceLl'");
    view = finder.findRequiredView(source, R.id.detail_ll, "field 'detailLl'");
    target.detailLl = finder.castView(view, R.id.detail_ll, "field 'detailLl'");
    view = finder.findRequiredView(source, R.id.ll_comment, "field 'll_comment'");
    target.ll_comment = finder.castView(view, R.id.ll_comment, "field 'll_comment'");
    view = finder.findRequiredView(source, R.id.expert_sex, "field 'sexTv'");
    target.sexTv = finder.castView(view, R.id.expert_sex, "field 'sexTv'");
    view = finder.findRequiredView(source, R.id.age_tv, "field 'ageTv'");
    target.ageTv = finder.castView(view, R.id.age_tv, "field 'ageTv'");
  }

  /**
   * The fields are cleared in the same order bind filled them. The target keeps no view references
   * after this call.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.expertNameTv = null;
    target.companyTv = null;
    target.specialtyTv = null;
    target.expertDetailTv = null;
    target.shortDetailTv = null;
    target.priceTv = null;
    target.addOrDelBt = null;
    target.authInfoTv = null;
    target.expertTypenameTv = null;
    target.mainLayout = null;
    target.photoImageView = null;
    target.fansTv = null;
    target.creditTv = null;
    target.tvFreeanswer = null;
    target.onlineStatusTv = null;
    target.rateTv = null;
    target.produceLl = null;
    target.detailLl = null;
    target.ll_comment = null;
    target.sexTv = null;
    target.ageTv = null;
  }
}
