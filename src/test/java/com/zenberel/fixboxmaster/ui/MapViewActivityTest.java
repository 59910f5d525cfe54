/*
 * Robolectric tests for MapViewActivity, which gets the order's AddressInfo.Address through the
 * "address" intent extra that mapOf sets. The first test gives the shadow LocationManager a GPS
 * last-known fix and runs LocationUtils until its static latitude holds that fix. Only then does
 * it build the activity, and it expects two markers on the Baidu map, the order's address first
 * and the fix second, plus an info window and a camera centred on the address. The second test
 * checks two early exits: an address with a zero latitude, and an intent with no address at all.
 */
package com.zenberel.fixboxmaster.ui;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.zenberel.fixboxlib.utils.LocationUtils;
import com.zenberel.fixboxmaster.R;
import com.zenberel.fixboxmaster.ServerTestBase;
import com.zenberel.fixboxmaster.bean.AddressInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MapViewActivityTest extends ServerTestBase {

    /**
     * The extra key must be "address", the key the activity's intent is read by in both tests; the
     * Address is stored as a Serializable extra.
     */
    private static Intent mapOf(AddressInfo.Address address) {
        return new Intent(RuntimeEnvironment.getApplication(), MapViewActivity.class).putExtra("address", address);
    }

    /**
     * Compares each coordinate within 1e-9, so values that pass through Gson and the map SDK as
     * doubles still match the literals.
     */
    private static void assertAt(double latitude, double longitude, LatLng point) {
        assertEquals(latitude, point.latitude, 1e-9);
        assertEquals(longitude, point.longitude, 1e-9);
    }

    @Test
    public void marksTheOrderAndTheLastFix() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        LocationUtils locationUtils = new LocationUtils(context);
        locationUtils.startLocation(entity -> { });
        // The fix is awaited before the activity is built, so LocationUtils.latitude already holds
        // 31.2304 when the second marker is expected at the fix.
        waitUntil(() -> LocationUtils.latitude == 31.2304);
        locationUtils.stopLocation();

        // Order 1's addressCard on the test server carries 31.2335, 121.477, the position expected
        // for the first marker and for the map's centre.
        AddressInfo.Address address = new Gson().fromJson(SERVER.order(1).get("addressCard"), AddressInfo.Address.class);
        MapViewActivity activity = Robolectric.buildActivity(MapViewActivity.class, mapOf(address)).setup().get();

        BaiduMap map = ((MapView) activity.findViewById(R.id.bmapView)).getMap();
        // The overlay order is fixed: index 0 is the order's address and index 1 is the device's
        // last fix.
        assertEquals(2, map.getOverlays().size());
        assertAt(31.2335, 121.477, ((MarkerOptions) map.getOverlays().get(0)).getPosition());
        assertAt(31.2304, 121.4737, ((MarkerOptions) map.getOverlays().get(1)).getPosition());
        assertNotNull(map.getInfoWindow());
        assertAt(31.2335, 121.477, map.getMapStatus().target);
    }

    @Test
    public void closesWithoutAddressOrCoordinates() throws Exception {
        AddressInfo.Address address = new Gson().fromJson(SERVER.order(1).get("addressCard"), AddressInfo.Address.class);
        // Zeroing only the latitude, with the longitude left as it is, is enough to take the
        // no-coordinates path, which toasts and finishes.
        address.latitude = 0;
        MapViewActivity noCoordinates = Robolectric.buildActivity(MapViewActivity.class, mapOf(address)).setup().get();
        assertEquals("该订单没有经纬度", ShadowToast.getTextOfLatestToast());
        assertTrue(noCoordinates.isFinishing());

        // Finishing in onCreate goes straight to onDestroy, as Android does.
        Intent withoutAddress = new Intent(RuntimeEnvironment.getApplication(), MapViewActivity.class);
        // Only create and destroy are driven here, matching the lifecycle an activity follows when
        // it finishes during onCreate.
        MapViewActivity noAddress = Robolectric.buildActivity(MapViewActivity.class, withoutAddress).create().destroy().get();
        assertTrue(noAddress.isFinishing());
    }
}
