/*
 * One static instance holds the listeners and the user that WdGameSDK and the screens share. The
 * fields are public and stay null until set, and each assignment replaces the previous value.
 */
package com.zalbenia.gamesdk.base;

import android.content.Context;

import com.zalbenia.gamesdk.bean.UserInfo;
import com.zalbenia.gamesdk.listener.WdBindingListener;
import com.zalbenia.gamesdk.listener.WdLoginListener;
import com.zalbenia.gamesdk.listener.WdPayListener;

/**
 * Holds the SDK's state: the application context, the logged-in user and the game's listeners.
 */
public class WdSDKControl {

    private static final WdSDKControl instance = new WdSDKControl();

    /** Set by WdGameSDK.init; PreferencesUtils reads through it. */
    public static Context mContext;

    /**
     * Set by WdAccountActivity after a login answer with ret 1.
     */
    public UserInfo userInfo;
    public WdLoginListener wdLoginListener;
    public WdPayListener wdPayListener;
    public WdBindingListener wdBindingListener;

    public static WdSDKControl getInstance() {
        return instance;
    }
}
