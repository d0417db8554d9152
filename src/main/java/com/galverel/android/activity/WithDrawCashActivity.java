/*
 * Lets the user request a cash withdrawal from the balance stored on the login bean. init shows
 * that balance and keeps it as a float. The confirm button checks the typed amount and, when every
 * check passes, sends the request through the shared UserMsgAction with this activity as the
 * callback. call then shows the server's error text or a success message as a toast.
 */
package com.galverel.android.activity;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.galverel.android.framework.action.UICallback;
import com.galverel.android.framework.action.UserMsgAction;
import com.galverel.android.framework.bean.responsebean.CommonRes;
import com.galverel.android.full.expert.R;

public class WithDrawCashActivity extends BaseActivity implements UICallback {

    @Bind(com.galverel.service.R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.mymoney)
    TextView myMoneyTv;
    @Bind(R.id.et_money)
    EditText moneyEt;
    @Bind(R.id.ok_bt)
    Button okBt;

    private UserMsgAction userMsgAction;
    private float myMoneyF=0;
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_with_draw_cash;
    }

    private void setListener(){
        okBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: empty input, balance under
                // 500, amount above the balance, amount not a multiple of 100. With a balance of
                // 650, an input of 300 passes and is sent, 250 fails the multiple check, and 700
                // fails the balance check.
                String drawMoney=moneyEt.getText().toString();
                if(TextUtils.isEmpty(drawMoney)){
                    showToast("提现金额为空，请重新输入");
                    return;
                }
                if(myMoneyF<500){
                    showToast("余额小于500元，不能提现");
                    return;
                }
                int drawMoneyInt=Integer.parseInt(drawMoney);
                if(myMoneyF<drawMoneyInt){
                    showToast("提现金额不能大于您的余额");
                    return;
                }
                if(drawMoneyInt%100!=0){
                    showToast("提现金额必须为100的整数倍，请重新输入");
                    return;
                }
                // The callback is set right before each request, so the response comes back
                // through call.
                userMsgAction.setCallback(WithDrawCashActivity.this);
                userMsgAction.startWithDrawCashReq((short) 8,drawMoney);
            }
        });
    }

    @Override
    protected void init() {
        addActionBar(toolbar, "收入记录");
        setListener();
        myMoneyF=Float.parseFloat(mBaseApplication.getLoginBean().getMoney());
        myMoneyTv.setText(mBaseApplication.getLoginBean().getMoney());
        userMsgAction=UserMsgAction.getInstance(WithDrawCashActivity.this);
    }

    @Override
    public void call(Object object) {
        if (object instanceof CommonRes) {
            CommonRes commonRes=(CommonRes)object;
            String result=commonRes.getResult();
            String error=commonRes.getError();
            // A non-empty error takes precedence over the result; a response with neither an error
            // nor a "success" result shows nothing.
            if(!TextUtils.isEmpty(error)){
                showToast(error);
            }else if(!TextUtils.isEmpty(result)&&TextUtils.equals(result,"success")){
                showToast("申请提现成功，请耐心等待客服审核。");
            }
        }
    }
}
