/*
 * WdPaymentActivity registers one that only finishes the payment screen.
 */
package com.zalbenia.gamesdk.listener;

/**
 * 绑定手机结果：0 成功，1 失败，4 关闭
 */
public interface WdBindingListener {
    void onCallBack(int state, String resultCodeMsg);
}
