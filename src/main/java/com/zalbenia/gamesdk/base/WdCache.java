/*
 * Stores values with Java serialization, one file per key in a wd_cache folder under the app's
 * cache dir, and looks up drawables by name. Every handle points at the same folder, so a value
 * written through one handle can be read through any other. Each get call returns a new handle,
 * and all state lives in the files.
 */
package com.zalbenia.gamesdk.base;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.zalbenia.gamesdk.utils.L;
import com.zalbenia.gamesdk.utils.ResUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The SDK's cache: one file a key under the app's cache dir.
 */
public class WdCache {

    private final Context mContext;
    private final File mDir;

    private WdCache(Context context) {
        mContext = context.getApplicationContext();
        mDir = new File(mContext.getCacheDir(), "wd_cache");
        mDir.mkdirs();
    }

    /** The one cache: every handle reads and writes the same folder. */
    public static WdCache get(Context context) {
        return new WdCache(context);
    }

    public void put(String key, String value) {
        // The cast selects the Serializable overload, so a String is stored the same way as any
        // other object.
        put(key, (Serializable) value);
    }

    public void put(String key, Serializable value) {
        // The key is used as the file name, so it must be a valid name with no separator, and a
        // second put to the same key overwrites the first. Write errors are logged, not thrown.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(mDir, key)))) {
            out.writeObject(value);
        } catch (IOException e) {
            L.d("WdCache put " + key + ": " + e);
        }
    }

    public String getWdString(String key) {
        Object value = getWdObject(key);
        return value == null ? null : value.toString();
    }

    /** What is kept under the key, or null where nothing is. */
    public Object getWdObject(String key) {
        File file = new File(mDir, key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            L.d("WdCache get " + key + ": " + e);
            return null;
        }
    }

    /** The SDK's drawable of that name. */
    public Drawable getWdDrawable(String name) {
        return mContext.getResources().getDrawable(ResUtils.drawable(mContext, name));
    }
}
