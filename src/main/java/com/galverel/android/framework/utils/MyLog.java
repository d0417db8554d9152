/*
 * Thin wrappers over android.util.Log at debug, info and error level; String.valueOf turns a null
 * message into the text "null", so Log never receives null.
 */
package com.galverel.android.framework.utils;

import android.util.Log;

/**
 * Logger.
 */
public class MyLog {

    /** Directory of the log files, set by PathUtil.init. */
    public static String MYLOG_PATH_SDCARD_DIR;

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
