package com.galverel.android.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.galverel.android.framework.action.UICallback;
import com.galverel.android.framework.action.UserMsgAction;
import com.galverel.android.framework.bean.responsebean.BindQqRes;
import com.galverel.android.framework.bean.responsebean.BindWeiBoRes;
import com.galverel.android.framework.bean.responsebean.CommonRes;
import com.galverel.android.framework.bean.responsebean.UnBindQQRes;
import com.galverel.android.framework.bean.responsebean.UnBindWeiBoRes;
import com.galverel.android.framework.utils.SharedPreferencesUtil;
import com.galverel.android.full.expert.R;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * 更多设置：绑定/解绑 QQ 和新浪微博。绑定的账号记在本地 qq_openid / weibo_openid 中。
 */
public class HighSetActivity extends BaseActivity implements View.OnClickListener, UICallback {

    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
    private static final String WEIBO_REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";

    private TextView tvBindQq;
    private TextView tvBindWeibo;
    private SharedPreferencesUtil spUtil;
    /** 正在绑定的 QQ openid / 微博 uid，绑定成功后存到本地 */
    private String pendingOpenid;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_high_set;
    }

    @Override
    protected void init() {
        addActionBar((Toolbar) findViewById(R.id.toolbar), "更多设置");
        spUtil = new SharedPreferencesUtil(this);
        tvBindQq = (TextView) findViewById(R.id.tv_bind_qq);
        tvBindWeibo = (TextView) findViewById(R.id.tv_bind_weibo);
        findViewById(R.id.ll_bind_qq).setOnClickListener(this);
        findViewById(R.id.ll_bind_weibo).setOnClickListener(this);
        showBindStatus();
    }

    private void showBindStatus() {
        tvBindQq.setText(TextUtils.isEmpty(spUtil.getValue("qq_openid", "")) ? "未绑定" : "已绑定");
        tvBindWeibo.setText(TextUtils.isEmpty(spUtil.getValue("weibo_openid", "")) ? "未绑定" : "已绑定");
    }

    @Override
    public void onClick(View v) {
        final UserMsgAction action = UserMsgAction.getInstance(this);
        action.setCallback(this);
        if (v.getId() == R.id.ll_bind_qq) {
            if (!TextUtils.isEmpty(spUtil.getValue("qq_openid", ""))) {
                action.unBindQqReq();
                return;
            }
            Tencent.createInstance(QQ_APP_ID, getApplicationContext()).login(this, "all", new IUiListener() {
                @Override
                public void onComplete(Object response) {
                    pendingOpenid = ((JSONObject) response).optString("openid");
                    action.bindQqReq(pendingOpenid);
                }

                @Override
                public void onError(UiError error) {
                    showToast("QQ授权失败");
                }

                @Override
                public void onCancel() {
                }
            });
        } else if (v.getId() == R.id.ll_bind_weibo) {
            if (!TextUtils.isEmpty(spUtil.getValue("weibo_openid", ""))) {
                action.unBindWeiBoReq();
                return;
            }
            AuthInfo authInfo = new AuthInfo(this, WEIBO_APP_KEY, WEIBO_REDIRECT_URL, "all");
            new SsoHandler(this, authInfo).authorize(new WeiboAuthListener() {
                @Override
                public void onComplete(Bundle values) {
                    pendingOpenid = values.getString("uid");
                    action.bindWeiBoReq(pendingOpenid);
                }

                @Override
                public void onWeiboException(RuntimeException e) {
                    showToast("微博授权失败");
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    @Override
    public void call(Object object) {
        if (object instanceof CommonRes) {
            CommonRes res = (CommonRes) object;
            if (!TextUtils.isEmpty(res.getError())) {
                showToast(res.getError());
                return;
            }
            if (!TextUtils.equals(res.getResult(), "success")) {
                return;
            }
            if (object instanceof BindQqRes) {
                spUtil.setValue("qq_openid", pendingOpenid);
                showToast("绑定QQ成功");
            } else if (object instanceof UnBindQQRes) {
                spUtil.setValue("qq_openid", "");
                showToast("解除QQ绑定成功");
            } else if (object instanceof BindWeiBoRes) {
                spUtil.setValue("weibo_openid", pendingOpenid);
                showToast("绑定新浪微博成功");
            } else if (object instanceof UnBindWeiBoRes) {
                spUtil.setValue("weibo_openid", "");
                showToast("解除新浪微博绑定成功");
            }
            showBindStatus();
        } else if (object instanceof VolleyError) {
            showToast("网络请求异常!");
        }
    }
}
