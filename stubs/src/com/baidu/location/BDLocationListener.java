// Stand-in for the location SDK: the callback that receives each fix from LocationClient.
package com.baidu.location;

/**
 * Receives fixes from a started LocationClient, on the main thread.
 */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
