package com.talmerex.ime.netdata.model;

/**
 * The server's reply to binding WeChat: the WeChat nickname.
 */
public class WechatBindBean {
    private String nickname;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
