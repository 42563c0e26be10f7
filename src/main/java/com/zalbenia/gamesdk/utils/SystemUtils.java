/*
 * Reads the host app's package name and channel ids from its manifest meta-data, always as
 * strings.
 */
package com.zalbenia.gamesdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class SystemUtils {

    public static String getAppPackage(Context context) {
        return context.getPackageName();
    }

    /** 渠道号：manifest 里的 agentid */
    public static String getAgentId(Context context) {
        return getMetaData(context, "agentid");
    }

    public static String getCorpsId(Context context) {
        return getMetaData(context, "corpsid");
    }

    public static String getPlaceId(Context context) {
        return getMetaData(context, "placeid");
    }

    /** The application's manifest meta-data as a string, "" where it is absent. */
    private static String getMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // Checks metaData for null first, because it is null when the manifest has no
            // meta-data. A numeric value such as 1001 comes back as "1001" through String.valueOf.
            if (info.metaData != null && info.metaData.get(name) != null) {
                return String.valueOf(info.metaData.get(name));
            }
        } catch (PackageManager.NameNotFoundException e) {
            L.d(e.toString());
        }
        // A missing key and a failed lookup both give "", never null.
        return "";
    }
}
