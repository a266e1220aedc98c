/*
 * A plain bean of five nullable strings that fastjson fills from login replies and that
 * SharedPrefUtil writes to and reads from JSON.
 */
package com.talmerex.ime.netdata.model;

/**
 * The user as the server's login replies give it (filled by fastjson) and as it is stored locally.
 */
public class UserInfoEntity {
    /**
     * Every field starts null, so SharedPrefUtil.getUserInfo returns an entity with all fields
     * null when no user is stored.
     */
    private String uid;
    private String token;
    private String openId;
    private String headUrl;
    private String mobile;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
