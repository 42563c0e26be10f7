/*
 * Sends every SDK message to Log.d under one tag, and String.valueOf turns a null message into
 * "null".
 */
package com.zalbenia.gamesdk.utils;

import android.util.Log;

/**
 * The SDK's debug log, under one tag.
 */
public class L {

    private static final String TAG = "WdGameSDK";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
