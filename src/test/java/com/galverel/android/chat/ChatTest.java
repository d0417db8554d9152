/*
 * Runs the expert app's chat end to end. Xmpp.appLogin logs the app in and returns the main
 * screen, and each Xmpp.User is a separate client that sends bodies tagged like [GEILI:TEXT] and
 * awaits what the app sends back. Stored messages are read from MessageDAO and ChattingPeopleDAO
 * in app.databases. Badges and previews come from the views, and broadcasts and toasts from
 * Robolectric shadows. Every test resets the Backend, logs in, empties the two chat tables and
 * connects user 501, in that order; tearDown closes that user before calling Xmpp.end.
 */
package com.galverel.android.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.volley.RequestManager;
import com.galverel.android.TestUtil;
import com.galverel.android.activity.CallUserActivity;
import com.galverel.android.activity.MainActivity;
import com.galverel.android.framework.utils.PathUtil;
import com.galverel.android.framework.utils.SharedPreferencesUtil;
import com.galverel.android.full.expert.R;
import com.galverel.android.ui.BaseApplication;
import com.galverel.android.xmpp.activity.ChatActivity;
import com.galverel.android.xmpp.connection.MXmppConnManager;
import com.galverel.android.xmpp.constVar.CustomConst;
import com.galverel.android.xmpp.database.ChattingPeopleDAO;
import com.galverel.android.xmpp.database.MessageDAO;
import com.galverel.android.xmpp.engien.MsgEume;
import com.galverel.android.xmpp.entity.CommonMessage;
import com.galverel.stub.Backend;

