/*
 * Collects account values such as mobile, email, password and a verification code through the
 * inherited put, each setter storing one fixed key and returning this for chaining; nothing here
 * checks which fields were set.
 */
package com.talmerex.ime.netdata.params;

import com.tech.base.base.BaseParams;

public class RegParams extends BaseParams {
    /**
     * The key is camel-case "sendType", while its setter is spelled setSendtype.
     */
    private static final String SENDTYPE = "sendType";
    private static final String MESSAGE = "message";//信息内容
    private static final String MOBILE = "mobile";//手机号
    private static final String EMAIL = "email";//邮箱
    private static final String PASSWORD = "password";//密码
    /**
     * The key stays all lower case, "verifycode".
     */
    private static final String VERIFYCODE = "verifycode";//验证码
    private static final String SECRET = "secret";//秘钥

    public RegParams setSecret(String secret){
        put(SECRET,secret);
        return this;
    }
    public RegParams setMessage(String msg){
        put(MESSAGE,msg);
        return this;
    }
    public RegParams setMobile(String mobile){
        put(MOBILE,mobile);
        return this;
    }
    public RegParams setPassword(String password){
        put(PASSWORD,password);
        return this;
    }
    public RegParams setEmail(String email){
        put(EMAIL,email);
        return this;
    }
    /**
     * Passes the text straight through; no check against known send types happens here.
     */
    public RegParams setSendtype(String sendtype){
        put(SENDTYPE,sendtype);
        return this;
    }
    public RegParams setVerifycode(String verifycode){
        put(VERIFYCODE,verifycode);
        return this;
    }
}
