/*
 * Checks both halves of crash reporting. The default uncaught-exception handler writes the stack
 * trace to a file under PathUtil.LOG_PATH, stores the file's name under the crash_logs preference
 * and starts CrashActivity with the text, whose buttons offer to mail the log or exit. At its next
 * start MainActivity mails any stored log, and deletes the file and clears the preference only
 * once the mail goes through. The second test runs GreenMail as the SMTP server, after a first
 * pass without one that shows the log kept.
 */
package com.galverel.android.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;
import android.widget.TextView;

import com.galverel.android.TestUtil;
import com.galverel.android.activity.CrashActivity;
import com.galverel.android.activity.MainActivity;
import com.galverel.android.framework.utils.PathUtil;
import com.galverel.android.framework.utils.SharedPreferencesUtil;
import com.galverel.android.full.expert.R;
import com.galverel.android.ui.BaseApplication;
import com.galverel.stub.Backend;
import com.galverel.stub.ContentPaths;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.mail.internet.MimeMessage;

/** A4: the crash handler writes the log and opens CrashActivity; MainActivity mails the log at the next start. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    @Test
    public void crashWritesTheLogAndShowsTheCrashScreen() throws Exception {
        BaseApplication app = BaseApplication.getInstance();
        // The handler is called directly with the current thread instead of throwing, so the test
        // thread keeps running.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        // The preference holds only the file name; the file is found under LOG_PATH.
        String name = new SharedPreferencesUtil(app).getValue("crash_logs", "");
        String log = new String(Files.readAllBytes(new File(PathUtil.LOG_PATH, name).toPath()), StandardCharsets.UTF_8);
        assertTrue(log, log.contains("IllegalStateException: boom"));
        Intent crash = shadowOf(app).getNextStartedActivity();
        assertEquals(CrashActivity.class.getName(), crash.getComponent().getClassName());
        // The crash screen gets the same text as the file.
        assertEquals(log, crash.getStringExtra("crash_info"));

        CrashActivity a = Robolectric.buildActivity(CrashActivity.class, crash).setup().get();
        assertEquals(log, ((TextView) a.findViewById(R.id.tvLog)).getText().toString());
        // With activity checking on, starting an intent that nothing resolves fails, so the mail
        // chooser cannot open and the toast shows instead.
        shadowOf(app).checkActivities(true);     // no mail client installed
        a.findViewById(R.id.send).performClick();
        assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
        shadowOf(app).checkActivities(false);
        TestUtil.until(() -> true);     // ButterKnife takes the next click once the main looper ran
        a.findViewById(R.id.send).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real mail intent in EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals("GeiliExpert Crash Log", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(log, mail.getStringExtra(Intent.EXTRA_TEXT));
        TestUtil.until(() -> true);
        a.findViewById(R.id.exit).performClick();
        assertTrue(a.isFinishing());
        // Exit both finishes the activity and kills the app's process, which ShadowProcess
        // records.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        TestUtil.until(() -> true);     // ButterKnife's static click gate opens again for the next test class
    }

    @Test
    public void mainActivityMailsTheSavedLogAndKeepsItWhenMailFails() throws Exception {
        // MainActivity's start calls the backend, so the stub has to run.
        Backend.start();
        SharedPreferencesUtil prefs = new SharedPreferencesUtil(BaseApplication.getInstance());
        File log = new File(PathUtil.LOG_PATH, "crash-1.log");
        // Written as the crash handler would, with the preference pointing at the file.
        Files.write(log.toPath(), "java.lang.RuntimeException: first".getBytes(StandardCharsets.UTF_8));
        prefs.setValue("crash_logs", log.getName());

        // No SMTP server: the mail fails, the log and its name stay for the next start.
        Robolectric.buildActivity(MainActivity.class).setup();
        // A log line under SendEmailUtil marks the failed send.
        TestUtil.until(() -> !ShadowLog.getLogsForTag("SendEmailUtil").isEmpty());
        assertTrue(log.exists());
        assertEquals(log.getName(), prefs.getValue("crash_logs", ""));

        GreenMail smtp = ContentPaths.startMail();
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            // An emptied preference marks a successful send.
            TestUtil.until(() -> prefs.getValue("crash_logs", "").isEmpty());
            assertFalse(log.exists());
            MimeMessage[] got = smtp.getReceivedMessages();
            assertEquals(2, got.length);     // one for each of the two addresses
            // The mailed subject ends in (expert), unlike the subject in the crash screen's mail
            // intent.
            assertEquals("GeiliExpert Crash Log (expert)", got[0].getSubject());
            assertTrue(GreenMailUtil.getBody(got[0]).contains("java.lang.RuntimeException: first"));
        } finally {
            smtp.stop();
        }
    }
}
