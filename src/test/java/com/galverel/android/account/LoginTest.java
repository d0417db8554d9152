/*
 * Robolectric tests of logging in, first automatically at launch from saved preferences and then
 * by password on the login screen. The stubbed Backend is started in setUp without anyone logged
 * in. savePrefs writes the user_name and password values that the launch and login code read, so
 * each test fixes the credentials first. It then drives the screen, runs the requested
 * LoginService by hand and waits for the application's login bean to change.
 */
package com.galverel.android.account;

import static com.galverel.android.TestUtil.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.galverel.android.TestUtil;
import com.galverel.android.activity.LoginActivity;
import com.galverel.android.activity.MainActivity;
import com.galverel.android.activity.WelcomeActivity;
import com.galverel.android.framework.service.LoginService;
import com.galverel.android.framework.utils.SharedPreferencesUtil;
import com.galverel.android.full.expert.R;
import com.galverel.android.ui.BaseApplication;
import com.galverel.stub.Backend;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** A1 launch with auto-login, B1 password login. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private BaseApplication app;
    private JSONObject expert;

    @Before
    public void setUp() {
        Backend.reset();
        // There is no TestUtil.login() call here, so each test performs its own login through the
        // screens.
        Backend.start();
        app = BaseApplication.getInstance();
        expert = TestUtil.expert();
    }

    /**
     * Writes the two preference keys the login code reads; the auto-login and the login page's
     * pre-filled fields take their values from them.
     */
    private void savePrefs(String user, String password) {
        SharedPreferencesUtil sp = new SharedPreferencesUtil(app);
        sp.setValue("user_name", user);
        sp.setValue("password", password);
    }

    @Test
    public void launchLogsTheSavedUserIn() {
        savePrefs(expert.optString("mobile"), expert.optString("password"));
        shadowOf(app).clearStartedServices(); // the application's own start of PhoneService
        // setup() runs WelcomeActivity through onResume, which requests LoginService, but no login
        // happens until that service is run below.
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();

        // onResume asked LoginService for the app-server login; run it as the system would
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(LoginService.class.getName(), service.getComponent().getClassName());
        // startCommand(0, 1) passes no flags and start id 1, as the first start of the service
        // would.
        Robolectric.buildService(LoginService.class, service).create().startCommand(0, 1);
        until(() -> app.getLoginBean() != null);
        assertEquals(expert.optString("userid"), app.getLoginBean().getUserid());
        assertEquals(expert.optString("nickname"), app.getLoginBean().getNickname());
        // loginstatus "1" on the backend record and the LOGIN_ACTION broadcast confirm that the
        // login went through the server and was announced within the app.
        assertEquals("1", Backend.findUser("userid", expert.optString("userid")).optString("loginstatus"));
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> BaseApplication.LOGIN_ACTION.equals(i.getAction())));

        // after 500 ms the welcome screen opens the main screen and finishes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(MainActivity.class.getName(), shadowOf(welcome.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.get().isFinishing());
    }

    @Test
    public void passwordLogin() {
        // The saved password is wrong on purpose, so the pre-fill check and the failed attempt use
        // the same value.
        savePrefs(expert.optString("mobile"), "wrong-password");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // page 1 is the password page, number and password pre-filled
        EditText password = (EditText) login.findViewById(R.id.login_edittext_password);
        assertEquals("wrong-password", password.getText().toString());

        // wrong password: the server's error text, the login dialog closed
        login.findViewById(R.id.login_button1).performClick();
        until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(app.getLoginBean());
        // After a failed login the bean stays null and the screen stays open, and the dialog shown
        // during the request must already be dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());

        // right password: logged in, "登录成功", screen closed
        password.setText(expert.optString("password"));
        // Only the password field changes; the number stays the pre-filled mobile.
        login.findViewById(R.id.login_button1).performClick();
        until(() -> app.getLoginBean() != null);
        until(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(expert.optString("userid"), app.getLoginBean().getUserid());
        // the password is kept for auto-login and the md5pwd of later requests
        assertEquals(expert.optString("password"), new SharedPreferencesUtil(app).getValue("password", ""));
        assertTrue(login.isFinishing());
    }
}
