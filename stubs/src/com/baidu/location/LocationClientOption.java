// Stand-in for the location SDK: the settings a LocationClient runs with.
package com.baidu.location;

/**
 * Settings for LocationClient. Only the scan span changes what the client does; mode, coordinate
 * type and the address flag are kept as given.
 */
public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    LocationMode locationMode = LocationMode.Hight_Accuracy;
    String coorType;
    /**
     * Milliseconds between fixes while started; 0 gives a single fix per start.
     */
    int scanSpan;
    boolean isNeedAddress;

    public void setLocationMode(LocationMode mode) {
        locationMode = mode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }
}
