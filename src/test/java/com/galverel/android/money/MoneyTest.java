/*
 * Checks the income, withdrawal, withdrawal-history and recharge-history screens and the pay calls
 * of CommonAction against Backend.state(), which setUp resets before logging in. Screens read
 * their rows through rows and cell, which ConsumeTest also uses. The withdrawal test changes the
 * user's money on the backend and logs in again so the app's login data carries the new balance.
 * The pay test drives CommonAction directly, collecting its callback answers in a list, and uses
 * MoneyPaths to read and settle the payment it created.
 */
package com.galverel.android.money;

import static com.galverel.android.TestUtil.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.galverel.android.TestUtil;
import com.galverel.android.activity.MyIncomeActivity;
import com.galverel.android.activity.PayHistoryActivity;
import com.galverel.android.activity.WithDrawCashActivity;
import com.galverel.android.activity.WithDrawHistoryActivity;
import com.galverel.android.framework.action.CommonAction;
import com.galverel.android.framework.bean.responsebean.GetPayNoRes;
import com.galverel.android.framework.bean.responsebean.PayProductRes;
import com.galverel.android.full.expert.R;
import com.galverel.android.ui.BaseApplication;
import com.galverel.stub.Backend;
import com.galverel.stub.MoneyPaths;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** J1 income, J2 withdrawal, J3 withdrawal history, J4 recharge history, J7 the pay calls. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {

    @Before
    public void setUp() {
        Backend.reset();
        TestUtil.login();
    }

    static ListAdapter rows(ListView lv) {
        ListAdapter a = lv.getAdapter();
        // A ListView with header or footer views wraps its adapter; unwrapping it makes position 0
        // the first data row, so no header offset is needed, unlike Rows.row.
        return a instanceof WrapperListAdapter ? ((WrapperListAdapter) a).getWrappedAdapter() : a;
    }

    static String cell(ListView lv, int position, int id) {
        View row = rows(lv).getView(position, null, lv);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static String emptyText(Activity a) {
        return ((TextView) a.findViewById(R.id.nullresult)).getText().toString();
    }

    static JSONObject user() {
        // The user record with userid 10001, whose money field the withdrawal and pay tests set
        // and read.
        return Backend.findUser("userid", "10001");
    }

    @Test
    public void incomeRecords() throws Exception {
        MyIncomeActivity a = Robolectric.buildActivity(MyIncomeActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.my_income_lv);
        until(() -> rows(lv).getCount() == 2);
        // the request is logged without the password hash
        String hash = Backend.md5(TestUtil.expert().optString("password") + "geili"), logged = "";
        // Joins every UserMsgAction log message that mentions getbillrecord; an empty result fails
        // the assert, so the request must have been logged.
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("UserMsgAction")) if (l.msg.contains("getbillrecord")) logged += l.msg;
        assertTrue(logged, !logged.isEmpty() && !logged.contains(hash));
        assertEquals("用户昵称：小张", cell(lv, 0, R.id.username));
        assertEquals("用户评分：5分", cell(lv, 0, R.id.score));
        assertEquals("￥7.00元", cell(lv, 1, R.id.expert_money));
        assertEquals("用户评分：未评分", cell(lv, 1, R.id.score));

        Backend.state().put("bills", new JSONArray());
        MyIncomeActivity b = Robolectric.buildActivity(MyIncomeActivity.class).setup().get();
        until(() -> "您还没有收入记录！".equals(emptyText(b)));
    }

    static void withdraw(WithDrawCashActivity a, String amount) {
        ((EditText) a.findViewById(R.id.et_money)).setText(amount);
        a.findViewById(R.id.ok_bt).performClick();
    }

    @Test
    public void withdrawalLowersTheBalanceAndIsListed() throws Exception {
        WithDrawCashActivity low = Robolectric.buildActivity(WithDrawCashActivity.class).setup().get();
        withdraw(low, "100");
        // In the reset state the balance is under 500, so even 100 is refused with the
        // minimum-balance toast.
        assertEquals("余额小于500元，不能提现", ShadowToast.getTextOfLatestToast());

        user().put("money", "800.00");
        // Logging in again makes the app read the 800.00 just set on the backend, as the displayed
        // balance confirms.
        TestUtil.login();
        WithDrawCashActivity a = Robolectric.buildActivity(WithDrawCashActivity.class).setup().get();
        assertEquals("800.00", ((TextView) a.findViewById(R.id.mymoney)).getText().toString());
        // The local checks come one at a time: a blank amount, then 900 above the 800 balance,
        // then 250, which is not a multiple of 100.
        withdraw(a, "");
        assertEquals("提现金额为空，请重新输入", ShadowToast.getTextOfLatestToast());
        withdraw(a, "900");
        assertEquals("提现金额不能大于您的余额", ShadowToast.getTextOfLatestToast());
        withdraw(a, "250");
        assertEquals("提现金额必须为100的整数倍，请重新输入", ShadowToast.getTextOfLatestToast());
        withdraw(a, "500");
        // 500 passes every local check, and its toast is awaited rather than read at once.
        until(() -> "申请提现成功，请耐心等待客服审核。".equals(ShadowToast.getTextOfLatestToast()));
        // the account tab shows the login's money, which the next login refreshes
        TestUtil.login();
        // 800.00 less the 500 withdrawal leaves 300.00.
        assertEquals("300.00", BaseApplication.getInstance().getLoginBean().getMoney());

        WithDrawHistoryActivity h = Robolectric.buildActivity(WithDrawHistoryActivity.class).setup().get();
        ListView lv = h.findViewById(R.id.my_income_lv);
        until(() -> rows(lv).getCount() == 2);
        assertEquals("500元", cell(lv, 0, R.id.money));
        // The new request lists first, as pending, ahead of the completed one from the reset
        // state.
        assertEquals("等待处理", cell(lv, 0, R.id.status));
        assertEquals("提现方式：工商银行", cell(lv, 0, R.id.recvbankname));
        assertEquals("完成提现", cell(lv, 1, R.id.status));
    }

    @Test
    public void noWithdrawalRecords() throws Exception {
        Backend.state().put("withdrawals", new JSONArray());
        WithDrawHistoryActivity h = Robolectric.buildActivity(WithDrawHistoryActivity.class).setup().get();
        until(() -> "您还没有提现记录！".equals(emptyText(h)));
    }

    static ListView payHistory() {
        PayHistoryActivity a = Robolectric.buildActivity(PayHistoryActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.pay_history_lv);
        // Waits for at least one row, so it suits only histories that are not empty.
        until(() -> rows(lv).getCount() > 0);
        return lv;
    }

    @Test
    public void rechargeHistoryAndPayCalls() throws Exception {
        ListView lv = payHistory();
        assertEquals(1, rows(lv).getCount());
        assertEquals("充值后金额：256.5", cell(lv, 0, R.id.pay_money_after));
        assertEquals("充值后赠送金额：10", cell(lv, 0, R.id.gift_money_after));
        assertEquals("订单号：P1000", cell(lv, 0, R.id.pay_number));

        // Callbacks add to this list while the test thread polls its size, which
        // CopyOnWriteArrayList allows without a ConcurrentModificationException.
        List<Object> answers = new CopyOnWriteArrayList<>();
        CommonAction pay = CommonAction.getInstance(BaseApplication.getInstance());
        pay.setCallback(answers::add);
        pay.getPayProductReq((short) 3);
        // Each call is awaited before the next, so answers.get(i) holds the response to the i-th
        // call.
        until(() -> answers.size() == 1);
        assertTrue(answers.get(0) instanceof PayProductRes);
        pay.getEpayNoReq((short) 4, "2");
        until(() -> answers.size() == 2);
        assertTrue(answers.get(1) instanceof GetPayNoRes);
        JSONObject p = MoneyPaths.payment("P1001");
        // The pay-number request left a P1001 payment of 500.00 on the backend.
        assertEquals("500.00", p.getString("money"));
        pay.mobileCarPayReq((short) 5, "P1001", "1", "1234567890", "9876");
        // A set paytype shows the card request arrived; the payment itself stays unpaid.
        until(() -> !p.optString("paytype").isEmpty());
        // the billing service has not reported the payment made
        assertEquals("unpaid", p.getString("status"));
        // An unpaid payment is not listed.
        assertEquals(1, rows(payHistory()).getCount());

        MoneyPaths.markPaid("P1001");
        ListView after = payHistory();
        assertEquals(2, rows(after).getCount());
        // 256.5 plus the 500.00 payment gives 756.5, shown as the second row and stored as the
        // user's money.
        assertEquals("充值后金额：756.5", cell(after, 1, R.id.pay_money_after));
        assertEquals("756.50", user().getString("money"));
    }
}
