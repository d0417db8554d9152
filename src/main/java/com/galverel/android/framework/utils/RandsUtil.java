/*
 * Builds random numeric codes of 8 or 6 characters, drawing each decimal digit separately from one
 * shared java.util.Random.
 */
package com.galverel.android.framework.utils;

import java.util.Random;

/**
 * Random codes.
 */
public class RandsUtil {

    private static final Random RANDOM = new Random();

    /** A random 8-digit code. */
    public static String getRands() {
        return digits(8);
    }

    /** A random 6-digit code. */
    public static String getRands_6() {
        return digits(6);
    }

    private static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        // Each digit is drawn on its own and appended as text, so leading zeros survive, e.g.
        // "004215".
        for (int i = 0; i < n; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }
}
