/*
 * Tests CallUserActivity's two ways of reaching a user for an order. The direct call probes the
 * microphone, runs a countdown on the button and then starts CallingActivity with a dial string.
 * The call-back asks Backend to call the user and records an entry in callbacks. open builds the
 * screen with the extras an order row passes, and order finds an order record in Backend so a test
 * can change its used minutes. The countdown is run by advancing the main looper's clock rather
 * than by waiting.
 */
package com.galverel.android.calls;

import static com.galverel.android.TestUtil.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioRecord;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.garterel.activity.CallingActivity;

import com.galverel.android.TestUtil;
import com.galverel.android.activity.CallUserActivity;
import com.galverel.android.full.expert.R;
import com.galverel.stub.Backend;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** H1 calling a user through the app (begincall, countdown, call screen), H2 the server call-back. */
@RunWith(RobolectricTestRunner.class)
public class CallUserTest {

    @Before
    public void setUp() {
        Backend.reset();
        TestUtil.login();
    }

    /** CallUserActivity as OrderExpertProductAdapter opens it for an order. */
    static CallUserActivity open(String orderid, String userid, String mins, String usedMins) {
        // Remaining minutes come from mins and used_mins: 60 and 10 show 50 minutes.
        Intent i = new Intent().putExtra("orderid", orderid).putExtra("user_name", "小红").putExtra("user_id", userid)
                .putExtra("face_url", "502.png").putExtra("mins", mins).putExtra("used_mins", usedMins);
        return Robolectric.buildActivity(CallUserActivity.class, i).setup().get();
    }

    static JSONObject order(String id) throws Exception {
        JSONArray a = Backend.state().getJSONArray("orders");
        // Linear search by id, returning null when no order matches.
        for (int i = 0; i < a.length(); i++) if (a.getJSONObject(i).optString("id").equals(id)) return a.getJSONObject(i);
        return null;
    }

    @Test
    public void directCallOpensTheCallScreenAfterTheCountdown() {
        CallUserActivity a = open("2", "502", "60", "10");
        assertEquals("通话时长：50分钟", ((TextView) a.findViewById(R.id.call_mins)).getText().toString());
        assertEquals("502", ((EditText) a.findViewById(R.id.et_call_id)).getText().toString());
        Button call = a.findViewById(R.id.dc_drict_call);
        List<AudioRecord> probes = new ArrayList<>();
        // Captures every AudioRecord the app creates, so the test can check the probe released its
        // recorder.
        ShadowAudioRecord.setSourceProvider(r -> { probes.add(r); return new ShadowAudioRecord.AudioRecordSource() { }; });
        call.performClick();
        // the microphone probe frees its recorder
        assertEquals(AudioRecord.STATE_UNINITIALIZED, probes.get(0).getState());
        // The countdown has started once the button shows its seconds.
        until(() -> call.getText().toString().endsWith("秒后开始呼叫用户"));
        // Six seconds of looper time take the countdown to its end and start the call screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(CallingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra(CallingActivity.TYPE, 0));
        assertEquals(4, started.getIntExtra(CallingActivity.MODE, 0));
        // The dial string joins the callee, the seconds left and the order id: 50 minutes gives
        // 3000 seconds, and the order is 2.
        assertEquals("502#3000#2", started.getStringExtra(CallingActivity.NUMBER));
        assertEquals("小红", started.getStringExtra(CallingActivity.NAME));
        // The button is enabled again after the call starts, so a second call can follow.
        assertTrue(call.isEnabled());

        // an 11-digit mobile number is called with the same seconds and order
        ((EditText) a.findViewById(R.id.et_call_id)).setText("13900000002");
        call.performClick();
        until(() -> call.getText().toString().endsWith("秒后开始呼叫用户"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("13900000002#3000#2", shadowOf(a).getNextStartedActivity().getStringExtra(CallingActivity.NUMBER));
    }

    @Test
    public void invalidNumberOrNoMinutesLeftDoNotCall() throws Exception {
        CallUserActivity a = open("2", "502", "60", "10");
        EditText id = a.findViewById(R.id.et_call_id);
        // An empty field and a 5-digit number are both rejected before any request, so their
        // toasts are asserted at once.
        id.setText("");
        a.findViewById(R.id.dc_drict_call).performClick();
        assertEquals("请输入用户的ID或手机号码！", ShadowToast.getTextOfLatestToast());
        id.setText("12345");
        a.findViewById(R.id.dc_drict_call).performClick();
        assertEquals("请输入用户的ID或手机号码！", ShadowToast.getTextOfLatestToast());

        // every minute of the order used: begincall refuses and the button comes back
        order("2").put("usedmins", "60");
        CallUserActivity b = open("2", "502", "60", "60");
        b.findViewById(R.id.dc_drict_call).performClick();
        until(() -> "该订单的通话时长已用完".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(b.findViewById(R.id.dc_drict_call).isEnabled());
        // Even after the countdown time no call screen is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(b).getNextStartedActivity());
    }

    @Test
    public void serverCallsTheUserBack() throws Exception {
        CallUserActivity a = open("2", "502", "60", "10");
        ((EditText) a.findViewById(R.id.et_call_id)).setText("13912345678");
        // call_user_bt asks the server to call back; the request carries the user id, the typed
        // mobile and the 50 minutes left (60 - 10).
        a.findViewById(R.id.call_user_bt).performClick();
        until(() -> "呼叫成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(a.isFinishing());
        JSONObject cb = Backend.state().getJSONArray("callbacks").getJSONObject(0);
        assertEquals("502", cb.getString("userid"));
        assertEquals("13912345678", cb.getString("mobile"));
        assertEquals("50", cb.getString("mins"));

        // a reward order: the error is shown and the screen stays
        CallUserActivity b = open("3", "501", "300", "120");
        b.findViewById(R.id.call_user_bt).performClick();
        until(() -> "悬赏订单不能呼叫用户".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(b.isFinishing());
    }
}
