/*
 * Gathers login values through the inherited put, one fixed key per setter, each returning this so
 * a caller sets only the fields its login path needs.
 */
package com.talmerex.ime.netdata.params;

import com.tech.base.base.BaseParams;

public class LoginParams extends BaseParams {
    private static final String CODE = "code";
    private static final String TOKEN = "token";
    /**
     * The key is "userId" even though the constant and the setter say uid.
     */
    private static final String UID = "userId";
    private static final String CLIENT = "client";
    /**
     * Note the capital I: this key is "openId", unlike "openid" in BindParams.
     */
    private static final String OPENID = "openId";
    private static final String PASSWORD = "password";
    private static final String MOBILE = "mobile";

    public LoginParams setUid(String uid){
        put(UID,uid);
        return this;
    }

    public LoginParams setOpenId(String openid){
        put(OPENID,openid);
        return this;
    }
    public LoginParams setCode(String code) {
        put(CODE, code);
        return this;
    }
    public LoginParams setClient(String client) {
        put(CLIENT, client);
        return this;
    }

    public LoginParams setToken(String token){
        put(TOKEN,token);
        return this;
    }

    public LoginParams setMobile(String mobile){
        put(MOBILE,mobile);
        return this;
    }

    /**
     * This setter does no hashing or checking of its own before put.
     */
    public LoginParams setPassword(String password){
        put(PASSWORD,password);
        return this;
    }
}
