/*
 * Turns the LooperLocationService component on or off from connectivity broadcasts: it is enabled
 * only while the active network is Ethernet, and disabled otherwise.
 */
package com.zenberel.fixboxmaster.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenberel.fixboxmaster.service.LooperLocationService;

/**
 * 监听网络变化的广播接收器
 */

public class ConnectivityChangeReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Any action other than CONNECTIVITY_ACTION also yields false, so such a broadcast
        // disables the service too.
        boolean isConnected = this.getNetWorkStatus(context, action);
        ComponentName componentName = new ComponentName(context, LooperLocationService.class);
        PackageManager pm = context.getPackageManager();
        if(isConnected){
            // DONT_KILL_APP changes the component state without stopping the running app process.
            pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        }else{
            pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }
    }

    private boolean getNetWorkStatus(Context context, String action) {
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            ConnectivityManager conMan = (ConnectivityManager) context.
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = conMan.getActiveNetworkInfo();
            // Only Ethernet counts as connected; no active network (null), Wi-Fi or mobile all
            // fall through to false.
            if(netInfo != null && netInfo.getType() == ConnectivityManager.TYPE_ETHERNET){
                return true;
            }
        }
        return false;
    }
}
