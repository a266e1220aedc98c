/*
 * Streams an HTTP GET body into a file on OkHttp's background thread and passes progress, success
 * and failure to a CallBack through a main-looper Handler, so callbacks can touch the UI. The
 * singleton keeps one OkHttpClient and one Handler for all downloads. A call reports zero or more
 * onProgressBar calls, then onSuccess, or onFailed on an IOException.
 */
package com.talmerex.ime.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads files with one shared OkHttpClient, reporting to a CallBack on the main thread.
 */
public class MyOkHttpUtils {
    private static MyOkHttpUtils mInstance;

    private final OkHttpClient mClient = new OkHttpClient();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * synchronized makes concurrent first callers share a single instance.
     */
    public static synchronized MyOkHttpUtils getInstance() {
        if (mInstance == null) {
            mInstance = new MyOkHttpUtils();
        }
        return mInstance;
    }

    /**
     * GETs {@code url} into {@code target}: onProgressBar with the bytes so far, then onSuccess(target)
     * or onFailed.
     */
    public void downloadFile(final File target, String url, final CallBack callBack) {
        Request request = new Request.Builder().url(url).build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postFailed(callBack, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status becomes an IOException, so it reaches onFailed just like a
                    // network error, and no file is written.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    File parent = target.getParentFile();
                    if (parent != null) {
                        // If the folders cannot be made, the FileOutputStream below throws, and
                        // the catch reports onFailed.
                        parent.mkdirs();
                    }
                    try (InputStream in = response.body().byteStream();
                         OutputStream out = new FileOutputStream(target)) {
                        byte[] buffer = new byte[8192];
                        long total = 0;
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            total += read;
                            // The running total is copied into a final local for the Runnable that
                            // runs later. For example, a 20000-byte body read in 8192-byte chunks
                            // reports 8192, 16384 and 20000, though a read may return fewer bytes.
                            final long sofar = total;
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.onProgressBar(sofar);
                                }
                            });
                        }
                    }
                    // Success is posted only after try-with-resources has closed both streams, so
                    // the file is complete when onSuccess runs, and the Handler queue puts it
                    // after every progress post.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(target);
                        }
                    });
                } catch (IOException e) {
                    postFailed(callBack, e);
                } finally {
                    // The response is closed on every path, including the non-2xx one.
                    response.close();
                }
            }
        });
    }

    /**
     * Failures from both the network callback and the write loop come here to reach the main
     * thread.
     */
    private void postFailed(final CallBack callBack, final Exception e) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailed(e);
            }
        });
    }
}
