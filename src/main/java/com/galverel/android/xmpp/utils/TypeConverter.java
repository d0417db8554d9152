/*
 * Small string helpers: date formatting in the default locale, and a fallback for empty strings.
 */
package com.galverel.android.xmpp.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 类型转换工具
 */
public class TypeConverter {

    public static String formatDate(Date date, String pattern) {
        // A new SimpleDateFormat is built for each call, since that class is not thread-safe to
        // share.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** value 为空时返回 defaultValue */
    public static String nullStringDefaultValue(String value, String defaultValue) {
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }
}
