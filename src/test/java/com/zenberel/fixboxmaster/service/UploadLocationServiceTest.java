/*
 * Checks that the main screen, opened for a signed-in master with workState 1, schedules
 * UploadLocationService through AlarmManager with the service's DELAY_TIME as its interval. The
 * scheduled pending intent is then used to run the service once, as the alarm would, with a faked
 * GPS fix as the last known location. The test idles the looper until the server's record for the
 * master holds that fix's coordinates.
 */
package com.zenberel.fixboxmaster.service;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.google.gson.JsonObject;
import com.zenberel.fixboxmaster.ServerTestBase;
import com.zenberel.fixboxmaster.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UploadLocationServiceTest extends ServerTestBase {

    private MainActivity main;


    @Test
    public void mainScreenSchedulesTheUploadOfTheLatestFix() throws Exception {
        signIn(MASTER_PHONE);
        Context context = RuntimeEnvironment.getApplication();
        // The alarm must already be scheduled once setup returns; nothing is awaited before it is
        // read.
        main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("workState", 1)).setup().get();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // peekNextScheduledAlarm reads the alarm without removing it from the shadow's list.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(UploadLocationService.DELAY_TIME, alarm.interval);
        // The saved intent is exactly what the alarm would deliver, so starting the service with
        // it below repeats one firing.
        Intent started = shadowOf(alarm.operation).getSavedIntent();
        assertTrue(shadowOf(alarm.operation).isServiceIntent());
        assertEquals(UploadLocationService.class.getName(), started.getComponent().getClassName());
        assertEquals("com.zenberel.fixboxmaster.service.LooperMessageService", started.getAction());

        // The fix's time is now, so it reads as current; setting it as the last known GPS location
        // lets the service read it without waiting for updates.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // create followed by one startCommand is a single run of the service.
        Robolectric.buildService(UploadLocationService.class, started).create().startCommand(0, 1);

        // The upload goes out through Volley, so the looper is idled until the server's record
        // shows the latitude; the longitude is then checked once.
        waitUntil(() -> SERVER.master(MASTER_PHONE).get("latitude").getAsDouble() == 31.2);
        JsonObject master = SERVER.master(MASTER_PHONE);
        assertEquals(121.5, master.get("longitude").getAsDouble(), 0);
    }
}
