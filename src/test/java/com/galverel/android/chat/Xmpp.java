/*
 * Gives the chat tests a real XMPP setting. It makes sure a local prosody listens on port 5222 and
 * drives the app's own login path: backend login, MainActivity, the login broadcast, then the
 * LoginService that Robolectric only records. It also offers a smack client, User, that registers
 * and logs in as the other side of a chat. The static sounds counter and opened list live for the
 * whole JVM. appLogin installs the MediaPlayer provider that feeds sounds, track fills opened, and
 * end must run after each test to destroy those activities and drop the app's connection through
 * appLogout.
 */
package com.galverel.android.chat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galverel.android.TestUtil;
import com.galverel.android.activity.MainActivity;
import com.galverel.android.framework.service.LoginService;
import com.galverel.android.receiver.GeiLiReceiver;
import com.galverel.android.ui.BaseApplication;
import com.galverel.android.xmpp.XmppLoginManager;
import com.galverel.android.xmpp.connection.MXmppConnManager;

import org.jivesoftware.smack.AccountManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/** The XMPP side of the chat tests: prosody, the app's login, and a smack client standing for the user-side app. */
final class Xmpp {
    /** Data sources the app's MediaPlayers were given (the new-message sound among them). */
    static final AtomicInteger sounds = new AtomicInteger();
    /** Activities a test opened; destroyed at its end so that their handlers don't take later tests' messages. */
    static final List<ActivityController<?>> opened = new CopyOnWriteArrayList<>();

    /**
     * No instances; every member is static, so state in sounds and opened is shared by all tests
     * in the run.
     */
    private Xmpp() {}

    /** Starts prosody through stubs/prosody/start unless it listens already. */
    static void startServer() throws Exception {
        // A successful connect on the client port means a server already runs, so the start is
        // skipped; any failure to connect falls through to the script.
        try (Socket s = new Socket("127.0.0.1", 5222)) {
            return;
        } catch (Exception notListening) {
            File script = new File("stubs/prosody/start");
            // The script is looked for relative to the working directory and then one level up, so
            // the tests find it whether they run from the project root or a directory below it.
            if (!script.exists()) script = new File("../stubs/prosody/start");
            // waitFor blocks until the script exits, so the script has to return once the server
            // is up rather than stay in the foreground; inheritIO puts its output in the test log.
            Process p = new ProcessBuilder("bash", script.getAbsolutePath()).inheritIO().start();
            assertTrue("stubs/prosody/start failed", p.waitFor() == 0);
        }
    }

    /** Logs the seeded expert in to the backend, starts MainActivity, and runs the XMPP login as its receiver starts it. */
    static ActivityController<MainActivity> appLogin() throws Exception {
        // The server must listen before the app's login, which connects to it.
        startServer();
        // Every data source a MediaPlayer is given bumps sounds, so tests can count new-message
        // sounds; each source reports a 100 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            sounds.incrementAndGet();
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        // The backend login comes first: its login bean holds the public password that the XMPP
        // account of user 10001 accepts, as the conflict test relies on.
        TestUtil.login();
        BaseApplication app = BaseApplication.getInstance();
        // Tracked so that end destroys this activity after the test.
        ActivityController<MainActivity> main = track(Robolectric.buildActivity(MainActivity.class).setup());
        // The broadcast makes the app's receiver ask for LoginService; Robolectric only records
        // that request, so runLoginService has to run it.
        app.sendBroadcast(new Intent(GeiLiReceiver.LOGIN_ACTION));
        runLoginService();
        TestUtil.until(() -> XmppLoginManager.getInstance().isSuccess());
        TestUtil.until(() -> true);
        return main;
    }

