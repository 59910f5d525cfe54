/*
 * Runs as a started Android service that uploads the device's location to the server. A
 * connectivity receiver registered in onCreate keeps an isConnected flag current. Each onStart,
 * while that flag is true, spawns a thread that starts location tracking. The first fix it
 * receives stops tracking and posts latitude and longitude through GsonRequest. Tracking and the
 * receiver are both released in onDestroy.
 */
package com.zenberel.fixboxmaster.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import com.android.volley.Response;
import com.zenberel.fixboxlib.bean.LocationEntity;
import com.zenberel.fixboxlib.utils.LocationUtils;
import com.zenberel.fixboxlib.utils.LogUtils;
import com.zenberel.fixboxmaster.bean.BaseInfo;

import java.util.HashMap;

public class UploadLocationService extends Service {

    /**
     * This action string does not contain this class's own name.
     */
    public static final String ACTION = "com.zenberel.fixboxmaster.service.LooperMessageService";
    public static final int TEST_DELAY_TIME = 3600000;
    public static int DELAY_TIME = 3600000;

    private static final String TAG = UploadLocationService.class.getSimpleName();
    /**
     * Static, so the count survives service restarts within one process. It only feeds the log
     * line in updateData.
     */
    private static int times = 0;
    /**
     * Starts true, so the first onStart uploads even before any connectivity broadcast has
     * arrived.
     */
    private boolean isConnected = true;

    private LocationUtils locationUtils;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION))
            {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                // A network counts as usable only if it exists, is available and is connected.
                // Otherwise later starts skip the upload.
                if (info != null && info.isAvailable() && info.isConnected())
                {
                    String name = info.getTypeName();
                    LogUtils.LOGI(TAG, "connected,current networkType: " + name);
                    isConnected = true;
                }
                else
                {
                    LogUtils.LOGI(TAG, "disconnected");
                    isConnected = false;
                }
            }
        }
    };

    /**
     * Left empty because a successful upload needs no follow-up. Error codes and network failures
     * are still shown as Toasts by GsonRequest.
     */
    private Response.Listener<BaseInfo> responseListener = new Response.Listener<BaseInfo>() {
        @Override
        public void onResponse(BaseInfo response) {
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter mConnectFilter = new IntentFilter();
        mConnectFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered here and unregistered in onDestroy, so the pair must stay together to avoid
        // leaking the receiver.
        registerReceiver(mReceiver, mConnectFilter);
        locationUtils = new LocationUtils(this);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // Every start call spawns a new thread, so repeated starts can run several location
        // requests at once.
        if (isConnected){
            new MonitorThread().start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
        // Stops tracking in case the service is destroyed before a fix ever arrived.
        locationUtils.stopLocation();
    }

    private void updateData() {
        if (isConnected) {
            LogUtils.LOGI(TAG, "begin fech data: " + times);
            times++;
            locationUtils.startLocation(new LocationUtils.LocationListener() {
                @Override
                public void onReceiveLocation(LocationEntity entity) {
                    HashMap<String,String > param = new HashMap<String, String>();
                    param.put("latitude", entity.getLatitude());
                    param.put("longitude", entity.getLongitude());
                    // Tracking is stopped on the first fix, so each updateData call uploads at
                    // most one position.
                    locationUtils.stopLocation();
                    GsonRequest<BaseInfo> request = new GsonRequest<BaseInfo>(FixBoxApi.GET_UPLOAD_LOCATION, param ,BaseInfo.class, responseListener);
                    // RequestManager.addRequest receives the request. The token and device headers
                    // are added by GsonRequest itself.
                    RequestManager.addRequest(request);
                }
            });
        }
    }

    /**
     * Calls updateData off the main thread. The thread ends once startLocation returns.
     */
    private class MonitorThread extends Thread {
        @Override
        public void run() {
            super.run();
            updateData();
        }
    }
}
