/*
 * Hashes the request signature strings into 32 lowercase hex characters.
 */
package com.zalbenia.gamesdk.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    /** Lower-case hex MD5 of the string's UTF-8 bytes. */
    public static String getMD5String(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // & 0xff turns a negative byte positive, so -1 prints as ff, and %02x pads 10 to
                // 0a.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5, so this branch is not expected to
            // run.
            throw new IllegalStateException(e);
        }
    }
}
