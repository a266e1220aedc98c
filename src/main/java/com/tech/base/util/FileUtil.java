package com.tech.base.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * Turns the page's base64 image text into a bitmap.
 */
public class FileUtil {

    /**
     * Decodes base64 image data, with or without a "data:image/...;base64," prefix. Null when the
     * text is not valid base64 or not an image.
     */
    public static Bitmap generateImage(String base64) {
        String data = base64;
        if (data.startsWith("data:")) {
            data = data.substring(data.indexOf(',') + 1);
        }
        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
