/*
 * Reports an operation's result object, its failure exception, or a progress size.
 */
package com.talmerex.ime.utils;

public interface CallBack {
    void onSuccess(Object o);
    void onFailed(Exception e);
    void onProgressBar(long size);
}
