// Stand-in for AndroidUtilCode's ToastUtils (com.blankj:utilcode): that library is not served in a
// form these sources can call, so the member they call is done here on the platform's Toast.
package com.blankj.utilcode.util;

import android.app.ActivityThread;
import android.widget.Toast;

/**
 * Shows toasts on the application context.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void showShort(String text) {
        Toast.makeText(ActivityThread.currentApplication(), text, Toast.LENGTH_SHORT).show();
    }
}
