/*
 * Downloads an image over HTTP on a background thread, decodes it, optionally shrinks it under a
 * byte limit, and hands the result back through a Handler. loadImage starts the thread, fetches
 * with OkHttp, then calls getBitmapSize in a loop, scaling by 0.7 each time until the bitmap fits.
 * Success and failure both end in Listener.onResponse, which is posted to the handler of the
 * shared instance.
 */
package com.tech.base.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Handler;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SimpleImageLoader {
    static SimpleImageLoader instance = new SimpleImageLoader();
    /**
     * new Handler() binds to the looper of the thread running construction, which is the
     * class-initializing thread because the instance is created eagerly; every callback is posted
     * there.
     */
    Handler handler = new Handler();

    public static SimpleImageLoader getInstance(){
        if(instance==null){
            synchronized (SimpleImageLoader.class){
                if(instance==null) {
                    instance = new SimpleImageLoader();
                }
            }
        }
        return instance;
    }
    /**
     * @param url
     * @param maxSize 最大字节数
     * @param listener
     */
    public void loadImage(final String url, final int maxSize, final Listener listener) {

        // Each call gets its own thread and its own OkHttpClient, with connection retry off and
        // 5-second connect and read timeouts; execute() blocks only this thread.
        new Thread(){

            @Override public void run() {
                super.run();
                try {
                    Response response = new OkHttpClient.Builder().retryOnConnectionFailure(false)
                                    .connectTimeout(5, TimeUnit.SECONDS)
                                    .readTimeout(5, TimeUnit.SECONDS)
                                    .build()
                                    .newCall(new Request.Builder().url(url).build())
                                    .execute();
                    Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                    response.close();
                    if (bitmap == null) {
                        throw new IOException("not an image: " + url);
                    }
                    if(maxSize>0) {
                        // Each pass scales both sides by 0.7, cutting bytes to about 49%; e.g.
                        // 1000x1000 at 4 bytes per pixel (4,000,000) with maxSize 1,000,000
                        // becomes 700x700 (1,960,000), then 490x490 (960,400) and stops.
                        while (getBitmapSize(bitmap) > maxSize) {
                            int w = bitmap.getWidth();
                            int h = bitmap.getHeight();
                            Matrix matrix = new Matrix();
                            matrix.postScale(0.7f, 0.7f);
                            // 得到新的图片
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
                        }
                    }
                    if(handler!=null) {
                        final Bitmap finalBitmap = bitmap;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null)
                                    listener.onResponse(true, finalBitmap);
                            }
                        });
                    }
                } catch (IOException e) {
                    // A failed request or a body that is not an image leads to a failure callback,
                    // which passes a null bitmap.
                    e.printStackTrace();
                    if(handler!=null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) listener.onResponse(false, null);
                            }
                        });
                    }
                }
            }
        }.start();
    }

    /**
     * Returns the bitmap's memory size in bytes, the quantity maxSize limits, using the most
     * precise call the device offers.
     */
    int getBitmapSize(Bitmap bitmap){
        //API 19
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            return bitmap.getAllocationByteCount();
        }
        //API 12
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1){
            return bitmap.getByteCount();
        }
        return bitmap.getRowBytes()*bitmap.getHeight();
    }

    /**
     * Called on the handler's thread: true with the decoded bitmap on success, false with null on
     * failure.
     */
    public interface Listener {
        public void onResponse(boolean success, Bitmap bitmap);
    }
}
