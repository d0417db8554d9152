/*
 * Computes the SHA-1 digest of a byte array as 40 upper-case hex characters; the MD5 helper
 * returns lower case, so compare the two kinds case-insensitively.
 */
package com.galverel.android.framework.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA1 摘要
 */
public class SHA1 {

    /**
     * @return data 的 SHA1 摘要，大写十六进制
     */
    public String getDigestOfString(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02X keeps a leading zero for each byte and prints a negative byte unsigned,
                // e.g. 0x0a gives "0A" and -1 gives "FF".
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
