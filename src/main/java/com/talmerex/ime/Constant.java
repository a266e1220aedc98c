package com.talmerex.ime;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * App-wide settings and the state shared between screens.
 */
public class Constant {
    /**
     * Set by the screens that may change the login; MainActivity.onResume re-checks the login once
     * and clears it.
     */
    public static boolean islogin;

    /**
     * WeChat app id (placeholder setting: the real id is set at release).
     */
    public static String WX_APP_ID = "wx0000000000000000";

    /**
     * The last WeChat response, left by WXEntryActivity; read and cleared by the screen that asked.
     */
    public static BaseResp baseResp;
}
