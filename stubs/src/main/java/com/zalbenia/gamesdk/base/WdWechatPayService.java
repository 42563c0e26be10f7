/*
 * Hands every order straight back to the pay listener as cancelled.
 */
package com.zalbenia.gamesdk.base;

import android.app.Activity;

import com.zalbenia.gamesdk.bean.OrderInfo;
import com.zalbenia.gamesdk.config.AnalyticsConfig;

/**
 * Stand-in for the WeChat Pay channel (billing is not rebuilt here): every order is reported unpaid
 * (2, cancelled) to the game's pay listener.
 */
public class WdWechatPayService {

    private static final WdWechatPayService instance = new WdWechatPayService();

    public static WdWechatPayService getInstance() {
        return instance;
    }

    public void pay(Activity activity, OrderInfo orderInfo) {
        WdSDKControl.getInstance().wdPayListener.onCallBack(AnalyticsConfig.CANCEL, orderInfo);
    }
}