    /** Runs the LoginService that the app asked for last (Robolectric only records started services). */
    static void runLoginService() {
        BaseApplication app = BaseApplication.getInstance();
        Intent[] login = new Intent[1];
        // Drains every recorded start request and keeps the last one naming LoginService, dropping
        // the rest; the wait repeats until such a request shows up.
        TestUtil.until(() -> {
            for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
                if (LoginService.class.getName().equals(i.getComponent().getClassName())) login[0] = i;
            }
            return login[0] != null;
        });
        // create runs onCreate, then startCommand delivers the recorded intent with flags 0 and
        // start id 1.
        Robolectric.buildService(LoginService.class, login[0]).create().startCommand(0, 1);
    }

    /**
     * Returns its argument so it can wrap a builder chain, as appLogin does.
     */
    static <T extends ActivityController<?>> T track(T controller) {
        opened.add(controller);
        return controller;
    }

    /** Ends the test: destroys the activities it opened and drops the XMPP session. */
    static void end() {
        // Each activity goes through pause, stop and destroy; one the test already finished
        // throws, and the catch lets the remaining ones still close.
        for (ActivityController<?> c : opened) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished by the test itself
            }
        }
        // The list is static, so it must be emptied or the next test would destroy these
        // activities again.
        opened.clear();
        appLogout();
    }

    /** Drops the app's XMPP session as a lost network does. */
    static void appLogout() {
        // Disconnecting before clearing the field closes the real socket instead of only
        // forgetting it.
        if (BaseApplication.xmppConnection != null) BaseApplication.xmppConnection.disconnect();
        BaseApplication.xmppConnection = null;
        // The caches and the success flag are reset too, so a later wait for isSuccess cannot pass
        // on a stale true.
        MXmppConnManager.getInstance().closeConnection();
        BaseApplication.mJIDChats.clear();
        BaseApplication.userTalkInfos.clear();
        XmppLoginManager.getInstance().setSuccess(false);
    }

    /** The JID of a user id on the app's XMPP domain. */
    static String jid(String userid) {
        // For user id 10002 this gives 10002@ followed by XMPP_IP.
        return userid + "@" + BaseApplication.XMPP_IP;
    }

    /** A user-side client: registers (or reuses) the account and logs in; collects the chat messages it gets. */
    static final class User {
        final XMPPConnection conn;
        /**
         * A CopyOnWriteArrayList because smack's listener thread adds while await iterates on the
         * test thread.
         */
        final List<Message> received = new CopyOnWriteArrayList<>();

        User(String userid) throws Exception {
            startServer();
            ConnectionConfiguration c = new ConnectionConfiguration(BaseApplication.XMPP_IP, BaseApplication.XMPP_PORT);
            // Plain socket, SASL off and no automatic reconnect, so a dropped connection stays
            // dropped and the tests see it.
            c.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
            c.setSASLAuthenticationEnabled(false);
            c.setReconnectionAllowed(false);
            conn = new XMPPConnection(c);
            conn.connect();
            try {
                // The password is always pw plus the id, for example pw10002; an XMPPException for
                // an existing account is ignored and the login below reuses it.
                new AccountManager(conn).createAccount(userid, "pw" + userid);
            } catch (XMPPException exists) {
                // registered by an earlier run
            }
            conn.login(userid, "pw" + userid, "user");
            // Registered after login, so only chat messages arriving from then on are kept; the
            // cast holds because the filter passes chat messages only.
            conn.addPacketListener(new PacketListener() {
                @Override
                public void processPacket(Packet p) {
                    received.add((Message) p);
                }
            }, new MessageTypeFilter(Message.Type.chat));
        }

        /** Sends a chat message to the expert app with the send time as packet id, as the user-side app does. */
        void send(String body) {
            // Addressed to whatever MXmppConnManager.hostUid holds, which after appLogin is the
            // expert's id 10001.
            Message m = new Message(jid(MXmppConnManager.hostUid), Message.Type.chat);
            // Two sends in the same millisecond get the same packet id.
            m.setPacketID("" + System.currentTimeMillis());
            m.setBody(body);
            conn.sendPacket(m);
        }

        /** Waits for a received message whose body contains text and returns it. */
        Message await(String text) {
            Message[] found = new Message[1];
            TestUtil.until(() -> {
                // Bodyless messages are skipped; when several match, the last one in the list
                // wins.
                for (Message m : received) if (m.getBody() != null && m.getBody().contains(text)) found[0] = m;
                return found[0] != null;
            });
            return found[0];
        }

        void close() {
            conn.disconnect();
        }
    }
}
