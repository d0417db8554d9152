/*
 * Checks the app's XMPP login against a real local server in three tests: the login after the
 * backend login followed by a drop and a new login driven by connectivity broadcasts, the retry
 * after the connection is lost before login, and a conflicting login elsewhere closing the app's
 * stream. Each test resets the backend stub first and leans on Xmpp for logging in, while tearDown
 * runs Xmpp.end so the static connection and tracked activities never leak into the next test.
 */
package com.galverel.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.galverel.android.TestUtil;
import com.galverel.android.framework.service.LoginService;
import com.galverel.android.ui.BaseApplication;
import com.galverel.android.xmpp.XmppLoginManager;
import com.galverel.android.xmpp.connection.MXmppConnManager;
import com.galverel.stub.Backend;

import org.jivesoftware.smack.AbstractConnectionListener;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** A6: XMPP login after the app login (register, connect, login), and again after the network comes back. */
@RunWith(RobolectricTestRunner.class)
public class XmppLoginTest {

    /**
     * Runs even when the test fails, so the shared connection is always dropped.
     */
    @After
    public void tearDown() {
        Xmpp.end();
    }

    @Test
    public void loginAndReconnect() throws Exception {
        Backend.reset();
        Xmpp.appLogin();
        BaseApplication app = BaseApplication.getInstance();
        // Kept to check later that the reconnect made a new connection and closed this one.
        XMPPConnection first = BaseApplication.xmppConnection;
        assertTrue(first.isAuthenticated());
        // The app logs in as the expert 10001 with resource Smack, which the conflict test reuses.
        assertEquals("10001@im.consultservice.example/Smack", first.getUser());
        assertEquals("10001", MXmppConnManager.hostUid);
        assertEquals("im.consultservice.example", MXmppConnManager.xmppServer);
        // The calling-status broadcast is waited for rather than asserted at once, since it may be
        // sent after login success is set.
        TestUtil.until(() -> shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.galverel.android.full.user.update_calling_status".equals(i.getAction())));

        // the network goes away: the session is dropped; it comes back: the receiver logs in again
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as no network at all when the connectivity broadcast is
        // handled.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Both the cleared connection field and the reset success flag mark the session as
        // dropped.
        TestUtil.until(() -> BaseApplication.xmppConnection == null && !XmppLoginManager.getInstance().isSuccess());
        // The old connection object must really be disconnected, not just forgotten.
        assertTrue(!first.isConnected());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The receiver asks for LoginService again, and like any started service it only runs when
        // run by hand.
        Xmpp.runLoginService();
        TestUtil.until(() -> XmppLoginManager.getInstance().isSuccess());
        assertNotNull(BaseApplication.xmppConnection);
        // Identity comparison: the new login must have made a fresh connection, not revived the
        // first one.
        assertTrue(BaseApplication.xmppConnection != first && BaseApplication.xmppConnection.isAuthenticated());
    }

    @Test
    public void loginAfterTheConnectionIsLostIsRetried() throws Exception {
        Backend.reset();
        Xmpp.startServer();
        TestUtil.login();
        // Starts the XMPP login directly, without MainActivity, so nothing else reacts to the loss
        // below.
        LoginService.startXmppLogin(BaseApplication.getInstance());
        Xmpp.runLoginService();
        // connected, but the network goes before the login: the login fails as a network failure
        long end = System.currentTimeMillis() + 15000;
        while (BaseApplication.xmppConnection == null && System.currentTimeMillis() < end) Thread.sleep(20);
        Xmpp.appLogout();
        // the retry a minute later connects again and logs in
        TestUtil.until(() -> {
            // Each pass moves the main looper clock by 60 s, so the delayed retry runs without
            // waiting a real minute.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
            return XmppLoginManager.getInstance().isSuccess();
        });
        assertTrue(BaseApplication.xmppConnection.isAuthenticated());
    }

    @Test
    public void loginElsewhereLeavesTheConnectionThreadFree() throws Exception {
        Backend.reset();
        Xmpp.appLogin();
        // Counted down only by connectionClosedOnError, so a normal close would not satisfy the
        // wait below.
        CountDownLatch closed = new CountDownLatch(1);
        BaseApplication.xmppConnection.addConnectionListener(new AbstractConnectionListener() {
            @Override
            public void connectionClosedOnError(Exception e) {
                closed.countDown();
            }
        });
        // the same account and resource log in elsewhere: the server closes the app's stream with a conflict
        ConnectionConfiguration c = new ConnectionConfiguration(BaseApplication.XMPP_IP, BaseApplication.XMPP_PORT);
        // The same plain setup as Xmpp.User, so this client reaches the server the same way the
        // app does.
        c.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        c.setSASLAuthenticationEnabled(false);
        c.setReconnectionAllowed(false);
        XMPPConnection other = new XMPPConnection(c);
        other.connect();
        try {
            // Same account, password and resource Smack as the app; a different resource would not
            // make the server close the app's stream.
            other.login("10001", BaseApplication.getInstance().getLoginBean().getPublicpassword(), "Smack");
            // the listeners after the app's one are still told
            assertTrue(closed.await(10, TimeUnit.SECONDS));
        } finally {
            // The second session is closed even when the await fails, so it does not hold the
            // account for later tests.
            other.disconnect();
        }
    }
}
