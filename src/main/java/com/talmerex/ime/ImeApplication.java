package com.talmerex.ime;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: readies what the static helpers need before any screen or service runs.
 */
public class ImeApplication extends Application {
    private static ImeApplication mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        SharedPrefUtil.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    /**
     * The application context, for static callers that have none.
     */
    public static Context getContext() {
        return mInstance;
    }
}
