/*
 * Helpers that drive Robolectric screens for the search and question tests. They open activities
 * from an intent, or from the intent the app last asked to start, which nextStarted takes off the
 * shadow application's queue. They also walk MainActivity's tab host down to a page fragment of
 * the search tab and read ListView rows through their adapter. Most steps poll with
 * TestUtil.until, because the screens fill in only after the stub backend answers. The helpers
 * then return control to the test thread.
 */
package com.galverel.android.questions;

import static com.galverel.android.TestUtil.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galverel.android.activity.MainActivity;
import com.galverel.android.fragment.SearchMainFragment;
import com.galverel.android.ui.BaseApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Screen helpers shared by the question and search tests. */
public final class Ui {
    private Ui() {}

    /**
     * Without extras, only the component is set. setup() runs the activity through create, start
     * and resume, so its views exist when it is returned.
     */
    public static <T extends Activity> T open(Class<T> cls, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        if (extras != null) intent.putExtras(extras);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Starts the activity the next started intent names (it must be cls). */
    public static <T extends Activity> T follow(Class<T> cls) {
        // nextStarted takes this intent off the queue, so each follow needs its own new start.
        Intent next = nextStarted(cls);
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    public static Intent nextStarted(Class<?> cls) {
        // The wait uses peek so that it removes nothing. The get on the next line then takes the
        // intent off, so a later call sees the following start and not this one again.
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails the test when the app started a different screen first.
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The main screen's search tab, switched to the given page (0 questions, 1 experts, 2 products). */
    public static <T extends Fragment> T searchPage(MainActivity main, int pageTab, Class<T> page) {
        // as after a start: the home tab has fetched the expert menu before the search tab is opened
        until(() -> BaseApplication.getInstance().getAllMenuBean() != null);
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        // Both checks are needed: the fragment is in the manager before onCreateView has given it
        // a view, and the click on the next line needs that view.
        until(() -> searchMain(main) != null && searchMain(main).getView() != null);
        // A pageTab of 0 clicks nothing, so the page that the search tab shows first stays
        // (SearchTest uses this for the questions page).
        if (pageTab != 0) searchMain(main).getView().findViewById(pageTab).performClick();
        // The pages live in SearchMainFragment's child fragment manager, not in the activity's,
        // which is why find goes through searchMain.
        until(() -> find(main, page) != null && find(main, page).getView() != null);
        return find(main, page);
    }

    public static SearchMainFragment searchMain(MainActivity main) {
        // Gives the first SearchMainFragment among the activity's top-level fragments. It gives
        // null while the search tab has not been created yet, which lets it be used inside until
        // conditions.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof SearchMainFragment) return (SearchMainFragment) f;
        return null;
    }

    private static <T extends Fragment> T find(MainActivity main, Class<T> page) {
        SearchMainFragment s = searchMain(main);
        if (s == null) return null;
        for (Fragment f : s.getChildFragmentManager().getFragments())
            if (page.isInstance(f)) return page.cast(f);
        return null;
    }

    public static int count(ListView lv) {
        // Counts data rows only. An adapter of 5 with one header and no footer gives 5 - 1 - 0 =
        // 4. With no adapter set yet it gives 0, so until(count == n) can poll before any data
        // arrives.
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /** Row i as the list's adapter binds it. */
    public static View row(ListView lv, int i) {
        // Row i is shifted past the headers. A null convertView makes the adapter bind a fresh
        // view on each call, apart from whatever is on screen.
        return lv.getAdapter().getView(lv.getHeaderViewsCount() + i, null, lv);
    }

    public static String text(View v, int id) {
        // Throws if id is missing in v or is not a TextView.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    public static void waitToast(String text) {
        // Only the newest toast is compared, so if another toast follows the expected one, this
        // waits in vain.
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Lets answers that change nothing visible arrive. */
    public static void settle() {
        // Always takes 1.5 s of wall clock. It runs the main looper's queued work every 20 ms, so
        // callbacks posted from other threads during that time get executed. An interrupt is
        // rethrown unchecked.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** Clicks a button (DialogInterface.BUTTON_*) of the dialog last shown. */
    public static void dialogButton(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        // Idling runs what the click handler posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
