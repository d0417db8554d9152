/*
 * Binds the profile screen's views into the activity's fields and routes their taps to one click
 * handler. bind looks up each view by id in source, casts it to the field's type and stores it on
 * target. Views that are tapped also get a debouncing listener that calls target.onClick with the
 * tapped view, and onClick tells them apart by id. unbind sets the same fields back to null, so
 * the pair must run in order: bind once the layout is inflated, unbind when the views are
 * released.
 */
package com.galverel.android.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galverel.android.full.expert.R;

/**
 * Typed on T so the same binder also serves subclasses of the activity, and their fields are
 * reached through the bound type.
 */
public class ModifyUserMsgActiivty$$ViewBinder<T extends ModifyUserMsgActiivty> implements ButterKnife.ViewBinder<T> {

    /**
     * Binding runs top to bottom, one view at a time. findRequiredView throws if an id is not in
     * source, and castView throws if the view is not the field's type, so a layout missing any of
     * these ids stops binding partway, with only the earlier fields set. The quoted description is
     * used only to build that error message.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, so each listener below must be attached before the
        // next lookup reassigns it.
        View view;
        // The toolbar id comes from the service module's R class, while every other id comes from
        // the app's own R.
        view = finder.findRequiredView(source, com.galverel.service.R.id.toolbar, "field 'toolbar'");
        // castView returns the view as the field's type, here Toolbar, so no explicit cast is
        // written.
        target.toolbar = finder.castView(view, com.galverel.service.R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.userid_et, "field 'userIdEt'");
        target.userIdEt = finder.castView(view, R.id.userid_et, "field 'userIdEt'");
        view = finder.findRequiredView(source, R.id.mytask_tv_phone_num, "field 'mobileTv'");
        target.mobileTv = finder.castView(view, R.id.mytask_tv_phone_num, "field 'mobileTv'");
        view = finder.findRequiredView(source, R.id.user_photo, "field 'userPhotoIv'");
        target.userPhotoIv = finder.castView(view, R.id.user_photo, "field 'userPhotoIv'");
        view = finder.findRequiredView(source, R.id.money_tv, "field 'moneyTv'");
        target.moneyTv = finder.castView(view, R.id.money_tv, "field 'moneyTv'");
        // The description names both the field and the method because this view is stored and also
        // given a click listener.
        view = finder.findRequiredView(source, R.id.photo_layout, "field 'photoLayout' and method 'onClick'");
        target.photoLayout = finder.castView(view, R.id.photo_layout, "field 'photoLayout'");
        // DebouncingOnClickListener drops a tap that comes before its re-enable post has run, so a
        // fast double tap leads to a single doClick and opens only one screen or dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every listener forwards the tapped view, and the activity's onClick switches on
                // its id, so a new clickable row also needs a case there.
                target.onClick(p0);
            }
        });
        // Tapping the change-phone row makes the activity start the mobile-change screen with
        // request code 1000.
        view = finder.findRequiredView(source, R.id.modify_phone_layout, "field 'modifyPhoneLayout' and method 'onClick'");
        target.modifyPhoneLayout = finder.castView(view, R.id.modify_phone_layout, "field 'modifyPhoneLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The layout id is name_layout while the field is nicknameLayout, and the activity's
        // onClick matches R.id.name_layout.
        view = finder.findRequiredView(source, R.id.name_layout, "field 'nicknameLayout' and method 'onClick'");
        target.nicknameLayout = finder.castView(view, R.id.name_layout, "field 'nicknameLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The nickname text view shows the value, and its tappable row is the nicknameLayout bound
        // just above.
        view = finder.findRequiredView(source, R.id.nickname_tv, "field 'nickNameTv'");
        target.nickNameTv = finder.castView(view, R.id.nickname_tv, "field 'nickNameTv'");
        // The answer-phone row follows the usual pattern: a tappable layout here and the text view
        // that shows its value just after.
        view = finder.findRequiredView(source, R.id.answertel_layout, "field 'answerTelLayout' and method 'onClick'");
        target.answerTelLayout = finder.castView(view, R.id.answertel_layout, "field 'answerTelLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.answertel_tv, "field 'answerTelTv'");
        target.answerTelTv = finder.castView(view, R.id.answertel_tv, "field 'answerTelTv'");
        // Both the summary row and its text view are looked up, because onClick reads the current
        // text from the view to pass it to the editor.
        view = finder.findRequiredView(source, R.id.summary_layout, "field 'summaryLayout' and method 'onClick'");
        target.summaryLayout = finder.castView(view, R.id.summary_layout, "field 'summaryLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.summary_tv, "field 'summaryTv'");
        target.summaryTv = finder.castView(view, R.id.summary_tv, "field 'summaryTv'");
        // The base-price row and its text view follow the same layout-then-text pattern.
        view = finder.findRequiredView(source, R.id.baseprice_layout, "field 'basePriceLayout' and method 'onClick'");
        target.basePriceLayout = finder.castView(view, R.id.baseprice_layout, "field 'basePriceLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.baseprice_tv, "field 'basePriceTv'");
        target.basePriceTv = finder.castView(view, R.id.baseprice_tv, "field 'basePriceTv'");
        // The rate row is bound together with rateTv, which shows the value returned from the
        // editor.
        view = finder.findRequiredView(source, R.id.rate_layout, "field 'rateLayout' and method 'onClick'");
        target.rateLayout = finder.castView(view, R.id.rate_layout, "field 'rateLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rate_tv, "field 'rateTv'");
        target.rateTv = finder.castView(view, R.id.rate_tv, "field 'rateTv'");
        // The money button has a listener like the rows, and the activity only shows a toast for
        // it.
        view = finder.findRequiredView(source, R.id.money_bt, "field 'moneyBt' and method 'onClick'");
        target.moneyBt = finder.castView(view, R.id.money_bt, "field 'moneyBt'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // This view and the others through enablemsgcount_tv are for display only and get no
        // listener, so tapping them does nothing.
        view = finder.findRequiredView(source, R.id.credit_tv, "field 'creditTv'");
        target.creditTv = finder.castView(view, R.id.credit_tv, "field 'creditTv'");
        view = finder.findRequiredView(source, R.id.fans_tv, "field 'fansTv'");
        target.fansTv = finder.castView(view, R.id.fans_tv, "field 'fansTv'");
        view = finder.findRequiredView(source, R.id.typename_tv, "field 'typenameTv'");
        target.typenameTv = finder.castView(view, R.id.typename_tv, "field 'typenameTv'");
        view = finder.findRequiredView(source, R.id.company_tv, "field 'companyTv'");
        target.companyTv = finder.castView(view, R.id.company_tv, "field 'companyTv'");
        view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
        target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
        view = finder.findRequiredView(source, R.id.specialty_tv, "field 'specialtyTv'");
        target.specialtyTv = finder.castView(view, R.id.specialty_tv, "field 'specialtyTv'");
        view = finder.findRequiredView(source, R.id.sex_tv, "field 'sexTv'");
        target.sexTv = finder.castView(view, R.id.sex_tv, "field 'sexTv'");
        view = finder.findRequiredView(source, R.id.birthday_tv, "field 'birthdayTv'");
        target.birthdayTv = finder.castView(view, R.id.birthday_tv, "field 'birthdayTv'");
        view = finder.findRequiredView(source, R.id.detail_tv, "field 'detailTv'");
        target.detailTv = finder.castView(view, R.id.detail_tv, "field 'detailTv'");
        // The red dot is an ImageView, and the activity shows or hides it from a stored
        // preference.
        view = finder.findRequiredView(source, R.id.red_dot, "field 'redDot'");
        target.redDot = finder.castView(view, R.id.red_dot, "field 'redDot'");
        // tvMobile and mobileTv are separate views: this one shows the mobile number, the other is
        // set from a different field.
        view = finder.findRequiredView(source, R.id.tv_mobile, "field 'tvMobile'");
        target.tvMobile = finder.castView(view, R.id.tv_mobile, "field 'tvMobile'");
        // The activity shows the balance in both tvMyMoney and moneyTv.
        view = finder.findRequiredView(source, R.id.my_money_tv, "field 'tvMyMoney'");
        target.tvMyMoney = finder.castView(view, R.id.my_money_tv, "field 'tvMyMoney'");
        view = finder.findRequiredView(source, R.id.flows_tv, "field 'tvFlows'");
        target.tvFlows = finder.castView(view, R.id.flows_tv, "field 'tvFlows'");
        view = finder.findRequiredView(source, R.id.tv_auth, "field 'tvAuth'");
        target.tvAuth = finder.castView(view, R.id.tv_auth, "field 'tvAuth'");
        view = finder.findRequiredView(source, R.id.qq_tv, "field 'tvQq'");
        target.tvQq = finder.castView(view, R.id.qq_tv, "field 'tvQq'");
        view = finder.findRequiredView(source, R.id.discount_tv, "field 'tvDiscount'");
        target.tvDiscount = finder.castView(view, R.id.discount_tv, "field 'tvDiscount'");
        view = finder.findRequiredView(source, R.id.weibo_tv, "field 'tvWeibo'");
        target.tvWeibo = finder.castView(view, R.id.weibo_tv, "field 'tvWeibo'");
        view = finder.findRequiredView(source, R.id.enablemsgcount_tv, "field 'tvEnablemsgcount'");
        target.tvEnablemsgcount = finder.castView(view, R.id.enablemsgcount_tv, "field 'tvEnablemsgcount'");
        // The draw-money button is tappable, and the activity opens the withdrawal screen from it.
        view = finder.findRequiredView(source, R.id.draw_money_bt, "field 'btDrawMoney' and method 'onClick'");
        target.btDrawMoney = finder.castView(view, R.id.draw_money_bt, "field 'btDrawMoney'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The expert-type row opens a picker with request code 1234, and the result is handled in
        // onActivityResult.
        view = finder.findRequiredView(source, R.id.ll_type, "field 'llType' and method 'onClick'");
        target.llType = finder.castView(view, R.id.ll_type, "field 'llType'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_company, "field 'llCompany' and method 'onClick'");
        target.llCompany = finder.castView(view, R.id.ll_company, "field 'llCompany'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_title, "field 'llTitle' and method 'onClick'");
        target.llTitle = finder.castView(view, R.id.ll_title, "field 'llTitle'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_specialty, "field 'llSpecialty' and method 'onClick'");
        target.llSpecialty = finder.castView(view, R.id.ll_specialty, "field 'llSpecialty'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_detail, "field 'llDetail' and method 'onClick'");
        target.llDetail = finder.castView(view, R.id.ll_detail, "field 'llDetail'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The birthday row opens a date dialog in place instead of starting another screen.
        view = finder.findRequiredView(source, R.id.ll_birthday, "field 'llBirthday' and method 'onClick'");
        target.llBirthday = finder.castView(view, R.id.ll_birthday, "field 'llBirthday'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The sex row opens a single-choice dialog, and the server update is sent from that
        // dialog's callback.
        view = finder.findRequiredView(source, R.id.ll_sex, "field 'llSex' and method 'onClick'");
        target.llSex = finder.castView(view, R.id.ll_sex, "field 'llSex'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The certification row opens the certification screen and expects no result.
        view = finder.findRequiredView(source, R.id.ll_auth, "field 'llAuth' and method 'onClick'");
        target.llAuth = finder.castView(view, R.id.ll_auth, "field 'llAuth'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_qq, "field 'llQq' and method 'onClick'");
        target.llQq = finder.castView(view, R.id.ll_qq, "field 'llQq'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_weibo, "field 'llWeibo' and method 'onClick'");
        target.llWeibo = finder.castView(view, R.id.ll_weibo, "field 'llWeibo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The layout id is enablemsgcount_layout, while the field follows the ll prefix used by
        // the other rows.
        view = finder.findRequiredView(source, R.id.enablemsgcount_layout, "field 'llEnablemsgcount' and method 'onClick'");
        target.llEnablemsgcount = finder.castView(view, R.id.enablemsgcount_layout, "field 'llEnablemsgcount'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The last tappable row is the new-question tip setting, which goes to the editor with
        // type 116.
        view = finder.findRequiredView(source, R.id.ll_new_question_tip, "field 'llNewQuestionTip' and method 'onClick'");
        target.llNewQuestionTip = finder.castView(view, R.id.ll_new_question_tip, "field 'llNewQuestionTip'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The new-question tip text shows a yes or no mark derived from the warn value.
        view = finder.findRequiredView(source, R.id.tv_new_question_tip, "field 'tvNewQuestionTip'");
        target.tvNewQuestionTip = finder.castView(view, R.id.tv_new_question_tip, "field 'tvNewQuestionTip'");
        // mainLayout is bound last. The activity hides it at start and shows it once the profile
        // data arrives.
        view = finder.findRequiredView(source, R.id.main_layout, "field 'mainLayout'");
        target.mainLayout = finder.castView(view, R.id.main_layout, "field 'mainLayout'");
    }

    /**
     * Nulls the same fields that bind set, in the same order. The click listeners stay attached to
     * the views, but the views are no longer reachable from the activity's fields.
     */
    @Override
    public void unbind(T target) {
        target.toolbar = null;
        target.userIdEt = null;
        target.mobileTv = null;
        target.userPhotoIv = null;
        target.moneyTv = null;
        target.photoLayout = null;
        target.modifyPhoneLayout = null;
        target.nicknameLayout = null;
        target.nickNameTv = null;
        target.answerTelLayout = null;
        target.answerTelTv = null;
        target.summaryLayout = null;
        target.summaryTv = null;
        target.basePriceLayout = null;
        target.basePriceTv = null;
        target.rateLayout = null;
        target.rateTv = null;
        target.moneyBt = null;
        target.creditTv = null;
        target.fansTv = null;
        target.typenameTv = null;
        target.companyTv = null;
        target.titleTv = null;
        target.specialtyTv = null;
        target.sexTv = null;
        target.birthdayTv = null;
        target.detailTv = null;
        target.redDot = null;
        target.tvMobile = null;
        target.tvMyMoney = null;
        target.tvFlows = null;
        target.tvAuth = null;
        target.tvQq = null;
        target.tvDiscount = null;
        target.tvWeibo = null;
        target.tvEnablemsgcount = null;
        target.btDrawMoney = null;
        target.llType = null;
        target.llCompany = null;
        target.llTitle = null;
        target.llSpecialty = null;
        target.llDetail = null;
        target.llBirthday = null;
        target.llSex = null;
        target.llAuth = null;
        target.llQq = null;
        target.llWeibo = null;
        target.llEnablemsgcount = null;
        target.llNewQuestionTip = null;
        target.tvNewQuestionTip = null;
        target.mainLayout = null;
    }
}
