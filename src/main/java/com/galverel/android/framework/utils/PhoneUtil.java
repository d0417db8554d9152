/*
 * Device and number helpers: a device id read from the secure settings, a client-type string
 * joined from OS release, model and app version, and a regex check of mobile numbers.
 */
package com.galverel.android.framework.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.regex.Pattern;

/**
 * Device and phone-number helpers.
 */
public class PhoneUtil {

    /**
     * Anchored pattern: the whole string must be a 1 followed by exactly ten digits, so
     * "10000000000" matches while "1234567890" or any number with a leading + does not.
     */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    /** A stable device id (the app cannot read the IMEI without a runtime permission). */
    public static String getIMEI(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A missing id becomes the empty string, so callers never receive null.
        return id == null ? "" : id;
    }

    /** The client type: system, model and app version. */
    public static String getUA(Context context) {
        // Fields are joined by slashes, e.g. android/<release>/<model>/<versionName>.
        return "android/" + Build.VERSION.RELEASE + "/" + Build.MODEL + "/" + AppInfoUtil.getVersionName(context);
    }

    /** An 11-digit mainland mobile number starting with 1. */
    public static boolean isPhoneNumer(String number) {
        return number != null && MOBILE.matcher(number).matches();
    }
}
