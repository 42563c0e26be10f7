/*
 * Serializable holder for a game's settings record. It carries a status code and message, a name,
 * app id and key, and a payment address. It also has an exchange rate and an open flag kept as
 * text, an int phone_view, and a nested RateEntity with one int per payment channel. Values go in
 * through setters and come back unchanged, with no parsing or checks. VoucherFragment reads an
 * instance from WdCache under "game_info" and sends getAppid as the game_id of its voucher
 * request.
 */
package com.zalbenia.gamesdk.bean;

import java.io.Serializable;

public class GameInfo implements Serializable {
    private int ret;
    private String msg;
    private String b_name;
    /**
     * exchange_rate and is_open are kept as strings, so a caller that compares or computes with
     * them must parse them and handle null or non-numeric text itself.
     */
    private String exchange_rate;
    private String is_open;
    /**
     * Stays null until setRate is called; getRate returns the same reference it stored, so changes
     * made through it show up in this object.
     */
    private RateEntity rate;
    private String appid;
    private String name;
    private String appkey;
    private String pay_url;
    private int phone_view;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setB_name(String b_name) {
        this.b_name = b_name;
    }

    public void setExchange_rate(String exchange_rate) {
        this.exchange_rate = exchange_rate;
    }

    public void setIs_open(String is_open) {
        this.is_open = is_open;
    }

    public void setRate(RateEntity rate) {
        this.rate = rate;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setPay_url(String pay_url) {
        this.pay_url = pay_url;
    }

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public String getB_name() {
        return b_name;
    }

    public String getExchange_rate() {
        return exchange_rate;
    }

    public String getIs_open() {
        return is_open;
    }

    public RateEntity getRate() {
        return rate;
    }

    public String getAppid() {
        return appid;
    }

    public String getName() {
        return name;
    }

    public String getAppkey() {
        return appkey;
    }

    public String getPay_url() {
        return pay_url;
    }


    /**
     * RateEntity is an inner, non-static class, so each instance holds a hidden reference to a
     * GameInfo and must be created through one (gameInfo.new RateEntity()); serializing a
     * RateEntity therefore also writes out its enclosing GameInfo.
     */
    public class RateEntity implements  Serializable{
        /**
         * Each channel reads 0 if its setter was never called, so an unset channel cannot be told
         * apart from one set to 0.
         */
        private int wxpay;
        private int alipay;
        private int JCard;
        private int upmp;
        private int wechat;
        private int jdpay;
        private int shenzhoufu;
        private int tenpay;

        public void setWxpay(int wxpay) {
            this.wxpay = wxpay;
        }

        public void setAlipay(int alipay) {
            this.alipay = alipay;
        }

        public void setJCard(int JCard) {
            this.JCard = JCard;
        }

        public void setUpmp(int upmp) {
            this.upmp = upmp;
        }

        public void setWechat(int wechat) {
            this.wechat = wechat;
        }

        public void setJdpay(int jdpay) {
            this.jdpay = jdpay;
        }

        public void setShenzhoufu(int shenzhoufu) {
            this.shenzhoufu = shenzhoufu;
        }

        public void setTenpay(int tenpay) {
            this.tenpay = tenpay;
        }

        public int getWxpay() {
            return wxpay;
        }

        public int getAlipay() {
            return alipay;
        }

        public int getJCard() {
            return JCard;
        }

        public int getUpmp() {
            return upmp;
        }

        public int getWechat() {
            return wechat;
        }

        public int getJdpay() {
            return jdpay;
        }

        public int getShenzhoufu() {
            return shenzhoufu;
        }

        public int getTenpay() {
            return tenpay;
        }
    }

    public int getPhone_view() {
        return phone_view;
    }

    public void setPhone_view(int phone_view) {
        this.phone_view = phone_view;
    }

    @Override
    public String toString() {
        // rate is printed with RateEntity's inherited Object.toString, so it shows a class name
        // and hash rather than the channel values, or "null" when unset.
        return "GameInfo [ret=" + ret + ", msg=" + msg + ", b_name=" + b_name
                + ", exchange_rate=" + exchange_rate + ", is_open=" + is_open
                + ", rate=" + rate + ", appid=" + appid + ", name=" + name
                + ", appkey=" + appkey + ", pay_url=" + pay_url + ", phone_view="
                + phone_view + "]";
    }

}
