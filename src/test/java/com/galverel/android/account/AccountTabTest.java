/*
 * Robolectric tests of the main screen's account tab and of logging out, run against the stubbed
 * Backend after a login done in setUp. accountTab() builds MainActivity, switches its
 * FragmentTabHost to the fourth tab and waits for the account layout. Each test then reads views,
 * clicks rows and follows the activities, dialogs or services it starts through Robolectric
 * shadows. The login bean held by the BaseApplication singleton is the shared state: tests assert
 * it is set or null, and clearing it with setLoginBean(null) before building the tab gives the tab
 * its logged-out form.
 */
package com.galverel.android.account;

import static com.galverel.android.TestUtil.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.TextView;

import com.galverel.android.TestUtil;
import com.galverel.android.activity.LoginActivity;
import com.galverel.android.activity.MainActivity;
import com.galverel.android.activity.ModifyUserMsgActiivty;
import com.galverel.android.activity.ProductsActivity;
import com.galverel.android.framework.service.LoginService;
import com.galverel.android.full.expert.R;
import com.galverel.android.ui.BaseApplication;
import com.galverel.stub.Backend;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** B7 the account tab, B6 logging out from the account tab and from the profile. */
@RunWith(RobolectricTestRunner.class)
public class AccountTabTest {
    /**
     * The application singleton, whose getLoginBean tells whether a session is open at each step.
     */
    private BaseApplication app;
    /**
     * The expert record from TestUtil.expert(); its fields are the values the tab must show, and
     * photoStoredAsAFullUrl changes one of them before logging in again so the next login picks it
     * up.
     */
    private JSONObject expert;

    @Before
    public void setUp() {
        // Backend.reset() comes first so every test starts from the stub's seeded state, and the
        // login then runs against that fresh state.
        Backend.reset();
        TestUtil.login();
        app = BaseApplication.getInstance();
        expert = TestUtil.expert();
    }

    /** MainActivity on its account tab (tab 3). */
    static MainActivity accountTab() {
        // setup() drives the activity through create, start and resume; the tab switch loads the
        // account fragment afterwards, so the code waits until userinfo_mainlayout can be found
        // rather than reading it at once.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        // The wait checks only that the view exists; in the logged-out form it exists but is GONE,
        // so callers check visibility themselves.
        until(() -> main.findViewById(R.id.userinfo_mainlayout) != null);
        return main;
    }

