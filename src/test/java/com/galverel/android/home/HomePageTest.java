/*
 * Covers the home page fragment shown inside MainActivity: the need-read answer list, the rolling
 * messages, refreshing the ranking and grabbing a new question. Each test resets the fragment's
 * static instance and the stub backend, then home either logs in or clears the login bean before
 * building MainActivity and waiting for the fragment's view. Backend state is read through
 * question to check what the page's requests changed. Started activities are read from the shadow
 * MainActivity to check which screen and extras each tap leads to.
 */
package com.galverel.android.home;

import static com.galverel.android.TestUtil.until;
import static com.galverel.android.home.Rows.count;
import static com.galverel.android.home.Rows.row;
import static com.galverel.android.home.Rows.text;
import static com.galverel.android.home.Rows.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.galverel.android.TestUtil;
import com.galverel.android.activity.MainActivity;
import com.galverel.android.activity.QuestionDetailActivity;
import com.galverel.android.activity.WebViewActivity;
import com.galverel.android.fragment.HomePageFragment;
import com.galverel.android.framework.utils.SharedPreferencesUtil;
import com.galverel.android.framework.widget.XListView;
import com.galverel.android.full.expert.R;
import com.galverel.android.questions.Ui;
import com.galverel.android.ui.BaseApplication;
import com.galverel.stub.Backend;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** D1 need-read answers, D2 rolling messages, D3 "I'm free" ranking refresh, D4 grabbing a new question. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    /**
     * Set by home; tests read the activities it started through its shadow.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // Cleared so home waits for the fragment of this test's activity and not one left in the
        // static field by an earlier test.
        HomePageFragment.instance = null;
        Backend.start();
        Backend.reset();
    }

    private View home(boolean login) {
        // Logged out means no login bean at all, which is what the login-check tests rely on.
        if (login) TestUtil.login();
        else BaseApplication.getInstance().setLoginBean(null);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fragment's view is created asynchronously, so home waits for both the static
        // instance and its view.
        until(() -> HomePageFragment.instance != null && HomePageFragment.instance.getView() != null);
        return HomePageFragment.instance.getView();
    }

    private JSONObject question(String qid) {
        JSONArray qs = Backend.state().optJSONArray("questions");
        // Scans the backend's question list for a matching qid and returns the live JSONObject, so
        // tests can change it before the page loads; a missing qid fails with that qid as the
        // message.
        for (int i = 0; i < qs.length(); i++) if (qs.optJSONObject(i).optString("qid").equals(qid)) return qs.optJSONObject(i);
        throw new AssertionError(qid);
    }

    @Test
    public void needReadAnswersListAndOpenDetail() throws Exception {
        XListView lv = (XListView) home(true).findViewById(R.id.listview);
        // Only question 9002 is listed to start with, so it is row 0.
        until(() -> count(lv) == 1);
        View r = row(lv, 0);
        assertEquals(question("9002").optString("msg"), text(r, R.id.tv_question_des));
        assertEquals("回复:2条", text(r, R.id.tv_answer_num));
        assertEquals("浏览:52次", text(r, R.id.tv_browser_num));
        assertEquals(View.VISIBLE, r.findViewById(R.id.iv_need_read_tip).getVisibility());
        // the psychology block is only for type1 "4"
        assertEquals(View.GONE, HomePageFragment.instance.getView().findViewById(R.id.llXinliAll).getVisibility());

        // Tapping the row must open the question's detail screen with its qid.
        r.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(QuestionDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9002", next.getStringExtra("qid"));
    }

    @Test
    public void recycledRowDoesNotTakeItsOldQuestion() throws Exception {
        // open 9001 with an answer of this expert is listed with a take button
        question("9001").getJSONArray("answers").put(new JSONObject().put("uid", "10001").put("msg", "可以先做检查"));
        XListView lv = (XListView) home(true).findViewById(R.id.listview);
        until(() -> count(lv) == 2);
        View r = row(lv, 0);
        // With that answer added, 9001 shows first, and its reply-count field becomes a take
        // button priced at 5.
        assertEquals("抢答(5元)", text(r, R.id.tv_answer_num));
        // that row view bound again to 9002, taken, and its reply count tapped
        lv.getAdapter().getView(lv.getHeaderViewsCount() + 1, r, lv).findViewById(R.id.tv_answer_num).performClick();
        Ui.settle();
        // answerexpert left at "0" shows the tap did not take 9001, the question the recycled view
        // showed before.
        assertEquals("0", question("9001").optString("answerexpert"));
    }

    @Test
    public void pullToRefreshNeedsLogin() throws Exception {
        home(false);
        // The refresh is called directly, with no login bean set.
        HomePageFragment.instance.onRefresh();
        assertEquals("请登录后再操作！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rollingMessagesFlipAndOpenTheirPage() throws Exception {
        ViewFlipper flipper = (ViewFlipper) home(false).findViewById(R.id.flipper);
        // Two children are awaited before checking, as the flipper is filled by the page's request
        // for rolling messages.
        until(() -> flipper.getChildCount() == 2);
        assertTrue(flipper.isFlipping());
        JSONObject first = Backend.state().getJSONArray("rollingmsgs").getJSONObject(0);
        assertEquals(first.getString("msg"), ((TextView) flipper.getChildAt(0)).getText().toString());
        flipper.performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The first message's msgurl must be passed to the web screen as its url extra.
        assertEquals(first.getString("msgurl"), web.getStringExtra("url"));
    }

    @Test
    public void noRollingMessagesTapDoesNothing() throws Exception {
        ViewFlipper flipper = (ViewFlipper) home(false).findViewById(R.id.flipper);
        until(() -> flipper.getChildCount() == 2);
        // an answer with no message in it, as CommonApi hands it on
        HomePageFragment.instance.success((short) 202, new JSONArray());
        flipper.performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void refreshRankingStartsTheCountdown() throws Exception {
        Button refresh = (Button) home(true).findViewById(R.id.refresh);
        refresh.performClick();
        waitToast("刷排名成功");
        until(() -> refresh.getText().toString().endsWith("秒后刷排名"));
        assertFalse(refresh.isEnabled());
        // A refresh time above 0 shows the time of this refresh was saved, and the backend records
        // readytime on the expert.
        assertTrue(new SharedPreferencesUtil(main).getValue("last_refresh_time", 0L) > 0);
        assertTrue(TestUtil.expert().has("readytime"));
    }

    @Test
    public void refreshRankingErrors() throws Exception {
        Button refresh = (Button) home(false).findViewById(R.id.refresh);
        refresh.performClick();
        assertEquals("您尚未登录！", ShadowToast.getTextOfLatestToast());

        TestUtil.login();
        // the password was changed elsewhere: the server refuses and the error is toasted
        TestUtil.expert().put("password", "changed");
        refresh.performClick();
        waitToast("密码已修改，请重新登录");
        // After an error the button stays enabled, since no countdown starts.
        assertTrue(refresh.isEnabled());
    }

    @Test
    public void grabANewQuestion() throws Exception {
        Button grab = (Button) home(true).findViewById(R.id.btn_take_answer);
        grab.performClick();
        until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(QuestionDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9001", next.getStringExtra("qid"));
        // The detail screen is opened with the question's type1 and with its answer bar shown.
        assertEquals("2", next.getStringExtra("type1"));
        assertTrue(next.getBooleanExtra("showAnswerBar", false));
        // The backend records the grabbing expert on the question.
        assertEquals("10001", question("9001").optString("answerexpert"));

        // the other open question of type1 "1", then none left
        grab.performClick();
        until(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("9007", shadowOf(main).getNextStartedActivity().getStringExtra("qid"));
        // A third grab finds no open question left.
        grab.performClick();
        waitToast("无可抢答的问题！");
    }

    @Test
    public void grabNeedsLogin() throws Exception {
        home(false).findViewById(R.id.btn_take_answer).performClick();
        assertEquals("您尚未登录！", ShadowToast.getTextOfLatestToast());
    }
}
