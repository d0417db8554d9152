/*
 * Drives the in-call screen against the SIP engine and the Backend under Robolectric. Each test
 * resets the Backend, logs in, creates PhoneService and waits for the engine logon before any call
 * is placed. tearDown then hangs up and destroys the service, in that order. Outgoing calls are
 * built from CallingActivity.createIntent and followed through the ringing, talking and ended
 * states. Incoming calls start from the Intent the app launches itself. Outcomes are read back
 * from the last entry of the Backend's calls array and from the order's used minutes.
 */
package com.galverel.android.calls;

import static com.galverel.android.TestUtil.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.garterel.activity.CallingActivity;
import cn.garterel.activity.SipEngineConstant;
import cn.garterel.sipengine.test.PhoneService;

import com.galverel.android.TestUtil;
import com.galverel.android.full.expert.R;
import com.galverel.android.receiver.GeiLiReceiver;
import com.galverel.android.ui.BaseApplication;
import com.galverel.stub.Backend;
import com.galverel.stub.CallPaths;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** H3 the in-call screen: an outgoing call through its states, hang-up before the answer, an incoming call. */
@RunWith(RobolectricTestRunner.class)
public class CallingTest {
    /**
     * Created in setUp and destroyed in tearDown, so each test gets its own service.
     */
    private ServiceController<PhoneService> service;
    private BaseApplication app;

    @Before
    public void setUp() {
        // Reset first, so that login and SIP registration see fresh Backend state and not calls
        // left by an earlier test.
        Backend.reset();
        TestUtil.login();
        app = BaseApplication.getInstance();
        service = Robolectric.buildService(PhoneService.class).create();
        JSONObject expert = TestUtil.expert();
        GeiLiReceiver.registerSip(expert.optString("mobile"), expert.optString("password"));
        // Every test depends on this wait: calls begin only once the engine reports its logon.
        until(() -> SipEngineConstant.engineLogon);
    }

    @After
    public void tearDown() throws Exception {
        // Hangs up through CallPaths before the service goes, so a test that fails mid-call does
        // not hand its call to the next one.
        CallPaths.hangUp();
        service.destroy();
    }

