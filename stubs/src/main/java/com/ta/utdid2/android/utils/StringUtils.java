package com.ta.utdid2.android.utils;

/**
 * Stand-in for the utdid library's StringUtils, which no package registry serves: only the
 * member that the SDK calls.
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
