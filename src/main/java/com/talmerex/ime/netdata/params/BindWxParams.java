/*
 * Two chained setters store a code and a user id through the inherited put under the keys "code"
 * and "userId".
 */
package com.talmerex.ime.netdata.params;

import com.tech.base.base.BaseParams;

public class BindWxParams extends BaseParams {
    private static final String CODE = "code";
    private static final String USERID = "userId";
    public BindWxParams setCode(String code){
        put(CODE,code);
        return this;
    }

    public BindWxParams setUserId(String userId){
        put(USERID,userId);
        return this;
    }
}
