/*
 * Forwards each message to android.util.Log at info, debug, verbose or error level under the fixed
 * tag LogUtil; only the two-argument error call uses its own tag.
 */
package com.tech.base.util;

import android.util.Log;

/**
 * Short-hand for android.util.Log under one tag.
 */
public class LogUtil {

    private static final String TAG = "LogUtil";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
