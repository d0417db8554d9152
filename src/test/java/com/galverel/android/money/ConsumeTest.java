/*
 * Exercises the consumption history list and the rating screen it opens, with Backend.state()
 * reset before each test and a user logged in. The history row's mark button starts
 * MarkConsumeActivity for a result. The test builds that screen from the captured intent, submits
 * through its toolbar item and checks the bill and comment the backend stored. It then hands
 * RESULT_OK back so the history reloads. Rows are read through MoneyTest.rows and cell, which
 * index past any list headers.
 */
package com.galverel.android.money;

import static com.galverel.android.TestUtil.until;
import static com.galverel.android.money.MoneyTest.cell;
import static com.galverel.android.money.MoneyTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.galverel.android.TestUtil;
import com.galverel.android.activity.ConsumeHistoryActivity;
import com.galverel.android.activity.MarkConsumeActivity;
import com.galverel.android.full.expert.R;
import com.galverel.stub.Backend;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** J5 the consumption history, J6 rating a consumption. */
@RunWith(RobolectricTestRunner.class)
public class ConsumeTest {

    @Before
    public void setUp() {
        Backend.reset();
        TestUtil.login();
    }

    static void submit(MarkConsumeActivity a) {
        // The toolbar is found with an id from a different R class than its menu item, and the
        // item is awaited because the menu can still be empty when setup returns.
        Toolbar toolbar = a.findViewById(com.galverel.service.R.id.toolbar);
        until(() -> toolbar.getMenu().findItem(R.id.ab_title) != null);
        // No looper idle follows, unlike ProductsTest.menu; the no-score toast is still read
        // straight after.
        toolbar.getMenu().performIdentifierAction(R.id.ab_title, 0);
    }

    @Test
    public void unratedConsumptionIsRated() throws Exception {
        ConsumeHistoryActivity h = Robolectric.buildActivity(ConsumeHistoryActivity.class).setup().get();
        ListView lv = h.findViewById(R.id.consume_history_lv);
        until(() -> rows(lv).getCount() == 1);
        assertEquals("专家姓名：李律师", cell(lv, 0, R.id.expert_name));
        View row = rows(lv).getView(0, null, lv);
        assertEquals(View.VISIBLE, row.findViewById(R.id.give_a_mark_btn).getVisibility());
        row.findViewById(R.id.give_a_mark_btn).performClick();
        ShadowActivity.IntentForResult next = shadowOf(h).getNextStartedActivityForResult();
        assertEquals(ConsumeHistoryActivity.OPEN_MARK_CONSUME_REQUEST_CODE, next.requestCode);
        // The clicked row passes its bill record id, "3", to the rating screen.
        assertEquals("3", next.intent.getStringExtra("fbillrecordid"));

        MarkConsumeActivity m = Robolectric.buildActivity(MarkConsumeActivity.class, next.intent).setup().get();
        GridView grid = m.findViewById(R.id.score_gridview);
        assertEquals(5, grid.getAdapter().getCount());
        submit(m);
        // Submitting with no score selected is refused locally: a toast, and the screen stays
        // open.
        assertEquals("请选择评分", ShadowToast.getTextOfLatestToast());
        assertFalse(m.isFinishing());

        // Grid positions are zero-based, so clicking position 3 picks score 4, which the backend
        // stores on the bill at index 2.
        grid.getAdapter().getView(3, null, grid).findViewById(R.id.score).performClick();
        ((EditText) m.findViewById(R.id.content_et)).setText("分析清楚");
        submit(m);
        until(() -> "评分成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Activity.RESULT_OK, shadowOf(m).getResultCode());
        assertTrue(m.isFinishing());
        JSONObject bill = Backend.state().getJSONArray("bills").getJSONObject(2);
        assertEquals("4", bill.getString("score"));
        JSONArray comments = Backend.state().getJSONArray("comments");
        // The comment is appended, so the newest one is the last in the array.
        assertEquals("分析清楚", comments.getJSONObject(comments.length() - 1).getString("content"));

        // back on the history, the result reloads it: the row now shows its score
        shadowOf(h).receiveResult(next.intent, Activity.RESULT_OK, null);
        // The row count is already 1 before the reload, so the score text is what shows the reload
        // happened.
        until(() -> rows(lv).getCount() == 1 && "评分：4".equals(cell(lv, 0, R.id.give_a_mark_tv)));
    }

    @Test
    public void noConsumptionRecords() throws Exception {
        Backend.state().put("bills", new JSONArray());
        ConsumeHistoryActivity h = Robolectric.buildActivity(ConsumeHistoryActivity.class).setup().get();
        until(() -> h.findViewById(R.id.swipe_refresh).getVisibility() == View.GONE);
        // With no bills the swipe layout is hidden and the root layout holds a single child.
        assertEquals(1, ((android.view.ViewGroup) h.findViewById(R.id.main_layout)).getChildCount());
    }
}