    /**
     * Reads a TextView's current text; the cast fails if the id names another kind of view.
     */
    static String text(CallingActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The newest call is the last element of the calls array; on an empty array the index is -1,
     * and optJSONObject returns null.
     */
    static JSONObject lastCall() {
        JSONArray calls = Backend.state().optJSONArray("calls");
        return calls.optJSONObject(calls.length() - 1);
    }

    /**
     * Goes through setup (create, start, resume) and returns only once the sub-title shows the
     * ringing text, so callers start from a dialled, unanswered call.
     */
    CallingActivity outgoing(String number) {
        Intent i = CallingActivity.createIntent(app, 2, 4, number, "小红");
        CallingActivity a = Robolectric.buildActivity(CallingActivity.class, i).setup().get();
        until(() -> "正在振铃...".equals(text(a, R.id.sub_title)));
        return a;
    }

    @Test
    public void outgoingCallRunsUntilHangUp() throws Exception {
        // From "502#3000#2" the screen shows 502 as the number, and the rates view carries
        // maxtalktime 3000, as the asserts below check.
        CallingActivity a = outgoing("502#3000#2");
        assertEquals("小红", text(a, android.support.design.R.id.title));
        assertEquals("502", text(a, R.id.number));
        assertEquals(View.VISIBLE, a.findViewById(R.id.linearlayout_hangup).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.linearLayout_answerdecline).getVisibility());
        until(() -> text(a, R.id.rates_max_talk_time).contains("\"maxtalktime\":\"3000\""));

        // The far side answers; the sub-title switching to the talking text confirms that the
        // screen saw it.
        CallPaths.answer();
        until(() -> "正在通话".equals(text(a, R.id.sub_title)));
        // the call time is wall-clock time; the looper's clock drives the ticks
        Thread.sleep(2100);
        // About 2.1 s of real time has passed. Idling one looper second lets the pending timer
        // tick redraw the time, and the pattern accepts 02 or 03 for scheduling slack.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String shown = text(a, android.support.design.R.id.time);
        assertTrue(shown, shown.matches("00:00:0[2-3]"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The ongoing-call notification under id 10023 repeats the talking text, with the elapsed
        // time, in its title.
        assertTrue(shadowOf(nm).getNotification(10023).extras.getCharSequence("android.title").toString().startsWith("正在通话 （00:00:0"));

        // 键盘 shows the dial pad in place of the call tools, 隐藏 puts them back
        assertEquals(View.GONE, a.findViewById(R.id.dialpad).getVisibility());
        a.findViewById(R.id.btn_dialpad).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.dialpad).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.calltool).getVisibility());
        a.findViewById(R.id.five).performClick();
        a.findViewById(R.id.pound).performClick();
        // The two key presses reach the Backend as the DTMF string 5#, in press order.
        until(() -> "5#".equals(lastCall().optString("dtmf")));
        a.findViewById(R.id.hide_dialpad).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.dialpad).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.calltool).getVisibility());

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The mode before muting is kept, so that unmuting can be checked to restore it rather
        // than just leaving the phone silent.
        int ringer = audio.getRingerMode();
        ((CheckBox) a.findViewById(R.id.btn_mute)).setChecked(true);
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        ((CheckBox) a.findViewById(R.id.btn_mute)).setChecked(false);
        assertEquals(ringer, audio.getRingerMode());

        // Back is swallowed during a call
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(a.isFinishing());

        a.findViewById(R.id.btn_hangup).performClick();
        // Hanging up finishes the screen and removes the notification at once; the Backend state
        // catches up later, hence the wait.
        assertTrue(a.isFinishing());
        assertNull(shadowOf(nm).getNotification(10023));
        until(() -> "ended".equals(lastCall().optString("state")));
        // After the 2.1 s wait the call lasted at least 2 s, and ending it raises usedmins to 11.
        // The cancelled call in hangUpBeforeTheAnswer leaves it at 10.
        assertTrue(lastCall().getInt("duration") >= 2);
        assertEquals("11", CallUserTest.order("2").getString("usedmins"));
        // the call report asks PhoneService for the new balance 10 s later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(b -> "51dyt.intent.action.account.balance.changed".equals(b.getAction())));
    }

    @Test
    public void muteAndAScreenDestroyedWithoutFinishing() throws Exception {
        // Read before the call, so the destroy path can be checked to restore it.
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        int ringer = audio.getRingerMode();
        ActivityController<CallingActivity> c = Robolectric.buildActivity(CallingActivity.class,
                CallingActivity.createIntent(app, 2, 4, "502#3000#2", "小红")).setup();
        CallingActivity a = c.get();
        until(() -> "正在振铃...".equals(text(a, R.id.sub_title)));
        ((CheckBox) a.findViewById(R.id.btn_mute)).setChecked(true);
        assertTrue(audio.isMicrophoneMute());
        // a configuration change destroys the screen without finishing it: the timer stops, microphone and ringer come back
        c.pause().stop().destroy();
        // mTimer and mTimerRunnable are private, so they are read by reflection; no pending
        // callback means destroy removed the timer's posting.
        Handler timer = ReflectionHelpers.getField(a, "mTimer");
        assertFalse(timer.hasCallbacks(ReflectionHelpers.getField(a, "mTimerRunnable")));
        assertFalse(audio.isMicrophoneMute());
        assertEquals(ringer, audio.getRingerMode());
    }

    @Test
    public void hangUpBeforeTheAnswer() throws Exception {
        // Hung up while the call is still ringing.
        CallingActivity a = outgoing("502#3000#2");
        a.findViewById(R.id.btn_hangup).performClick();
        assertTrue(a.isFinishing());
        // An unanswered hang-up is recorded as cancelled, not ended, and usedmins stays at 10.
        until(() -> "cancelled".equals(lastCall().optString("state")));
        assertEquals("10", CallUserTest.order("2").getString("usedmins"));
    }

    @Test
    public void incomingCallIsAnsweredAndEndedByTheCaller() throws Exception {
        // Rings the app from 501 to 10001; true means the call was placed.
        assertTrue(CallPaths.call("501", "10001"));
        // The app starts the call screen itself. Robolectric only records the Intent without
        // launching it, so the test waits for it and builds the activity from it.
        until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent i = shadowOf(app).getNextStartedActivity();
        // TYPE 1 selects the incoming mode, which shows the answer and decline bar and puts the
        // caller into the sub-title.
        assertEquals(1, i.getIntExtra(CallingActivity.TYPE, 0));
        CallingActivity a = Robolectric.buildActivity(CallingActivity.class, i).setup().get();
        assertEquals("来电501", text(a, R.id.sub_title));
        assertEquals(View.VISIBLE, a.findViewById(R.id.linearLayout_answerdecline).getVisibility());

        a.findViewById(R.id.btn_answer).performClick();
        // Answering swaps the answer/decline bar for the hang-up bar before the Backend reports
        // connected.
        assertEquals(View.VISIBLE, a.findViewById(R.id.linearlayout_hangup).getVisibility());
        until(() -> "connected".equals(lastCall().optString("state")));
        until(() -> "正在通话".equals(text(a, R.id.sub_title)));

        // This time the far side ends the call, and the screen must finish on its own.
        CallPaths.hangUp();
        until(a::isFinishing);
        assertEquals("ended", lastCall().optString("state"));
    }
}
