/*
 * Test helpers that drive Robolectric's main looper while waiting, read the seeded users from
 * Backend.state(), log the expert in the same way the login screen does, and register a content
 * provider that returns no rows. login starts Backend before expert reads its state, and it relies
 * on until to wait for the result.
 */
package com.galverel.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import com.galverel.android.framework.action.LoginAction;
import com.galverel.android.framework.utils.SharedPreferencesUtil;
import com.galverel.android.ui.BaseApplication;
import com.galverel.stub.Backend;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.function.BooleanSupplier;

/** Shared test helpers: waiting for the app and the backend stand-in, and logging the seeded expert in. */
public final class TestUtil {
    private TestUtil() {}

    /** Runs the main looper and waits (up to 15 s) until cond holds; fails the test otherwise. */
    public static void until(BooleanSupplier cond) {
        // Each pass idles the main looper so that posted work runs, checks the condition, and then
        // sleeps 20 ms so that work on other threads can progress. The condition is checked once
        // more after the deadline before the test fails.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("condition not met within 15 s");
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** The first expert (usertype "2") of the stand-in's state. */
    public static JSONObject expert() {
        JSONArray users = Backend.state().optJSONArray("users");
        // Returns the first match in list order; usertype is compared as the string "2".
        for (int i = 0; i < users.length(); i++)
            if ("2".equals(users.optJSONObject(i).optString("usertype"))) return users.optJSONObject(i);
        throw new AssertionError("no expert in stubs/server/data.json");
    }

    /** Starts the backend and logs the seeded expert in as LoginActivity does (saved user_name/password, LoginAction.mobileLogin). */
    public static void login() {
        Backend.start();
        JSONObject u = expert();
        BaseApplication app = BaseApplication.getInstance();
        SharedPreferencesUtil sp = new SharedPreferencesUtil(app);
        sp.setValue("user_name", u.optString("mobile"));
        sp.setValue("password", u.optString("password"));
        // Clearing the login bean first means the wait below ends only on a fresh login result.
        app.setLoginBean(null);
        LoginAction action = LoginAction.getInstance(app);
        // The callback is empty because completion is detected by polling getLoginBean.
        action.setCallback(o -> { });
        action.mobileLogin(u.optString("mobile"), u.optString("password"), false);
        until(() -> app.getLoginBean() != null);
    }

    /** A gallery pick whose provider answers with no row (the picture is gone). */
    public static Uri emptyPick() {
        ShadowContentResolver.registerProviderInternal("media.empty", new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            // A MatrixCursor with the requested columns and no rows, so every lookup finds
            // nothing.
            @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return new MatrixCursor(p); }
            @Override public String getType(Uri u) { return null; }
            @Override public Uri insert(Uri u, ContentValues v) { return null; }
            @Override public int delete(Uri u, String s, String[] a) { return 0; }
            @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        // The URI's authority matches the registered provider, so queries for it reach the empty
        // provider.
        return Uri.parse("content://media.empty/images/1");
    }
}
