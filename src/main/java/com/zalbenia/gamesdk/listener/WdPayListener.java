/*
 * The game registers it through WdGameSDK.pay, and WdSDKControl holds it.
 */
package com.zalbenia.gamesdk.listener;

import com.zalbenia.gamesdk.bean.OrderInfo;

/**
 * 支付结果：0 成功，1 失败，2 取消，3 测试订单
 */
public interface WdPayListener {
    void onCallBack(int state, OrderInfo orderInfo);
}
