/*
 * Drives the SMS-code login, the two registration steps and the QQ/Weibo account creation against
 * Backend, which is reset and started before every test. Each test builds an activity, types into
 * its fields and clicks through click or clickMenu, which idle the main looper around the click.
 * Toasts and Backend changes that follow a server reply are awaited with until instead of being
 * asserted at once. The results are checked three ways: the screen's toasts and finishing state,
 * the user records in Backend, and the user_name and password values that SharedPreferencesUtil
 * keeps.
 */
package com.galverel.android.account;

import static com.galverel.android.TestUtil.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.CheckBox;
import android.widget.EditText;

import com.galverel.android.activity.GWebViewActivity;
import com.galverel.android.activity.LoginActivity;
import com.galverel.android.activity.RegisterFirstActivity;
import com.galverel.android.activity.RegisterSecondActivity;
import com.galverel.android.framework.action.LoginAction;
import com.galverel.android.framework.utils.SharedPreferencesUtil;
import com.galverel.android.full.expert.R;
import com.galverel.android.TestUtil;
import com.galverel.android.ui.BaseApplication;
import com.galverel.stub.Backend;
import com.galverel.stub.LoginPaths;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** B2 SMS-code login, B3 QQ/Weibo account creation, B4-B5 registration. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /**
     * A number that has no Backend user, so registration can go through; registerAndLogIn creates
     * it, and the reset in setUp removes it again before the next test.
     */
    private static final String NEW_MOBILE = "13700000077";
    private BaseApplication app;
    private SharedPreferencesUtil sp;

    @Before
    public void setUp() throws Exception {
        // Resetting before each test keeps users added by an earlier test, such as NEW_MOBILE,
        // from making a number look taken.
        Backend.reset();
        Backend.start();
        app = BaseApplication.getInstance();
        sp = new SharedPreferencesUtil(app);
    }

    /** Clicks the toolbar's menu item (the screens' "下一步"/"完成" actions). */
    static void clickMenu(Activity a) {
        // Runs posted work first, such as the menu creation, so that ab_title exists when its
        // action is performed.
        shadowOf(Looper.getMainLooper()).idle();
        ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.ab_title, 0);
    }

    /** Clicks a view, idling the main looper around it: ButterKnife's click debouncing (one static flag) is re-armed there. */
    static void click(Activity a, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(id).performClick();
        // The second idle runs what the click posted, so a toast raised on the main thread is
        // visible to an immediate assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void toast(String text) {
        // Polls instead of asserting once, because these toasts come after a server reply.
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void smsCodeLoginResetsThePassword() throws Exception {
        JSONObject expert = TestUtil.expert();
        String mobile = expert.optString("mobile");
        // only the number is remembered: the code page alone, number filled in
        sp.setValue("user_name", mobile);
        // The empty password is what leaves only the number remembered.
        sp.setValue("password", "");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText mobileEt = (EditText) login.findViewById(R.id.login_edittext_username);
        EditText codeEt = (EditText) login.findViewById(R.id.verifycode_edittext);
        assertEquals(mobile, mobileEt.getText().toString());
        // Cleared to reach the empty-number check; "12345" then fails the format check, both
        // before any request, so their toasts are asserted at once.
        mobileEt.setText("");

        click(login, R.id.getverify);
        assertEquals("请输入需要登录的手机号码.", ShadowToast.getTextOfLatestToast());
        mobileEt.setText("12345");
        click(login, R.id.getverify);
        assertEquals("请输入正确的手机号码.", ShadowToast.getTextOfLatestToast());

        mobileEt.setText(mobile);
        click(login, R.id.getverify);
        toast("获取验证码成功");
        // Reads the code that Backend issued for this number under the "getpwd" purpose, which is
        // the one the code login requests.
        String code = LoginPaths.smsCode(mobile, "getpwd");
        assertNotNull(code);

        click(login, R.id.login_button2);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // Picks a code that always differs from the real one: 111111 when the real code is 000000,
        // otherwise 000000.
        codeEt.setText(code.equals("000000") ? "111111" : "000000");
        click(login, R.id.login_button2);
        toast("验证码错误");
        // A rejected code must leave no login behind.
        assertNull(app.getLoginBean());

        codeEt.setText(code);
        click(login, R.id.login_button2);
        until(() -> app.getLoginBean() != null);
        toast("登录成功");
        // A code login makes the app store a new password, and it must equal the one Backend now
        // holds for the user, which shows the login reset it.
        String newPassword = sp.getValue("password", "");
        assertFalse(newPassword.isEmpty());
        assertEquals(newPassword, Backend.findUser("mobile", mobile).optString("password"));
        assertEquals(mobile, sp.getValue("user_name", ""));
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerFirstStepChecks() throws Exception {
        JSONObject expert = TestUtil.expert();
        RegisterFirstActivity first = Robolectric.buildActivity(RegisterFirstActivity.class).setup().get();
        EditText phone = (EditText) first.findViewById(R.id.register_edittext_username);
        // The agreement box starts checked, so only the number check runs first.
        assertTrue(((CheckBox) first.findViewById(R.id.receivecheckbox)).isChecked());

        phone.setText("1234");
        click(first, R.id.next_button);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        phone.setText(NEW_MOBILE);
        ((CheckBox) first.findViewById(R.id.receivecheckbox)).setChecked(false);
        click(first, R.id.next_button);
        // With the box unchecked the button and the menu both refuse, each with its own wording.
        assertEquals("请您先同意用户协议", ShadowToast.getTextOfLatestToast());
        clickMenu(first);
        assertEquals("请您先同意服务条款", ShadowToast.getTextOfLatestToast());

        // the agreement page (C8 page 0)
        click(first, R.id.check_protocol);
        // The agreement link opens GWebViewActivity with page_type 0.
        Intent web = shadowOf(first).getNextStartedActivity();
        assertEquals(GWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(0, web.getIntExtra("page_type", -1));

        // a registered number goes to the login screen
        ((CheckBox) first.findViewById(R.id.receivecheckbox)).setChecked(true);
        // The box is checked again so the number check is reached with a number Backend already
        // has.
        phone.setText(expert.optString("mobile"));
        click(first, R.id.next_button);
        toast("您输入的手机号码已经注册过给力咨询，请直接登录！");
        assertEquals(LoginActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        // The registered number is handed to the login screen through the user_name value.
        assertEquals(expert.optString("mobile"), sp.getValue("user_name", ""));
        assertTrue(first.isFinishing());
    }

    @Test
    public void registerAndLogIn() throws Exception {
        RegisterFirstActivity first = Robolectric.buildActivity(RegisterFirstActivity.class).setup().get();
        ((EditText) first.findViewById(R.id.register_edittext_username)).setText(NEW_MOBILE);
        ((EditText) first.findViewById(R.id.recommendid_edittext)).setText("10001");
        // The first step finishes only after the server check, so the wait is on isFinishing.
        click(first, R.id.next_button);
        until(first::isFinishing);
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(RegisterSecondActivity.class.getName(), next.getComponent().getClassName());
        // The phone number travels in the "regisgerPhoneNum" extra, spelled as the screen reads
        // it.
        assertEquals(NEW_MOBILE, next.getStringExtra("regisgerPhoneNum"));

        // Built from the intent the first step started, so the second step gets the number.
        RegisterSecondActivity second = Robolectric.buildActivity(RegisterSecondActivity.class, next).setup().get();
        EditText codeEt = (EditText) second.findViewById(R.id.verifycode_edittext_password);
        // no code sent yet, and an empty code
        click(second, R.id.register_ok);
        toast("请输入验证码");
        click(second, R.id.getverify);
        toast("获取验证码成功");
        String code = LoginPaths.smsCode(NEW_MOBILE, "reg");
        // Same trick as in the code login: a code that never matches.
        codeEt.setText(code.equals("000000") ? "111111" : "000000");
        // The menu action submits like register_ok does.
        clickMenu(second);
        toast("验证码错误");
        // A wrong code creates no user.
        assertNull(Backend.findUser("mobile", NEW_MOBILE));

        codeEt.setText(code);
        click(second, R.id.register_ok);
        until(second::isFinishing);
        // The second step reports success to its caller with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(second).getResultCode());
        JSONObject user = Backend.findUser("mobile", NEW_MOBILE);
        // New accounts get usertype "2", and the recommender id typed on the first step is stored
        // as fID.
        assertEquals("2", user.optString("usertype"));
        assertEquals("10001", user.optString("fID"));
        // Registration also logs in: the login bean and the saved password match the new record.
        assertEquals(user.optString("userid"), app.getLoginBean().getUserid());
        assertEquals(user.optString("password"), sp.getValue("password", ""));

        // the number is now taken: a second registration is refused
        RegisterFirstActivity again = Robolectric.buildActivity(RegisterFirstActivity.class).setup().get();
        ((EditText) again.findViewById(R.id.register_edittext_username)).setText(NEW_MOBILE);
        click(again, R.id.next_button);
        toast("您输入的手机号码已经注册过给力咨询，请直接登录！");
    }

    @Test
    public void qqAndWeiboAccountsAreCreatedOnce() throws Exception {
        // Calls LoginAction directly with no screen; each request completes asynchronously, hence
        // the waits.
        LoginAction action = LoginAction.getInstance(app);
        action.createAccountForQQLoginReq("QQOPENID1", "qq昵称", "http://img.example/qq.png", "0");
        until(() -> Backend.findUser("qqopenid", "QQOPENID1") != null);
        assertEquals("qq昵称", Backend.findUser("qqopenid", "QQOPENID1").optString("nickname"));
        // A second request with the same openid is refused even though the image differs.
        action.createAccountForQQLoginReq("QQOPENID1", "qq昵称", "", "0");
        toast("该QQ账号已注册");

        action.createAccountForWeiBoLoginReq("WB1", "微博昵称", "", "0");
        until(() -> Backend.findUser("weiboopenid", "WB1") != null);
        action.createAccountForWeiBoLoginReq("WB1", "微博昵称", "", "0");
        toast("该微博账号已注册");
    }
}
