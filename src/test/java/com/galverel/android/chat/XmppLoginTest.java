package com.galverel.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galverel.android.TestUtil;
import com.galverel.android.ui.BaseApplication;
import com.galverel.android.xmpp.XmppLoginManager;
import com.galverel.android.xmpp.connection.MXmppConnManager;
import com.galverel.stub.Backend;

import org.jivesoftware.smack.XMPPConnection;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/** A6: XMPP login after the app login (register, connect, login), and again after the network comes back. */
@RunWith(RobolectricTestRunner.class)
public class XmppLoginTest {

    @After
    public void tearDown() {
        Xmpp.end();
    }

    @Test
    public void loginAndReconnect() throws Exception {
        Backend.reset();
        Xmpp.appLogin();
        BaseApplication app = BaseApplication.getInstance();
        XMPPConnection first = BaseApplication.xmppConnection;
        assertTrue(first.isAuthenticated());
        assertEquals("10001@im.consultservice.example/Smack", first.getUser());
        assertEquals("10001", MXmppConnManager.hostUid);
        assertEquals("im.consultservice.example", MXmppConnManager.xmppServer);
        TestUtil.until(() -> shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.galverel.android.full.user.update_calling_status".equals(i.getAction())));

        // the network goes away: the session is dropped; it comes back: the receiver logs in again
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestUtil.until(() -> BaseApplication.xmppConnection == null && !XmppLoginManager.getInstance().isSuccess());
        assertTrue(!first.isConnected());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Xmpp.runLoginService();
        TestUtil.until(() -> XmppLoginManager.getInstance().isSuccess());
        assertNotNull(BaseApplication.xmppConnection);
        assertTrue(BaseApplication.xmppConnection != first && BaseApplication.xmppConnection.isAuthenticated());
    }
}
