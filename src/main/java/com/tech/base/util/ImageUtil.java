package com.tech.base.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.talmerex.ime.ImeApplication;

import java.io.File;

/**
 * Intents for picking or taking a picture, and the file path of the picture they return.
 */
public class ImageUtil {

    /**
     * Folder on external storage that holds the pictures taken with takeBigPicture.
     */
    public static String getDirPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + Environment.DIRECTORY_DCIM + File.separator + "Camera";
    }

    public static Intent choosePicture() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }

    /**
     * Camera intent that writes the full-size picture to a new file in getDirPath(), given to the
     * camera as a content Uri from the app's FileProvider.
     */
    public static Intent takeBigPicture() {
        File dir = new File(getDirPath());
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Context context = ImeApplication.getContext();
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file));
        return intent;
    }

    /**
     * Path of the picture: the camera's output file for a capture, else the picked item's file.
     */
    public static String retrievePath(Context context, Intent sourceIntent, Intent data) {
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(sourceIntent.getAction())) {
            Uri output = sourceIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            return new File(getDirPath(), output.getLastPathSegment()).getPath();
        }
        Uri uri = data.getData();
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA},
                    null, null, null);
            if (cursor == null) {
                return null;
            }
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                }
            } finally {
                cursor.close();
            }
        }
        return null;
    }
}
