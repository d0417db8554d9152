package com.galverel.android.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.galverel.android.framework.utils.SharedPreferencesUtil;
import com.galverel.android.full.expert.R;

/**
 * 帮助：各项规则 (GWebViewActivity 的 page_type 1-5)。打开后不再显示帮助红点。
 */
public class HelpMainActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_help_main;
    }

    @Override
    protected void init() {
        addActionBar((Toolbar) findViewById(R.id.toolbar), "帮助");
        new SharedPreferencesUtil(getApplicationContext()).setValue("show_help_dot", false);
        findViewById(R.id.help_fees_rule).setOnClickListener(this);
        findViewById(R.id.help_reward_rule).setOnClickListener(this);
        findViewById(R.id.help_recharge_rule).setOnClickListener(this);
        findViewById(R.id.help_credit_rule).setOnClickListener(this);
        findViewById(R.id.help_rank_rule).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int pageType;
        switch (v.getId()) {
            case R.id.help_fees_rule:
                pageType = GWebViewActivity.FEES_RULE;
                break;
            case R.id.help_reward_rule:
                pageType = GWebViewActivity.REWARD_RULE;
                break;
            case R.id.help_recharge_rule:
                pageType = GWebViewActivity.RECHARGE_RULE;
                break;
            case R.id.help_credit_rule:
                pageType = GWebViewActivity.CREDIT_RULE;
                break;
            default:
                pageType = GWebViewActivity.RANK_RULE;
                break;
        }
        Bundle mBundle = new Bundle();
        mBundle.putInt("page_type", pageType);
        openActivity(GWebViewActivity.class, mBundle);
    }
}
