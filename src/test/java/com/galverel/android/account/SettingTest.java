/*
 * Checks the settings screens: the message-sound switch saved in preferences, the agreement and
 * help pages shown by GWebViewActivity according to page_type, and QQ/Weibo binding in
 * HighSetActivity. Every test starts from a reset and started Backend. The binding test logs in,
 * then keeps the user's Backend record and reads it again after each click. It relies on that
 * record reflecting the server's changes, and it edits the record directly to change the server
 * side under the screen.
 */
package com.galverel.android.account;

import static com.galverel.android.TestUtil.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.galverel.android.TestUtil;
import com.galverel.android.activity.GWebViewActivity;
import com.galverel.android.activity.HelpMainActivity;
import com.galverel.android.activity.HighSetActivity;
import com.galverel.android.activity.SettingActivity;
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
import org.robolectric.shadows.ShadowToast;

/** C8 agreement page, C9 message sound, C10 QQ/Weibo binding, C11 help. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    private BaseApplication app;
    private SharedPreferencesUtil sp;

    @Before
    public void setUp() throws Exception {
        Backend.reset();
        Backend.start();
        app = BaseApplication.getInstance();
        sp = new SharedPreferencesUtil(app);
    }

    @Test
    public void messageSoundSettingIsKept() throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        CompoundButton sw = (CompoundButton) setting.findViewById(R.id.switchButton1);
        // The sound is on by default.
        assertTrue(sw.isChecked());
        sw.performClick();
        // The click writes play_receive_message_mp3 at once, so no wait is needed.
        assertFalse(sp.getValue("play_receive_message_mp3", true));
        // A fresh activity must read the saved value back rather than the default.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertFalse(((CompoundButton) again.findViewById(R.id.switchButton1)).isChecked());
    }

    @Test
    public void agreementPage() throws Exception {
        // page_type 0 is the agreement page, the same one RegisterTest's agreement link opens.
        Intent i = new Intent(app, GWebViewActivity.class).putExtra("page_type", 0);
        GWebViewActivity page = Robolectric.buildActivity(GWebViewActivity.class, i).setup().get();
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("http://www.agreements.example/xieyi/yh.html",
                shadowOf((WebView) page.findViewById(R.id.wv_protocal)).getLastLoadedUrl());
    }

    @Test
    public void helpOpensTheRulePages() throws Exception {
        // The dot is set first so the test can see the help page clear it on creation.
        sp.setValue("show_help_dot", true);
        HelpMainActivity help = Robolectric.buildActivity(HelpMainActivity.class).setup().get();
        assertFalse(sp.getValue("show_help_dot", true));
        // Rows in screen order: row n opens page_type n + 1, so the five rules take types 1 to 5
        // and leave 0 to the agreement.
        int[] rows = {R.id.help_fees_rule, R.id.help_reward_rule, R.id.help_recharge_rule, R.id.help_credit_rule, R.id.help_rank_rule};
        for (int n = 0; n < rows.length; n++) {
            help.findViewById(rows[n]).performClick();
            Intent page = shadowOf(help).getNextStartedActivity();
            assertEquals(n + 1, page.getIntExtra("page_type", -1));
            GWebViewActivity web = Robolectric.buildActivity(GWebViewActivity.class, page).setup().get();
            // Every rule page loads a URL under the same agreements path as page 0.
            assertTrue(shadowOf((WebView) web.findViewById(R.id.wv_protocal)).getLastLoadedUrl().startsWith("http://www.agreements.example/xieyi/"));
        }
    }

    @Test
    public void bindAndUnbindQqAndWeibo() throws Exception {
        TestUtil.login();
        // The user's record, used to compare the openids the server stores with the ones saved
        // locally.
        JSONObject expert = Backend.findUser("userid", app.getLoginBean().getUserid());
        HighSetActivity high = Robolectric.buildActivity(HighSetActivity.class).setup().get();
        TextView qq = (TextView) high.findViewById(R.id.tv_bind_qq);
        TextView weibo = (TextView) high.findViewById(R.id.tv_bind_weibo);
        assertEquals("未绑定", qq.getText().toString());

        high.findViewById(R.id.ll_bind_qq).performClick();
        until(() -> "已绑定".equals(qq.getText().toString()));
        // Binding saves the same openid locally that the server stored.
        assertEquals(sp.getValue("qq_openid", ""), expert.optString("qqopenid"));
        assertEquals("绑定QQ成功", ShadowToast.getTextOfLatestToast());
        // Clicking a bound row unbinds, and the server clears the openid.
        high.findViewById(R.id.ll_bind_qq).performClick();
        until(() -> "未绑定".equals(qq.getText().toString()));
        assertEquals("", expert.optString("qqopenid"));

        high.findViewById(R.id.ll_bind_weibo).performClick();
        until(() -> "已绑定".equals(weibo.getText().toString()));
        assertEquals(sp.getValue("weibo_openid", ""), expert.optString("weiboopenid"));

        // unbound on the server meanwhile: the server's error, the local state kept
        expert.put("weiboopenid", "");
        high.findViewById(R.id.ll_bind_weibo).performClick();
        until(() -> "尚未绑定新浪微博账号".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已绑定", weibo.getText().toString());
    }
}
