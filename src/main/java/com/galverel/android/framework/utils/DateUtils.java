/*
 * Formats the current time as a compact timestamp string.
 */
package com.galverel.android.framework.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers.
 */
public class DateUtils {

    /** The current time as digits only (yyyyMMddHHmmss), usable in file names. */
    public static String getCurrentTimes() {
        // Locale.US keeps the digits ASCII whatever the device language, and a new formatter on
        // each call avoids sharing a SimpleDateFormat across threads.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }
}
