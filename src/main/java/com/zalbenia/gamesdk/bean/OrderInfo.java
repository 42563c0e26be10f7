/*
 * Adds the order id. Java serialization keeps only orderid, because BaseInfo is not Serializable.
 */
package com.zalbenia.gamesdk.bean;

import java.io.Serializable;

/**
 * 下单结果
 */
public class OrderInfo extends BaseInfo implements Serializable {
    private String orderid;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }
}
