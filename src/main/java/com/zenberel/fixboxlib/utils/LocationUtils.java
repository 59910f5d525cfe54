/*
 * Wraps the Baidu location SDK. The constructor builds and configures a LocationClient,
 * startLocation registers one callback and starts the client, and stopLocation stops it. The
 * callback copies each fix into a LocationEntity, logs it and hands it to the caller's listener.
 * It also stores the coordinates in static fields that any code can read.
 */
package com.zenberel.fixboxlib.utils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zenberel.fixboxlib.bean.LocationEntity;

public class LocationUtils {
    private static final String TAG = LocationUtils.class.getSimpleName();
    /**
     * The mode, the "bd09ll" coordinate type and the scan span of 10000 are final and are applied
     * once, in initLocation.
     */
    private final LocationClientOption.LocationMode mLocationMode = LocationClientOption.LocationMode.Hight_Accuracy;
    private final String mCoorType = "bd09ll";
    private final int mSpan = 10000;
    private LocationClient mLocationClient;
    private Context mContext;
    /**
     * These are static, so they hold the last coordinates received by any instance. They stay 0.0
     * until the first fix, and they are written only after the listener call returns.
     */
    public static double latitude;
    public static double longitude;
    private LocationListener locationListener;
    public interface LocationListener {
        public void onReceiveLocation(LocationEntity entity);
    }
    public LocationUtils(Context context){
        mContext=context;
        initLocation();
    }
    /**
     * Turns one SDK fix into a LocationEntity. Latitude, longitude, direction and radius become
     * strings by concatenation with "", so 31.2 becomes "31.2".
     */
    private BDLocationListener bdLocationListener=new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdlocation) {
            LocationEntity mLocationEntity=new LocationEntity();
            mLocationEntity.setAddress(bdlocation.getAddrStr());
            mLocationEntity.setLatitude(bdlocation.getLatitude()+"");
            mLocationEntity.setLongitude(bdlocation.getLongitude()+"");
            mLocationEntity.setFloor(bdlocation.getFloor());
            mLocationEntity.setDirection(bdlocation.getDirection()+"");
            mLocationEntity.setDistrict(bdlocation.getDistrict());
            mLocationEntity.setLockType(bdlocation.getLocType());
            mLocationEntity.setOperators(bdlocation.getOperators());
            mLocationEntity.setProvince(bdlocation.getProvince());
            mLocationEntity.setStreet(bdlocation.getStreet());
            mLocationEntity.setStreetNumber(bdlocation.getStreetNumber());
            mLocationEntity.setGpstime(bdlocation.getTime());
            mLocationEntity.setLocaltime(System.currentTimeMillis());
            mLocationEntity.setRadius(bdlocation.getRadius()+"");
            LogUtils.LOGI(TAG, mLocationEntity.toString());
            // startLocation must have run before a fix arrives, because this forwards to the
            // listener it stored.
            locationListener.onReceiveLocation(mLocationEntity);
            latitude=bdlocation.getLatitude();
            longitude=bdlocation.getLongitude();
        }
    };
    /**
     * 初始化定位
     */
    private void initLocation(){

        mLocationClient = new LocationClient(mContext);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(mLocationMode);
        option.setCoorType(mCoorType);
        option.setScanSpan(mSpan);
        // Asks the SDK for address data, which the callback copies into the address, province,
        // district and street fields.
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
    }

    /**
     * 开始定位
     */
    public void startLocation(LocationListener locationListener) {
        // Stored before the client starts, so the first fix finds a listener. Calling this again
        // replaces the listener.
        this.locationListener=locationListener;
        mLocationClient.registerLocationListener( bdLocationListener );    //注册监听函数
        mLocationClient.start();
        LogUtils.LOGI(TAG, "start location...");
    }

    public boolean isStarted() {
        return mLocationClient.isStarted();
    }
    /**
     * 停止定位
     */
    public void stopLocation() {
        mLocationClient.stop();
        LogUtils.LOGI(TAG, "stop location...");
    }

}
