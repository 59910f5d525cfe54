// Stand-in for the location SDK: takes fixes from the device's android.location.LocationManager.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * While started, hands the newest last known location of any provider to the registered
 * listeners on the main thread: once at start, then again every scan span. With no fix known,
 * nothing is delivered. May be started and stopped from any thread.
 */
public class LocationClient {
    private final LocationManager mLocationManager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new CopyOnWriteArrayList<BDLocationListener>();
    private LocationClientOption mOption = new LocationClientOption();
    private volatile boolean mStarted;

    private final Runnable mScan = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) {
                return;
            }
            Location fix = lastKnownLocation();
            if (fix != null) {
                BDLocation location = new BDLocation(fix);
                for (BDLocationListener listener : mListeners) {
                    listener.onReceiveLocation(location);
                }
            }
            // A listener may have stopped the client.
            if (mStarted && mOption.scanSpan > 0) {
                mHandler.postDelayed(this, mOption.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        mLocationManager = (LocationManager) context.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    /**
     * A listener registered again is kept once.
     */
    public void registerLocationListener(BDLocationListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * Starts scanning; a first fix is delivered right away (on the main thread).
     */
    public void start() {
        mHandler.removeCallbacks(mScan);
        mStarted = true;
        mHandler.post(mScan);
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mScan);
    }

    public boolean isStarted() {
        return mStarted;
    }

    /**
     * The most recent of the providers' last known locations, or null.
     */
    private Location lastKnownLocation() {
        Location newest = null;
        for (String provider : mLocationManager.getAllProviders()) {
            Location location = mLocationManager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }
}