import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.Message;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A7, A8, I1–I5 (and H1's calling command): the expert app and a smack client standing for the user-side app chat through prosody. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private BaseApplication app;
    private ActivityController<MainActivity> main;
    /**
     * The client for user 501, present in every test; other users are opened and closed inside the
     * tests that need them.
     */
    private Xmpp.User user;

    @Before
    public void setUp() throws Exception {
        Backend.reset();
        main = Xmpp.appLogin();
        app = BaseApplication.getInstance();
        // the database outlives a test: start each one without chats
        app.dbHelper.getWritableDatabase().execSQL("DELETE FROM BLIT_MESSAGE_PEOPLE_10001");
        app.dbHelper.getWritableDatabase().execSQL("DELETE FROM BLIT_CHATTING_PEOPLE_10001");
        user = new Xmpp.User("501");
    }

    @After
    public void tearDown() {
        // Null-checked because setUp may throw before the user is created.
        if (user != null) user.close();
        Xmpp.end();
    }

    private static void idle() {
        // 200 ms of looper time runs posted UI updates, such as list rows and badge text, without
        // waiting on real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private MessageDAO messages() {
        return (MessageDAO) app.databases.get(CustomConst.DAO_MESSAGE);
    }

    private ChattingPeopleDAO people() {
        return (ChattingPeopleDAO) app.databases.get(CustomConst.DAO_CHATTING);
    }

    private List<CommonMessage> stored(String userid) {
        // Reads the messages stored for the jid of userid under the logged-in host uid, with the
        // arguments 1 and 100 that every test here uses.
        return messages().findMessageByUid(1, 100, Xmpp.jid(userid), MXmppConnManager.hostUid);
    }

    private boolean broadcast(String action) {
        // Broadcasts accumulate for the whole test, so this tells whether the action was ever
        // sent, not whether it was the latest.
        return shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> action.equals(i.getAction()));
    }

    private ChatActivity openChat(String userid) {
        Intent i = new Intent(app, ChatActivity.class).putExtra("chat_uid", Xmpp.jid(userid)).putExtra("chat_uname", "小张");
        ChatActivity chat = Xmpp.track(Robolectric.buildActivity(ChatActivity.class, i).setup()).get();
        // The main layout becomes visible only once the chat screen is built, so callers get a
        // screen that can show and send messages.
        TestUtil.until(() -> chat.findViewById(R.id.ll_main_layout).getVisibility() == View.VISIBLE);
        return chat;
    }

    private static int count(ChatActivity chat) {
        // Counts come from the adapter, so rows not yet laid out are included.
        return ((ListView) chat.findViewById(R.id.lv_chat)).getAdapter().getCount();
    }

    private static CommonMessage item(ChatActivity chat, int i) {
        return (CommonMessage) ((ListView) chat.findViewById(R.id.lv_chat)).getAdapter().getItem(i);
    }

    @Test
    public void incomingCommandsAndMessages() {
        user.send("[GEILI:COMMAND]GEILI_COMMAND_UPDATEORDERLIST");
        user.send("[GEILI:COMMAND]GEILI_COMMAND_UPDATECALLLIST");
        // The two commands arrive as broadcasts, not as stored messages.
        TestUtil.until(() -> broadcast("refresh_order_product_list") && broadcast("refresh_order_expert_list"));
        app.setReadQid("7");
        // The read qid is set to 7 before the matching command arrives; that pairing is what the
        // test expects to produce the question-detail refresh.
        user.send("[GEILI:COMMAND]GEILI_COMMAND_FLASHQUESTION7");
        TestUtil.until(() -> broadcast("QuestionDetailFragment.Refresh.QuestionDetail"));
        // None of the three commands is stored as a chat message.
        assertTrue(stored("501").isEmpty());

        user.send("[GEILI:TEXT]你好，专家[MSGCOUNT:2]");
        TestUtil.until(() -> stored("501").size() == 1);
        CommonMessage m = stored("501").get(0);
        // The [MSGCOUNT:2] suffix is stripped before storing: the sent body ends in it, and the
        // stored content does not.
        assertEquals("[GEILI:TEXT]你好，专家", m.getContent());
        assertEquals(MsgEume.MSG_DERATION.RECEIVE, m.getMsgComeFromType());
        assertEquals(MsgEume.MSG_STATE.ARRIVED, m.getState());
        assertEquals("小张", m.getName());
        // The sender's info is cached in userTalkInfos under its jid.
        assertTrue(app.userTalkInfos.containsKey(Xmpp.jid("501")));
        // the chat tab was never opened: the badge counts the message all the same
        TestUtil.until(() -> "1".equals(app.getNewMsgCountTv().getText().toString()));
    }

    @Test
    public void directCallTellsTheUserSideFirst() {
        Intent i = new Intent(app, CallUserActivity.class).putExtra("orderid", "0").putExtra("user_name", "小张")
                .putExtra("user_id", "501").putExtra("face_url", "501.png").putExtra("mins", "30").putExtra("used_mins", "0");
        CallUserActivity call = Xmpp.track(Robolectric.buildActivity(CallUserActivity.class, i).setup()).get();
        // Clicking direct call sends the calling command to the user side; await blocks until a
        // matching message arrives.
        call.findViewById(R.id.dc_drict_call).performClick();
        assertEquals("[GEILI:COMMAND] GEILI_COMMAND_CALLING", user.await("GEILI_COMMAND_CALLING").getBody());
    }

    @Test
    public void chatListAndBadge() {
        TabHost tabs = main.get().findViewById(android.R.id.tabhost);
        // Tab 2 holds the chat list; idling lets it lay out before it is checked to be empty.
        tabs.setCurrentTab(2);
        idle();
        TextView badge = app.getNewMsgCountTv();
        ListView list = main.get().findViewById(R.id.chat_list_lv);
        assertEquals(0, list.getAdapter().getCount());
        // Only the change in Xmpp.sounds matters, so its current value is the baseline.
        int sounds = Xmpp.sounds.get();

        user.send("[GEILI:IMAGE]http://im-upload.example/a.JPG");
        // An image message gives one row and a badge of 1 together; the row's preview shows the
        // image placeholder text, not the URL.
        TestUtil.until(() -> list.getAdapter().getCount() == 1 && "1".equals(badge.getText().toString()));
        assertTrue(Xmpp.sounds.get() > sounds);
        idle();
        View row = list.getChildAt(0);
        assertEquals("小张", ((TextView) row.findViewById(R.id.tv_usr_niname)).getText().toString());
        assertEquals("[图片消息]", ((TextView) row.findViewById(R.id.tv_usr_mood)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_new_msg_count)).getText().toString());

        // C9 off: the badge still counts, no sound
        new SharedPreferencesUtil(app).setValue("play_receive_message_mp3", false);
        int before = Xmpp.sounds.get();
        // The [BUYSERVICE] tag, like [MSGCOUNT:n], is dropped: the preview shows only the text.
        user.send("[GEILI:TEXT]在吗[BUYSERVICE]");
        // The badge adds up per message: 1 + 1 = 2 for this sender.
        TestUtil.until(() -> "2".equals(badge.getText().toString()));
        idle();
        assertEquals("在吗", ((TextView) list.getChildAt(0).findViewById(R.id.tv_usr_mood)).getText().toString());
        assertEquals(before, Xmpp.sounds.get());

        // the row opens the chat; reading it clears the badge
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The click only starts an Intent; the test builds the ChatActivity from it and adds the
        // controller to Xmpp.opened itself.
        Intent open = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Xmpp.jid("501"), open.getStringExtra("chat_uid"));
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, open).setup();
        Xmpp.opened.add(chat);
        // Opening the chat marks every stored message from the sender READED, and destroying the
        // screen afterwards empties the badge.
        TestUtil.until(() -> stored("501").stream().allMatch(m -> m.getState() == MsgEume.MSG_STATE.READED));
        chat.pause().stop().destroy();
        TestUtil.until(() -> badge.getText().length() == 0);
    }

    @Test
    public void sendTextAndEmoji() {
        ChatActivity chat = openChat("501");
        android.widget.EditText input = chat.findViewById(R.id.et_chat_msg);
        // Empty input is refused with a toast.
        chat.findViewById(R.id.btn_chat_send).performClick();
        assertEquals("先输入信息", ShadowToast.getTextOfLatestToast());

        input.setText("您好");
        GridView faces = chat.findViewById(R.id.gv_chat_biaoqing);
        // The cursor goes to position 2, the end of the two-character text, so the face at grid
        // position 0 is appended after it.
        input.setSelection(2);
        faces.performItemClick(null, 0, 0);
        String text = "您好" + BaseApplication.mEmotions_Zme.get(0);
        assertEquals(text, input.getText().toString());
        chat.findViewById(R.id.btn_chat_send).performClick();
        // The body is the text behind [GEILI:TEXT], and the geili extension carries the expert's
        // display name as fromname.
        Message got = user.await(text);
        assertEquals("[GEILI:TEXT]" + text, got.getBody());
        assertEquals("王医生", ((DefaultPacketExtension) got.getExtension("geili", "geili:message")).getValue("fromname"));
        // A sent message clears the input and adds one row. It is stored with the packet id as its
        // time, which ties the stored row to the sent packet.
        assertEquals("", input.getText().toString());
        assertEquals(1, count(chat));
        assertEquals(Long.parseLong(got.getPacketID()), stored("501").get(0).getTime());

        // not connected: refused, the text stays
        Xmpp.appLogout();
        input.setText("再见");
        chat.findViewById(R.id.btn_chat_send).performClick();
        // With no connection the send is refused before anything is stored: the text stays, and
        // the store still holds one message.
        assertEquals("服务器连接中断，请重试！", ShadowToast.getTextOfLatestToast());
        assertEquals("再见", input.getText().toString());
        assertEquals(1, stored("501").size());
    }

    @Test
    public void sendImage() throws Exception {
        ChatActivity chat = openChat("501");
        File picture = new File(app.getCacheDir(), "pick.jpg");
        // Any bytes serve here: only the round trip through the upload is compared.
        byte[] bytes = "jpeg-bytes-of-a-picked-picture".getBytes();
        Files.write(picture.toPath(), bytes);
        chat.findViewById(R.id.include_chat_plus_pic).performClick();
        // The attach button starts ACTION_PICK for a result; receiveResult hands back the file's
        // Uri as the picked picture.
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        Message got = user.await("[GEILI:IMAGE]");
        String url = got.getBody().substring("[GEILI:IMAGE]".length());
        // The uploaded name must be digits followed by u10001e501.JPG. The same file is fetched
        // back by that last path segment and must equal the written bytes.
        assertTrue(url, url.matches("http://im-upload\\.example/\\d+u10001e501\\.JPG"));
        assertArrayEquals(bytes, download("http://imfile.example/" + url.substring(url.lastIndexOf('/') + 1)));
        // The row turns ARRIVED once the upload finishes, both on screen and in the store.
        TestUtil.until(() -> count(chat) == 1 && item(chat, 0).getState() == MsgEume.MSG_STATE.ARRIVED);
        assertEquals(MsgEume.MSG_STATE.ARRIVED, stored("501").get(0).getState());
    }

    @Test
    public void recordAndSendVoice() throws Exception {
        ChatActivity chat = openChat("501");
        // Switches the send bar to voice mode, which shows the record button.
        chat.findViewById(R.id.iv_chat_setmode_keyboard).performClick();
        View record = chat.findViewById(R.id.voice_record_btn);
        assertEquals(View.VISIBLE, record.getVisibility());

        // a tap shorter than a second is not sent
        touch(record, MotionEvent.ACTION_DOWN);
        touch(record, MotionEvent.ACTION_UP);
        assertEquals("时间太短  录音失败", ShadowToast.getTextOfLatestToast());

        touch(record, MotionEvent.ACTION_DOWN);
        // Pressing down chooses fileName. Writing 100 frames (3,206 bytes) under that name in
        // SEND_VOICES_PATH makes these bytes the ones uploaded.
        String name = ReflectionHelpers.getField(chat, "fileName");
        byte[] amr = amr(100);
        Files.write(new File(PathUtil.SEND_VOICES_PATH, name + ".amr").toPath(), amr);
        while ((float) ReflectionHelpers.getField(chat, "recordTime") < 1.05f) Thread.sleep(20);
        touch(record, MotionEvent.ACTION_UP);
        int seconds = (int) (float) ReflectionHelpers.getField(chat, "recordTime"); // the timing thread's count, under load too

        Message got = user.await("[GEILI:VOICE]");
        String url = got.getBody().substring("[GEILI:VOICE]".length());
        // The URL is name_seconds.amr, where seconds is the truncated recordTime: 1.3 s gives 1.
        assertEquals("http://im-download.example/" + name + "_" + seconds + ".amr", url);
        assertArrayEquals(amr, download(url));
        TestUtil.until(() -> count(chat) == 1);
        assertEquals(MsgEume.MSG_CONTENT_TYPE.VOICE, item(chat, 0).getContentType());
    }

    @Test
    public void readConversation() throws Exception {
        user.send("[GEILI:TEXT]第一条");
        TestUtil.until(() -> stored("501").size() == 1);
        ChatActivity chat = openChat("501");
        assertEquals(1, count(chat));
        byte[] amr = amr(60);
        // The Backend's files map holds Base64 content. Stored under geiliim/v9_1.amr, these 60
        // frames are what the download of v9_1.amr returns, as the comparison below checks.
        Backend.state().getJSONObject("files").put("geiliim/v9_1.amr", Base64.getEncoder().encodeToString(amr));
        user.send("[GEILI:VOICE]http://im-download.example/v9_1.amr");
        TestUtil.until(() -> count(chat) == 2);
        idle();
        File received = new File(PathUtil.RECEIVED_VOICES_PATH, "v9_1.amr");
        // The file is written in the background; waiting for the full length avoids comparing a
        // partial download.
        TestUtil.until(() -> received.length() == amr.length);
        assertArrayEquals(amr, Files.readAllBytes(received.toPath()));
        // shown messages are read
        TestUtil.until(() -> stored("501").stream().allMatch(m -> m.getState() == MsgEume.MSG_STATE.READED));

        // long press: copy, then delete the text message
        ListView list = chat.findViewById(R.id.lv_chat);
        // Row 0 is the text message. Its long press opens a popup, whose copy and delete entries
        // are reached through the latest popup window.
        list.getChildAt(0).findViewById(R.id.message_layout_messagecontainer).performLongClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_pop_copy).performClick();
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("第一条", clip.getText().toString());
        list.getChildAt(0).findViewById(R.id.message_layout_messagecontainer).performLongClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_pop_del).performClick();
        // Deleting removes both the row and its stored message, leaving only the voice message.
        assertEquals(1, count(chat));
        assertEquals(1, stored("501").size());
        assertEquals(MsgEume.MSG_CONTENT_TYPE.VOICE, stored("501").get(0).getContentType());

        // With every stored message already shown, a pull for older history only toasts that there
        // is no more.
        chat.onRefresh();
        assertEquals("已经刷新到最后", ShadowToast.getTextOfLatestToast());

        // a received voice not downloaded yet: the tap downloads it and plays it on the main thread
        List<Boolean> onMain = new CopyOnWriteArrayList<>();
        // The provider runs when the player is handed its file. It records whether that happened
        // on the main looper and reports 100 ms of media with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            onMain.add(Looper.myLooper() == Looper.getMainLooper());
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        // Idling first lets any pending work on the file finish, so the delete below leaves it
        // missing.
        idle();
        assertTrue(received.delete());
        ((ViewGroup) list.getChildAt(0).findViewById(R.id.message_layout_messagecontainer)).getChildAt(0).performClick();
        TestUtil.until(() -> !onMain.isEmpty());
        // Any false entry means the player was set up off the main thread.
        assertFalse(onMain.contains(false));
    }

    @Test
    public void messagesBeforeTheUserInfo() throws Exception {
        // two new senders write before the user info of either has come back: each message is kept once, with its sender
        Xmpp.User other = new Xmpp.User("502");
        try {
            // Stopping Volley's queue holds back the user-info requests, so both messages arrive
            // while neither sender is known; 2 s of real time gives them the chance to arrive.
            RequestManager.getRequestQueue().stop();
            user.send("[GEILI:TEXT]我是小张");
            other.send("[GEILI:TEXT]我是小红");
            Thread.sleep(2000);
            // Restarted so the held requests go out; the store must then hold exactly one message
            // per sender, each with its own name.
            RequestManager.getRequestQueue().start();
            TestUtil.until(() -> stored("501").size() == 1 && stored("502").size() == 1);
            idle();
            assertEquals("小张", stored("501").get(0).getName());
            assertEquals(1, stored("502").size());
            assertEquals("小红", stored("502").get(0).getName());
        } finally {
            // Started again in finally, so that a failed assert does not leave the queue stopped
            // for the second half or for later tests.
            RequestManager.getRequestQueue().start();
            other.close();
        }

        // a message reaches an open chat before its user info has built the screen: it is shown once it is built
        RequestManager.getRequestQueue().stop();
        ChatActivity chat;
        try {
            Intent i = new Intent(app, ChatActivity.class).putExtra("chat_uid", Xmpp.jid("501")).putExtra("chat_uname", "小张");
            // With the queue stopped the screen cannot finish building, yet the message below is
            // still stored.
            chat = Xmpp.track(Robolectric.buildActivity(ChatActivity.class, i).setup()).get();
            user.send("[GEILI:TEXT]还在吗");
            TestUtil.until(() -> stored("501").size() == 2);
            idle();
        } finally {
            RequestManager.getRequestQueue().start();
        }
        // Once the queue runs again the screen is built and shows both stored messages.
        TestUtil.until(() -> chat.findViewById(R.id.ll_main_layout).getVisibility() == View.VISIBLE);
        assertEquals(2, count(chat));
    }

    @Test
    public void pullOlderHistory() {
        // Twelve READED messages from 502 are more than the first page holds: the chat opens with
        // 10.
        for (int n = 1; n <= 12; n++) {
            messages().save(new CommonMessage(Xmpp.jid("502"), "", n, "", "[GEILI:TEXT]第" + n + "条", MsgEume.MSG_STATE.READED,
                    MsgEume.MSG_CONTENT_TYPE.TEXT, MsgEume.MSG_DERATION.RECEIVE, "小红"), MXmppConnManager.hostUid);
        }
        ChatActivity chat = openChat("502");
        assertEquals(10, count(chat));
        // the list lays its rows out (as a tap on it does) while the older page is on its way
        chat.onRefresh();
        ListView list = chat.findViewById(R.id.lv_chat);
        // layoutChildren is protected, so it is called by reflection between the refresh and its
        // result.
        ReflectionHelpers.callInstanceMethod(list, "layoutChildren");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The two older messages join the 10; adapter and ListView must both report 12, which
        // shows the list was told of the change.
        assertEquals(12, count(chat));
        assertEquals(12, list.getCount());
    }

    @Test
    public void systemAccountAndQuota() throws Exception {
        // the system account 100: no send bar, nothing is sent
        ChatActivity system = openChat("100");
        // Account 100 gets no send bar. A send still attempted through the field is refused with a
        // toast and not stored.
        assertEquals(View.GONE, system.findViewById(R.id.rl_chat_sendbar).getVisibility());
        ((TextView) system.findViewById(R.id.et_chat_msg)).setText("hi");
        system.findViewById(R.id.btn_chat_send).performClick();
        assertEquals("该账号无人值守，有问题，请向客服账号咨询。", ShadowToast.getTextOfLatestToast());
        assertTrue(stored("100").isEmpty());

        // a user (id >= 10000) with no messages left gets the automatic reply; the message is dropped
        JSONObject u = new JSONObject().put("userid", "20001").put("usertype", "1").put("nickname", "小李")
                .put("faceJPG", "20001.png").put("uptime", "1").put("loginstatus", "1");
        // User 20001 is added so its info can be fetched, and ChattingPeopleDAO gets a row for it
        // with the allowance at 0.
        Backend.state().getJSONArray("users").put(u);
        people().save(Xmpp.jid("20001"), MXmppConnManager.hostUid);
        people().updateEnableMsgCount(Xmpp.jid("20001"), 0);
        Xmpp.User other = new Xmpp.User("20001");
        try {
            other.send("[GEILI:TEXT]还能回答吗");
            // With the allowance at 0 the app answers with a [GEILI:SYSTEM] message ending in the
            // zero-count command, and stores nothing.
            assertTrue(other.await("[GEILI:SYSTEM]").getBody().endsWith("[COMMAND_CHANGEMSGCOUNT:0]"));
            assertTrue(stored("20001").isEmpty());

            // with messages left the count follows the user side's [MSGCOUNT:n]
            people().updateEnableMsgCount(Xmpp.jid("20001"), 3);
            other.send("[GEILI:TEXT]第二个问题[MSGCOUNT:2]");
            TestUtil.until(() -> stored("20001").size() == 1);
            // the listener writes the count just after it stores the message
            TestUtil.until(() -> people().getEnableMsgCount(Xmpp.jid("20001")) == 2);
        } finally {
            other.close();
        }

        // a new sender's first [MSGCOUNT:n] is kept
        Backend.state().getJSONArray("users").put(new JSONObject(u.toString()).put("userid", "20002"));
        Xmpp.User newcomer = new Xmpp.User("20002");
        try {
            newcomer.send("[GEILI:TEXT]第一个问题[MSGCOUNT:3]");
            TestUtil.until(() -> stored("20002").size() == 1);
            TestUtil.until(() -> people().getEnableMsgCount(Xmpp.jid("20002")) == 3);
        } finally {
            newcomer.close();
        }
    }

    private static void touch(View v, int action) {
        // Down time and event time are both now, at point (10, 10); the record button acts on
        // ACTION_DOWN and ACTION_UP.
        v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0));
    }

    /** An AMR-NB file of n 12.2 kbit/s frames (20 ms each). */
    private static byte[] amr(int n) {
        // The output is the six-byte header plus n 32-byte frames: 6 + 32 × 100 = 3,206 bytes for
        // 100 frames, 2 s of audio at 20 ms each.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("#!AMR\n".getBytes());
        for (int i = 0; i < n; i++) {
            byte[] frame = new byte[32];
            frame[0] = 0x3C;
            // The second byte carries i so that frames differ; the cast to byte wraps i after 127.
            frame[1] = (byte) i;
            out.writeBytes(frame);
        }
        return out.toByteArray();
    }

    private static byte[] download(String url) throws Exception {
        // Reads the whole response body; try-with-resources closes the stream.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
