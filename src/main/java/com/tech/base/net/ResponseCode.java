/*
 * Parsed form of a server reply: create reads the JSON text's code, message and data fields,
 * logging each. The setters let callers such as DefaultRequest replace data after parsing.
 */
package com.tech.base.net;

import com.alibaba.fastjson.JSONObject;
import com.tech.base.util.LogUtil;

public class ResponseCode {

    /**
     * The "0" default applies only to instances built with new; create overwrites it with the
     * reply's code.
     */
    private String code = "0";
    private String msg;
    private Object data;


    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public static ResponseCode create(Object object) {
        //创建新的 Response 代码
        LogUtil.d("---ResponseCode---" + object.toString());
        ResponseCode responseCode = new ResponseCode();

        JSONObject jsonObject = JSONObject.parseObject(object.toString());

        responseCode.code = jsonObject.getString("code");
        LogUtil.d("---ResponseCode---code---" + responseCode.code);
        responseCode.msg = jsonObject.getString("message");
        LogUtil.d("---ResponseCode---msg---" + responseCode.msg);

        // data 可能是对象或数组，都不是时使用空对象
        try {
            // The order matters: an array fails the object read and only then reaches
            // getJSONArray. Whatever fails both reads ends as an empty JSONObject rather than an
            // exception.
            responseCode.data = jsonObject.getJSONObject("data");
            LogUtil.d("---ResponseCode---data---" + responseCode.data);
        }catch (Exception e){
            try {
                responseCode.data  = jsonObject.getJSONArray("data");
                LogUtil.d("---ResponseCode---data1---" + responseCode.data);
            } catch (Exception ex) {
                responseCode.data = new JSONObject();
            }
        }

        return responseCode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
