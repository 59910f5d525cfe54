/*
 * Shows a repair order's location and the device's current location as two markers on the map,
 * centred on the order at zoom 15. The order comes from the serializable "address" extra, and the
 * screen finishes at once if that extra is absent or either coordinate is 0. The map SDK is
 * initialized before setContentView. onResume, onPause and onDestroy are passed on to the map
 * view. The current position is read from LocationUtils' static latitude and longitude.
 */
package com.zenberel.fixboxmaster.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.zenberel.fixboxlib.utils.LocationUtils;
import com.zenberel.fixboxmaster.R;
import com.zenberel.fixboxmaster.bean.AddressInfo;

public class MapViewActivity extends BaseActivity {


    /**
     * Stays null when no address is passed, since the layout is then never inflated.
     */
    MapView mMapView = null;
    private AddressInfo.Address mOrderAddress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOrderAddress = (AddressInfo.Address) getIntent().getSerializableExtra("address");
        // 获取地图控件引用
        // 在使用SDK各组件之前初始化context信息，传入ApplicationContext
        // 注意该方法要再setContentView方法之前实现
        if (mOrderAddress==null){
            finish();
        }else {
            SDKInitializer.initialize(getApplicationContext());
            setContentView(R.layout.activity_map_view);
            mMapView = (MapView) findViewById(R.id.bmapView);
            BaiduMap mBaiduMap =mMapView.getMap();
            // Zoom is limited to levels 10 to 19; the starting zoom of 15 set below lies inside
            // that range.
            mBaiduMap.setMaxAndMinZoomLevel(19, 10);
            mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
            // Both coordinates must be non-zero, so latitude 0 with longitude 116, for example, is
            // still treated as missing.
            if (mOrderAddress.latitude!=0&&mOrderAddress.longitude!=0){
                LatLng point_start = new LatLng(mOrderAddress.latitude, mOrderAddress.longitude);
                // The end marker uses whatever device position LocationUtils holds at this moment.
                LatLng point_end = new LatLng(LocationUtils.latitude, LocationUtils.longitude);

                //构建Marker图标
                BitmapDescriptor bitmapStart = BitmapDescriptorFactory
                        .fromResource(R.drawable.ic_map_start);
                BitmapDescriptor bitmapEnd = BitmapDescriptorFactory
                        .fromResource(R.drawable.ic_map_end);
                //构建MarkerOption，用于在地图上添加Marker
                OverlayOptions optionStart = new MarkerOptions()
                        .position(point_start)
                        .icon(bitmapStart);
                OverlayOptions optionEnd = new MarkerOptions()
                        .position(point_end)
                        .icon(bitmapEnd);
                //在地图上添加Marker，并显示
                mBaiduMap.addOverlay(optionStart);
                mBaiduMap.addOverlay(optionEnd);


                //创建InfoWindow展示的view
                Button btnPopup = new Button(getApplicationContext());
                btnPopup.setBackgroundResource(R.drawable.ic_popup_nav);
                //创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量
                LatLng ptPopup = new LatLng(LocationUtils.latitude, LocationUtils.longitude);
                InfoWindow mInfoWindowPopup = new InfoWindow(btnPopup, ptPopup, -48);
                //显示InfoWindow
                mBaiduMap.showInfoWindow(mInfoWindowPopup);
                btnPopup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(getApplicationContext(),"test",Toast.LENGTH_SHORT).show();
                    }
                });

                // The camera centres on the order's address rather than on the device.
                MapStatus mMapStatus = new MapStatus.Builder()
                        .target(point_start)
                        .zoom(15)
                        .build();
                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                mBaiduMap.setMapStatus(mMapStatusUpdate);
            }else {
                Toast.makeText(this,"该订单没有经纬度",Toast.LENGTH_SHORT).show();
                // finish lets onCreate return normally; mMapView was already assigned in this
                // branch, so onDestroy still releases the map.
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 没有地址时未创建地图
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }
}
