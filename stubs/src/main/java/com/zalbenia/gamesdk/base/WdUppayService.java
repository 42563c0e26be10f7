package com.zalbenia.gamesdk.base;

import android.app.Activity;

import com.zalbenia.gamesdk.bean.OrderInfo;
import com.zalbenia.gamesdk.config.AnalyticsConfig;

/**
 * Stand-in for the UnionPay channel (billing is not rebuilt here): every order is reported unpaid
 * (2, cancelled) to the game's pay listener.
 */
public class WdUppayService {

    private static final WdUppayService instance = new WdUppayService();

    public static WdUppayService getInstance() {
        return instance;
    }

    public void pay(Activity activity, OrderInfo orderInfo) {
        WdSDKControl.getInstance().wdPayListener.onCallBack(AnalyticsConfig.CANCEL, orderInfo);
    }
}
