/*
 * Static helpers for the home tests that address ListView rows by data position, skipping header
 * views, and click buttons of the latest dialog.
 */
package com.galverel.android.home;

import static com.galverel.android.TestUtil.until;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Reading list rows (without the list's header/footers) and waiting for toasts in the home tests. */
final class Rows {
    private Rows() {}

    static int count(ListView lv) {
        // With one header, two products and no footers the adapter reports 3, and 3 - 1 - 0 gives
        // 2.
        return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /** Row i bound by the list's adapter, as the list shows it. */
    static android.view.View row(ListView lv, int i) {
        // A null convertView makes the adapter bind a new view on each call.
        return lv.getAdapter().getView(lv.getHeaderViewsCount() + i, null, lv);
    }

    static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void waitToast(String text) {
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Clicks a button (DialogInterface.BUTTON_*) of the dialog last shown. */
    static void dialogButton(int which) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(which).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
