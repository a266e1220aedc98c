package com.talmerex.ime.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the app keeps the files it saves.
 */
public class BizUtil {
    /**
     * The file {@code name} in the app's external pictures folder.
     */
    public static File getTargetFile(Context context, String name) {
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
    }
}
