/*
 * Checks that GeiLiReceiver is registered and acts on its login broadcast only while MainActivity
 * is alive. The test starts MainActivity, sends the login broadcast and checks its effects: the
 * auto-login flag, the started LoginService, the user's two message tables and SIP logon. It then
 * destroys the activity and sends the same broadcast again, which must change nothing. The JPush
 * log lines written by MainActivity's resume and pause are counted to show each push call happens
 * once.
 */
package com.galverel.android.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;

import com.galverel.android.TestUtil;
import com.galverel.android.activity.MainActivity;
import com.galverel.android.framework.service.LoginService;
import com.galverel.android.framework.utils.SharedPreferencesUtil;
import com.galverel.android.receiver.GeiLiReceiver;
import com.galverel.android.ui.BaseApplication;
import com.galverel.stub.Backend;

import cn.garterel.activity.SipEngineConstant;
import cn.garterel.sipengine.test.PhoneService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

/** A5: GeiLiReceiver acts on its broadcasts only while MainActivity lives (its network actions: XmppLoginTest); MainActivity's push calls. */
@RunWith(RobolectricTestRunner.class)
public class MainReceiverTest {

    /**
     * Scans the receivers Robolectric recorded for the application and returns true as soon as one
     * is a GeiLiReceiver, so it tells registration apart from a receiver that is merely declared.
     */
    private static boolean registered(BaseApplication app) {
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.broadcastReceiver instanceof GeiLiReceiver) return true;
        }
        return false;
    }

    private static long jpush(String what) {
        // Counts log entries under the "JPush" tag whose message is exactly what plus "
        // MainActivity", for example "onResume MainActivity", so a repeated push call would give 2
        // and fail the equality checks.
        return ShadowLog.getLogsForTag("JPush").stream().filter(l -> l.msg.equals(what + " MainActivity")).count();
    }

    @Test
    public void receiverWorksWhileMainLives() {
        Backend.reset();
        TestUtil.login();
        BaseApplication app = BaseApplication.getInstance();
        SharedPreferencesUtil prefs = new SharedPreferencesUtil(app);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(registered(app));
        assertEquals(1, jpush("onResume"));

        // login: auto-login flag, XMPP login, the user's own message tables, SIP registration
        ServiceController<PhoneService> phone = Robolectric.buildService(PhoneService.class).create();
        // Clearing the flag first means the wait below can only end once handling the broadcast
        // has set it back to true.
        prefs.setValue("can_auto_login", false);
        // Drains every service start recorded so far, so the next getNextStartedService call below
        // returns the service started by this broadcast and not one from the activity's setup.
        while (shadowOf(app).getNextStartedService() != null) { }
        app.sendBroadcast(new Intent(GeiLiReceiver.LOGIN_ACTION));
        TestUtil.until(() -> prefs.getValue("can_auto_login", false));
        assertEquals(LoginService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        String uid = app.getLoginBean().getUserid();
        // sqlite_master lists the database's tables; both per-user names must be present, so a
        // count of 2 means both tables were created for this user id.
        try (Cursor c = app.dbHelper.getReadableDatabase().rawQuery("select name from sqlite_master where name in (?, ?)",
                new String[]{"BLIT_MESSAGE_PEOPLE_" + uid, "BLIT_CHATTING_PEOPLE_" + uid})) {
            assertEquals(2, c.getCount());
        }
        TestUtil.until(() -> SipEngineConstant.engineLogon);
        // The service is destroyed before the activity is torn down so the second half runs
        // without it.
        phone.destroy();

        // Destroying the activity is what must unregister the receiver, as the next asserts check.
        main.pause().stop().destroy();
        assertEquals(1, jpush("onPause"));
        assertFalse(registered(app));
        // The flag is reset again so that, if the broadcast were still handled, the assert below
        // would see it turn true.
        prefs.setValue("can_auto_login", false);
        app.sendBroadcast(new Intent(GeiLiReceiver.LOGIN_ACTION));
        // The condition is always true, so the wait ends at once; the flag must still be false by
        // the time it returns.
        TestUtil.until(() -> true);
        assertFalse(prefs.getValue("can_auto_login", false));
    }
}
