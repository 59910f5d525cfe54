/*
 * Holds one location fix as plain fields: coordinates, radius and address parts as strings, fix
 * type and operator codes as ints, and two times. Only latitude and longitude have getters; every
 * other field is written through a setter and read back only through toString.
 */
package com.zenberel.fixboxlib.bean;

/**
 * One location fix as LocationUtils hands it to its listener. Coordinates are kept as strings,
 * ready to be sent as request parameters.
 */
public class LocationEntity {
    /**
     * String fields stay null until set, and toString then prints them as 'null' in quotes.
     */
    private String address;
    private String latitude;
    private String longitude;
    private String floor;
    private String direction;
    private String district;
    /**
     * The fix type code reported by the location client.
     */
    private int lockType;
    /**
     * Int and long fields start at 0, so a 0 shown by toString may mean the setter was never
     * called.
     */
    private int operators;
    private String province;
    private String street;
    private String streetNumber;
    /**
     * Time of the fix as reported by the location client.
     */
    private String gpstime;
    /**
     * Device time in milliseconds when the fix was received.
     */
    private long localtime;
    /**
     * Kept as text like the coordinates; nothing here parses or checks it.
     */
    private String radius;

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Returns the value exactly as set, with no parsing or range check.
     */
    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setLockType(int lockType) {
        this.lockType = lockType;
    }

    public void setOperators(int operators) {
        this.operators = operators;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setStreetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
    }

    public void setGpstime(String gpstime) {
        this.gpstime = gpstime;
    }

    public void setLocaltime(long localtime) {
        this.localtime = localtime;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

    @Override
    public String toString() {
        // Concatenates all fourteen fields in declaration order; strings are quoted and numbers
        // are not, so an unset fix shows lockType=0 and address='null'.
        return "LocationEntity{" +
                "address='" + address + '\'' +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", floor='" + floor + '\'' +
                ", direction='" + direction + '\'' +
                ", district='" + district + '\'' +
                ", lockType=" + lockType +
                ", operators=" + operators +
                ", province='" + province + '\'' +
                ", street='" + street + '\'' +
                ", streetNumber='" + streetNumber + '\'' +
                ", gpstime='" + gpstime + '\'' +
                ", localtime=" + localtime +
                ", radius='" + radius + '\'' +
                '}';
    }
}
