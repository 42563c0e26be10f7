/*
 * The game builds it and passes it to WdGameSDK.pay, which hands it to WdPaymentActivity as a
 * Serializable Intent extra under WD_PAY_INFO. Any field the game leaves unset arrives as 0 or
 * null.
 */
package com.zalbenia.gamesdk.bean;

import java.io.Serializable;

/**
 * 充值信息，由游戏填写。amount 为游戏币数量，支付页按 game_info 的 exchange_rate 折算成人民币。
 */
public class PayInfo implements Serializable {
    private int amount;
    private String cpServerId;
    private String cpOrderId;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getCpServerId() {
        return cpServerId;
    }

    public void setCpServerId(String cpServerId) {
        this.cpServerId = cpServerId;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }
}
