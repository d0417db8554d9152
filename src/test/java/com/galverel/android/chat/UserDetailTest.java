/*
 * Exercises the detail page the expert opens for a user: its chat button, chat records,
 * free-message allowance and refund. setUp resets the Backend, adds user 20001 to its users, and
 * only then logs in over XMPP. open waits for the page's main layout before a test reads it. Chat
 * and records open through Intents checked on the shadow. Allowance changes go out as commands
 * that a connected Xmpp.User receives, and refunds go through dialogs whose results show as toasts
 * and Backend balances.
 */
package com.galverel.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.galverel.android.TestUtil;
import com.galverel.android.activity.ChatHistoryActivity;
import com.galverel.android.activity.UserDetailActivity;
import com.galverel.android.full.expert.R;
import com.galverel.android.ui.BaseApplication;
import com.galverel.android.xmpp.activity.ChatActivity;
import com.galverel.android.xmpp.constVar.CustomConst;
import com.galverel.android.xmpp.database.ChattingPeopleDAO;
import com.galverel.android.xmpp.connection.MXmppConnManager;
import com.galverel.stub.Backend;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** I6–I9: a user's detail page: chat, chat records, free-message quota, refund. */
@RunWith(RobolectricTestRunner.class)
public class UserDetailTest {
    private BaseApplication app;

    @Before
    public void setUp() throws Exception {
        Backend.reset();
        // User 20001 is added before login so that the allowance test can open its page.
        Backend.state().getJSONArray("users").put(new JSONObject().put("userid", "20001").put("usertype", "1")
                .put("nickname", "小李").put("faceJPG", "20001.png").put("uptime", "1").put("loginstatus", "0")
                .put("money", "0.00").put("credit", "1").put("city", "杭州").put("jointime", "2026-01-01").put("logintime", "1"));
        Xmpp.appLogin();
        app = BaseApplication.getInstance();
    }

    @After
    public void tearDown() {
        Xmpp.end();
    }

    private UserDetailActivity open(String userid) {
        // The page fills in from the Backend, so tests wait for main_layout to become visible
        // before reading fields.
        UserDetailActivity a = Xmpp.track(Robolectric.buildActivity(UserDetailActivity.class, new Intent().putExtra("userid", userid)).setup()).get();
        TestUtil.until(() -> a.findViewById(R.id.main_layout).getVisibility() == View.VISIBLE);
        return a;
    }

    private static String text(UserDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void userDetailOpensTheChat() {
        UserDetailActivity a = open("501");
        // These values come from the Backend's record of user 501.
        assertEquals("用户ID: 501", text(a, R.id.tvUserId));
        assertEquals("小张", text(a, R.id.user_name_tv));
        assertEquals("广州", text(a, R.id.tvLocation));
        assertEquals("当前在线", text(a, R.id.online_status_tv));
        assertEquals("88.00元", text(a, R.id.spend));

        a.findViewById(R.id.bt_chat_to_user).performClick();
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat uid is the user id as a jid on the XMPP domain, and the nickname goes along as
        // chat_uname.
        assertEquals("501@im.consultservice.example", chat.getStringExtra("chat_uid"));
        assertEquals("小张", chat.getStringExtra("chat_uname"));

        // XMPP down: it logs in again, then opens the chat
        Xmpp.appLogout();
        a.findViewById(R.id.bt_chat_to_user).performClick();
        // While disconnected, the click only toasts; nothing opens until runLoginService
        // reconnects.
        assertEquals("服务器连接中断，正在重连！", ShadowToast.getTextOfLatestToast());
        Xmpp.runLoginService();
        // Started Intents are taken one by one until one carries 501's jid, so an earlier Intent
        // does not end the wait.
        TestUtil.until(() -> {
            Intent next = shadowOf(a).getNextStartedActivity();
            return next != null && "501@im.consultservice.example".equals(next.getStringExtra("chat_uid"));
        });

        // chat records of this user (I6)
        a.findViewById(R.id.btnChatHistory).performClick();
        Intent records = shadowOf(a).getNextStartedActivity();
        // The records page loads a URL with uid 10001, a timestamp, a 32-character hex md5check
        // and searchuserid 501.
        assertEquals(0, records.getIntExtra("historyType", 1));
        ChatHistoryActivity h = Xmpp.track(Robolectric.buildActivity(ChatHistoryActivity.class, records).setup()).get();
        String url = shadowOf((WebView) h.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.matches("https://m\\.psychapp\\.example/secret/chatrecord\\?uid=10001&timestamp=\\d+&md5check=[0-9a-f]{32}&searchuserid=501"));

        // With no login bean, the chat button refuses with a toast.
        app.setLoginBean(null);
        a.findViewById(R.id.bt_chat_to_user).performClick();
        assertEquals("您尚未登录，请登录后再操作！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void grantAndStopFreeMessages() throws Exception {
        String jid = Xmpp.jid("20001");
        ChattingPeopleDAO people = (ChattingPeopleDAO) app.databases.get(CustomConst.DAO_CHATTING);
        people.save(jid, MXmppConnManager.hostUid);
        // The allowance starts at 0, so the effect of each step shows.
        people.updateEnableMsgCount(jid, 0);
        Xmpp.User user = new Xmpp.User("20001");
        try {
            UserDetailActivity a = open("20001");
            // Each button sends its command to the user and writes the same value to
            // ChattingPeopleDAO: 5 after ADDMSG5, 0 after SETMSG0.
            a.findViewById(R.id.bt_add_msg_5).performClick();
            assertEquals("设置成功！", ShadowToast.getTextOfLatestToast());
            user.await("[GEILI:COMMAND]GEILI_COMMAND_ADDMSG5");
            assertEquals(5, people.getEnableMsgCount(jid));
            a.findViewById(R.id.bt_set_msg_0).performClick();
            user.await("[GEILI:COMMAND]GEILI_COMMAND_SETMSG0");
            assertEquals(0, people.getEnableMsgCount(jid));

            // XMPP down: not sent, so not counted
            Xmpp.appLogout();
            // Disconnected, the grant is neither sent nor stored, so the count stays 0.
            a.findViewById(R.id.bt_add_msg_5).performClick();
            assertEquals(0, people.getEnableMsgCount(jid));

            app.setLoginBean(null);
            a.findViewById(R.id.bt_set_msg_0).performClick();
            assertEquals("您尚未登录，请登录后再操作！", ShadowToast.getTextOfLatestToast());
        } finally {
            user.close();
        }
    }

    @Test
    public void refundAUser() throws Exception {
        UserDetailActivity a = open("501");
        a.findViewById(R.id.bt_back_money).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // An empty amount is rejected with a toast.
        TestUtil.until(() -> "请输入退款金额！".equals(ShadowToast.getTextOfLatestToast()));

        a.findViewById(R.id.bt_back_money).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_money)).setText("10");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestUtil.until(() -> "退款成功！".equals(ShadowToast.getTextOfLatestToast()));
        // After a refund of 10, the Backend holds 98.00 for the user and 246.50 for the expert
        // 10001.
        assertEquals("98.00", Backend.findUser("userid", "501").getString("money"));
        assertEquals("246.50", Backend.findUser("userid", "10001").getString("money"));

        a.findViewById(R.id.bt_back_money).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_money)).setText("1000");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // An amount of 1000 is more than the balance allows, and the refund is refused.
        TestUtil.until(() -> "余额不足，无法退款".equals(ShadowToast.getTextOfLatestToast()));
    }
}
