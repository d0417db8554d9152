/*
 * Binds the views of an ExpertAuthActivity layout to its package-visible fields and routes clicks
 * back to it. bind looks up each id in source through the Finder, casts the view to the field's
 * type and stores it on the target. Twelve of the views also get a click listener that forwards to
 * target.onClick, which then tells them apart by view id. unbind clears the same eighteen fields,
 * so a field added to bind must be added to both methods and to the matching @Bind field in the
 * activity.
 */
package com.galverel.android.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galverel.android.full.expert.R;

/**
 * The bound T lets one binder serve ExpertAuthActivity and any subclass, since every view is
 * written through target rather than through a fixed class.
 */
public class ExpertAuthActivity$$ViewBinder<T extends ExpertAuthActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The toolbar id comes from com.galverel.service.R and the others from the expert R.
        // findRequiredView throws, naming the field, when an id is absent from the layout, so
        // removing a bound view breaks binding as soon as it runs.
        view = finder.findRequiredView(source, com.galverel.service.R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, com.galverel.service.R.id.toolbar, "field 'toolbar'");
        // The submit view is stored as a LinearLayout. castView throws, naming the field, when the
        // view found in the layout is of another class.
        view = finder.findRequiredView(source, R.id.submit, "field 'llSubmit' and method 'onClick'");
        target.llSubmit = finder.castView(view, R.id.submit, "field 'llSubmit'");
        // DebouncingOnClickListener ignores a click that arrives before the previous one has been
        // posted back to the main thread, so a quick double tap on submit reaches onClick once.
        // Its flag is shared by every such listener, so it also drops near-simultaneous taps on
        // other views.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Each of the five text views below is bound and wired the same way. All forward to the
        // one onClick, so the target must switch on the view id to tell them apart.
        view = finder.findRequiredView(source, R.id.tv_xieyi_ls, "field 'tvXeyiLs' and method 'onClick'");
        target.tvXeyiLs = finder.castView(view, R.id.tv_xieyi_ls, "field 'tvXeyiLs'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_xieyi_ys, "field 'tvXeyiYs' and method 'onClick'");
        target.tvXeyiYs = finder.castView(view, R.id.tv_xieyi_ys, "field 'tvXeyiYs'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_xieyi_xl, "field 'tvXeyiXl' and method 'onClick'");
        target.tvXeyiXl = finder.castView(view, R.id.tv_xieyi_xl, "field 'tvXeyiXl'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_xieyi_qg, "field 'tvXeyiQg' and method 'onClick'");
        target.tvXeyiQg = finder.castView(view, R.id.tv_xieyi_qg, "field 'tvXeyiQg'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_xieyi_dn, "field 'tvXeyiDn' and method 'onClick'");
        target.tvXeyiDn = finder.castView(view, R.id.tv_xieyi_dn, "field 'tvXeyiDn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The three buttons share onClick too; there each one opens the picture chooser for its
        // own photo slot, 1, 2 or 3.
        view = finder.findRequiredView(source, R.id.bt_selected_1, "field 'bt_selected_1' and method 'onClick'");
        target.bt_selected_1 = finder.castView(view, R.id.bt_selected_1, "field 'bt_selected_1'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.bt_selected_2, "field 'bt_selected_2' and method 'onClick'");
        target.bt_selected_2 = finder.castView(view, R.id.bt_selected_2, "field 'bt_selected_2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.bt_selected_3, "field 'bt_selected_3' and method 'onClick'");
        target.bt_selected_3 = finder.castView(view, R.id.bt_selected_3, "field 'bt_selected_3'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The image views are looked up by ids iv_1 to iv_3 but stored as ivWorkJpg1 to
        // ivWorkJpg3. The message string carries the field name, so a binding failure points at
        // the Java field rather than at the id.
        view = finder.findRequiredView(source, R.id.iv_1, "field 'ivWorkJpg1' and method 'onClick'");
        target.ivWorkJpg1 = finder.castView(view, R.id.iv_1, "field 'ivWorkJpg1'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_2, "field 'ivWorkJpg2' and method 'onClick'");
        target.ivWorkJpg2 = finder.castView(view, R.id.iv_2, "field 'ivWorkJpg2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_3, "field 'ivWorkJpg3' and method 'onClick'");
        target.ivWorkJpg3 = finder.castView(view, R.id.iv_3, "field 'ivWorkJpg3'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The four text fields and the radio group get no listener here. The radio group's change
        // listener is attached by the activity itself in setListener.
        view = finder.findRequiredView(source, R.id.et_account_username, "field 'etExpertName'");
        target.etExpertName = finder.castView(view, R.id.et_account_username, "field 'etExpertName'");
        view = finder.findRequiredView(source, R.id.et_account_bank_name, "field 'etBankName'");
        target.etBankName = finder.castView(view, R.id.et_account_bank_name, "field 'etBankName'");
        view = finder.findRequiredView(source, R.id.et_account_bank_branch_name, "field 'etBankBranch'");
        target.etBankBranch = finder.castView(view, R.id.et_account_bank_branch_name, "field 'etBankBranch'");
        view = finder.findRequiredView(source, R.id.et_account_no, "field 'etBankAccountNo'");
        target.etBankAccountNo = finder.castView(view, R.id.et_account_no, "field 'etBankAccountNo'");
        view = finder.findRequiredView(source, R.id.radioGroup1, "field 'mRadioGroup'");
        target.mRadioGroup = finder.castView(view, R.id.radioGroup1, "field 'mRadioGroup'");
    }

    @Override
    public void unbind(T target) {
        target.toolbar = null;
        target.llSubmit = null;
        target.tvXeyiLs = null;
        target.tvXeyiYs = null;
        target.tvXeyiXl = null;
        target.tvXeyiQg = null;
        target.tvXeyiDn = null;
        target.bt_selected_1 = null;
        target.bt_selected_2 = null;
        target.bt_selected_3 = null;
        target.ivWorkJpg1 = null;
        target.ivWorkJpg2 = null;
        target.ivWorkJpg3 = null;
        target.etExpertName = null;
        target.etBankName = null;
        target.etBankBranch = null;
        target.etBankAccountNo = null;
        target.mRadioGroup = null;
    }
}
