/*
 * WdAccountActivity calls it only with state 0, after a successful login.
 */
package com.zalbenia.gamesdk.listener;

import com.zalbenia.gamesdk.bean.UserInfo;

/**
 * 登录结果：0 成功
 */
public interface WdLoginListener {
    void onCallBack(int state, UserInfo userInfo);
}
