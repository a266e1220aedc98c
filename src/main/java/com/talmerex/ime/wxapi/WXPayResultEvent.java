/*
 * Immutable holder for a payment outcome, one of success, fail or cancel, plus an extra data
 * string given at construction.
 */
package com.talmerex.ime.wxapi;

public class WXPayResultEvent {
    public enum Result {
        success,
        fail,
        cancel
    }

    private Result result;
    private String extData;

    public WXPayResultEvent(Result result, String extData) {
        this.result = result;
        this.extData = extData;
    }

    public Result getResult() {
        return result;
    }

    public String getExtData() {
        return extData;
    }
}
