// Stand-in for the location SDK: one fix, made from an android.location.Location of the device.
package com.baidu.location;

import android.location.Location;
import android.location.LocationManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One fix. Coordinates are the device's as given (no conversion between coordinate systems);
 * there is no address lookup, so the address fields and the floor are null and the operator is 0.
 */
public class BDLocation {
    private static final int LOC_TYPE_GPS = 1;
    private static final int LOC_TYPE_NETWORK = 2;
    private static final int LOC_TYPE_OTHER = 3;

    private final double latitude;
    private final double longitude;
    private final float radius;
    private final float direction;
    private final String time;
    private final int locType;

    BDLocation(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        radius = location.getAccuracy();
        direction = location.getBearing();
        time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(location.getTime()));
        if (LocationManager.GPS_PROVIDER.equals(location.getProvider())) {
            locType = LOC_TYPE_GPS;
        } else if (LocationManager.NETWORK_PROVIDER.equals(location.getProvider())) {
            locType = LOC_TYPE_NETWORK;
        } else {
            locType = LOC_TYPE_OTHER;
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Accuracy in metres.
     */
    public float getRadius() {
        return radius;
    }

    /**
     * Bearing in degrees.
     */
    public float getDirection() {
        return direction;
    }

    /**
     * Time of the fix, "yyyy-MM-dd HH:mm:ss".
     */
    public String getTime() {
        return time;
    }

    /**
     * Where the fix came from: 1 GPS, 2 network, 3 any other provider.
     */
    public int getLocType() {
        return locType;
    }

    /*
     * No address lookup and no operator or indoor data: these carry nothing.
     */

    public String getAddrStr() {
        return null;
    }

    public String getProvince() {
        return null;
    }

    public String getDistrict() {
        return null;
    }

    public String getStreet() {
        return null;
    }

    public String getStreetNumber() {
        return null;
    }

    public String getFloor() {
        return null;
    }

    public int getOperators() {
        return 0;
    }
}
