package com.talmerex.ime.netdata.model;

/**
 * The JS bridges' reply to the page, written as JSON: {"result":true}.
 */
public class ResponseData {
    private boolean result;

    public void setResult(boolean result) {
        this.result = result;
    }
}
