package com.galverel.android.account;

import static com.galverel.android.TestUtil.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.TextView;

import com.galverel.android.TestUtil;
import com.galverel.android.activity.LoginActivity;
import com.galverel.android.activity.MainActivity;
import com.galverel.android.activity.ModifyUserMsgActiivty;
import com.galverel.android.full.expert.R;
import com.galverel.android.ui.BaseApplication;
import com.galverel.stub.Backend;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** B7 the account tab, B6 logging out from the account tab and from the profile. */
@RunWith(RobolectricTestRunner.class)
public class AccountTabTest {
    private BaseApplication app;
    private JSONObject expert;

    @Before
    public void setUp() {
        Backend.reset();
        TestUtil.login();
        app = BaseApplication.getInstance();
        expert = TestUtil.expert();
    }

    /** MainActivity on its account tab (tab 3). */
    static MainActivity accountTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        until(() -> main.findViewById(R.id.userinfo_mainlayout) != null);
        return main;
    }

    @Test
    public void accountTabShowsTheExpert() {
        MainActivity main = accountTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.userinfo_mainlayout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.login_main_ll).getVisibility());
        assertEquals(expert.optString("nickname"), ((TextView) main.findViewById(R.id.username)).getText().toString());
        assertEquals("余额：" + expert.optString("money") + "元", ((TextView) main.findViewById(R.id.money)).getText().toString());
        assertEquals("积分：" + expert.optString("credit") + "      粉丝：" + expert.optString("fans"),
                ((TextView) main.findViewById(R.id.other_info_tv)).getText().toString());
    }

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

        main.findViewById(R.id.logout_ll).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();   // runs the posted button handler
        assertNull(app.getLoginBean());
        assertTrue(main.isFinishing());
        // reopened, the tab offers login and registration
        MainActivity again = accountTab();
        assertEquals(View.VISIBLE, again.findViewById(R.id.login_main_ll).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.userinfo_mainlayout).getVisibility());
    }

    @Test
    public void logoutFromProfile() {
        ModifyUserMsgActiivty profile = Robolectric.buildActivity(ModifyUserMsgActiivty.class).setup().get();
        profile.findViewById(R.id.logout_bt).performClick();
        until(profile::isFinishing);
        assertNull(app.getLoginBean());
        assertEquals("0", Backend.findUser("userid", expert.optString("userid")).optString("loginstatus"));
        assertEquals(LoginActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }
}
