/*
 * Wraps one private preferences file, glzx_expert, with typed getters that return the given
 * default for a missing key and setters that each write a single key.
 */
package com.galverel.android.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's preferences file.
 */
public class SharedPreferencesUtil {

    private static final String FILE_NAME = "glzx_expert";

    private final SharedPreferences sp;

    /**
     * Every instance opens the same file, so values written through one instance are visible to
     * all others.
     */
    public SharedPreferencesUtil(Context context) {
        sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Reading a key that was stored under another type throws ClassCastException, so each key must
     * keep a single type across get and set.
     */
    public String getValue(String key, String def) {
        return sp.getString(key, def);
    }

    public boolean getValue(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public long getValue(String key, long def) {
        return sp.getLong(key, def);
    }

    public void setValue(String key, String value) {
        // commit() writes to disk before returning, so every setter blocks the calling thread;
        // each call opens its own editor and performs its own write.
        sp.edit().putString(key, value).commit();
    }

    public void setValue(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }

    public void setValue(String key, long value) {
        sp.edit().putLong(key, value).commit();
    }

    public void setValue(String key, int value) {
        sp.edit().putInt(key, value).commit();
    }
}
