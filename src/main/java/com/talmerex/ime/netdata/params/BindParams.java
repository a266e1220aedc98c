/*
 * Collects bind-request values through the inherited put, with each setter storing one fixed key
 * and returning this so calls chain in any order.
 */
package com.talmerex.ime.netdata.params;

import com.tech.base.base.BaseParams;

public class BindParams extends BaseParams {
    private static final String PLATFORM = "platform";
    private static final String OPENID = "openid";
    private static final String DATA = "data";
    private static final String UID = "uid";

    public BindParams setPlatform(String platform) {
        put(PLATFORM, platform);
        return this;
    }

    public BindParams setOpenid(String openid) {
        put(OPENID, openid);
        return this;
    }

    public BindParams setData(String data) {
        put(DATA, data);
        return this;
    }
    /**
     * Writes the key "uid", while the sibling parameter classes write "userId" for a user id.
     */
    public BindParams setUid(String userId) {
        put(UID, userId);
        return this;
    }

}
