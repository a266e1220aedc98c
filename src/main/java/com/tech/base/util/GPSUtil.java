package com.tech.base.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Gives the device's last known location and then its changes, from the network provider, which
 * the coarse location permission covers. The caller holds that permission.
 */
public class GPSUtil {

    private static final long MIN_TIME = 10000;
    private static final float MIN_DISTANCE = 10;

    private static GPSUtil mInstance;

    private LocationManager mLocationManager;
    private LocationListener mLocationListener;

    private GPSUtil(Context context) {
        mLocationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized GPSUtil getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new GPSUtil(context);
        }
        return mInstance;
    }

    /**
     * Passes the last known location (when there is one) to onLocationResult, then listens for
     * changes until removeListener. A new call replaces the earlier listener.
     */
    @SuppressLint("MissingPermission")
    public void getLngAndLat(final OnLocationResultListener listener) {
        String provider = LocationManager.NETWORK_PROVIDER;
        Location location = mLocationManager.getLastKnownLocation(provider);
        if (location != null) {
            listener.onLocationResult(location);
        }
        removeListener();
        mLocationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.OnLocationChange(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        mLocationManager.requestLocationUpdates(provider, MIN_TIME, MIN_DISTANCE, mLocationListener);
    }

    public void removeListener() {
        if (mLocationListener != null) {
            mLocationManager.removeUpdates(mLocationListener);
            mLocationListener = null;
        }
    }

    public interface OnLocationResultListener {
        void onLocationResult(Location location);

        void OnLocationChange(Location location);
    }
}
