/*
 * Reads and writes the SDK's account and session values in one private SharedPreferences file.
 * These values are the user id and name, session id, app id and key, device id, the auto-login
 * flag, the phone-binding flag and the phone number. Every getter and setter reopens that file
 * through getSharedPreferences, which reads the static context on WdSDKControl, so that context
 * must be set before any call. Setters write with commit. Getters return a stored value, or an
 * empty string or false when the key was never written.
 */
package com.zalbenia.gamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalbenia.gamesdk.base.WdSDKControl;

public class PreferencesUtils {

    /**
     * Name of the preferences file; changing it makes every value saved under the old name
     * unreachable.
     */
    private static final String PREFERENCES_NAME = "wd_game_sdk";


    /**
     * Storage keys; each is used by exactly one getter/setter pair, and renaming one loses the
     * value already stored under it.
     */
    private static final String KEY_USER_ID = "wd_user_id";
    private static final String KEY_USER_NAME = "wd_user_name";
    private static final String KEY_SESSION_ID = "wd_session_id";
    private static final String KEY_APP_ID = "wd_app_id";
    private static final String KEY_APP_KEY = "wd_app_key";
    private static final String KEY_DEVICE_ID = "wd_device_id";
    private static final String KEY_AUTO_LOGIN = "wd_auto_login";
    private static final String KEY_BINDING_PHONE = "wd_is_binding";
    private static final String KEY_PHONE_NUM = "wd_phone_num";




    /**
     * Looked up on every call rather than cached; if WdSDKControl.mContext is still null, the call
     * throws NullPointerException.
     */
    private static SharedPreferences getSharedPreferences() {
        return WdSDKControl.mContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static String getUserId() {
        SharedPreferences sp = getSharedPreferences();
        return sp.getString(KEY_USER_ID, "");
    }

    public static void setUserId(String userId) {
        SharedPreferences sp = getSharedPreferences();
        // commit writes synchronously on the calling thread, so the new value is on disk before
        // this returns and is seen by the next getUserId.
        sp.edit().putString(KEY_USER_ID, userId).commit();
    }

    public static String getUserName() {
        SharedPreferences sp = getSharedPreferences();
        return sp.getString(KEY_USER_NAME, "");
    }

    public static void setUserName(String userName) {
        SharedPreferences sp = getSharedPreferences();
        sp.edit().putString(KEY_USER_NAME, userName).commit();
    }

    public static boolean getBinding() {
        SharedPreferences sp = getSharedPreferences();
        // False until setBinding has stored a value.
        return sp.getBoolean(KEY_BINDING_PHONE, false);
    }

    public static void setBinding(boolean binding) {
        SharedPreferences sp = getSharedPreferences();
        // Stored under KEY_BINDING_PHONE, the same key getBinding reads.
        sp.edit().putBoolean(KEY_BINDING_PHONE, binding).commit();
    }

    public static void setPhone(String phone) {
        SharedPreferences sp = getSharedPreferences();
        sp.edit().putString(KEY_PHONE_NUM, phone).commit();
    }

    public static String getPhone() {
        SharedPreferences sp = getSharedPreferences();
        return sp.getString(KEY_PHONE_NUM, "");
    }

    public static String getSessionId() {
        SharedPreferences sp = getSharedPreferences();
        return sp.getString(KEY_SESSION_ID, "");
    }

    public static void setSessionId(String sessionId) {
        SharedPreferences sp = getSharedPreferences();
        sp.edit().putString(KEY_SESSION_ID, sessionId).commit();
    }


    public static void setAppId(String appId) {
        SharedPreferences sp = getSharedPreferences();
        sp.edit().putString(KEY_APP_ID, appId).commit();
    }
    public static String getAppId() {
        SharedPreferences sp = getSharedPreferences();
        return sp.getString(KEY_APP_ID, "");
    }


    public static void setAppKey(String appKey) {
        SharedPreferences sp = getSharedPreferences();
        sp.edit().putString(KEY_APP_KEY, appKey).commit();
    }
    public static String getAppKey() {
        SharedPreferences sp = getSharedPreferences();
        return sp.getString(KEY_APP_KEY, "");
    }


    public static String getDeviceId() {
        SharedPreferences sp = getSharedPreferences();
        return sp.getString(KEY_DEVICE_ID, "");
    }

    public static void setDeviceId(String deviceId) {
        SharedPreferences sp = getSharedPreferences();
        sp.edit().putString(KEY_DEVICE_ID, deviceId).commit();
    }


    public static void setAutoLogin(boolean isAutoLogin) {
        SharedPreferences sp = getSharedPreferences();
        // Same synchronous commit as the other setters, so isAutoLogin sees the new flag
        // immediately.
        sp.edit().putBoolean(KEY_AUTO_LOGIN, isAutoLogin).commit();
    }

    public static boolean isAutoLogin() {
        SharedPreferences sp = getSharedPreferences();
        // Auto-login stays off until setAutoLogin(true) has been committed.
        return sp.getBoolean(KEY_AUTO_LOGIN, false);
    }

}
