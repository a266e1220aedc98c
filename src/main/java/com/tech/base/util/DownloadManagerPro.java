package com.tech.base.util;

import android.app.DownloadManager;
import android.database.Cursor;

/**
 * Reads a download's state from the DownloadManager.
 */
public class DownloadManagerPro {

    private DownloadManager mDownloadManager;

    public DownloadManagerPro(DownloadManager downloadManager) {
        mDownloadManager = downloadManager;
    }

    /**
     * The DownloadManager.STATUS_* of the download, or -1 when there is none with that id.
     */
    public int getStatusById(long downloadId) {
        Cursor cursor = mDownloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        if (cursor == null) {
            return -1;
        }
        try {
            if (cursor.moveToFirst()) {
                return cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            }
            return -1;
        } finally {
            cursor.close();
        }
    }
}
