/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as 32 lower-case hex characters;
 * any checked failure is rethrown unchecked.
 */
package com.galverel.android.framework.utils;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * MD5 digests.
 */
public class MD5 {

    /** The lower-case hex MD5 of the UTF-8 bytes of s. */
    public static String doMD5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            // Signum 1 keeps the BigInteger non-negative, and %032x pads back the leading zeros it
            // drops, so a digest starting 0x00 0x1f still yields 32 characters beginning "001f".
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
