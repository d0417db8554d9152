/*
 * Tests the update prompt MainActivity shows when Backend's update version differs from the app's,
 * and the download that follows through UpdateService. After confirming the dialog, a test drains
 * the started services to find the UpdateService intent. It then runs the service by hand and
 * waits until an ACTION_VIEW intent for the downloaded file is started. setUp resets Backend and
 * logs in, and latestVersion edits Backend's update record so that a check does or does not
 * prompt.
 */
package com.galverel.android.account;

import static com.galverel.android.TestUtil.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.WindowManager;
import android.content.Intent;

import com.galverel.android.TestUtil;
import com.galverel.android.activity.MainActivity;
import com.galverel.android.framework.service.UpdateService;
import com.galverel.android.framework.utils.PathUtil;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** A3 the update check at start and from the account tab, and UpdateService's download. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private BaseApplication app;

    @Before
    public void setUp() throws Exception {
        Backend.reset();
        TestUtil.login();
        app = BaseApplication.getInstance();
    }

    private void latestVersion(String version) throws Exception {
        // Edits the update record in place, so the next check, at start or from the account tab,
        // sees this version.
        Backend.state().getJSONObject("update").put("version", version);
    }

    @Test
    public void updateAtStartDownloadsTheFile() throws Exception {
        JSONObject update = Backend.state().getJSONObject("update");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dialog appears only after the check's reply, hence the wait.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(update.getString("upgrademsg"), shadowOf(dialog).getMessage().toString());
        // The prompt must not use the system alert window type.
        assertNotEquals(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, dialog.getWindow().getAttributes().type);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();   // runs the posted button handler

        Intent intent = shadowOf(main).getNextStartedService();
        // MainActivity may start other services too, so intents are skipped until UpdateService's.
        while (intent != null && !UpdateService.class.getName().equals(intent.getComponent().getClassName()))
            intent = shadowOf(main).getNextStartedService();
        assertEquals("给力咨询专家版", intent.getStringExtra("downloadFileName"));
        // A started service is not run by itself here, so the test creates it and delivers the
        // intent with start id 1.
        Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);
        File apk = new File(PathUtil.DOWNLOAD_PATH, "给力咨询专家版.apk");
        // done when the installer is opened for the downloaded file
        until(() -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
        // The installer gets the file under DOWNLOAD_PATH named from downloadFileName plus ".apk".
        assertEquals(apk.getPath(), shadowOf(app).getNextStartedActivity().getData().getPath());
        // The downloaded bytes contain the version string, which shows the file came from Backend.
        assertTrue(new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8).contains(update.getString("version")));
    }

    @Test
    public void checkFromAccountTab() throws Exception {
        latestVersion("2.42");   // the app's own version: nothing at start
        MainActivity main = AccountTabTest.accountTab();
        // Clears toasts so one left from start cannot satisfy the wait below.
        ShadowToast.reset();
        main.findViewById(R.id.check_update_ll).performClick();
        until(() -> "已经是最新版本。".equals(ShadowToast.getTextOfLatestToast()));

        // "3.0" differs from the app's "2.42", so the same click now opens the prompt.
        latestVersion("3.0");
        main.findViewById(R.id.check_update_ll).performClick();
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // without the overlay permission a system alert window is refused
        assertNotEquals(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, ShadowAlertDialog.getLatestAlertDialog().getWindow().getAttributes().type);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();   // runs the posted button handler
        Intent intent;
        do intent = shadowOf(main).getNextStartedService();
        while (!UpdateService.class.getName().equals(intent.getComponent().getClassName()));
        // The download URL is built from Backend's file name under a /download/ path.
        assertTrue(intent.getStringExtra("downloadUrl").endsWith("/download/" + Backend.state().getJSONObject("update").getString("file")));
    }
}
