/*
 * fastjson fills these fields from the server's JSON through the setters, so the field and setter
 * names must match the JSON keys. The shown callers treat ret 1 as success and show msg otherwise.
 */
package com.zalbenia.gamesdk.bean;

/**
 * The fields that every server answer carries.
 */
public class BaseInfo {
    private int ret;
    private String msg;
    private int error;
    private String sessionid;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }
}
