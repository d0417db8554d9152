/*
 * Robolectric tests of the app's start. One test moves the main looper's clock in steps to pin
 * WelcomeActivity's delay before it starts MainActivity. It then checks that the intent it
 * recorded builds a MainActivity with four titled tabs, the first showing MainFragment. The other
 * test sends Back key events to MainActivity and checks the exit hint, the two-second window and
 * moveTaskToBack.
 */
package com.galverel.android.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.support.v4.app.FragmentTabHost;
import android.widget.TextView;

import com.galverel.android.activity.MainActivity;
import com.galverel.android.activity.WelcomeActivity;
import com.galverel.android.fragment.MainFragment;
import com.galverel.android.full.expert.R;
import com.galverel.stub.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** WelcomeActivity opens MainActivity after its 500 ms and finishes; MainActivity shows the four tabs. */
    @Test
    public void welcomeLeadsToMainWithFourTabs() {
        Backend.start();
        Backend.reset();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowActivity shadowWelcome = shadowOf(welcome);
        // At 400 ms the delay has not passed, so nothing has been started and Welcome is still
        // open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertNull(shadowWelcome.peekNextStartedActivity());
        assertFalse(welcome.isFinishing());

        // Another 150 ms, 550 ms in all, crosses the delay, and Welcome must have started Main and
        // be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        Intent next = shadowWelcome.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Idling runs what MainActivity posted during setup before the tabs are read.
        shadowOf(Looper.getMainLooper()).idle();
        FragmentTabHost tabHost = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
        // The tab labels also serve as the tab tags, which is why getSpecByTag and
        // findFragmentByTag below can take them.
        String[] labels = main.getResources().getStringArray(com.galverel.service.R.array.titlebar_array);
        assertEquals(4, labels.length);
        // Robolectric's TabHost keeps the specs itself (the indicators hang on the host, not on a TabWidget).
        for (int i = 0; i < 4; i++) {
            ShadowTabHost.ShadowTabSpec spec = shadowOf(shadowOf(tabHost).getSpecByTag(labels[i]));
            TextView title = (TextView) spec.getIndicatorAsView().findViewById(R.id.tab_title);
            assertEquals(labels[i], title.getText().toString());
        }
        assertEquals(0, tabHost.getCurrentTab());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(labels[0]) instanceof MainFragment);
    }

    /** Back shows the hint; only a second Back within 2 s moves the task back, and Back never finishes Main. */
    @Test
    public void backTwiceWithinTwoSecondsMovesTheTaskBack() throws InterruptedException {
        Backend.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // A first Back only shows the hint toast.
        main.dispatchKeyEvent(back);
        assertEquals(" 再按一次退出程序", ShadowToast.getTextOfLatestToast());
        Thread.sleep(2100); // the code reads the wall clock
        // After 2.1 s this Back counts as a first press again, so the task must not move.
        main.dispatchKeyEvent(back);
        assertFalse(shadowOf(main).isTaskMovedToBack());
        // This press comes right after the previous one, inside the 2 s window, so the task moves
        // back while MainActivity is not finished.
        main.dispatchKeyEvent(back);
        assertTrue(shadowOf(main).isTaskMovedToBack());
        assertFalse(main.isFinishing());
    }
}
