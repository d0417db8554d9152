/*
 * Covers the question features seen by an expert: hot question cards on the main screen's search
 * page, and the question list in its category, my-answers, user-history and keyword modes. It also
 * covers taking a question, the detail thread and answering. Each test starts from Backend.reset()
 * without a login, so logged-out behaviour is checked first and TestUtil.login is called where a
 * step needs it. Screens are built from Bundles made by list, and results are checked against
 * question records looked up in Backend.state(). Steps that replace a handler with Backend.on
 * restore the handlers with QuestionPaths.register.
 */
package com.galverel.android.questions;

import static com.galverel.android.TestUtil.until;
import static com.galverel.android.questions.Ui.count;
import static com.galverel.android.questions.Ui.nextStarted;
import static com.galverel.android.questions.Ui.open;
import static com.galverel.android.questions.Ui.row;
import static com.galverel.android.questions.Ui.text;
import static com.galverel.android.questions.Ui.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galverel.android.TestUtil;
import com.galverel.android.activity.ConsultQuestionActivity;
import com.galverel.android.activity.MainActivity;
import com.galverel.android.activity.QuestionDetailActivity;
import com.galverel.android.activity.QuestionListActivity;
import com.galverel.android.fragment.SearchQuestionFragment;
import com.galverel.android.framework.database.SearchQuestionHistoryDao;
import com.galverel.android.framework.utils.PathUtil;
import com.galverel.android.full.expert.R;
import com.galverel.android.ui.BaseApplication;
import com.galverel.android.ui.widget.ModifyAvatarDialog;
import com.galverel.stub.Backend;
import com.galverel.stub.QuestionPaths;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** E1–E6: hot questions, question lists, keyword search, taking, the detail screen, answering. */
@RunWith(RobolectricTestRunner.class)
public class QuestionsTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
    }

    private static JSONObject question(String qid) {
        JSONArray qs = Backend.state().optJSONArray("questions");
        for (int i = 0; i < qs.length(); i++) if (qs.optJSONObject(i).optString("qid").equals(qid)) return qs.optJSONObject(i);
        // A missing question fails the test with its qid instead of returning null.
        throw new AssertionError("no question " + qid);
    }

    private static Bundle list(String key, String value, String flag) {
        // Holds one string extra and, when flag is not null, that flag set to true; list("type1",
        // "1", "isMyAnswer") gives type1 "1" with isMyAnswer true.
        Bundle b = new Bundle();
        b.putString(key, value);
        if (flag != null) b.putBoolean(flag, true);
        return b;
    }

    private static ListView rowsOf(Activity a) {
        // QuestionListActivity shows its rows in this view in every mode the tests use.
        return (ListView) a.findViewById(R.id.expert_list_lv);
    }

    @Test
    public void hotQuestionCardsOpenTheirCategory() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SearchQuestionFragment page = Ui.searchPage(main, 0, SearchQuestionFragment.class);
        ListView cards = (ListView) page.getView().findViewById(R.id.listview);
        // Four category cards come back; the health card is the fourth.
        until(() -> count(cards) == 4);
        View health = row(cards, 3);
        assertEquals("健康问题", text(health, R.id.tv_title));
        LinearLayout rows = (LinearLayout) health.findViewById(R.id.ll_question);
        // The health card lists three of its questions.
        assertEquals(3, rows.getChildCount());
        // the most read first
        assertEquals("孩子发烧三天不退怎么办？", text(rows.getChildAt(0), R.id.tv_question));
        assertEquals("2回复", text(rows.getChildAt(0), R.id.tv_question_flag));
        // logged out: no "my answers" / "take" buttons
        assertEquals(View.GONE, page.getView().findViewById(R.id.ll_my).getVisibility());

        row(cards, 0).performClick();
        Intent next = nextStarted(QuestionListActivity.class);
        // The first card opens its category, type1 "4", whose list holds one question.
        assertEquals("4", next.getStringExtra("type1"));
        QuestionListActivity xinli = Robolectric.buildActivity(QuestionListActivity.class, next).setup().get();
        until(() -> count(rowsOf(xinli)) == 1);
        assertEquals("工作压力大，总是焦虑睡不着", text(row(rowsOf(xinli), 0), R.id.tv_question_des));
    }

    @Test
    public void hotQuestionsFailing() throws Exception {
        // Appends a bare number to the questions array, which is not a question object.
        Backend.state().getJSONArray("questions").put(0); // the server fails on it
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View list = Ui.searchPage(main, 0, SearchQuestionFragment.class).getView().findViewById(R.id.swipe_refresh);
        // Passes once the swipe layout is visible after the failed request.
        until(() -> list.getVisibility() == View.VISIBLE);
    }

    @Test
    public void questionListModes() throws Exception {
        // category, newest first; logged out a row and its take button ask for a login
        QuestionListActivity law = open(QuestionListActivity.class, list("type1", "2", null));
        ListView lv = rowsOf(law);
        until(() -> count(lv) == 2);
        assertEquals("离婚后孩子的抚养权怎么判？", text(row(lv, 0), R.id.tv_question_des));
        // An open question shows the take label, an answered one its reply count.
        assertEquals("抢答", text(row(lv, 0), R.id.tv_answer_num));
        assertEquals("回复:1条", text(row(lv, 1), R.id.tv_answer_num));
        row(lv, 0).performClick();
        // Logged out, tapping the row and tapping its take label give two different login toasts.
        waitToast("请登录后再查看！");
        row(lv, 0).findViewById(R.id.tv_answer_num).performClick();
        waitToast("请登录后再操作！");

        TestUtil.login();
        // After login the isMyAnswer flag lists only the expert's answered questions in category
        // 1.
        QuestionListActivity mine = open(QuestionListActivity.class, list("type1", "1", "isMyAnswer"));
        until(() -> count(rowsOf(mine)) == 1);
        assertEquals("孩子发烧三天不退怎么办？", text(row(rowsOf(mine), 0), R.id.tv_question_des));

        Bundle b = list("uid", "502", "isUserHistoryQuestion");
        b.putString("username", "小红");
        QuestionListActivity history = open(QuestionListActivity.class, b);
        // The user-history mode takes uid and username and lists four questions for uid 502.
        until(() -> count(rowsOf(history)) == 4);

        // an empty result leaves the list empty
        QuestionListActivity none = open(QuestionListActivity.class, list("keyword", "没有这样的问题", "isSearchQuestion"));
        // A count of 0 already holds before any reply arrives, so until would prove nothing;
        // Ui.settle comes before the check instead.
        Ui.settle();
        assertEquals(0, count(rowsOf(none)));

        // the server fails: its error is shown and the progress bar stops
        Backend.on("/cgibin/getquestionlist", r -> { throw new IllegalStateException("down"); });
        try {
            QuestionListActivity down = open(QuestionListActivity.class, list("type1", "2", null));
            waitToast("com.android.volley.ServerError");
            assertEquals(View.GONE, down.findViewById(R.id.progressbar).getVisibility());
        } finally {
            // Runs even when an assert fails, so the question handlers are registered again.
            QuestionPaths.register();
        }
    }

    @Test
    public void keywordSearchWithHistory() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SearchQuestionFragment page = Ui.searchPage(main, 0, SearchQuestionFragment.class);
        EditText box = (EditText) page.getView().findViewById(R.id.search_bar_edittext);
        View search = page.getView().findViewById(R.id.search_bar_button);
        search.performClick();
        waitToast("请输入搜索内容。");

        box.setText("焦虑");
        search.performClick();
        SearchQuestionHistoryDao dao = new SearchQuestionHistoryDao(main);
        // The keyword is saved to the history as the search starts, before the result list is even
        // built.
        assertEquals("[焦虑]", dao.getSearchHistory().toString());
        QuestionListActivity found = Ui.follow(QuestionListActivity.class);
        until(() -> count(rowsOf(found)) == 1);
        assertEquals("工作压力大，总是焦虑睡不着", text(row(rowsOf(found), 0), R.id.tv_question_des));

        // the history shows when the box gets the focus
        box.getOnFocusChangeListener().onFocusChange(box, true);
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.search_history).getVisibility());
        // One saved keyword, one history cell.
        assertEquals(1, ((GridView) page.getView().findViewById(R.id.searchhistory_listview_list)).getAdapter().getCount());

        page.getView().findViewById(R.id.searchhistory_btn_clear).performClick();
        Ui.dialogButton(DialogInterface.BUTTON_NEGATIVE); // 确定
        // Confirming the clear empties the stored history.
        assertTrue(dao.getSearchHistory().isEmpty());
    }

    @Test
    public void takeAListedQuestion() throws Exception {
        TestUtil.login();
        QuestionListActivity health = open(QuestionListActivity.class, list("type1", "1", null));
        ListView lv = rowsOf(health);
        until(() -> count(lv) == 3);
        // Logged in, an open question's take label shows its price.
        assertEquals("抢答(3元)", text(row(lv, 0), R.id.tv_answer_num));
        // the row view of open 9007 bound again to 9002, taken: its reply count takes nothing
        lv.getAdapter().getView(lv.getHeaderViewsCount() + 1, row(lv, 0), lv).findViewById(R.id.tv_answer_num).performClick();
        Ui.settle();
        // answerexpert "0" means nobody holds 9007, so the reused view's click did not act on its
        // earlier binding.
        assertEquals("0", question("9007").optString("answerexpert"));

        // another expert took 9001 after the list was shown
        question("9001").put("answerexpert", "10002");
        // The list still shows 9001 as open, so the backend refuses the take and the failure toast
        // shows.
        row(lv, 2).findViewById(R.id.tv_answer_num).performClick();
        waitToast("抢答问题失败！");

        row(lv, 0).findViewById(R.id.tv_answer_num).performClick();
        Intent next = nextStarted(QuestionDetailActivity.class);
        // A successful take stores the logged-in expert's id 10001 and opens the detail with the
        // question's qid and category.
        assertEquals("10001", question("9007").optString("answerexpert"));
        assertEquals("9007", next.getStringExtra("qid"));
        assertEquals("1", next.getStringExtra("type1"));

        // no longer open once taken
        health.onRefresh();
        // The refreshed row shows a reply count instead of the take label.
        until(() -> count(lv) == 3 && text(row(lv, 0), R.id.tv_answer_num).equals("回复:0条"));
    }

    @Test
    public void questionDetailThreadMarksAndRefresh() throws Exception {
        TestUtil.login();
        Bundle b = list("qid", "9002", null);
        b.putString("type1", "1");
        QuestionDetailActivity detail = open(QuestionDetailActivity.class, b);
        ListView thread = (ListView) detail.findViewById(R.id.lv_question_detail);
        // The thread lists the question first, then its answers.
        until(() -> count(thread) == 3);
        assertEquals("孩子发烧三天不退怎么办？", text(row(thread, 0), R.id.tv_msg));
        assertEquals("王医生", text(row(thread, 1), R.id.tv_name));
        // Opening the detail records the qid as read in the application and raises the backend
        // read count to 53.
        assertEquals("9002", BaseApplication.getInstance().getReadQid());
        assertEquals(53, question("9002").optInt("readcount"));

        detail.findViewById(R.id.bt_jubao).performClick();
        waitToast("举报成功！");
        // The report stores the reporter's user id in the question's jubao array.
        assertEquals("[\"10001\"]", question("9002").getJSONArray("jubao").toString());
        detail.findViewById(R.id.bt_18jin).performClick();
        waitToast("已标记为18禁！");

        // the asker wrote again; the chat listener asks the open detail to reload
        question("9002").getJSONArray("answers").put(new JSONObject().put("uid", "502").put("uname", "小红")
                .put("facejpg", "502.png").put("msg", "还需要再复查吗？").put("answertime", "1700300000"));
        // The broadcast names the qid of the open detail, which then reloads to four rows.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(QuestionDetailActivity.ACTION_REFRESH).putExtra("qid", "9002"));
        until(() -> count(thread) == 4);

        // the expert who took it may answer
        View answer = detail.findViewById(R.id.bt_answer);
        assertEquals(View.VISIBLE, answer.getVisibility());
        answer.performClick();
        assertEquals("9002", nextStarted(ConsultQuestionActivity.class).getStringExtra("qid"));

        // a question another expert took: no answer bar
        Bundle other = list("qid", "9003", null);
        QuestionDetailActivity law = open(QuestionDetailActivity.class, other);
        until(() -> count((ListView) law.findViewById(R.id.lv_question_detail)) == 2);
        assertEquals(View.GONE, law.findViewById(R.id.bt_answer).getVisibility());
    }

    @Test
    public void voiceClipThatFailedToDownloadIsNotCached() throws Exception {
        TestUtil.login();
        // a voice answer whose host can't be reached
        question("9002").getJSONArray("answers").put(new JSONObject().put("uid", "10001").put("uname", "王医生")
                .put("facejpg", "10001.png").put("msg", "http://cloud.voice-store.example/v/9002.amr").put("answertime", "1700300000"));
        QuestionDetailActivity detail = open(QuestionDetailActivity.class, list("qid", "9002", null));
        ListView thread = (ListView) detail.findViewById(R.id.lv_question_detail);
        until(() -> count(thread) == 4);
        // Called only to bind the voice row; the returned view is unused.
        row(thread, 3);
        Ui.settle();
        // The file is named after the URL's last segment; a failed download must leave nothing
        // under RECEIVED_VOICES_PATH by that name.
        assertFalse(new File(PathUtil.RECEIVED_VOICES_PATH, "9002.amr").exists());
    }

    @Test
    public void answerAQuestion() throws Exception {
        TestUtil.login();
        ConsultQuestionActivity consult = open(ConsultQuestionActivity.class, list("qid", "9001", null));
        Toolbar toolbar = (Toolbar) consult.findViewById(R.id.toolbar);
        // The toolbar item may not exist right after setup, so it is awaited before the first
        // submit.
        until(() -> toolbar.getMenu().findItem(R.id.ab_title) != null);
        toolbar.getMenu().performIdentifierAction(R.id.ab_title, 0);
        // An empty answer is refused with a toast.
        waitToast("请输入您需要咨询的问题！");

        // a picture the gallery has no row for
        consult.findViewById(R.id.bt_insert_image).performClick();
        ((ModifyAvatarDialog) ShadowDialog.getLatestDialog()).doGoToImg();
        Intent pick = org.robolectric.Shadows.shadowOf(consult).getNextStartedActivityForResult().intent;
        // The pick returns TestUtil.emptyPick() as its data URI, and the screen answers with the
        // picture-not-found toast.
        org.robolectric.Shadows.shadowOf(consult).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(TestUtil.emptyPick()));
        waitToast("图片没找到");

        ((EditText) consult.findViewById(R.id.et_question)).setText("先规律作息，必要时做头颅CT。");
        // the server fails: its error is shown and the submit dialog closes
        Backend.on("/cgibinexpert/addanswer", r -> { throw new IllegalStateException("down"); });
        toolbar.getMenu().performIdentifierAction(R.id.ab_title, 0);
        waitToast("com.android.volley.ServerError");
        // The submit dialog must be closed after the error, not left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // With the handlers back, the same text is submitted again and succeeds.
        QuestionPaths.register();
        toolbar.getMenu().performIdentifierAction(R.id.ab_title, 0);
        until(consult::isFinishing);
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(consult).getResultCode());
        assertEquals("回答成功！", ShadowToast.getTextOfLatestToast());
        JSONObject q = question("9001");
        // Answering stores the answering expert's id and puts the text first in the question's
        // answers.
        assertEquals("10001", q.optString("answerexpert"));
        assertEquals("先规律作息，必要时做头颅CT。", q.getJSONArray("answers").getJSONObject(0).optString("msg"));

        // it is now among "my answers"
        QuestionListActivity mine = open(QuestionListActivity.class, list("type1", "1", "isMyAnswer"));
        // 9001 joins the one question listed in this mode after reset, giving two.
        until(() -> count(rowsOf(mine)) == 2);
    }
}
