/*
 * Tests the call records page and booking an expert by phone. callRecordUrl opens
 * ChatHistoryActivity and returns the URL its WebView loaded. That URL's query carries uid,
 * timestamp and md5check taken from the current login, and they are left empty when there is none.
 * The booking test fills in OrderExpertByTelActivity, submits through the toolbar menu and waits
 * for a new entry in Backend's callrequests.
 */
package com.galverel.android.calls;

import static com.galverel.android.TestUtil.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.galverel.android.TestUtil;
import com.galverel.android.activity.ChatHistoryActivity;
import com.galverel.android.activity.OrderExpertByTelActivity;
import com.galverel.android.framework.bean.responsebean.GetExpertInfoRes;
import com.galverel.android.full.expert.R;
import com.galverel.android.ui.BaseApplication;
import com.galverel.stub.Backend;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** H4 the call records page, H5 booking an expert by phone. */
@RunWith(RobolectricTestRunner.class)
public class CallPagesTest {

    @Before
    public void setUp() {
        Backend.reset();
        TestUtil.login();
    }

    static String callRecordUrl() {
        // historyType 1 with searchuserid "0" gives the callrecord URL checked below.
        Intent i = new Intent().putExtra("historyType", 1).putExtra("searchuserid", "0");
        ChatHistoryActivity a = Robolectric.buildActivity(ChatHistoryActivity.class, i).setup().get();
        return shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void callRecordsPageCarriesTheCredentials() {
        // uid is the logged-in user from TestUtil.login, timestamp is digits only and md5check is
        // 32 lowercase hex digits.
        assertTrue(callRecordUrl().matches("https://m\\.psychapp\\.example/secret/callrecord\\?uid=10001&timestamp=\\d+&md5check=[0-9a-f]{32}&searchuserid=0"));
        // With no login the three credentials are empty while searchuserid is kept.
        BaseApplication.getInstance().setLoginBean(null);
        assertEquals("https://m.psychapp.example/secret/callrecord?uid=&timestamp=&md5check=&searchuserid=0", callRecordUrl());
    }

    @Test
    public void pageAlertsAreAnswered() {
        ChatHistoryActivity a = Robolectric.buildActivity(ChatHistoryActivity.class,
                new Intent().putExtra("historyType", 1).putExtra("searchuserid", "0")).setup().get();
        WebView web = a.findViewById(R.id.webview);
        // An array so the lambda can record that the result was confirmed.
        boolean[] answered = {false};
        // The chrome client handles the alert itself, returning true and confirming the result so
        // the page is not left waiting.
        assertTrue(shadowOf(web).getWebChromeClient().onJsAlert(web, "", "已删除", new JsResult(r -> answered[0] = true)));
        assertTrue(answered[0]);   // the page's script goes on
    }

    @Test
    public void bookingByPhoneFilesACallRequest() throws Exception {
        GetExpertInfoRes expert = new GetExpertInfoRes();
        expert.setID("10002");
        expert.setNickname("李律师");
        // loginstatus "1" with logintype "手机" produces the online-by-phone status line.
        expert.setLoginstatus("1");
        expert.setLogintype("手机");
        expert.setCompany("律所");
        OrderExpertByTelActivity a = Robolectric.buildActivity(OrderExpertByTelActivity.class,
                new Intent().putExtra("expert_detail", expert)).setup().get();
        assertEquals("在线状态：当前手机在线", ((TextView) a.findViewById(R.id.online_status)).getText().toString());
        ((Spinner) a.findViewById(R.id.wait_time_spiner)).setSelection(2);
        ((EditText) a.findViewById(R.id.expert_detail_tv)).setText("想咨询合同纠纷");
        JSONArray requests = Backend.state().getJSONArray("callrequests");
        int before = requests.length();
        Toolbar toolbar = a.findViewById(com.galverel.service.R.id.toolbar);
        // The menu items are added after setup, so the test waits for ab_title before performing
        // it.
        until(() -> toolbar.getMenu().findItem(R.id.ab_title) != null);
        toolbar.getMenu().performIdentifierAction(R.id.ab_title, 0);
        assertTrue(a.isFinishing());
        // The screen finishes before the request reaches Backend, so the new entry is awaited.
        until(() -> requests.length() == before + 1);
        JSONObject r = requests.getJSONObject(before);
        assertEquals("10002", r.getString("expertid"));
        assertEquals("10001", r.getString("userid"));
        assertEquals("21600", r.getString("maxwaittime"));
        assertEquals("想咨询合同纠纷", r.getString("msg"));
        // The mobile sent is the logged-in user's number.
        assertEquals("13800000001", r.getString("mobile"));
    }
}
