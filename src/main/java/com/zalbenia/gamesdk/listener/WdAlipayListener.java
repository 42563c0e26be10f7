/*
 * A generic result callback, where T is whatever response the caller passes along.
 */
package com.zalbenia.gamesdk.listener;

/**
 * 支付宝结果：1 成功，2 取消，3 确认中，其他为失败
 */
public interface WdAlipayListener<T> {
    void onCallback(int code, T response);
}
