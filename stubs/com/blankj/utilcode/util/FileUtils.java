// Stand-in for AndroidUtilCode's FileUtils (com.blankj:utilcode): that library is not served in a
// form these sources can call, so the member they call is done here on java.io.File.
package com.blankj.utilcode.util;

import java.io.File;

/**
 * Files by path.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * The file at {@code filePath}, or null for a blank path.
     */
    public static File getFileByPath(String filePath) {
        return filePath == null || filePath.trim().isEmpty() ? null : new File(filePath);
    }
}
