/*
 * Every lookup resolves by name against the host app's package, so the SDK's resources must be
 * merged into that app.
 */
package com.zalbenia.gamesdk.utils;

import android.content.Context;

/**
 * Looks up the SDK's resources by name, so that the SDK needs no R class of its own.
 */
public class ResUtils {

    public static int layout(Context context, String name) {
        return identifier(context, name, "layout");
    }

    public static int id(Context context, String name) {
        return identifier(context, name, "id");
    }

    public static int string(Context context, String name) {
        return identifier(context, name, "string");
    }

    public static int style(Context context, String name) {
        return identifier(context, name, "style");
    }

    public static int drawable(Context context, String name) {
        return identifier(context, name, "drawable");
    }

    private static int identifier(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource has that name and type, for example a
        // misspelled layout name. Callers receive that 0 without any check.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
