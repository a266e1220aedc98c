// Stand-in for AndroidUtilCode's PathUtils (com.blankj:utilcode): that library is not served in a
// form these sources can call, so the member they call is done here on the platform's Context.
package com.blankj.utilcode.util;

import android.app.ActivityThread;

import java.io.File;

/**
 * The app's folders.
 */
public final class PathUtils {

    private PathUtils() {
    }

    /**
     * The app's external data folder (the parent of getExternalFilesDir(null)), or "" when there is
     * none.
     */
    public static String getExternalAppDataPath() {
        File filesDir = ActivityThread.currentApplication().getExternalFilesDir(null);
        if (filesDir == null) {
            return "";
        }
        return filesDir.getParentFile().getAbsolutePath();
    }
}
