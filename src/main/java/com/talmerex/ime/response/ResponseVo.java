package com.talmerex.ime.response;

/**
 * A reply of the business API, {"code":200,"message":...,"data":...}, parsed by gson.
 */
public class ResponseVo {
    private int code;
    private Object data;

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
