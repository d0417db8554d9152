/*
 * Tests the expert's order pages reached through MainFragment's tabs: product orders (accept, end,
 * refuse, delete, refresh ranking), fans paging, and call requests. setUp clears the static page
 * instances and CommonApi's singleton, resets the stub backend, logs in and starts MainActivity.
 * The tab helper clicks a tab, finds the child fragment by class and returns its list. rowWith
 * finds rows by text, so the checks hold even when refreshes reorder rows. Server-side effects are
 * checked by reading the backend's JSON with byId; some actions show no toast, so tests wait on
 * the backend state or on the refreshed list.
 */
package com.galverel.android.home;

import static com.galverel.android.TestUtil.until;
import static com.galverel.android.home.Rows.count;
import static com.galverel.android.home.Rows.dialogButton;
import static com.galverel.android.home.Rows.row;
import static com.galverel.android.home.Rows.text;
import static com.galverel.android.home.Rows.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.galverel.android.TestUtil;
import com.galverel.android.activity.MainActivity;
import com.galverel.android.fragment.MainFragment;
import com.galverel.android.fragment.MyFansFragment;
import com.galverel.android.fragment.MyOrderExpertFragment;
import com.galverel.android.fragment.OrderExpertProductFragment;
import com.galverel.android.framework.action.ExpertAction;
import com.galverel.android.framework.network.CommonApi;
import com.galverel.android.full.expert.R;
import com.android.volley.VolleyError;
import com.galverel.stub.Backend;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** D5 product orders, D6 fans, D7 call requests. */
@RunWith(RobolectricTestRunner.class)
public class OrdersFansTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // CommonApi keeps the context of the first page that asked for it; an earlier test's would read its own preferences
        java.lang.reflect.Field api = CommonApi.class.getDeclaredField("instance");
        api.setAccessible(true);
        api.set(null, null);
        // Page instances are static too; clearing them makes the waits below and in tab wait for
        // this test's pages.
        MainFragment.instance = null;
        OrderExpertProductFragment.instance = null;
        MyOrderExpertFragment.instance = null;
        Backend.start();
        Backend.reset();
        TestUtil.login();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        until(() -> MainFragment.instance != null && MainFragment.instance.getView() != null);
    }

    private ListView tab(int tabId, Class<? extends Fragment> page) {
        MainFragment.instance.getView().findViewById(tabId).performClick();
        // The child fragment and its view appear asynchronously, so both are awaited before the
        // list is looked up.
        until(() -> find(page) != null && find(page).getView() != null);
        return (ListView) find(page).getView().findViewById(R.id.my_add_expert_list_lv);
    }

    private Fragment find(Class<? extends Fragment> page) {
        for (Fragment f : MainFragment.instance.getChildFragmentManager().getFragments())
            if (page.isInstance(f)) return f;
        return null;
    }

    private static JSONObject byId(String key, String id) {
        JSONArray a = Backend.state().optJSONArray(key);
        // Returns the live backend entry with that id, or null when none exists, which the delete
        // test uses to prove removal.
        for (int i = 0; i < a.length(); i++) if (a.optJSONObject(i).optString("id").equals(id)) return a.optJSONObject(i);
        return null;
    }

    /** The row whose view id shows text. */
    private View rowWith(ListView lv, int id, String text) {
        for (int i = 0; i < count(lv); i++) {
            View r = row(lv, i);
            // Matches by contains, so a fragment of the row's text is enough.
            if (text(r, id).contains(text)) return r;
        }
        throw new AssertionError("no row with " + text);
    }

    @Test
    public void productOrdersAcceptRefuseEndDelete() throws Exception {
        ListView lv = tab(R.id.order_expert_product_tab, OrderExpertProductFragment.class);
        until(() -> count(lv) == 4);
        View waiting = rowWith(lv, R.id.service_desc, "高血压");
        assertEquals("等待专家确认", text(waiting, R.id.expert_name));
        assertEquals("处理订单", text(waiting, R.id.operatoer_bt));
        assertEquals(View.GONE, waiting.findViewById(R.id.make_call_bt).getVisibility());

        // accept: no toast; the new status shows after a pull refresh
        waiting.findViewById(R.id.operatoer_bt).performClick();
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        // Accepting shows no toast, so the wait is on the backend order reaching status 2.
        until(() -> byId("orders", "1").optInt("status") == 2);
        OrderExpertProductFragment.instance.onRefresh();
        // The row view found earlier still shows the old state, so the test waits for the
        // refreshed list and looks the row up again.
        until(() -> count(lv) == 4 && text(rowWith(lv, R.id.service_desc, "高血压"), R.id.expert_name).equals("服务中"));
        View inService = rowWith(lv, R.id.service_desc, "高血压");
        assertEquals("结束服务", text(inService, R.id.operatoer_bt));
        assertEquals(View.VISIBLE, inService.findViewById(R.id.make_call_bt).getVisibility());

        // end service after the confirm dialog
        inService.findViewById(R.id.operatoer_bt).performClick();
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        // Ending the service moves the order to status 9 on the backend.
        until(() -> byId("orders", "1").optInt("status") == 9);

        // delete the cancelled one: toasted, gone after a refresh
        View cancelled = rowWith(lv, R.id.service_desc, "睡眠不好");
        assertEquals("订单取消", text(cancelled, R.id.expert_name));
        // For a cancelled order the operation button deletes directly, without a dialog.
        cancelled.findViewById(R.id.operatoer_bt).performClick();
        waitToast("删除订单成功！");
        OrderExpertProductFragment.instance.onRefresh();
        // After deleting, a refresh leaves three of the four orders.
        until(() -> count(lv) == 3);
    }

    @Test
    public void refuseOrderAndServerErrorAndBroadcast() throws Exception {
        ListView lv = tab(R.id.order_expert_product_tab, OrderExpertProductFragment.class);
        until(() -> count(lv) == 4);
        View waiting = rowWith(lv, R.id.service_desc, "高血压");
        // the user cancelled meanwhile: the server refuses and the error is toasted
        byId("orders", "1").put("status", -1);
        waiting.findViewById(R.id.operatoer_bt).performClick();
        // The neutral button of the order dialog is the refuse choice here; the positive one
        // accepts.
        dialogButton(DialogInterface.BUTTON_NEUTRAL);
        waitToast("订单状态已改变，请刷新");

        // Status 0 makes the order refusable again, and a successful refusal sets it to -1.
        byId("orders", "1").put("status", 0);
        waiting.findViewById(R.id.operatoer_bt).performClick();
        dialogButton(DialogInterface.BUTTON_NEUTRAL);
        waitToast("拒绝订单成功！");
        assertEquals(-1, byId("orders", "1").optInt("status"));

        // a new order arrives: the refresh_order_product_list broadcast reloads the list
        JSONObject order = new JSONObject(byId("orders", "2").toString()).put("id", "5");
        Backend.state().getJSONArray("orders").put(order);
        main.sendBroadcast(new Intent("refresh_order_product_list"));
        // The broadcast alone must reload the list, so a fifth row appears with no manual refresh.
        until(() -> count(lv) == 5);
    }

    @Test
    public void fansPagedToTheEnd() throws Exception {
        // straight from 首页: the page is asked for its fans before it is attached
        ListView lv = tab(R.id.my_fans_tab, MyFansFragment.class);
        until(() -> count(lv) == 2);
        View first = row(lv, 0);
        assertEquals("小张", text(first, R.id.user_name));
        assertEquals("120.00元", text(first, R.id.money_tv));
        assertEquals("当前在线", text(first, R.id.status_tv));
        ((MyFansFragment) find(MyFansFragment.class)).onLoadMore();
        waitToast("没有更多了！");
        assertEquals(2, count(lv));
    }

    @Test
    public void noFans() throws Exception {
        Backend.state().put("fans", new JSONArray());
        // The orders tab is opened first, so the fans page here is reached from another tab, not
        // straight from the home tab.
        tab(R.id.order_expert_product_tab, OrderExpertProductFragment.class);
        tab(R.id.my_fans_tab, MyFansFragment.class);
        waitToast("您还没有粉丝");
    }

    /** The 刷排名 button of the footer a page adds ahead of the list's own. */
    private static Button refreshButton(ListView lv) {
        // The page's own footer sits just before the list's footer, so its position is count minus
        // 2; the view is built fresh from the adapter, not taken from the screen.
        return (Button) lv.getAdapter().getView(lv.getAdapter().getCount() - 2, null, lv).findViewById(R.id.refresh);
    }

    /** Whether the pull header shows text (it reads "正在加载..." while a refresh runs). */
    private static boolean header(ListView lv, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Position 0 is the pull header; findViewsWithText collects its views showing that text,
        // and any match counts.
        lv.getAdapter().getView(0, null, lv).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void productOrdersRefreshRank() throws Exception {
        ListView lv = tab(R.id.order_expert_product_tab, OrderExpertProductFragment.class);
        until(() -> count(lv) == 4);
        // The page is asked to set up its refresh button before the footer is read.
        OrderExpertProductFragment.instance.setRefreshButton();
        Button refresh = refreshButton(lv);
        assertTrue(refresh.isEnabled());
        refresh.performClick();
        waitToast("刷排名成功");
        // The countdown text replaces the button label once the refresh succeeds.
        until(() -> refresh.getText().toString().endsWith("秒后可以重新刷排名"));
    }

    @Test
    public void callRequestsRefreshRankCancelledAndFailedPull() throws Exception {
        MyOrderExpertFragment page = new MyOrderExpertFragment();
        // commitNow adds the page at once, so its view exists on the next line.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        ListView lv = (ListView) page.getView().findViewById(R.id.my_add_expert_list_lv);
        until(() -> count(lv) == 3);
        refreshButton(lv).performClick();
        // the timer is cleared (as by a logout) before the server answers
        page.cancelTimeCount();
        waitToast("刷排名成功");
        assertEquals(View.VISIBLE, lv.getVisibility());

        // the server fails during a pull refresh: the header stops loading
        Backend.state().getJSONArray("callrequests").put(0);
        // All three events share one time; the finger moves 600 pixels down from y 0 and is lifted
        // there, enough to trigger a pull refresh.
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}})
            lv.onTouchEvent(MotionEvent.obtain(t, t, e[0], 0, e[1], 0));
        // Right after release the header shows loading; after the failed request it must go back
        // to its pull text.
        assertTrue(header(lv, "正在加载..."));
        until(() -> header(lv, "下拉刷新"));
    }

    @Test
    public void callRequestsAcceptCancelDelete() throws Exception {
        // D7's page is hosted by nothing in the app; it is shown here on its own
        Backend.state().getJSONArray("callrequests").getJSONObject(0).put("requesttime", String.valueOf(System.currentTimeMillis() / 1000));
        MyOrderExpertFragment page = new MyOrderExpertFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        ListView lv = (ListView) page.getView().findViewById(R.id.my_add_expert_list_lv);
        until(() -> count(lv) == 3);
        View waiting = rowWith(lv, R.id.ask_msg, "今晚");
        assertEquals("状态：准备中", text(waiting, R.id.status));
        assertEquals("处理预约", text(waiting, R.id.deal));
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.wait_times).getVisibility());
        assertEquals("等待倒计时：已超过最大等待时间", text(rowWith(lv, R.id.ask_msg, "头痛"), R.id.wait_times_tip));

        waiting.findViewById(R.id.deal).performClick();
        // The positive button accepts the request, moving it to the in-call status.
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        waitToast("处理预约成功");
        until(() -> count(lv) == 3 && text(rowWith(lv, R.id.ask_msg, "今晚"), R.id.status).equals("状态：通话中"));

        // Toasts are cleared so the next wait can only be met by the cancel's own toast.
        ShadowToast.reset();
        rowWith(lv, R.id.ask_msg, "今晚").findViewById(R.id.cancel).performClick();
        waitToast("取消预约成功");
        until(() -> count(lv) == 3 && text(rowWith(lv, R.id.ask_msg, "今晚"), R.id.status).equals("状态：已经取消"));

        // On this row the deal button deletes, and the backend must lose request 2, leaving two
        // rows.
        rowWith(lv, R.id.ask_msg, "体检").findViewById(R.id.deal).performClick();
        waitToast("删除预约成功");
        until(() -> count(lv) == 2);
        assertTrue(byId("callrequests", "2") == null);

        // deleting an active request is refused by the server and the error is toasted
        byId("callrequests", "1").put("status", "1");
        rowWith(lv, R.id.ask_msg, "今晚").findViewById(R.id.deal).performClick();
        waitToast("预约未结束，不能删除");
    }

    @Test
    public void callRequestServerErrorsReachTheCallback() throws Exception {
        // the server fails on accepting and on cancelling a call request: the page is told each time
        Backend.state().put("callrequests", new JSONArray().put("broken"));
        List<Object> errors = new ArrayList<>();
        ExpertAction action = ExpertAction.getInstance(main);
        // Only VolleyError results are kept, so each failure adds exactly one entry.
        action.setCallback(o -> { if (o instanceof VolleyError) errors.add(o); });
        action.acceptCallRequest("1");
        until(() -> errors.size() == 1);
        action.cancelOrderExpertByTelReq("1");
        until(() -> errors.size() == 2);
    }
}
