/*
 * Parsed from the login answer. WdAccountActivity copies uid, uname, sessionid and phone into
 * PreferencesUtils and treats a non-empty phone as already bound.
 */
package com.zalbenia.gamesdk.bean;

/**
 * 登录用户
 */
public class UserInfo extends BaseInfo {
    private String uid;
    private String uname;
    private String phone;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
