package com.zalbenia.gamesdk.bean;

/**
 * 应用信息
 */
public class AppInfo {
    /** The orientation that the SDK's screens follow, set by WdGameSDK.init. */
    public static int screenType;
}