    /**
     * Logged in, the expert layout shows and the login prompt is hidden; the money and credit/fans
     * lines join the record's fields with fixed labels, so a money value of 12 would read 余额：12元.
     */
    @Test
    public void accountTabShowsTheExpert() {
        MainActivity main = accountTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.userinfo_mainlayout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.login_main_ll).getVisibility());
        assertEquals(expert.optString("nickname"), ((TextView) main.findViewById(R.id.username)).getText().toString());
        assertEquals("余额：" + expert.optString("money") + "元", ((TextView) main.findViewById(R.id.money)).getText().toString());
        assertEquals("积分：" + expert.optString("credit") + "      粉丝：" + expert.optString("fans"),
                ((TextView) main.findViewById(R.id.other_info_tv)).getText().toString());
        // laid out at 480x800 every row can be tapped
        View root = main.getWindow().getDecorView();
        // The decor view is measured and laid out explicitly at exactly 480x800, so the heights
        // checked below come from a real layout pass at that size.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        // The resource entry name is the assertion message, so a failure names the row whose
        // height came out as zero.
        for (int id : new int[]{R.id.userinfo_mainlayout, R.id.user_photo, R.id.my_income_bt, R.id.check_update_ll, R.id.help_ll, R.id.logout_ll})
            assertTrue(main.getResources().getResourceEntryName(id), main.findViewById(id).getHeight() > 0);
    }

    @Test
    public void photoStoredAsAFullUrl() throws Exception {
        // faceJPG holds a complete URL here; clicking the photo must pass it unchanged as
        // bigImageUrl, with nothing added in front.
        expert.put("faceJPG", "http://images.example/10001.png");
        // Logging in again makes the app take up the changed record before the tab is built.
        TestUtil.login();
        MainActivity main = accountTab();
        main.findViewById(R.id.user_photo).performClick();
        assertEquals("http://images.example/10001.png", shadowOf(main).getNextStartedActivity().getStringExtra("bigImageUrl"));
    }

    /**
     * Both dialog buttons are tried on the same tab: the first confirmation keeps the session and
     * the second ends it.
     */
    @Test
    public void logoutFromAccountTab() {
        MainActivity main = accountTab();
        main.findViewById(R.id.logout_ll).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要退出系统吗？", shadowOf(dialog).getMessage().toString());
        // "取消" is the positive button and keeps the login
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();   // runs the posted button handler
        assertNotNull(app.getLoginBean());

        // The second click opens a new dialog, so the latest dialog is fetched again instead of
        // reusing the first one.
        main.findViewById(R.id.logout_ll).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();   // runs the posted button handler
        // Ending the session clears the application's login bean and finishes MainActivity.
        assertNull(app.getLoginBean());
        assertTrue(main.isFinishing());
        // reopened, the tab offers login and registration
        MainActivity again = accountTab();
        assertEquals(View.VISIBLE, again.findViewById(R.id.login_main_ll).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.userinfo_mainlayout).getVisibility());
    }

    @Test
    public void logoutFromProfile() {
        // The profile's logout is checked both locally and on the server: the backend record's
        // loginstatus must become "0", so the logout has to reach the backend and not just clear
        // the bean.
        ModifyUserMsgActiivty profile = Robolectric.buildActivity(ModifyUserMsgActiivty.class).setup().get();
        profile.findViewById(R.id.logout_bt).performClick();
        // until waits for the finish because the activity closes only after the logout completes.
        until(profile::isFinishing);
        assertNull(app.getLoginBean());
        assertEquals("0", Backend.findUser("userid", expert.optString("userid")).optString("loginstatus"));
        assertEquals(LoginActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    /** Logged out, a row asks for the login first and opens its own screen once the login succeeds. */
    @Test
    public void rowOpensItsScreenAfterTheLogin() {
        // Clearing the bean before the tab is built selects the logged-out form, while the
        // credentials saved by setUp's login stay available to the login page.
        app.setLoginBean(null);
        MainActivity main = accountTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.login_main_ll).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.userinfo_mainlayout).getVisibility());
        main.findViewById(R.id.my_product_bt).performClick();
        // The row starts LoginActivity for a result instead of its own screen; req keeps that
        // intent so the login result can be routed back to main.
        ShadowActivity.IntentForResult req = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), req.intent.getComponent().getClassName());

        // the saved number and password are on the login page
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, req.intent).setup().get();
        // login_button1 submits the pre-filled credentials, and the activity finishes only after
        // the login completes, hence the wait.
        login.findViewById(R.id.login_button1).performClick();
        until(login::isFinishing);
        // receiveResult delivers LoginActivity's result code and data to main as the answer to the
        // original request, and that is what makes main go on to start ProductsActivity.
        shadowOf(main).receiveResult(req.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertEquals(ProductsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The silent login of the saved account shows the expert on the open tab. */
    @Test
    public void silentLoginRefreshesTheOpenTab() {
        app.setLoginBean(null);
        MainActivity main = accountTab();
        // Services started earlier are cleared so getNextStartedService returns the one requested
        // by startGLZXLogin.
        shadowOf(app).clearStartedServices();
        LoginService.startGLZXLogin(app);
        Intent service = shadowOf(app).getNextStartedService();
        // Robolectric only records started services, so the service is built from the captured
        // intent and given one start command to carry out the login.
        Robolectric.buildService(LoginService.class, service).create().startCommand(0, 1);
        // The tab is already open when the login completes, so this waits for it to switch layouts
        // in place without being rebuilt.
        until(() -> main.findViewById(R.id.userinfo_mainlayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.login_main_ll).getVisibility());
        assertEquals(expert.optString("nickname"), ((TextView) main.findViewById(R.id.username)).getText().toString());
    }
}
