/*
 * main runs the nested Run class through JUnitCore, prints every failure trace and exits with 0 on
 * success, else 1. Run starts the stub Backend and the mail paths, then shows WelcomeActivity and
 * moves the clock past its delay. It takes the intent Welcome started to build MainActivity, idles
 * two more seconds so answers can land, and prints the visible texts. It then renders the screen
 * at 480x800 into a PNG file.
 */
package com.galverel.android.start;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galverel.android.activity.MainActivity;
import com.galverel.android.activity.WelcomeActivity;
import com.galverel.stub.Backend;
import com.galverel.stub.ContentPaths;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/** Starts the app as the launcher would, under Robolectric: not a test (the test command doesn't run it). */
public class Launcher {

    public static void main(String[] args) {
        org.junit.runner.Result r = JUnitCore.runClasses(Run.class);
        for (Failure f : r.getFailures()) {
            System.out.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    /**
     * NATIVE graphics mode makes the draw below produce real pixels in the bitmap.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        @Test
        public void start() throws Exception {
            Backend.start();
            ContentPaths.startMail();
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            // 600 ms passes the welcome delay, which StartTest places between 400 and 550 ms, so
            // the start of MainActivity has been recorded.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            Intent next = shadowOf(welcome).getNextStartedActivity();
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            View root = main.getWindow().getDecorView();
            System.out.println("Screen: " + main.getClass().getSimpleName() + (welcome.isFinishing() ? " (welcome finished)" : ""));
            print(root);
            // No real window lays out the decor view, so it is measured and laid out by hand at
            // the bitmap's size; without this it would draw at zero size.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            Bitmap bmp = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bmp));
            // The path comes from the start.png system property, which must be set before the run.
            String png = System.getProperty("start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png);
        }

        /**
         * Walks the tree depth first. Any view that is not VISIBLE, GONE or INVISIBLE, is skipped
         * with its whole subtree. Buttons and edit texts print too, being TextViews, but empty
         * texts are left out.
         */
        private static void print(View v) {
            if (v.getVisibility() != View.VISIBLE) {
                return;
            }
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                System.out.println("  " + ((TextView) v).getText());
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    print(((ViewGroup) v).getChildAt(i));
                }
            }
        }
    }
}
