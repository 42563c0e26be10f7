/*
 * A stateless logger of analytics calls.
 */
package com.zalbenia.gamesdk.utils;

import android.content.Context;

/**
 * Records the SDK's analytics events. The analytics back end is not part of this SDK, so each
 * event is written as one debug log line.
 */
public class AnalyticsUtils {

    /**
     * Callers pass -1 for result and payType, and "" for money, when those don't apply. Nothing is
     * checked or stored.
     */
    public static void addData(Context context, String event, int count, int result, int payType, String money) {
        L.d("analytics event=" + event + " count=" + count + " result=" + result
                + " payType=" + payType + " money=" + money);
    }
}
